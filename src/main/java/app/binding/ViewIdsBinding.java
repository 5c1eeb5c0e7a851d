/*
 * Binds a layout without expressions. Construction maps the views, clears the FrameLayout's tag
 * and schedules one pass, and that pass only clears the pending flag. The public two-argument
 * constructor runs the mapping, the private one finishes setup, and the three-argument one
 * forwards to BaseDataBinding; the private one passes 0 for the observable slots.
 */
package app.binding;

import android.widget.FrameLayout;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.ViewListener;

public final class ViewIdsBinding extends BaseDataBinding {

    @Nullable
    public static final SparseIntArray VIEWS_BY_ID;

    static {
        // Views with these ids land in slots 1 to 3 of a 4-slot array; slot 0 is read as the
        // FrameLayout below.
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(2131231599, 1);
        VIEWS_BY_ID.put(2131231174, 2);
        VIEWS_BY_ID.put(2131231542, 3);
    }

    public long dirtyFlags;

    public ViewIdsBinding(Object a, View b, int c) {
        super(a, b, c);
    }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public ViewIdsBinding(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEWS_BY_ID));
  }

  private ViewIdsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    this(bindingComponent, root, 0);
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit this class uses; it marks a pending pass with nothing to
            // compute.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // There is nothing to recompute, so a pass only clears the pending bits, and
        // hasPendingBindings turns false.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object localObject, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object object) {
        // Id 22 is accepted and its value cast to ViewListener, so a value of the wrong type
        // throws a ClassCastException; the method returns true for this id and false for any
        // other.
        if (22 == variableId) {
            ViewListener viewListener = (ViewListener) object;
        } else {
            return false;
        }
        return true;
    }
}
