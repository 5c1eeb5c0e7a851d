/*
 * Declares the binding contract for an item header with a title and two images, bound to one
 * ItemState; ProductCardBinding implements it, filling the title and icon and driving the badge's
 * visibility from an observable value.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import item.ItemState;

public abstract class ItemHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView iconView;
    @Bindable
    protected ItemState mItem;

    public ItemState getItem() {
        return mItem;
    }
    @NonNull
    public final TextView titleView;

    public abstract void setItem(@Nullable ItemState itemState);

    public ItemHeaderBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, ImageView imageView, ImageView imageView2) {
        // Reserves one observable field slot, which ProductCardBinding uses as slot 0 for the
        // item's badge value.
        super((Object) dataBindingComponent, view, 1);
        this.titleView = textView;
        this.iconView = imageView;
        this.badgeView = imageView2;
    }
}
