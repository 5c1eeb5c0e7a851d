package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem;

import app.viewmodel.ActivityHolder;

/**
 * Abstract binding for four SingleClickableButton views plus a view model and a model variable.
 */
public abstract class ButtonRowBinding extends ViewDataBinding {

    @NonNull
    public final SingleClickableButton firstButton;
    @NonNull
    public final SingleClickableButton secondButton;
    @NonNull
    public final SingleClickableButton thirdButton;
    @NonNull
    public final SingleClickableButton fourthButton;
    @Bindable
    protected ActivityHolder mViewModel;

    public ActivityHolder getViewModel() {
        return mViewModel;
    }
    @Bindable
    protected ChildHistoryItem mModel;

    public ChildHistoryItem getModel() {
        return mModel;
    }

    public ButtonRowBinding(DataBindingComponent _bindingComponent, View _root, SingleClickableButton firstButton, SingleClickableButton secondButton, SingleClickableButton thirdButton, SingleClickableButton fourthButton) {
        // No observable local-field slots are reserved.
        super((Object) _bindingComponent, _root, 0);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    /**
     * Both setters accept null; the subclass decides how the buttons react.
     */
    public abstract void setViewModel(@Nullable ActivityHolder viewModel);

    public abstract void setModel(@Nullable ChildHistoryItem model);
}
