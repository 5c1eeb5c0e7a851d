/*
 * Concrete binding for a layout whose root is a RelativeLayout. It maps four slots, keeps slot 2
 * as the title view, clears the root tag and invalidates once. With no variables, executeBindings
 * only clears the dirty bit that invalidateAll sets, so the views stay as the layout or the
 * calling code leaves them.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.R;

public final class TextOnlyBinding extends SingleTextBinding {
  @Nullable
  public static final SparseIntArray viewIds;

  static {
    // Slots 1 to 3 are found by id. Slot 2 becomes the title field, while the views in slots 1 and
    // 3 are mapped but not stored.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.textView, 1);
    viewIds.put(R.id.iconView, 2);
    viewIds.put(R.id.appView, 3);
  }

  public long dirtyFlags;

  public TextOnlyBinding(DataBindingComponent bindingComponent, View root, TextView titleView) {
    super(bindingComponent, root, titleView);
  }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public TextOnlyBinding(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
  }

  private TextOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view at slot 2 that is not a TextView fails this cast with a ClassCastException during
    // construction.
    this(bindingComponent, root, (TextView) bindings[2]);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Resetting under the lock lets hasPendingBindings report false once a pass has run.
      dirtyFlags = 0;
      return;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // The single bit stands for a full refresh, since there is nothing finer to track.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
}
