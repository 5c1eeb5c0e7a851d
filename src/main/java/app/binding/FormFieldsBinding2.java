/*
 * Concrete binding for the form layout. The constructor collects twelve view slots, binds the
 * include in slot 1 with its own binding class, clears the root's tag and invalidates once. The
 * layout has no variables and no observed fields, so a bind pass only clears the dirty flag, and
 * the views keep whatever content other code sets on them directly.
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

public final class FormFieldsBinding2 extends FormBinding {
  @Nullable
  public static final SparseIntArray viewIds;

  static {
    // These ids fill slots 2 to 11 for views that carry no binding tag; slot 0 (the root) and slot
    // 1 (the include) are not listed here.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.label, 2);
    viewIds.put(R.id.nameInput, 3);
    viewIds.put(R.id.nameLabel, 4);
    viewIds.put(R.id.nameValue, 5);
    viewIds.put(R.id.emailInput, 6);
    viewIds.put(R.id.emailLabel, 7);
    viewIds.put(R.id.emailValue, 8);
    viewIds.put(R.id.phoneInput, 9);
    viewIds.put(R.id.phoneLabel, 10);
    viewIds.put(R.id.phoneValue, 11);
  }

  public long dirtyFlags;

  public FormFieldsBinding2(DataBindingComponent bindingComponent, View root, EditText nameInput,
      EditText emailInput, EditText phoneInput, EditText addressInput, TextView labelView,
      Button saveButton, TextView firstValueView, TextView secondValueView,
      TextView thirdValueView) {
    super(bindingComponent, root, nameInput, emailInput, phoneInput, addressInput, labelView, saveButton, firstValueView, secondValueView, thirdValueView);
  }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public FormFieldsBinding2(View root, DataBindingComponent bindingComponent) {
    // Twelve is the slot count, and passing null for the include table means mapBindings records
    // the include only as a plain view in its slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, viewIds));
  }

  private FormFieldsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the base constructor expects, so a layout whose view at that
    // slot has another type fails here with a ClassCastException.
    this(bindingComponent, root, (EditText) bindings[4], (EditText) bindings[8], (EditText) bindings[10], (EditText) bindings[6], (TextView) bindings[3], (Button) bindings[11], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[5]);
    // The include is bound only when mapBindings actually filled its slot.
    Object included = bindings[1];
    if (included != null) {
    IncludedLayoutBinding.bind((View) included);
    }
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    // With nothing to bind, the pass just resets the flag so that hasPendingBindings turns false.
    synchronized(this) {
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
      // The single bit stands for a full refresh, since this binding has nothing finer to track.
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
