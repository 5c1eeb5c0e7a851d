/*
 * Turns touches outside a dialog's content into events the dialog handles as outside touches.
 * Content bounds come from android.R.id.content, offset by the stored left/top inset, and touches
 * inside them are passed through unconsumed. An outside touch is copied; an up action becomes
 * ACTION_OUTSIDE. Below Android P the copy is rewritten to ACTION_DOWN at a point beyond the
 * window touch slop before it goes to dialog.onTouchEvent.
 */
package touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OutsideTouchListener implements View.OnTouchListener {

    @NonNull
    public final Dialog dialog;

    public final int left;

    public final int top;

    public final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect topLeft) {
        this.dialog = dialog;
        this.left = topLeft.left;
        this.top = topLeft.top;
        ViewConfiguration vc = ViewConfiguration.get(dialog.getContext());
        touchSlop = vc.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        final View content = v.findViewById(android.R.id.content);
        final int leftEdge = content.getLeft() + left;
        final int rightEdge = leftEdge + content.getWidth();
        final int topEdge = content.getTop() + top;
        final int bottomEdge = topEdge + content.getHeight();
        final RectF contentRect = new RectF(leftEdge, topEdge, rightEdge, bottomEdge);
        // Returning false leaves touches inside the content to normal view dispatch.
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // obtain makes a separate event, so the edits below leave the caller's event untouched.
        MotionEvent outEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // This overrides any ACTION_OUTSIDE set above. With a slop of 16 the location becomes
        // (-17, -17), which is more than the slop outside the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outEvent.setAction(MotionEvent.ACTION_DOWN);
            outEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(outEvent);
    }
}
