/*
 * Holds a settings layout: a title, a switch, an apply button, a container and a radio group with
 * eleven radio buttons, all final and set once. Two bindable variables, an AppStatusObservable
 * view model and an ObservableBoolean flag, are set through abstract setters that a subclass
 * implements to render them into these views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AppStatusObservable;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RadioButton optionA;

  @NonNull
  public final RadioButton optionB;

  @NonNull
  public final RadioButton optionC;

  @NonNull
  public final RadioButton optionD;

  @NonNull
  public final RadioButton optionE;

  @NonNull
  public final RadioButton optionF;

  @NonNull
  public final RadioButton optionG;

  @NonNull
  public final RadioButton optionH;

  @NonNull
  public final RadioButton optionI;

  @NonNull
  public final RadioButton optionJ;

  @NonNull
  public final RadioButton optionK;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected AppStatusObservable mViewModel;

  public AppStatusObservable getViewModel() {
      return mViewModel;
  }

  /**
   * ObservableBoolean notifies its registered callbacks when its value changes, so a subclass can
   * register it in a local field slot and rebind when it flips.
   */
  @Bindable
  protected ObservableBoolean mEnabledFlag;

  public ObservableBoolean getEnabledFlag() {
      return mEnabledFlag;
  }

  /**
   * Radio buttons are mixed in with other views in layout order. Passing them out of order still
   * compiles but ties the wrong button to a field, because most of them share the RadioButton
   * type.
   */
  public SettingsBinding(DataBindingComponent bindingComponent, View root, TextView titleView,
      RadioButton optionA, RadioButton optionB, RadioButton optionC, RadioButton optionD,
      RadioButton optionE, RadioButton optionF, Button applyButton, RadioButton optionG,
      RadioButton optionH, RadioButton optionI, LinearLayout containerLayout, Switch toggleSwitch,
      RadioButton optionJ, RadioButton optionK, RadioGroup optionGroup) {
    // Three local field slots allow up to three observables to be registered for change callbacks.
    super((Object) bindingComponent, root, 3);
    this.titleView = titleView;
    this.optionA = optionA;
    this.optionB = optionB;
    this.optionC = optionC;
    this.optionD = optionD;
    this.optionE = optionE;
    this.optionF = optionF;
    this.applyButton = applyButton;
    this.optionG = optionG;
    this.optionH = optionH;
    this.optionI = optionI;
    this.containerLayout = containerLayout;
    this.toggleSwitch = toggleSwitch;
    this.optionJ = optionJ;
    this.optionK = optionK;
    this.optionGroup = optionGroup;
  }

  public abstract void setEnabledFlag(@Nullable ObservableBoolean enabledFlag);

  public abstract void setViewModel(@Nullable AppStatusObservable viewModel);
}
