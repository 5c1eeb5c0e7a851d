/*
 * Shows item states in a list by inflating a data-bound header layout for each row and binding the
 * item at each position. The ArrayAdapter base class holds and serves the item list.
 */
package app.ui4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import item.ItemState;

import app.binding.ItemHeaderBinding;

public final class SimpleItemAdapter extends ArrayAdapter<ItemState> {
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHeaderBinding binding;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            binding = (ItemHeaderBinding)DataBindingUtil.inflate(inflater, 2131427395, parent, false);
            View root = binding.getRoot();
            // The binding is stored as the root's tag so that a recycled row can recover it
            // without inflating again.
            root.setTag(binding);
        } else {
            // Every recycled view must have come from this adapter and carry its binding in the
            // tag.
            binding = (ItemHeaderBinding) convertView.getTag();
        }

        binding.setItem(this.getItem(position));
        return binding.getRoot();
    }

    public SimpleItemAdapter(Context context, int resource, List<ItemState> items) {
        super(context, resource, items);
    }
}
