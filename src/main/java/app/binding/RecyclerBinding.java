/*
 * Holds two text views and a RecyclerView of one layout, with a FoundListViewModel as the only
 * bindable variable, which a subclass renders into those views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.FoundListViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected FoundListViewModel mViewModel;

  public FoundListViewModel getViewModel() {
      return mViewModel;
  }

  public RecyclerBinding(DataBindingComponent bindingComponent, View root,
      TextView emptyView, RecyclerView recyclerView, TextView titleView) {
    // One local field slot is reserved, so a subclass can watch one observable and rebind on its
    // change callbacks.
    super((Object) bindingComponent, root, 1);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  /**
   * Until this setter is called, getViewModel returns null.
   */
  public abstract void setViewModel(@Nullable FoundListViewModel viewModel);
}
