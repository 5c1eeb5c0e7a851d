/*
 * Exposes four single-click buttons of one layout and two bindable variables, a SettingsHolder and
 * a JunkSmsItem2, for a subclass to bind into those buttons. The buttons are final and fixed for
 * the life of the binding. The variables change only through the abstract setters, and each getter
 * returns whatever was stored last.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SettingsHolder;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem2;

public abstract class ButtonsBinding extends ViewDataBinding {
  @NonNull
  public final SingleClickableButton firstButton;

  @NonNull
  public final SingleClickableButton fourthButton;

  @NonNull
  public final SingleClickableButton secondButton;

  @NonNull
  public final SingleClickableButton thirdButton;

  @Bindable
  protected SettingsHolder mViewModel;

  public SettingsHolder getViewModel() {
      return mViewModel;
  }

  @Bindable
  protected JunkSmsItem2 mItem;

  public JunkSmsItem2 getItem() {
      return mItem;
  }

  public ButtonsBinding(DataBindingComponent bindingComponent, View root,
      SingleClickableButton firstButton, SingleClickableButton secondButton,
      SingleClickableButton thirdButton, SingleClickableButton fourthButton) {
    // Zero local fields means no observable registration slots are reserved for this layout.
    super((Object) bindingComponent, root, 0);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  /**
   * These setters are the only way to hand new data to this binding; the getters report null until
   * they are called.
   */
  public abstract void setItem(@Nullable JunkSmsItem2 item);

  public abstract void setViewModel(@Nullable SettingsHolder viewModel);
}
