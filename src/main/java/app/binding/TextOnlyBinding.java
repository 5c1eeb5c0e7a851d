package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.R;

/**
 * Binding with no variables; nothing is ever written to the views.
 */
public final class TextOnlyBinding extends SingleTextBinding {
  @Nullable
  public static final SparseIntArray viewIds;

  static {
    // Maps view ids to binding indices for views that have no expressions.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.textView, 1);
    viewIds.put(R.id.iconView, 2);
    viewIds.put(R.id.appView, 3);
  }

  public long dirtyFlags;

  public TextOnlyBinding(DataBindingComponent bindingComponent, View root, TextView titleView) {
    super(bindingComponent, root, titleView);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Only clears the flags, since there are no expressions to evaluate.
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
      // A single bit; any nonzero value counts as pending.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
}
