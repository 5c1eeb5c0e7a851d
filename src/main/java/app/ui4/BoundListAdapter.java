/*
 * Adapts an observable list of call records to a list view by inflating a data-bound row layout
 * for each row and pushing the record at that position into the binding. The adapter keeps the
 * caller's list by reference rather than copying it, so count, item lookup and row contents all
 * read that shared list directly.
 */
package app.ui4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord2;

import app.binding.UsageBindingBase;

public final class BoundListAdapter extends BaseAdapter {
    public final ObservableArrayList<CallRecord2> items;
    public final Context context;

    public BoundListAdapter(Context context, ObservableArrayList<CallRecord2> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Every row reports itself as disabled, so no row is selectable or clickable through the list.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot in the list rather than a
        // particular record.
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UsageBindingBase binding;
        // A null convertView means there is no row to recycle, so a fresh binding is inflated;
        // otherwise the binding already attached to the recycled row is fetched and reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            binding = (UsageBindingBase)DataBindingUtil.inflate(inflater, 2131427415, parent, false);
        } else {
            binding = (UsageBindingBase)DataBindingUtil.getBinding(convertView);
        }

        binding.setItem(this.items.get(position));
        return binding.getRoot();
    }
}
