/*
 * Declares the views of an SMS detail screen: three SingleClickableButton fields, a RecyclerView
 * and a header text. It also holds two bindable variables, the activity and a CallHistoryHolder
 * view model, which a subclass sets through the abstract setters. The constructor stores the views
 * it is given in fields that never change.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CallHistoryHolder;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.activity.SmsDetailActivity;

public abstract class SmsDetailBinding extends ViewDataBinding {
    @NonNull
    public final SingleClickableButton firstButton;
    @Bindable
    protected SmsDetailActivity mActivity;

    public SmsDetailActivity getActivity() {
        return mActivity;
    }
    @Bindable
    protected CallHistoryHolder mViewModel;

    public CallHistoryHolder getViewModel() {
        return mViewModel;
    }

    @NonNull
    public final SingleClickableButton secondButton;
    @NonNull
    public final SingleClickableButton thirdButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView headerText;

    public SmsDetailBinding(DataBindingComponent dataBindingComponent, View root, SingleClickableButton firstButton, SingleClickableButton secondButton, SingleClickableButton thirdButton, RecyclerView recyclerView, TextView headerText) {
        // Reserves one local field slot for an observable that a subclass may register.
        super((Object) dataBindingComponent, root, 1);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.recyclerView = recyclerView;
        this.headerText = headerText;

    }

    public abstract void setActivity(@Nullable SmsDetailActivity activity);

    public abstract void setViewModel(@Nullable CallHistoryHolder viewModel);

}
