/*
 * Holds one TextView of a layout as a final reference, with no bindable variables and no observed
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  public SingleTextBinding(DataBindingComponent bindingComponent, View root,
      TextView titleView) {
    super((Object) bindingComponent, root, 0);
    this.titleView = titleView;
  }
}
