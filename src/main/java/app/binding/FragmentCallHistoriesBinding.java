/*
 * Declares the history list's RecyclerView and a bindable items list for an implementation to
 * bind. One observable slot is reserved with ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Views and variable of fragment_call_histories: the history list and the items it shows. */
public abstract class FragmentCallHistoriesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ObservableArrayList<?> mItems;

  protected FragmentCallHistoriesBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
    super(bindingComponent, root, 1);
    this.recyclerView = recyclerView;
  }

  /**
   * Returns mItems, which is null until the implementation's setItems assigns it.
   */
  @Nullable
  public ObservableArrayList<?> getItems() {
    return mItems;
  }

  public abstract void setItems(@Nullable ObservableArrayList<?> items);
}
