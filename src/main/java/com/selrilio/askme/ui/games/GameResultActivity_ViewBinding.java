/*
 * Assigns the result screen's six view fields, including the bar chart, and wires the play-again
 * and quit buttons to the activity; unbind clears all of them and the target. Each lookup fails at
 * once if the id is missing or its view has the wrong class, with the quoted field or method name
 * in the message. Views are found under the source passed in, so the layout must already be
 * inflated, as GameResultActivity does before calling ButterKnife.bind.
 */
package com.selrilio.askme.ui.games;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.db.chart.view.BarChartView;

public class GameResultActivity_ViewBinding<T extends GameResultActivity> implements Unbinder {
  protected T target;

  private View playAgainView;

  private View quitView;

  @UiThread
  public GameResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.game_result_title, "field 'title'", TextView.class);
    target.yourScore = Utils.findRequiredViewAsType(source, R.id.game_result_your_score, "field 'yourScore'", TextView.class);
    // The class check happens here, so a layout that swaps in another chart view fails at bind
    // time and not on first use.
    target.graph = Utils.findRequiredViewAsType(source, R.id.game_result_graph, "field 'graph'", BarChartView.class);
    target.percentile = Utils.findRequiredViewAsType(source, R.id.game_result_you_scored_better_than, "field 'percentile'", TextView.class);
    target.connecting = Utils.findRequiredViewAsType(source, R.id.game_result_connecting, "field 'connecting'", TextView.class);
    target.funFact = Utils.findRequiredViewAsType(source, R.id.game_result_debrief, "field 'funFact'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.game_result_play_again, "method 'playAgain'");
    playAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_result_quit, "method 'quit'");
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
    T target = this.target;
    // The null check makes unbind one-shot; a second call throws instead of using view fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.yourScore = null;
    target.graph = null;
    target.percentile = null;
    target.connecting = null;
    target.funFact = null;

    playAgainView.setOnClickListener(null);
    playAgainView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
