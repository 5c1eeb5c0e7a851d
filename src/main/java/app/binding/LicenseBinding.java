/*
 * Holds the au main menu's views and its two bindable variables, the LicenseFragment and the
 * SettingsViewModel. Six views come in through the constructor. Four more are looked up by id in
 * the root as the binding is built. The getters return the stored variables, which stay null until
 * the implementation's setters assign them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton;
import com.melrovik.tobilaphone.mobile.android.SingleClickableLinearLayout;

import app.ui.LicenseFragment;
import app.viewmodel.SettingsViewModel;

/** Views and variables of fragment_au_main_menu, the au main menu. */
public abstract class LicenseBinding extends ViewDataBinding {
  @NonNull
  public final TextView mnu_about;

  @NonNull
  public final SingleClickableLinearLayout mnu_nuisances;

  @NonNull
  public final TextView tab_settings;

  @NonNull
  public final SingleClickableButton mnu_trial_date;

  @NonNull
  public final ConstraintLayout trial_date_container;

  @NonNull
  public final ImageView notification;

  /** Rows LicenseFragment shows or hides by licence state, and its loading indicator. */
  public final View trialView;
  public final View upgradeView;
  public final View licensedView;
  public final View loadingView;

  @Bindable
  protected LicenseFragment mFragment;

  @Bindable
  protected SettingsViewModel mViewModel;

  protected LicenseBinding(DataBindingComponent bindingComponent, View root, TextView mnu_about,
      SingleClickableLinearLayout mnu_nuisances, TextView tab_settings, SingleClickableButton mnu_trial_date,
      ConstraintLayout trial_date_container, ImageView notification) {
    // LiveData slots 0-2: statusText, versionText, hasNotifications.
    super(bindingComponent, root, 3);
    this.mnu_about = mnu_about;
    this.mnu_nuisances = mnu_nuisances;
    this.tab_settings = tab_settings;
    this.mnu_trial_date = mnu_trial_date;
    this.trial_date_container = trial_date_container;
    this.notification = notification;
    // The lookups search the whole inflated root after super has run. These fields carry no
    // annotation, but findViewById returns null for any id the layout lacks, so a missing row
    // leaves its field null.
    this.trialView = root.findViewById(R.id.trialDateRow);
    this.upgradeView = root.findViewById(R.id.inAppAccountRow);
    this.licensedView = root.findViewById(R.id.accountManagement);
    this.loadingView = root.findViewById(R.id.loading_view);
  }

  @Nullable
  public LicenseFragment getFragment() {
    // Returns the fragment last assigned, or null if no fragment has been set yet.
    return mFragment;
  }

  @Nullable
  public SettingsViewModel getViewModel() {
    // Returns the view model last assigned, or null if no view model has been set yet.
    return mViewModel;
  }

  public abstract void setFragment(@Nullable LicenseFragment fragment);

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}
