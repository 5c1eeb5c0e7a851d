/*
 * Declares the views and variables of a contact binding: four view fields set once in the
 * constructor, plus a contact and a favourite flag exposed through getters. A subclass implements
 * the two setters. Passing 0 as the local field count means this base tracks no observable.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.TransactionDetail;

public abstract class ContactInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final Button actionButton;
    @Bindable
    protected TransactionDetail mContact;

    public TransactionDetail getContact() {
        return mContact;
    }
    @Bindable
    protected Boolean mIsFavorite;

    public Boolean getIsFavorite() {
        return mIsFavorite;
    }

    /**
     * The views arrive already located, so this constructor only stores them.
     */
    public ContactInfoBinding(DataBindingComponent dataBindingComponent, View root, TextView nameText, TextView numberText, TextView labelText, Button actionButton) {
        super((Object) dataBindingComponent, root, 0);
        this.nameText = nameText;
        this.numberText = numberText;
        this.labelText = labelText;
        this.actionButton = actionButton;
    }

    public abstract void setFavorite(@Nullable Boolean isFavorite);


    public abstract void setContact(@Nullable TransactionDetail contact);

}
