/*
 * Groups the eight views of an expandable history row (text, three images and two buttons) with
 * two bindable variables, a CallDetailBindings view model and an ExpandableHistoryItem. A subclass
 * maps the inflated layout's views onto these final fields in constructor order and fills them
 * from the two variables when bindings run.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CallDetailBindings;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem;

public abstract class DetailBinding extends ViewDataBinding {
  @NonNull
  public final SingleClickableButton actionButton;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView valueView;

  @Bindable
  protected CallDetailBindings mViewModel;

  public CallDetailBindings getViewModel() {
      return mViewModel;
  }

  @Bindable
  protected ExpandableHistoryItem mItem;

  public ExpandableHistoryItem getItem() {
      return mItem;
  }

  /**
   * The parameters arrive in layout order, which differs from field declaration order, so a
   * subclass must pass its views in exactly this sequence.
   */
  public DetailBinding(DataBindingComponent bindingComponent, View root, TextView labelView,
      SingleClickableButton actionButton, TextView subtitleView, ImageView iconView,
      TextView valueView, Button secondButton, ImageView badgeView, ImageView arrowView) {
    // Three local fields are reserved, so a subclass can register up to three observables, in
    // slots 0 to 2, whose changes come back through onFieldChange.
    super((Object) bindingComponent, root, 3);
    this.labelView = labelView;
    this.actionButton = actionButton;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.valueView = valueView;
    this.secondButton = secondButton;
    this.badgeView = badgeView;
    this.arrowView = arrowView;
  }

  /**
   * Setting either variable is the only way to give the row new data; the getters return null
   * before the first set.
   */
  public abstract void setItem(@Nullable ExpandableHistoryItem item);

  public abstract void setViewModel(@Nullable CallDetailBindings viewModel);
}
