/*
 * Binds the app guide pager layout, which has no variables. It collects the root and four views
 * from the layout's binding tags and passes the four to OnboardingBinding. Its only state is a
 * dirty flag, so the framework's rebind cycle completes with nothing to update.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

/** Binding of fragment_app_guide_pager: four tagged views and no variables. */
public final class FragmentAppGuidePagerBinding extends OnboardingBinding {
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = null;

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll narrows it to the single flag
   * bit.
   */
  public long mDirtyFlags = -1L;

  public FragmentAppGuidePagerBinding(View root, DataBindingComponent bindingComponent) {
    // 5 is the slot count: the root is at 0, then pager, indicator, next and skip at 1 to 4.
    // Because sViewsWithIds is null, no extra views are looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentAppGuidePagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LoopingViewPager) bindings[1], (PageIndicatorView) bindings[2], (Button) bindings[3], (Button) bindings[4]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Clears each binding tag now that the view has been collected.
    pager.setTag(null);
    pageIndicator.setTag(null);
    nextButton.setTag(null);
    skipButton.setTag(null);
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
    // false tells callers that this binding accepts no variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so executing only clears the flag and makes hasPendingBindings
    // false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
