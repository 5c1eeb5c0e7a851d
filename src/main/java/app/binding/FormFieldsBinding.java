/*
 * Concrete binding for a form layout, extending FormBindingBase. The view-taking constructor maps
 * 38 view slots, hands 16 views plus the root to the base class, and assigns four more view fields
 * afterwards. pendingFlags records pending work: invalidateAll sets it to 2, a change of all
 * properties on the observed item ORs in 1, and executeBindings clears it without writing to any
 * view. Every access to pendingFlags happens under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;

import com.melrovik.tobilaphone.mobile.android.BR;
import com.melrovik.tobilaphone.mobile.android.R;

import app.dialog.TrialEndReportViewModel;

public final class FormFieldsBinding extends FormBindingBase {
    // View ids mapped to their binding indices.
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    /**
     * Bit value 1 means the observed item changed. Value 2 comes from invalidateAll. 0 means
     * nothing is pending.
     */
    public long pendingFlags;

    public FormFieldsBinding(DataBindingComponent bindingComponent, View root, LinearLayout rootLayout, TextView firstText, TextView secondText, TextView thirdText, AppCompatImageButton firstImageButton, TextView fourthText, ImageView imageView, TextView fifthText, Button button, TextView sixthText, AppCompatCheckBox checkBox, TextView seventhText, AppCompatImageButton secondImageButton, TextView eighthText, TextView ninthText, TextView tenthText) {
        super(bindingComponent, root, rootLayout, firstText, secondText, thirdText, firstImageButton, fourthText, imageView, fifthText, button, sixthText, checkBox, seventhText, secondImageButton, eighthText, ninthText, tenthText);
    }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public FormFieldsBinding(View root, DataBindingComponent bindingComponent) {
    // The slot array has 38 entries: slot 0 is the root layout, and VIEW_IDS places views into
    // slots 1 to 37 by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, null, VIEW_IDS));
  }

  private FormFieldsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to the base constructor by position rather than by index order. For example, slot
    // 35 (id cancelButton) becomes firstText, slot 17 (id nicknameField) becomes secondText, and
    // slot 37 (id additionalNotice) becomes the Button.
    this(bindingComponent, root, (LinearLayout) bindings[0], (TextView) bindings[35], (TextView) bindings[17], (TextView) bindings[26], (AppCompatImageButton) bindings[6], (TextView) bindings[20], (ImageView) bindings[3], (TextView) bindings[4], (Button) bindings[37], (TextView) bindings[1], (AppCompatCheckBox) bindings[36], (TextView) bindings[7], (AppCompatImageButton) bindings[8], (TextView) bindings[13], (TextView) bindings[32], (TextView) bindings[23]);
    // The base constructor does not take these four views. Slots 5, 2, 12 and 14 come from ids
    // summaryText, baseLayout, editDialogTitle and keywordsField.
    this.detailLayout = (View) bindings[5];
    this.reminderLayout = (View) bindings[2];
    this.messageText = (TextView) bindings[12];
    this.noteText = (TextView) bindings[14];
    // Clears the tag used to find the root, then links the root to this binding before the first
    // invalidation.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clears both bits at once, so hasPendingBindings turns false until the next
            // invalidation or field change.
            this.pendingFlags = 0;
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
            // Assigning 2 instead of OR-ing drops a 1 bit set earlier, but the flags stay
            // non-zero, so hasPendingBindings still reports true.
            this.pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int fieldId) {
        // Only local field 0 is handled; any other index returns false and leaves the flags
        // unchanged.
        if (index != 0) {
            return false;
        }
        // The cast throws ClassCastException if the observed object is not a
        // TrialEndReportViewModel.
        TrialEndReportViewModel item = (TrialEndReportViewModel) object;
        // A change of all properties ORs in 1, turning 0 into 1 or 2 into 3, and returns true so
        // the framework requests a rebind. Any other field id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.pendingFlags = this.pendingFlags | 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // Only variable id 26 is accepted, after a cast that rejects other non-null types; the
        // value itself is not stored.
        if (26 == variableId) {
            TrialEndReportViewModel item = (TrialEndReportViewModel) variable;
            variableSet = true;
        }
        return variableSet;
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.phoneNumberField, 1);
        VIEW_IDS.put(R.id.baseLayout, 2);
        VIEW_IDS.put(R.id.historyGuideButton, 3);
        VIEW_IDS.put(R.id.registeredFlag, 4);
        VIEW_IDS.put(R.id.summaryText, 5);
        VIEW_IDS.put(R.id.chooseImageButton, 6);
        VIEW_IDS.put(R.id.payoffReasonField, 7);
        VIEW_IDS.put(R.id.selectedImage, 8);
        VIEW_IDS.put(R.id.selectButton, 9);
        VIEW_IDS.put(R.id.saveButton, 10);
        VIEW_IDS.put(R.id.nicknameRegisteredFlag, 11);
        VIEW_IDS.put(R.id.editDialogTitle, 12);
        VIEW_IDS.put(R.id.priceTabField, 13);
        VIEW_IDS.put(R.id.keywordsField, 14);
        VIEW_IDS.put(R.id.emailField, 15);
        VIEW_IDS.put(R.id.passwordField, 16);
        VIEW_IDS.put(R.id.nicknameField, 17);
        VIEW_IDS.put(R.id.emailNoticeField, 18);
        VIEW_IDS.put(R.id.nicknameNotice, 19);
        VIEW_IDS.put(R.id.privateModeField, 20);
        VIEW_IDS.put(R.id.setPassword, 21);
        VIEW_IDS.put(R.id.checkPattern, 22);
        VIEW_IDS.put(R.id.agreeButton, 23);
        VIEW_IDS.put(R.id.description, 24);
        VIEW_IDS.put(R.id.payMode, 25);
        VIEW_IDS.put(R.id.payModeDetail, 26);
        VIEW_IDS.put(R.id.baseNotice, 27);
        VIEW_IDS.put(R.id.registered, 28);
        VIEW_IDS.put(R.id.multiTabField, 29);
        VIEW_IDS.put(R.id.tabsGuideButton, 30);
        VIEW_IDS.put(R.id.priceCodeField, 31);
        VIEW_IDS.put(R.id.factoryGuideButton, 32);
        VIEW_IDS.put(R.id.emailGuideButton, 33);
        VIEW_IDS.put(R.id.memberStatusField, 34);
        VIEW_IDS.put(R.id.cancelButton, 35);
        VIEW_IDS.put(R.id.alarmFlag, 36);
        VIEW_IDS.put(R.id.additionalNotice, 37);
    }
}
