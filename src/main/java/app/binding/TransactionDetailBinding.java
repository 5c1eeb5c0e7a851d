/*
 * Fills a contact-style detail view from a TransactionDetail and a favorite flag: the formatted
 * phone, the raw number and the label go into three text views, and the flag shows or hides the
 * action button. Both variables are plain values, so only their setters mark the binding dirty.
 * Bit 1 stands for the contact, bit 2 for the flag and bit 4 for a full refresh, and
 * executeBindings applies only the groups whose bits are set.
 */
package app.binding;

import android.widget.LinearLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.TransactionDetail;
import app.phone.PhoneNumber;

public final class TransactionDetailBinding extends ContactInfoBinding {
    public long dirtyFlags;
    @Nullable
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        viewIdIndexes.put(2131230774, 5);
        viewIdIndexes.put(2131230795, 6);
        viewIdIndexes.put(2131231214, 7);
        viewIdIndexes.put(2131231141, 8);
        viewIdIndexes.put(2131231142, 9);
    }

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public TransactionDetailBinding(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdIndexes));
  }

  private TransactionDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    this(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (Button) bindings[4]);
    // Slots 1 to 4 are the three text views and the button, and slot 0 is the root layout; their
    // tags are cleared once mapBindings has found them.
    this.nameText.setTag(null);
    this.numberText.setTag(null);
    this.labelText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.actionButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public final void setFavorite(@Nullable Boolean isFavorite) {
        this.mIsFavorite = isFavorite;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setContact(@Nullable TransactionDetail contact) {
        this.mContact = contact;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 16 is the variable id for contact and 4 for the favorite flag; setVariable dispatches on
        // the same ids.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TransactionDetail transactionDetail = this.mContact;
        Boolean bool = this.mIsFavorite;
        String str = null;
        String str2;
        String str3;
        // Mask 5 is the contact bit or a full refresh. When the contact is null, or its phone is
        // null, the name view receives null text.
        if ((j & 5L) != 0) {
            PhoneNumber phone;
            if (transactionDetail != null) {
                phone = transactionDetail.getPhone();
                str3 = transactionDetail.getNumber();
                str2 = transactionDetail.getLabel();
            } else {
                phone = null;
                str3 = null;
                str2 = null;
            }
            if (phone != null) {
                str = phone.format();
            }
        } else {
            str2 = null;
            str3 = null;
        }
        int visibility = 0;
        if ((j & 6L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag hides the button:
            // setFavorite(null) gives j = 2 and visibility 8 (GONE), while true keeps 0 (VISIBLE).
            boolean safeUnbox = ViewDataBinding.safeUnbox(bool);
            j |= safeUnbox ? 16L : 8L;
            if (!safeUnbox) {
                visibility = 8;
            }
        }
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(nameText, str);
            TextViewBindingAdapter.setText(numberText, str3);
            TextViewBindingAdapter.setText(labelText, str2);
        }
        if ((j & 6) != 0) {
            actionButton.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // This binding never calls updateRegistration, so there is no field change to react to.
        return false;
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        // Returns false for any id it does not own, telling the caller the variable was not set
        // here.
        if (16 == i) {
            setContact((TransactionDetail) obj);
        } else if (4 != i) {
            return false;
        } else {
            setFavorite((Boolean) obj);
        }
        return true;
    }

    public TransactionDetailBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, TextView textView2, TextView textView3, Button button) {
        super(dataBindingComponent, view, textView, textView2, textView3, button);
    }
}
