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

    /**
     * The field name starts with a capital; layout and callers use this exact name.
     */
    @NonNull
    public final ListView HistoryList;
    @NonNull
    public final SingleClickableButton backButton;
    @NonNull
    public final SingleClickableButton filterButton;
    @NonNull
    public final SingleClickableButton sortButton;
    @NonNull
    public final SingleClickableButton exportButton;
    @NonNull
    public final SingleClickableButton shareButton;
    @NonNull
    public final SingleClickableButton deleteButton;
    @NonNull
    public final SingleClickableButton refreshButton;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView rowDate;
    @NonNull
    public final TextView rowNumber;
    @Bindable
    protected HistoryDetailViewModel mViewModel;

    public HistoryDetailViewModel getViewModel() {
        return mViewModel;
    }
    @Bindable
    protected AuHistoryDetailActivity mActivity;

    public AuHistoryDetailActivity getActivity() {
        return mActivity;
    }

    public HistoryDetailBinding(DataBindingComponent _bindingComponent, View _root, ListView HistoryList, SingleClickableButton backButton, SingleClickableButton filterButton, SingleClickableButton sortButton, SingleClickableButton exportButton, SingleClickableButton shareButton, SingleClickableButton deleteButton, SingleClickableButton refreshButton, ImageView imageView, TextView rowDate, TextView rowNumber) {
        // Reserves five observable local-field slots, indexes 0 to 4.
        super((Object) _bindingComponent, _root, 5);
        this.HistoryList = HistoryList;
        this.backButton = backButton;
        this.filterButton = filterButton;
        this.sortButton = sortButton;
        this.exportButton = exportButton;
        this.shareButton = shareButton;
        this.deleteButton = deleteButton;
        this.refreshButton = refreshButton;
        this.imageView = imageView;
        this.rowDate = rowDate;
        this.rowNumber = rowNumber;
    }

    /**
     * Both setters accept null, so the subclass must handle a missing view model or activity.
     */
    public abstract void setViewModel(@Nullable HistoryDetailViewModel viewModel);

    public abstract void setActivity(@Nullable AuHistoryDetailActivity activity);
}
