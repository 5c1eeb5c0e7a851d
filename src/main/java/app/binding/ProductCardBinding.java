/*
 * Binds one ItemState to a card: the title and icon come from plain fields of the item, and the
 * badge view's visibility comes from its observable badge value. Setters and observable callbacks
 * only set bits in dirtyFlags and request a rebind; executeBindings later takes and clears those
 * bits and updates only the views whose inputs changed. Bit 1 is the badge, bit 2 the item, and
 * bit 4 a full refresh.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import item.ItemState;

public final class ProductCardBinding extends ItemHeaderBinding {
    /**
     * Pending-update bits, read and cleared under the object's lock so a setter running alongside
     * executeBindings does not lose its bit.
     */
    public long dirtyFlags;

  /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
  public ProductCardBinding(View root, DataBindingComponent bindingComponent) {
    // The layout holds four bound views, which mapBindings returns indexed 0 root, 1 icon, 2
    // title, 3 badge.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private ProductCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    this(bindingComponent, root, (TextView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[3]);
    ((RelativeLayout) bindings[0]).setTag(null);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    this.badgeView.setTag(null);
    setRootTag(root);
    // Clearing the tags removes the markers mapBindings used to find the views; invalidateAll then
    // schedules the first full bind.
    invalidateAll();
  }

    @Override
    public final void setItem(@Nullable ItemState itemState) {
        this.mItem = itemState;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 7 is the binding-variable id for item, the same id setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        int i;
        int i2;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemState itemState = this.mItem;
        String str = null;
        // Example: after setItem alone j is 2, so both blocks run; after a badge change alone j is
        // 1, so only the badge visibility is refreshed and the title and icon stay as they were.
        if ((j & 7) != 0) {
            if ((j & 6) == 0 || itemState == null) {
                i = 0;
            } else {
                String str2 = itemState.title;
                i = itemState.iconRes;
                str = str2;
            }
            ObservableInt observableInt = itemState != null ? itemState.badge : null;
            // Registering slot 0 moves the change listener to the current item's badge, or removes
            // it when the item or its badge is null.
            updateRegistration(0, observableInt);
            // The badge value is passed straight to setVisibility, so it is read as a View
            // visibility constant such as 0 (VISIBLE) or 8 (GONE).
            i2 = observableInt != null ? observableInt.get() : 0;
        } else {
            i2 = 0;
            i = 0;
        }
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
            this.iconView.setImageResource(i);
        }
        if ((j & 7) != 0) {
            this.badgeView.setVisibility(i2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        ObservableInt observableInt = (ObservableInt) obj;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        if (7 != i) {
            return false;
        }
        setItem((ItemState) obj);
        return true;
    }

    public ProductCardBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, ImageView imageView, ImageView imageView2) {
        super(dataBindingComponent, view, textView, imageView, imageView2);
    }
}
