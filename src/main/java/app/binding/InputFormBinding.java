/*
 * Concrete binding for the input layout. It maps five slots, casts slots 3, 4 and 2 to the input,
 * button and message views, binds the include in slot 1 and invalidates once. Because the layout
 * declares no variables, each bind pass only clears the single dirty bit that invalidateAll sets.
 */
package app.binding;

import databinding.IncludedLayoutBinding;
import android.widget.LinearLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.R;

public final class InputFormBinding extends InputBinding {
  @Nullable
  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Slots 2 to 4 are filled by id lookup. Slot 3 uses a raw resource id instead of an R
    // constant, so the layout's view must carry exactly that id for the slot to be filled.
    viewIds.put(R.id.message, 2);
    viewIds.put(2131230759, 3);
    viewIds.put(R.id.countryView, 4);
  }

  public long dirtyFlags;

  public InputFormBinding(DataBindingComponent bindingComponent, View root, EditText inputField,
      Button submitButton, TextView messageView) {
    super(bindingComponent, root, inputField, submitButton, messageView);
  }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public InputFormBinding(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
  }

  private InputFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A slot whose view has a different type fails this cast with a ClassCastException during
    // construction.
    this(bindingComponent, root, (EditText) bindings[3], (Button) bindings[4], (TextView) bindings[2]);
    Object included = bindings[1];
    if (included != null) {
    IncludedLayoutBinding.bind((View) included);
    }
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // This sets 0x1 and requests a rebind, so hasPendingBindings reports true until the first pass
    // runs.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // The flag is reset under the same lock that invalidateAll uses to set it, so a concurrent
      // invalidation is not half-read.
      dirtyFlags = 0;
      return;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No fields are ever registered, so no change callback can make this binding dirty.
    return false;
  }
}
