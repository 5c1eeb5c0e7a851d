/*
 * Holds an input field, a message line and a submit button of one layout as final references set
 * once by the constructor, with no bindable variables and, as the zero count shows, no observed
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class InputBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Button submitButton;

  public InputBinding(DataBindingComponent bindingComponent, View root, EditText inputField,
      Button submitButton, TextView messageView) {
    super((Object) bindingComponent, root, 0);
    this.inputField = inputField;
    this.submitButton = submitButton;
    this.messageView = messageView;
  }
}
