/*
 * Fills the intro activity's four view fields and hooks its play and quit buttons to the
 * activity's methods; unbind reverses both. The fields are assigned directly on the target, which
 * works because they are package-visible and this class shares the package. findRequiredViewAsType
 * fails if a view is missing or has another type, naming the field in the error.
 */
package com.selrilio.askme.ui.games;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class GameIntroActivity_ViewBinding<T extends GameIntroActivity> implements Unbinder {
  protected T target;

  private View playView;

  private View quitView;

  @UiThread
  public GameIntroActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_game_intro_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.activity_game_intro_image, "field 'image'", ImageView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.activity_game_intro_instructions, "field 'instructions'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.activity_game_intro_background, "field 'background'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.game_intro_play, "method 'play'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_intro_quit, "method 'quit'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local so its fields can still be cleared before this.target is set to
    // null at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;
    target.instructions = null;
    target.background = null;

    // Removing the listeners lets the play and quit views be released without holding the activity
    // through the anonymous listener classes.
    playView.setOnClickListener(null);
    playView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
