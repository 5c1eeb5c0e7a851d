/*
 * Holds the monthly call report's views for a binding implementation to fill in. The non-null
 * views arrive through the constructor and are final. The four nullable views start as null and
 * stay null until the implementation assigns them, so callers must check them before use.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Views of fragment_report_dialog, the monthly call report (counts per kind of call, month buttons). */
public abstract class FormBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * Each field ending in CountText shows the count for one kind of call in the report's period.
   */
  @NonNull
  public final TextView junkSmsCountText;
  @NonNull
  public final TextView dangerCountText;
  @NonNull
  public final TextView foreignCountText;
  /**
   * This button and nextMonthButton are the month buttons that move the report to another month.
   */
  @NonNull
  public final AppCompatImageButton prevMonthButton;
  @NonNull
  public final TextView blockedCountText;
  @NonNull
  public final ImageView iconView;
  /**
   * The month or period the counts belong to is written here.
   */
  @NonNull
  public final TextView periodText;
  @NonNull
  public final Button closeButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final AppCompatCheckBox showNoticeCheckBox;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final AppCompatImageButton nextMonthButton;
  @NonNull
  public final TextView totalCountText;
  @NonNull
  public final TextView smsCountText;
  @NonNull
  public final TextView yellowCountText;

  /** Parts only shown or hidden; the implementation finds them by id. */
  @Nullable
  public View detailLayout;
  @Nullable
  public View reminderLayout;
  @Nullable
  public TextView messageText;
  @Nullable
  public TextView noteText;

  /**
   * The views are stored exactly in parameter order. Most of them share the TextView type, so if
   * the implementation passes them in the wrong order the wrong counts are bound and nothing
   * fails.
   */
  protected FormBindingBase(DataBindingComponent bindingComponent, View root, LinearLayout rootLayout,
      TextView junkSmsCountText, TextView dangerCountText, TextView foreignCountText,
      AppCompatImageButton prevMonthButton, TextView blockedCountText, ImageView iconView, TextView periodText,
      Button closeButton, TextView titleText, AppCompatCheckBox showNoticeCheckBox, TextView subtitleText,
      AppCompatImageButton nextMonthButton, TextView totalCountText, TextView smsCountText, TextView yellowCountText) {
    // Local field 0 observes the view model.
    super(bindingComponent, root, 1);
    // Every assignment is final, so a view can't be swapped after construction. The parts that are
    // only shown or hidden use the nullable fields instead.
    this.rootLayout = rootLayout;
    this.junkSmsCountText = junkSmsCountText;
    this.dangerCountText = dangerCountText;
    this.foreignCountText = foreignCountText;
    this.prevMonthButton = prevMonthButton;
    this.blockedCountText = blockedCountText;
    this.iconView = iconView;
    this.periodText = periodText;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.showNoticeCheckBox = showNoticeCheckBox;
    this.subtitleText = subtitleText;
    this.nextMonthButton = nextMonthButton;
    this.totalCountText = totalCountText;
    this.smsCountText = smsCountText;
    this.yellowCountText = yellowCountText;
  }
}
