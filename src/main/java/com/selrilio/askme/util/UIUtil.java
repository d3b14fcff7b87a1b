package com.selrilio.askme.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;

public class UIUtil {

  private static final int TOOLTIP_ID = 101;

  /**
   * Shows text in a bubble next to anchor (above it for TOP, below it for BOTTOM) until the next
   * touch anywhere; the touch still reaches the screen. highlightAnchor also rings the anchor, to
   * point at a control (the toolbar's menu button) rather than at a plain hint. With a null anchor
   * the bubble sits in the middle of the activity's content instead.
   */
  public static void showToolTip(Context context, View anchor, String text, Tooltip.Gravity gravity, boolean highlightAnchor) {
    if (anchor == null) {
      if (!(context instanceof Activity)) {
        return;
      }
      anchor = ((Activity) context).findViewById(android.R.id.content);
      gravity = Tooltip.Gravity.CENTER;
      highlightAnchor = false;
    }
    Tooltip.make(context, new Tooltip.Builder(TOOLTIP_ID)
        .anchor(anchor, gravity)
        .text(text)
        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0)
        .withOverlay(highlightAnchor)
        .build()).show();
  }

  /** dp to whole pixels for the screen of context, e.g. 14dp is 42px at density 3. */
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
