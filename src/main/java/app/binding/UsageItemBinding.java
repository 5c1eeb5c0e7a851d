/*
 * Renders one CallRecord2 into a row: a direction icon, a thumbnail, a formatted time and a
 * duration text. setItem registers the item as observed local field 0, stores it and sets dirty
 * bit 0x1, while invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the
 * lock and, if either bit is set, recomputes all four values from the item. A null item clears the
 * icon, the thumbnail and both texts.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui3.CrashReporter;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class UsageItemBinding extends UsageBindingBase {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView thumbnailView;

  /**
   * The field starts with every bit set, but the constructor's invalidateAll replaces it with 0x2
   * before any bind runs.
   */
  public long dirtyFlags = -1;

  public UsageItemBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // No id table is passed, so all five slots must be found through binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private UsageItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[3]);
    ((LinearLayout) bindings[0]).setTag(null);
    this.iconView = (ImageView) bindings[2];
    this.iconView.setTag(null);
    this.thumbnailView = (ImageView) bindings[4];
    this.thumbnailView.setTag(null);
    this.timeView.setTag(null);
    this.durationView.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void setItem(@Nullable final CallRecord2 Item) {
    // Registering the item in slot 0 routes its own change events to onFieldChange, which marks
    // bit 0x1.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    CallRecord2 item = this.mItem;
    // The 0x3 mask covers both a new or changed item (0x1) and a full invalidation (0x2).
    long changed = dirtyFlags & 0x3L;
    int directionIcon;
    String timeText;
    String durationText;
    Drawable thumbnail;

    if (changed != 0 && item != null) {
        int type = item.type;
        // A type-0 record with zero duration gets its own icon, other type-0 records get a second
        // icon, and type 1 gets a third. Any other type is reported through CrashReporter and
        // shown with a fallback icon. For example, type 0 with duration 0 takes the first branch
        // even though type 0 is also tested next.
        if (type == 0 && item.duration == 0) {
            directionIcon = 2131165417;
        } else if (type == 0) {
            directionIcon = 2131165416;
        } else if (type == 1) {
            directionIcon = 2131165418;
        } else {
            CrashReporter.reportError(String.format(Locale.JAPAN, "Invalid in_out type. in_out=%d", Integer.valueOf(type)));
            directionIcon = 2131165415;
        }
        // The date pattern comes from a string resource fetched through the item's activity, and
        // the timestamp is read as milliseconds since the epoch.
        DateFormat format = new SimpleDateFormat(item.activity.getString(2131820730));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.timestamp);
        timeText = format.format(calendar.getTime());
        // duration is in seconds, shown as hours, minutes and seconds
        long duration = item.duration;
        // For a duration of 3725: seconds is 5, minutes is 2 and hours is 1, so the hours form is
        // used with minutes and seconds padded to 02 and 05. A duration of 125 gives the minutes
        // form with 02 and 05, and 45 gives only the seconds form.
        int seconds = (int) (duration % 60L);
        int minutes = (int) (duration / 60L % 60L);
        int hours = (int) (duration / 3600L);
        durationText = hours > 0
                ? String.format(Locale.JAPAN, "%d\u6642\u9593%02d\u5206%02d\u79d2", Integer.valueOf(hours),
                Integer.valueOf(minutes), Integer.valueOf(seconds))
                : minutes > 0
                ? String.format(Locale.JAPAN, "%02d\u5206%02d\u79d2", Integer.valueOf(minutes), Integer.valueOf(seconds))
                : String.format(Locale.JAPAN, "%02d\u79d2", Integer.valueOf(seconds));
        thumbnail = item.label.getIcon();
    } else {
        timeText = null;
        directionIcon = 0;
        durationText = null;
        thumbnail = null;
    }
    // Views are written only when a relevant bit was set. With a null item this sets image
    // resource 0 and null drawable and texts, which blanks the row.
    if (changed != 0) {
        this.iconView.setImageResource(directionIcon);
        ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, thumbnail);
        TextViewBindingAdapter.setText(this.timeView, timeText);
        TextViewBindingAdapter.setText(this.durationView, durationText);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable)  {
    boolean variableSet = true;
    // Id 16 is the one that setItem notifies; any other id is ignored and reported with false.
    if (16 == variableId) {
        setItem((CallRecord2) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeItem((CallRecord2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItem(final CallRecord2 Item, final int fieldId) {
    // Only field id 0 marks the row dirty. Changes reported with any other id return false and
    // leave the bits unchanged.
    if (fieldId == 0) {
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
}
