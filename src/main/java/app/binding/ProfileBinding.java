/*
 * Holds the eight views of a row layout (a root ConstraintLayout, three text lines, two images and
 * two buttons) with two bindable variables, an ObservableFlags view model and a JunkSmsItem. A
 * subclass fills the views from those variables, and each getter returns what was last set, or
 * null before that.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ObservableFlags;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final SingleClickableButton actionButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected ObservableFlags mViewModel;

  public ObservableFlags getViewModel() {
      return mViewModel;
  }

  @Bindable
  protected JunkSmsItem mItem;

  public JunkSmsItem getItem() {
      return mItem;
  }

  /**
   * The constructor arguments follow layout order, not field order, so a subclass must pass its
   * views in exactly this sequence.
   */
  public ProfileBinding(DataBindingComponent bindingComponent, View root,
      SingleClickableButton actionButton, ConstraintLayout rootLayout, TextView titleView,
      TextView subtitleView, TextView valueView, Button confirmButton, ImageView iconView,
      ImageView arrowView) {
    // One local field slot is reserved, so a subclass can register a single observable and rebind
    // when it reports a change.
    super((Object) bindingComponent, root, 1);
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
    this.confirmButton = confirmButton;
    this.iconView = iconView;
    this.arrowView = arrowView;
  }

  /**
   * Setting either variable is the only way to give the row new data.
   */
  public abstract void setItem(@Nullable JunkSmsItem item);

  public abstract void setViewModel(@Nullable ObservableFlags viewModel);
}
