/*
 * Gives layout-direction-aware horizontal edges and margins of a view, returning 0 for a null
 * view. Start and end map to right and left in RTL and to left and right otherwise, in the
 * parent's coordinates. relativeToChildren moves the edge inward by the matching padding.
 */
package view.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

public final class ViewEdges {

  public static int getStartEdge(View view, boolean relativeToChildren) {
    if (view == null) return 0;

    final boolean rtl  = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;

    final int start;
    if (rtl) {
      // In RTL the start is the right side, so padding is subtracted to move inward: right 300
      // with paddingStart 16 gives 284.
      start = view.getRight() - (relativeToChildren ? ViewCompat.getPaddingStart(view) : 0);
    } else {
      start = view.getLeft() + (relativeToChildren ? ViewCompat.getPaddingStart(view) : 0);
    }
    return start;
  }

  public static int getEndEdge(View view, boolean relativeToChildren) {
    if (view == null) return 0;

    final boolean rtl  = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;

    final int end;
    if (rtl) {
      // In RTL the end is the left side, so padding is added to move inward: left 20 with
      // paddingEnd 8 gives 28.
      end = view.getLeft() + (relativeToChildren ? ViewCompat.getPaddingEnd(view) : 0);
    } else {
      end = view.getRight() - (relativeToChildren ? ViewCompat.getPaddingEnd(view) : 0);
    }
    return end;
  }

  public static int getMarginEnd(View view) {
    if (view == null) return 0;

    // The cast throws ClassCastException if the view's layout params are not MarginLayoutParams.
    final ViewGroup.MarginLayoutParams layoutParams  = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    return MarginLayoutParamsCompat.getMarginEnd(layoutParams);
  }

  public static int getMarginStart(View view) {
    if (view == null) return 0;

    // As in getMarginEnd, the layout params must be MarginLayoutParams or the cast throws.
    final ViewGroup.MarginLayoutParams layoutParams  = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    return MarginLayoutParamsCompat.getMarginStart(layoutParams);
  }

  public static int getViewWidth(View view) {
    if (view == null) return 0;

    // The width is 0 until the view has been laid out.
    return view.getWidth();
  }
}
