/*
 * Holds the time and duration text views of a row layout and a bindable CallRecord2 item, which a
 * subclass formats into them. One local field slot is reserved so that the item itself can be
 * observed for changes.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord2;

public abstract class UsageBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView timeView;

  @Bindable
  protected CallRecord2 mItem;

  public CallRecord2 getItem() {
      return mItem;
  }

  public UsageBindingBase(DataBindingComponent bindingComponent, View root, TextView timeView,
      TextView durationView) {
    super((Object) bindingComponent, root, 1);
    this.timeView = timeView;
    this.durationView = durationView;
  }

  /**
   * This setter is the only way to hand the row a new record; getItem returns null until it is
   * called.
   */
  public abstract void setItem(@Nullable CallRecord2 item);
}
