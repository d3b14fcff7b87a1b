/*
 * Shows the study consent screen and acts on the user's choice. Agreeing marks the current user as
 * consented, saves the user, and opens the messenger as the root of a fresh task. Disagreeing only
 * shows a dialog that can be dismissed, so the user stays on this screen. On creation the buttons
 * are bound, all locally pinned Parse objects are unpinned in the background, and a short tooltip
 * toast is shown near the bottom of the screen.
 */
package com.selrilio.askme.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.parse.ParseObject;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Displays consent
 */

public class ConsentActivity extends AppCompatActivity {
    /**
     * Read once, when the activity object is constructed and before onCreate runs; agree updates
     * this reference rather than looking the user up again.
     */
    MyParseUser user = MyParseUser.getCurrentMyParseUser();
    /**
     * Kept as a field so the OK listener and onDestroy can dismiss it; it is null until disagree
     * first runs.
     */
    MaterialDialog materialDialog;

    @OnClick(R.id.agreeButton)
    void agree() {
        user.setHasConsented(true);
        // Navigation starts straight after this call and does not depend on its outcome.
        user.saveAndHandleError(this);

        Intent intent = new Intent(ConsentActivity.this, MessengerActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the messenger becomes its
        // root and Back cannot return to the consent or welcome screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.disagreeButton)
    void disagree() {
        // Each tap builds a new dialog and overwrites the field, so onDestroy can reach only the
        // most recent one.
        materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.consent_sorry_you_must_agree)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
        materialDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        ButterKnife.bind(this);
        // Clears the local datastore so no pinned data is left over from an earlier session on
        // this device.
        ParseObject.unpinAllInBackground();
        generateToolTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so its window does not outlive the activity.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    private void generateToolTip() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        // On a 1080 x 1920 display the toast is 540 wide, the x offset is (1080 - 540) / 2 = 270,
        // and the y offset is 1920 / 6 = 320.
        int toastWidth = w/2;
        SuperActivityToast superToast = SuperActivityToast.create(this, new Style(), Style.TYPE_STANDARD);
        superToast.setButtonText(getResources().getString(R.string.ok));
        superToast.setText(getResources().getString(R.string.user_response_scroll_to_see_more));
        superToast.setTextSize(16);
        // Duration is in milliseconds.
        superToast.setDuration(1500);
        superToast.setFrame(Style.FRAME_STANDARD);
        superToast.setWidth(toastWidth);
        // centered horizontally, a sixth of the screen height above the bottom
        superToast.setGravity(Gravity.BOTTOM, (w-toastWidth)/2, h/6);
        superToast.setColor(PaletteUtils.getSolidColor("2196F3"));

        superToast.setAnimations(Style.ANIMATIONS_POP);
        superToast.show();
    }
}
