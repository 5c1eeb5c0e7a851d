/*
 * Holds a navigation DrawerLayout, its ListView and an included header binding, with a
 * SettingsPresenter as the only bindable variable that a subclass binds into them.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.viewmodel.SettingsPresenter;

public abstract class DrawerBinding extends ViewDataBinding {
  @NonNull
  public final BaseDataBinding header;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final ListView list;

  @Bindable
  protected SettingsPresenter mViewModel;

  public SettingsPresenter getViewModel() {
      return mViewModel;
  }

  public DrawerBinding(DataBindingComponent bindingComponent, View root, BaseDataBinding header,
      DrawerLayout drawer, ListView list) {
    // One local field is reserved, which the subclass uses to observe the included header binding.
    super((Object) bindingComponent, root, 1);
    this.header = header;
    this.drawer = drawer;
    this.list = list;
  }

  public abstract void setViewModel(@Nullable SettingsPresenter viewModel);
}
