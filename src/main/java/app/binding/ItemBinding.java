/*
 * Holds the four views of the first-time +メッセージ row: the root, the icon and the action and
 * never-show buttons. The constructor sets them once, in the order given.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Views of fragment_plus_message_first_time, the +メッセージ link dialog's row. */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button neverShowButton;

  @NonNull
  public final ImageView iconImage;

  protected ItemBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
      Button actionButton, Button neverShowButton, ImageView iconImage) {
    // 0 registers no observable slots, so nothing in this layout is watched for changes and no
    // rebind is triggered by data.
    super(bindingComponent, root, 0);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.neverShowButton = neverShowButton;
    this.iconImage = iconImage;
  }
}
