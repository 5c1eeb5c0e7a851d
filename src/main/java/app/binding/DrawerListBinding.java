/*
 * Binds the drawer layout. The constructor maps the inflated views into a nine-slot array, wires
 * the included header in as a child binding, then invalidates everything so the first
 * executeBindings pass runs. The dirty bits are 0x1 for a header change, 0x2 for a new view model
 * and 0x4 for a full invalidation. Setters and callbacks set these bits under the object lock, and
 * executeBindings reads and clears them in one step. Only a view model change or a full
 * invalidation touches the list, while the header is asked on every pass to run its own pending
 * bindings.
 */
package app.binding;

import databinding.IncludedLayoutBinding;
import android.widget.LinearLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import app.ui4.SimpleItemAdapter;
import app.viewmodel.SettingsPresenter;

import com.melrovik.tobilaphone.mobile.android.R;

import java.util.ArrayList;

public final class DrawerListBinding extends DrawerBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  public static final SparseIntArray viewIds;

  static {
    // The view at slot 2 contains an included drawer_header layout, and that layout's binding is
    // stored in slot 5, which becomes the header field.
    includedLayouts = new ViewDataBinding.IncludedLayouts(9);
    includedLayouts.setIncludes(2, 
      new String[] {"drawer_header"},
      new int[] {5},
      new int[] {2131427394});
    // Views listed here carry no binding tag, so mapBindings finds them by id and places them into
    // these fixed slots.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.drawer, 6);
    viewIds.put(R.id.headerview, 7);
    viewIds.put(R.id.list, 8);
  }

  public long dirtyFlags;

  public DrawerListBinding(DataBindingComponent bindingComponent, View root, BaseDataBinding header,
      DrawerLayout drawer, ListView list) {
    super(bindingComponent, root, header, drawer, list);
  }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public DrawerListBinding(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
  }

  private DrawerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    this(bindingComponent, root, (BaseDataBinding) bindings[5], (DrawerLayout) bindings[0], (ListView) bindings[3]);
    // Registers the header as local field 0, so its change notifications reach onFieldChange.
    setContainedBinding(this.header);
    this.drawer.setTag(null);
    this.list.setTag(null);
    ((LinearLayout) bindings[1]).setTag(null);
    Object included = bindings[4];
    if (included != null) {
    IncludedLayoutBinding.bind((View) included);
    }
    ((LinearLayout) bindings[2]).setTag(null);
    setRootTag(root);
    // Invalidating last sets bit 0x4 and schedules the first bind only after every field has been
    // assigned.
    invalidateAll();
  }

  @Override
  public final void setViewModel(@Nullable SettingsPresenter viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 marks the view model as changed; it is set under the lock because executeBindings
      // may read and clear the flags on another thread.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SettingsPresenter viewModel = this.mViewModel;
    // The 0x6 mask keeps the view model and full-invalidation bits, so a header-only change (0x1)
    // skips the list. For example, after setViewModel the flags are 0x2, changed is 0x2, and the
    // items are read from the model.
    long changed = dirtyFlags & 0x6L;
    ArrayList viewModelItems = changed != 0 && viewModel != null ? viewModel.items : null;

    if (changed != 0) {
      ListView list = this.list;
      // the adapter is only created once
      if (list.getAdapter() == null && viewModelItems != null) {
        list.setAdapter(new SimpleItemAdapter(list.getContext(), 0, viewModelItems));
      }
    }
    // This runs whatever the flags are, so the header binds anything it has pending even when
    // nothing here changed.
    executeBindingsOn(header);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Pending work in either this binding or the included header counts as pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (header.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 26 is the same id that setViewModel notifies; any other id is left unset and reported
    // with false.
    if (26 == variableId) {
      setViewModel((SettingsPresenter) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the header registered by setContainedBinding in the constructor.
        return onChangeHeader((BaseDataBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(BaseDataBinding Header, int fieldId) {
    // Only field id 0 sets bit 0x1. Other ids return false and leave the flags unchanged.
    if (fieldId == 0) {
      synchronized(this) {
              dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header gets the same lifecycle owner, so its LiveData-backed expressions follow the same
    // lifecycle as this binding.
    header.setLifecycleOwner(lifecycleOwner);
  }
}
