/*
 * Screen for registering or editing a phone number as allowed, denied or unwanted. onCreate builds
 * a RegisterInfo from the intent extras, binds it and a TransferViewModel to the layout and maps
 * the three type icons. It then looks up a stored record for the normalized number on an I/O
 * thread. RegisterResultConsumer applies any record found on the main thread and invalidates the
 * menu, which makes the delete item appear.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import app.analytics2.AnalyticsEvent;
import app.binding.TransferFormBinding;
import app.inject.AppContextHolder;
import app.dialogs.DialogActionListener;
import app.dialogs.DialogOptionListener;
import app.dialogs.ViewClickListener;
import app.ui.ActionClickListener;
import app.phone.PhoneNumber;
import app.ui3.DialogFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import viewmodel.TransferViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver;
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import java.util.HashMap;

public class RegisterMyListNumberActivity extends BaseActivity {
  public static final int STATE_DEFAULT = 0;
  public TransferViewModel presenter;
  /**
   * Held from onCreate so that onDestroy can cancel a lookup still running when the screen goes
   * away.
   */
  private Disposable lookupDisposable;
  
  @Override
  public void onDestroy() {
    TransferViewModel modifiedFlag = this.binding.getViewModel();
    if (modifiedFlag.active) {
      modifiedFlag.hasDetails.get();
    }
    // Disposing keeps a late result from reaching RegisterResultConsumer, which would touch this
    // activity's views and menu after destroy.
    if (this.lookupDisposable != null) {
      this.lookupDisposable.dispose();
    }
    
    super.onDestroy();
  }
  
  public TransferFormBinding binding;
  /**
   * Raw map from RegisterInfoFlag to the icon shown for that flag. It is filled in onCreate, so
   * calling updateTypeImages before then finds null entries and throws.
   */
  public final HashMap imageViewsByType;
  
  @Override
  public boolean requiresLicense() { return true; }
  
  /**
   * Only the icon matching typeFlag shows its alternate image, and the other two keep their
   * defaults. For deny, for example, the deny icon changes while allow and unwanted stay default.
   * A flag that matches no case leaves all three at their defaults, and a null flag throws in the
   * switch.
   */
  public final void updateTypeImages(RegisterInfo.RegisterInfoFlag typeFlag) {
    int imageAllowedId = 2131165488;
    int imageDeniedId = 2131165497;
    int imageUnwantedId = 2131165499;

    switch (typeFlag) {
      case deny:
        imageDeniedId = 2131165498;
        break;

      case allow:
        imageAllowedId = 2131165489;
        break;

      case unwanted:
        imageUnwantedId = 2131165500;
        break;
    }

    ((ImageView) this.imageViewsByType.get(RegisterInfo.RegisterInfoFlag.allow)).setImageResource(imageAllowedId);
    ((ImageView) this.imageViewsByType.get(RegisterInfo.RegisterInfoFlag.deny)).setImageResource(imageDeniedId);
    ((ImageView) this.imageViewsByType.get(RegisterInfo.RegisterInfoFlag.unwanted)).setImageResource(imageUnwantedId);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ModelSaver modelSaver = AppContextHolder.getDatabase().createSession();

    Intent intent = this.getIntent();
    // TEL_NUMBER must be present, because it is parsed several times and tested with isEmpty
    // below. An empty number hides the balance text and shows the email input.
    String telNumber = intent.getStringExtra("TEL_NUMBER");
    String displayName = intent.getStringExtra("DISPLAY_NAME");
    if (displayName == null) {
      displayName = "";
    }

    // Missing extras default to type 1, and to not letting the stored record's type override the
    // one passed in.
    int typeFlag = intent.getIntExtra("NUMBER_TYPE", 1);
    boolean isBalanceMode = intent.getBooleanExtra("SHOULD_OVERRIDE", false);

    this.presenter = new TransferViewModel(this, typeFlag);

    RegisterInfo registerInfo = new RegisterInfo();
    // Keeps the raw input, which the delete dialog later uses, and the stripped form, the same
    // value the lookup below matches on.
    registerInfo.inputNumber = new PhoneNumber(telNumber).getRawInput();
    registerInfo.normalizedNumber = new PhoneNumber(telNumber).getStripped();
    registerInfo.name = displayName;
    registerInfo.type = typeFlag;

    this.binding = DataBindingUtil.setContentView(this, 2131427507);
    this.binding.setTransferModel(registerInfo);
    this.binding.setViewModel(this.presenter);

    if (telNumber.isEmpty()) {
      this.binding.balanceText.setVisibility(View.GONE);
      this.binding.emailInput.setVisibility(View.VISIBLE);
    }

    Toolbar toolbar = this.findViewById(R.id.toolbar);
    toolbar.setTitle(2131820914);
    this.setSupportActionBar(toolbar);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // A later setSoftInputMode call in this method replaces this value, so the later mode is the
    // one in effect.
    this.getWindow().setSoftInputMode(3);

    AnalyticsEvent event = AnalyticsEvent.SCREEN_PROVISION;
    String key = event.key;
    Bundle eventParams = new Bundle();
    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, eventParams);
    this.getWindow().setSoftInputMode(32);
    this.binding.leftIcon.setOnClickListener(new ViewClickListener(this, 7));
    this.binding.infoIcon.setOnClickListener(new DialogActionListener(this, 6));
    this.binding.closeIcon.setOnClickListener(new ActionClickListener(this, 7));

    // These entries must exist before updateTypeImages runs just below.
    this.imageViewsByType.put(RegisterInfo.RegisterInfoFlag.allow, this.binding.leftIcon);
    this.imageViewsByType.put(RegisterInfo.RegisterInfoFlag.deny, this.binding.infoIcon);
    this.imageViewsByType.put(RegisterInfo.RegisterInfoFlag.unwanted, this.binding.closeIcon);

    this.updateTypeImages(registerInfo.getFlag());

    TransferViewModel presenterModel = this.presenter;
    RegisterInfo.RegisterInfoFlag whiteListFlag = registerInfo.getFlag();
    presenterModel.setFlag(whiteListFlag);

    PhoneNumber phoneNumber = new PhoneNumber(telNumber);
    MyListNumberQuery query = new MyListNumberQuery(modelSaver);
    String phoneNumberString = phoneNumber.getStripped();
    query.where(query.table.normalizedNumberColumn, "=", phoneNumberString);

    // firstElement takes at most one matching row, as a Maybe.
    Maybe<RegisterInfo> stream = query.executeAsObservable().firstElement();
    Maybe<RegisterInfo> dataStream = stream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    RegisterResultConsumer consumer = new RegisterResultConsumer(this, registerInfo, isBalanceMode);
    // If no row matches, the Maybe completes empty: the consumer is not called, loaded stays false
    // and the values from the intent remain. Errors go to RxJava's global error handler, because
    // no handler is given here.
    this.lookupDisposable = dataStream.subscribe(consumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu optionsMenu) {
    // The menu, and with it the delete item, is inflated only after the lookup has found a record.
    // RegisterResultConsumer then calls invalidateOptionsMenu so that this method runs again.
    if (!presenter.loaded) {
      return true;
    } else {
      this.getMenuInflater().inflate(2131558402, optionsMenu);
      return true;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int nItemId = item.getItemId();
    if (nItemId == android.R.id.home) {
      this.finish();
      return true;
    } else if (nItemId == R.id.menu_register_my_number_delete) {
      TransferViewModel viewModel = RegisterMyListNumberActivity.this.presenter;
      // Once the lookup has copied in the stored inputNumber, the bound model holds that number,
      // so the dialog acts on it.
      RegisterInfo model = RegisterMyListNumberActivity.this.binding.getTransferModel();
      PhoneNumber phoneNumber = new PhoneNumber(model.inputNumber);
      Context context = viewModel.context;
      String title = context.getString(2131820646);
      String message = context.getString(2131821010);
      ((DialogFactory.MessageDialogBuilder) new DialogFactory.MessageDialogBuilder(context)
              .setTitle(title)
              .setMessage(message)
              .setNeutralButton(2131820634, new DialogClickListener(2))
              .setCancelable(true))
              .setPositiveButton(2131820638, new DialogOptionListener(viewModel, phoneNumber, 1))
              .show();
    }

    return super.onOptionsItemSelected(item);
  }
  
  public RegisterMyListNumberActivity() {
    this.imageViewsByType = new HashMap();
  }
}
