/*
 * Stand-in for ExplosionField of the ExplosionField library (tyrantgit.explosionfield), written for this project:
 * a see-through view over the activity's content; explode(view) shrinks and fades the view away while pieces in
 * the view's own colours fly apart and fade on this field.
 */
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    private static final long DURATION_MS = 1000;
    private static final int GRID = 15;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    private ExplosionField(Context context) {
        super(context);
    }

    /** Adds a new field over the activity's content view and returns it. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int[] viewPos = new int[2];
            int[] ownPos = new int[2];
            view.getLocationOnScreen(viewPos);
            getLocationOnScreen(ownPos);
            start(new Explosion(bitmap, viewPos[0] - ownPos[0], viewPos[1] - ownPos[1]));
            bitmap.recycle();
        }
        // Unlike the library, which first shakes the view with a short animation of random small
        // shifts, this stub only shrinks and fades the view, starting after 100 ms and lasting 150
        // ms.
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setStartDelay(100).setDuration(150).start();
    }

    private void start(final Explosion explosion) {
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            explosion.draw(canvas, paint);
        }
    }

    /** One exploded view: a GRID x GRID set of pieces, each the colour of the pixel at its centre. */
    private final class Explosion {
        final int count = GRID * GRID;
        final float[] x = new float[count];
        final float[] y = new float[count];
        final float[] vx = new float[count];
        final float[] vy = new float[count];
        final int[] color = new int[count];
        final float radius;
        float progress;

        Explosion(Bitmap bitmap, int left, int top) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float spread = Math.max(w, h) * 1.5f;
            radius = Math.max(2f, Math.min(w, h) / (float) GRID);
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    int i = row * GRID + col;
                    int px = (int) ((col + 0.5f) * w / GRID);
                    int py = (int) ((row + 0.5f) * h / GRID);
                    color[i] = bitmap.getPixel(px, py);
                    x[i] = left + px;
                    y[i] = top + py;
                    vx[i] = (random.nextFloat() * 2f - 1f) * spread;
                    vy[i] = (random.nextFloat() * 2f - 1.5f) * spread;
                }
            }
        }

        void draw(Canvas canvas, Paint paint) {
            float t = progress;
            // pieces fly out, fall back a little, shrink and fade
            float gravity = 1.5f * radius * GRID;
            for (int i = 0; i < count; i++) {
                int alpha = (int) (android.graphics.Color.alpha(color[i]) * (1f - t));
                if (alpha <= 0) {
                    continue;
                }
                paint.setColor(color[i]);
                paint.setAlpha(alpha);
                canvas.drawCircle(x[i] + vx[i] * t, y[i] + vy[i] * t + gravity * t * t,
                        radius * (1f - t * 0.7f), paint);
            }
        }
    }
}
