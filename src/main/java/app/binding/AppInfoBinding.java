/*
 * Holds the views of one data-bound layout (two text lines, two buttons and a value line) and two
 * bindable variables, a status holder and an activity, which a subclass renders into those views.
 * The views are final and set once by the constructor. Each getter returns what the last setter
 * call stored, or null before the first call.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AppStatusHolder;

import com.melrovik.tobilaphone.mobile.android.activity.AppInfoActivity;

public abstract class AppInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  @Bindable
  protected AppStatusHolder mViewModel;

  public AppStatusHolder getViewModel() {
      return mViewModel;
  }

  @Bindable
  protected AppInfoActivity mActivity;

  public AppInfoActivity getActivity() {
      return mActivity;
  }

  public AppInfoBinding(DataBindingComponent bindingComponent, View root, TextView titleView,
      TextView subtitleView, Button firstButton, Button secondButton, TextView valueView) {
    // A local field count of zero reserves no slots for observable registrations in this layout.
    super((Object) bindingComponent, root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.valueView = valueView;
  }

  /**
   * The subclass implements both setters and decides how each variable reaches the views; until
   * they are called, the variables stay null.
   */
  public abstract void setActivity(@Nullable AppInfoActivity activity);

  public abstract void setViewModel(@Nullable AppStatusHolder viewModel);
}
