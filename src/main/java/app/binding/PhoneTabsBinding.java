/*
 * Holds the histories screen's pager and the tab strip that drives it. No observable slots are
 * registered.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** Views of fragment_histories: the tab strip and the pager it drives. */
public abstract class PhoneTabsBinding extends ViewDataBinding {
  /**
   * The fields are named ViewPager and ViewPagerTab, so in subclasses the name ViewPager refers to
   * this field and not to the class.
   */
  @NonNull
  public final ViewPager ViewPager;

  @NonNull
  public final SmartTabLayout ViewPagerTab;

  protected PhoneTabsBinding(DataBindingComponent bindingComponent, View root, ViewPager viewPager, SmartTabLayout viewPagerTab) {
    super(bindingComponent, root, 0);
    this.ViewPager = viewPager;
    this.ViewPagerTab = viewPagerTab;
  }
}
