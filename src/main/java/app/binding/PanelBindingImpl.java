/*
 * Concrete binding for a guide panel layout. The view-taking constructor maps 9 slots, keeps the
 * root and one button, then invalidates so a binding pass is scheduled. pendingFlags is the only
 * state: invalidateAll sets it to 2 and executeBindings clears it, each under the object's lock.
 * No observed field ever changes it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.R;

import app.dialogs.StartGuideDialog;

public final class PanelBindingImpl extends PanelBindingBase {
    // View ids mapped to their binding indices.
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    /**
     * Non-zero while a binding pass is pending; only 2 and 0 are ever written.
     */
    public long pendingFlags;

    public PanelBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout, Button actionButton) {
        super(bindingComponent, root, rootLayout, actionButton);
    }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public PanelBindingImpl(View root, DataBindingComponent bindingComponent) {
    // Slot 0 is the root; VIEW_IDS fills slots 1 to 8 by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
  }

  private PanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 7 holds the view with id adButton, passed as actionButton.
    this(bindingComponent, root, (ConstraintLayout) bindings[0], (Button) bindings[7]);
    // Removes the tag that located the root, then registers the root with this binding before the
    // first invalidation.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }
        // Asks the framework to run executeBindings later, which resets pendingFlags to 0.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int localFieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // Accepts only variable id 8 and returns true for it. The cast throws ClassCastException
        // for a non-null object of another type, and the value is not kept.
        if (8 == variableId) {
            StartGuideDialog viewModel = (StartGuideDialog) variable;
            variableSet = true;
        }
        return variableSet;
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.titleLayout, 1);
        VIEW_IDS.put(R.id.titleText, 2);
        VIEW_IDS.put(R.id.backGuideButton, 3);
        VIEW_IDS.put(R.id.backGuideText, 4);
        VIEW_IDS.put(R.id.guideText, 5);
        VIEW_IDS.put(R.id.adLayout, 6);
        VIEW_IDS.put(R.id.adButton, 7);
        VIEW_IDS.put(R.id.nextLayout, 8);
    }
}
