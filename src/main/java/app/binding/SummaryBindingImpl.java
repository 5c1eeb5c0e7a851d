/*
 * Concrete binding for the summary layout. The view-taking constructor maps 13 slots and passes
 * five of them to SummaryBinding under its field names. It then clears the root's tag and
 * invalidates so a binding pass is scheduled. pendingFlags holds the pending state: invalidateAll
 * sets it to 2 and executeBindings clears it, each under the object's lock.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.R;

import app.dialog.AfterEndDialog;

public final class SummaryBindingImpl extends SummaryBinding{
    // View ids mapped to their binding indices.
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    /**
     * Only 2 and 0 are ever written; non-zero means a pass is pending.
     */
    public long pendingFlags;

    /**
     * The parameter names differ from the base fields: titleText becomes totalCallsText,
     * subtitleText becomes totalCategorizedText, valueText becomes totalSmsText and labelText
     * becomes junkSmsText.
     */
    public SummaryBindingImpl(DataBindingComponent bindingComponent, View root, TextView titleText, TextView subtitleText, Button actionButton, TextView valueText, TextView labelText) {
        super(bindingComponent, root, titleText, subtitleText, actionButton, valueText, labelText);
    }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public SummaryBindingImpl(View root, DataBindingComponent bindingComponent) {
    // The array has 13 entries: slot 0 is the root and VIEW_IDS places views in slots 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
  }

  private SummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, slot 6 (id firstRow) becomes totalCallsText, slot 5 (id thirdRow)
    // totalCategorizedText, slot 10 the action button, slot 9 (id fourthRow) totalSmsText and slot
    // 8 (id valueText) junkSmsText.
    this(bindingComponent, root, (TextView) bindings[6], (TextView) bindings[5], (Button) bindings[10], (TextView) bindings[9], (TextView) bindings[8]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // SummaryBinding keeps no root field, so the root's tag is cleared through slot 0 above before
    // the root is linked to this binding.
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
        // Schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int localFieldId) {
        // No observable fields are tracked, so no change is ever reported.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // Id 8 is the only accepted variable. The cast rejects non-null objects of other types,
        // the value is not stored, and true is returned.
        if (8 == variableId) {
            AfterEndDialog option = (AfterEndDialog) variable;
            variableSet = true;
        }
        return variableSet;
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.summaryTitleText, 1);
        VIEW_IDS.put(R.id.secondRow, 2);
        VIEW_IDS.put(R.id.subtitleText, 3);
        VIEW_IDS.put(R.id.summaryText, 4);
        VIEW_IDS.put(R.id.thirdRow, 5);
        VIEW_IDS.put(R.id.firstRow, 6);
        VIEW_IDS.put(R.id.labelText, 7);
        VIEW_IDS.put(R.id.valueText, 8);
        VIEW_IDS.put(R.id.fourthRow, 9);
        VIEW_IDS.put(R.id.actionButton, 10);
        VIEW_IDS.put(R.id.infoText, 11);
        VIEW_IDS.put(R.id.footerText, 12);
    }
}
