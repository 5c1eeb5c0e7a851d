/*
 * Abstract data-binding class for a history detail screen: a list view, seven single-click buttons
 * (add contact, nuisance list, call, register info, web search, SMS, share), an icon and name and
 * date texts. It binds a viewModel and an activity variable. Subclasses receive the views through
 * the constructor and implement both setters, and the getters return the stored values.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity;

import app.viewmodel.HistoryDetailViewModel;

public abstract class HistoryDetailBinding extends ViewDataBinding {

    @NonNull
    public final ListView historyList;
    @NonNull
    public final SingleClickableButton addContactButton;
    @NonNull
    public final SingleClickableButton nuisanceListButton;
    @NonNull
    public final SingleClickableButton callButton;
    @NonNull
    public final SingleClickableButton registerInfoButton;
    @NonNull
    public final SingleClickableButton webSearchButton;
    @NonNull
    public final SingleClickableButton sendSmsButton;
    @NonNull
    public final SingleClickableButton shareButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView dateText;
    @Bindable
    protected HistoryDetailViewModel mViewModel;

    public HistoryDetailViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Backing field for the activity variable, returned by getActivity.
     */
    @Bindable
    protected AuHistoryDetailActivity mActivity;

    public AuHistoryDetailActivity getActivity() {
        return mActivity;
    }

    public HistoryDetailBinding(DataBindingComponent _bindingComponent, View _root, ListView historyList, SingleClickableButton addContactButton, SingleClickableButton nuisanceListButton, SingleClickableButton callButton, SingleClickableButton registerInfoButton, SingleClickableButton webSearchButton, SingleClickableButton sendSmsButton, SingleClickableButton shareButton, ImageView iconView, TextView nameText, TextView dateText) {
        // The 5 tells ViewDataBinding how many observable fields this binding can track locally.
        super((Object) _bindingComponent, _root, 5);
        this.historyList = historyList;
        this.addContactButton = addContactButton;
        this.nuisanceListButton = nuisanceListButton;
        this.callButton = callButton;
        this.registerInfoButton = registerInfoButton;
        this.webSearchButton = webSearchButton;
        this.sendSmsButton = sendSmsButton;
        this.shareButton = shareButton;
        this.iconView = iconView;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    /**
     * Both setters accept null.
     */
    public abstract void setViewModel(@Nullable HistoryDetailViewModel viewModel);

    public abstract void setActivity(@Nullable AuHistoryDetailActivity activity);
}
