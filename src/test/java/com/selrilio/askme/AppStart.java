package com.selrilio.askme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the app (README): Robolectric as the host runs MyApplication and LauncherActivity,
 * opens each screen the app asks for, and saves every screen as a PNG in target/screens. The taps
 * are those of a new user joining the study. Left out of the test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class AppStart {

    private final File screens = new File("target/screens");
    private int shot;

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        save(activity);
        Screens.idle(1500);

        activity = follow(activity);
        Screens.tap(activity, R.id.welcome_join_study);
        activity = follow(activity);
        Screens.tap(activity, R.id.welcome_two_next);
        activity = follow(activity);
        ((ListView) activity.findViewById(R.id.eligibility_list_view)).getChildAt(0).performClick();
        save(activity);
        Screens.tap(activity, R.id.eligibility_next);
        follow(activity);
    }

    /** Opens the screen that {@code from} started, as the host does, and saves it. */
    private Activity follow(Activity from) throws IOException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.idle(500);
        save(activity);
        return activity;
    }

    private void save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
