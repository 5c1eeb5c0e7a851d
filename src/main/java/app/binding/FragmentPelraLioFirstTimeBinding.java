/*
 * Binds the first-time +メッセージ layout, which has no variables. It passes four of the collected
 * views to ItemBinding and tracks only a dirty flag, so the framework's rebind cycle finishes
 * without updating anything.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/** Binding of fragment_plus_message_first_time: no variables. */
public final class FragmentPelraLioFirstTimeBinding extends ItemBinding {
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = null;

  public long mDirtyFlags = -1L;

  public FragmentPelraLioFirstTimeBinding(View root, DataBindingComponent bindingComponent) {
    // Seven slots are collected, but only 0, 3, 5 and 6 are kept, as root, icon, action button and
    // never-show button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentPelraLioFirstTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ConstraintLayout) bindings[0], (Button) bindings[5], (Button) bindings[6], (ImageView) bindings[3]);
    // Only the root's binding tag is cleared here.
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the single dirty bit. Any non-zero value keeps hasPendingBindings true until
      // executeBindings resets it to 0.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
