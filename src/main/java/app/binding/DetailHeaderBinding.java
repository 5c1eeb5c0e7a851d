/*
 * Declares the binding contract for a header layout with three text views inside a constraint
 * container, bound to one SmsMessage2 variable; a concrete subclass implements setDetail and fills
 * the views when it rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2;

public abstract class DetailHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @Bindable
    protected SmsMessage2 mDetail;

    public SmsMessage2 getDetail() {
        return mDetail;
    }
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;

    public abstract void setDetail(@Nullable SmsMessage2 smsMessage2);

    public DetailHeaderBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, ConstraintLayout constraintLayout, TextView textView2, TextView textView3) {
        // Passes 0 as the count of observable field slots, so this layer reserves none for
        // watching values inside the message.
        super((Object) dataBindingComponent, view, 0);
        this.titleText = textView;
        this.container = constraintLayout;
        this.subtitleText = textView2;
        this.valueText = textView3;
    }
}
