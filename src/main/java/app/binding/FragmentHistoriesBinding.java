/*
 * Binds the histories tab screen, which has no variables. Four tagged slots are collected, the
 * pager and tab strip go to PhoneTabsBinding, and the dirty flag only lets rebinds complete.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** Binding of fragment_histories: no variables, three tagged views. */
public final class FragmentHistoriesBinding extends PhoneTabsBinding {
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = null;

  public long mDirtyFlags = -1L;

  public FragmentHistoriesBinding(View root, DataBindingComponent bindingComponent) {
    // The slots are 0 for the root LinearLayout, 1 for the tab strip, 2 for a plain view that no
    // field keeps, and 3 for the pager.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentHistoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ViewPager) bindings[3], (SmartTabLayout) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    ((View) bindings[2]).setTag(null);
    // ViewPager here is the inherited field, not the class, so this clears the pager's tag.
    // ViewPagerTab is the tab strip.
    ViewPager.setTag(null);
    ViewPagerTab.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // Returns false for every id because the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Executing only clears the flag, so hasPendingBindings turns false.
      mDirtyFlags = 0;
    }
  }
}
