/*
 * Exposes the views of a form layout: four text inputs, a label, three value lines and a save
 * button, all final and set once by the constructor. There are no bindable variables, and the zero
 * local field count means nothing is observed, so callers work with these views directly through
 * the fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding extends ViewDataBinding {
  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView firstValueView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView secondValueView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView thirdValueView;

  /**
   * The arguments arrive in layout order rather than field order, so a subclass must pass its
   * views in exactly this sequence.
   */
  public FormBinding(DataBindingComponent bindingComponent, View root, EditText nameInput,
      EditText emailInput, EditText phoneInput, EditText addressInput, TextView labelView,
      Button saveButton, TextView firstValueView, TextView secondValueView,
      TextView thirdValueView) {
    super((Object) bindingComponent, root, 0);
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.labelView = labelView;
    this.saveButton = saveButton;
    this.firstValueView = firstValueView;
    this.secondValueView = secondValueView;
    this.thirdValueView = thirdValueView;
  }
}
