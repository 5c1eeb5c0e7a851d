/*
 * A data binding whose layout has no variables: dirtyFlags holds one bit that marks a pending
 * bind, set at construction and by invalidateAll, and executeBindings only clears it, so the views
 * never change.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of app_au's history_call layout: a root with no variables. */
public class HistoryCallBinding extends ViewDataBinding {
  public long dirtyFlags = -1L;

  public HistoryCallBinding(View root, DataBindingComponent bindingComponent) {
    // mapBindings collects one view, the root LinearLayout, into bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private HistoryCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings clears the flag.
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
