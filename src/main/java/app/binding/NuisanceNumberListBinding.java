/*
 * Declares the views of a blocked-number list screen: a title, a container, a RecyclerView and an
 * empty-state text. It also holds two bindable variables, the view model and the fragment, which a
 * subclass sets through the abstract setters. The constructor only stores views it is given and
 * reserves one observable slot.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.BlockedNumberViewModel;

import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment;

public abstract class NuisanceNumberListBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout listContainer;
    @NonNull
    public final RecyclerView numberList;
    @NonNull
    public final TextView emptyText;
    @Bindable
    protected BlockedNumberViewModel mViewModel;

    public BlockedNumberViewModel getViewModel() {
        return mViewModel;
    }
    @Bindable
    protected NuisanceNumberListFragment mFragment;

    public NuisanceNumberListFragment getFragment() {
        return mFragment;
    }

    public NuisanceNumberListBinding(DataBindingComponent dataBindingComponent, View root, TextView titleText, RelativeLayout listContainer, RecyclerView numberList, TextView emptyText) {
        // The 1 reserves one local field slot for an observable that a subclass may register.
        super((Object) dataBindingComponent, root, 1);
        this.titleText = titleText;
        this.listContainer = listContainer;
        this.numberList = numberList;
        this.emptyText = emptyText;
    }

    public abstract void setFragment(@Nullable NuisanceNumberListFragment fragment);

    public abstract void setViewModel(@Nullable BlockedNumberViewModel viewModel);

}
