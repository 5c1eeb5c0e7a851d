/*
 * Turns a layout id plus an inflated view into the matching data binding object, and answers the
 * reverse lookups the androidx data binding runtime asks a mapper for. A layout id is first turned
 * into a small local code from 1 to 35 through layoutCodes. getDataBinder then checks that the
 * view's tag names the expected layout before it builds the binding class for that code.
 * getLayoutId goes the other way, from a tag string to a layout id through InnerLayoutIdLookup,
 * and convertBrIdToString maps binding variable ids to names through InnerBrLookup. The tables are
 * filled once in static initializers, the methods here only read them, and collectDependencies
 * hands back two more library mappers.
 */
package com.melrovik.tobilaphone.mobile.android;

import app.support.Dispatcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.AppInfoBinding2;
import app.binding.ButtonPanelBindingImpl;
import app.binding.CallBlockSettingsBinding;
import app.binding.CallItemBinding;
import app.binding.ActivityAuHistoryDetailBinding;
import app.binding.ContactEditBinding;
import app.binding.DrawerListBinding;
import app.binding.FormFieldsBinding;
import app.binding.FormFieldsBinding2;
import app.binding.FragmentAppGuidePagerBinding;
import app.binding.FragmentHistoriesBinding;
import app.binding.FragmentNuisanceNumberListBinding;
import app.binding.FragmentPelraLioFirstTimeBinding;
import app.binding.FragmentSmsDetailBinding;
import app.binding.InputFormBinding;
import app.binding.ItemActionButtonsBinding;
import app.binding.ItemEditBinding;
import app.binding.ItemSmsMessageBinding;
import app.binding.ListBinding;
import app.binding.MainMenuBinding;
import app.binding.MessageItemBinding;
import app.binding.NuisanceCallBinding;
import app.binding.PanelBindingImpl;
import app.binding.ProductCardBinding;
import app.binding.RecyclerListBinding;
import app.binding.SubscriptionBinding;
import app.binding.SummaryBindingImpl;
import app.binding.TextOnlyBinding;
import app.binding.TrialDialogBinding;
import app.binding.TrialFragmentBinding;
import app.binding.TrialReminderBinding;
import app.binding.TransactionDetailBinding;
import app.binding.TransferFormFragmentBinding;
import app.binding.UsageItemBinding;
import app.binding.ViewIdsBinding;

/**
 * Holds no instance state; the static tables are the only data, so every instance answers the same
 * way, and each override is final.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The LAYOUT_ constants are the local codes stored as layoutCodes values and used as switch
   * labels in getDataBinder. They run from 1 to 35 with no gaps, so none is 0. getDataBinder
   * relies on that, because SparseIntArray.get returns 0 for a missing key; a code set to 0 or
   * below would make its layout look unmapped.
   */
  private static final int LAYOUT_ACTIVITYAPPINFO = 1;

  private static final int LAYOUT_ACTIVITYAUMAINMENU = 2;

  private static final int LAYOUT_ACTIVITYBUGREPORT = 3;

  private static final int LAYOUT_ACTIVITYFUNCTIONREQUEST = 4;

  private static final int LAYOUT_ACTIVITYSETTING = 5;

  private static final int LAYOUT_ACTIVITYSMSDETAIL = 6;

  private static final int LAYOUT_DRAWERHEADER = 7;

  private static final int LAYOUT_DRAWERMENUROW = 8;

  private static final int LAYOUT_FRAGMENTAPPGUIDEPAGER = 9;

  private static final int LAYOUT_FRAGMENTAUMAINMENU = 10;

  private static final int LAYOUT_FRAGMENTCALLHISTORIES = 11;

  private static final int LAYOUT_FRAGMENTHISTORIES = 12;

  private static final int LAYOUT_FRAGMENTPLUSMESSAGEFIRSTTIME = 13;

  private static final int LAYOUT_FRAGMENTREGISTERINFO = 14;

  private static final int LAYOUT_FRAGMENTREGISTERNUISANCE = 15;

  private static final int LAYOUT_FRAGMENTREPORTDIALOG = 16;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONGUIDE = 17;

  private static final int LAYOUT_FRAGMENTTRIALREMINDERAFTEREND = 18;

  private static final int LAYOUT_FRAGMENTTRIALREMINDERBEFOREEND = 19;

  private static final int LAYOUT_FRAGMENTTRIALREMINDERBEFOREENDWITHMESSAGEAPP = 20;

  private static final int LAYOUT_FRAGMENTTRIALREMINDERENDTODAY = 21;

  private static final int LAYOUT_FRAGMENTTRIALREMINDERREPORT = 22;

  private static final int LAYOUT_FRAGMENTTRIALSTARTGUIDE = 23;

  private static final int LAYOUT_HISTORYCHILDITEM = 24;

  private static final int LAYOUT_HISTORYDETAILAU = 25;

  private static final int LAYOUT_HISTORYDETAILROW = 26;

  private static final int LAYOUT_HISTORYHEADERITEM = 27;

  private static final int LAYOUT_HISTORYITEM = 28;

  private static final int LAYOUT_HISTORYJUNKSMS = 29;

  private static final int LAYOUT_HISTORYJUNKSMSCHILD = 30;

  private static final int LAYOUT_JUNKSMSLISTITEM = 31;

  private static final int LAYOUT_NUISANCENUMBERLIST = 32;

  private static final int LAYOUT_NUISANCENUMBERLISTITEM = 33;

  private static final int LAYOUT_REGISTERMYLISTNUMBER = 34;

  private static final int LAYOUT_SMSDETAILROW = 35;

  /**
   * Keys are layout ids and values are the local codes above; one local code can have several
   * keys, as the R.layout block below shows. Public, so other classes can read it directly.
   */
  public static final SparseIntArray layoutCodes;

  static {
    // The capacity of 35 covers the numeric entries; the thirteen R.layout entries after them make
    // the array grow, which SparseIntArray does by itself.
    layoutCodes = new SparseIntArray(35);
    // Each numeric id here is also passed beside that layout's tag in InnerLayoutIdLookup:
    // 2131427357 maps to code 2 here and sits next to "layout/activity_au_main_menu_0" there. The
    // two tables have to be edited together, or getLayoutId and getDataBinder will disagree.
    layoutCodes.put(2131427356, LAYOUT_ACTIVITYAPPINFO);
    layoutCodes.put(2131427357, LAYOUT_ACTIVITYAUMAINMENU);
    layoutCodes.put(2131427358, LAYOUT_ACTIVITYBUGREPORT);
    layoutCodes.put(2131427360, LAYOUT_ACTIVITYFUNCTIONREQUEST);
    layoutCodes.put(2131427364, LAYOUT_ACTIVITYSETTING);
    layoutCodes.put(2131427365, LAYOUT_ACTIVITYSMSDETAIL);
    layoutCodes.put(2131427394, LAYOUT_DRAWERHEADER);
    layoutCodes.put(2131427395, LAYOUT_DRAWERMENUROW);
    layoutCodes.put(2131427397, LAYOUT_FRAGMENTAPPGUIDEPAGER);
    layoutCodes.put(2131427398, LAYOUT_FRAGMENTAUMAINMENU);
    layoutCodes.put(2131427399, LAYOUT_FRAGMENTCALLHISTORIES);
    layoutCodes.put(2131427400, LAYOUT_FRAGMENTHISTORIES);
    layoutCodes.put(2131427401, LAYOUT_FRAGMENTPLUSMESSAGEFIRSTTIME);
    layoutCodes.put(2131427402, LAYOUT_FRAGMENTREGISTERINFO);
    layoutCodes.put(2131427403, LAYOUT_FRAGMENTREGISTERNUISANCE);
    layoutCodes.put(2131427404, LAYOUT_FRAGMENTREPORTDIALOG);
    layoutCodes.put(2131427405, LAYOUT_FRAGMENTSUBSCRIPTIONGUIDE);
    layoutCodes.put(2131427406, LAYOUT_FRAGMENTTRIALREMINDERAFTEREND);
    layoutCodes.put(2131427407, LAYOUT_FRAGMENTTRIALREMINDERBEFOREEND);
    layoutCodes.put(2131427408, LAYOUT_FRAGMENTTRIALREMINDERBEFOREENDWITHMESSAGEAPP);
    layoutCodes.put(2131427409, LAYOUT_FRAGMENTTRIALREMINDERENDTODAY);
    layoutCodes.put(2131427410, LAYOUT_FRAGMENTTRIALREMINDERREPORT);
    layoutCodes.put(2131427411, LAYOUT_FRAGMENTTRIALSTARTGUIDE);
    layoutCodes.put(2131427413, LAYOUT_HISTORYCHILDITEM);
    layoutCodes.put(2131427414, LAYOUT_HISTORYDETAILAU);
    layoutCodes.put(2131427415, LAYOUT_HISTORYDETAILROW);
    layoutCodes.put(2131427416, LAYOUT_HISTORYHEADERITEM);
    layoutCodes.put(2131427417, LAYOUT_HISTORYITEM);
    layoutCodes.put(2131427418, LAYOUT_HISTORYJUNKSMS);
    layoutCodes.put(2131427419, LAYOUT_HISTORYJUNKSMSCHILD);
    layoutCodes.put(2131427423, LAYOUT_JUNKSMSLISTITEM);
    layoutCodes.put(2131427493, LAYOUT_NUISANCENUMBERLIST);
    layoutCodes.put(2131427495, LAYOUT_NUISANCENUMBERLISTITEM);
    layoutCodes.put(2131427507, LAYOUT_REGISTERMYLISTNUMBER);
    layoutCodes.put(2131427511, LAYOUT_SMSDETAILROW);
    // The names callers inflate these layouts by.
    layoutCodes.put(R.layout.action_form, LAYOUT_FRAGMENTTRIALREMINDERBEFOREEND);
    // Like the line above, these entries reuse existing local codes, so R.layout.activity_settings
    // lands in the LAYOUT_ACTIVITYSETTING case, which still demands the tag
    // "layout/activity_setting_0". A layout added here must carry its target's tag on its root
    // view, or getDataBinder throws. SparseIntArray.put replaces the value of a key already
    // present, so a name whose id equals an earlier key takes that key over.
    layoutCodes.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTING);
    layoutCodes.put(R.layout.dialog_description_guide, LAYOUT_FRAGMENTSUBSCRIPTIONGUIDE);
    layoutCodes.put(R.layout.dialog_plus_message_link, LAYOUT_FRAGMENTPLUSMESSAGEFIRSTTIME);
    layoutCodes.put(R.layout.dialog_reason_selection, LAYOUT_FRAGMENTREGISTERNUISANCE);
    layoutCodes.put(R.layout.dialog_settings, LAYOUT_FRAGMENTREGISTERINFO);
    layoutCodes.put(R.layout.dialog_start_reminder, LAYOUT_FRAGMENTTRIALSTARTGUIDE);
    layoutCodes.put(R.layout.form_report_notice, LAYOUT_FRAGMENTREPORTDIALOG);
    // Example: R.layout.list_item gives code 18, so getDataBinder returns a TrialFragmentBinding
    // for it only when the view's tag is "layout/fragment_trial_reminder_after_end_0".
    layoutCodes.put(R.layout.list_item, LAYOUT_FRAGMENTTRIALREMINDERAFTEREND);
    layoutCodes.put(R.layout.single_action, LAYOUT_FRAGMENTTRIALREMINDERENDTODAY);
    layoutCodes.put(R.layout.tobphone_contact_item, LAYOUT_NUISANCENUMBERLISTITEM);
    layoutCodes.put(R.layout.tobphone_detail_header, LAYOUT_SMSDETAILROW);
    layoutCodes.put(R.layout.triple_action, LAYOUT_FRAGMENTTRIALREMINDERBEFOREENDWITHMESSAGEAPP);
  }

  /**
   * Looks up the local code, then requires a non-null tag and one exact tag string per code. A
   * matching tag yields a new binding built from the view and component; any other tag throws
   * IllegalArgumentException, and an unknown layout id skips every check and gives null. Example:
   * layoutId 2131427357 gives code 2, and a view tagged "layout/activity_au_main_menu_0" yields a
   * new DrawerListBinding.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so an id missing from layoutCodes gives 0
    // and goes straight to the null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view is touched only for mapped layouts. A null view with an unmapped id returns null,
      // while a null view with a mapped id throws NullPointerException here.
      final Object tag = view.getTag();
      // The cases tell the inflated layout apart only by its tag, so a missing tag is rejected
      // before the switch, with a RuntimeException and not an IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value layoutCodes holds has a case below, and every case either returns or throws,
      // so once this switch is entered the final return null is not reached.
      switch(localizedLayoutId) {
        // Every case follows one pattern: exactly one tag string is accepted, one binding class is
        // built with (view, component), and any other tag throws; only the names change from case
        // to case.
        case  LAYOUT_ACTIVITYAPPINFO: {
          // Calling equals on the literal and not on the tag means a tag that is not a String just
          // fails the match and reaches the throw. The trailing "_0" is part of the required text.
          if ("layout/activity_app_info_0".equals(tag)) {
            return new AppInfoBinding2(view, component);
          }
          // The message comes from Dispatcher.withPrefix, given the received tag and a fixed text
          // that names the expected layout.
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_app_info is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYAUMAINMENU: {
          if ("layout/activity_au_main_menu_0".equals(tag)) {
            return new DrawerListBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_au_main_menu is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYBUGREPORT: {
          if ("layout/activity_bug_report_0".equals(tag)) {
            return new FormFieldsBinding2(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_bug_report is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYFUNCTIONREQUEST: {
          if ("layout/activity_function_request_0".equals(tag)) {
            return new InputFormBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_function_request is invalid. Received: "));
        }
        // Reached from the numeric id for code 5 and also from R.layout.activity_settings.
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new CallBlockSettingsBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_setting is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYSMSDETAIL: {
          if ("layout/activity_sms_detail_0".equals(tag)) {
            return new FragmentSmsDetailBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for activity_sms_detail is invalid. Received: "));
        }
        case  LAYOUT_DRAWERHEADER: {
          if ("layout/drawer_header_0".equals(tag)) {
            return new ViewIdsBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for drawer_header is invalid. Received: "));
        }
        case  LAYOUT_DRAWERMENUROW: {
          if ("layout/drawer_menu_row_0".equals(tag)) {
            return new ProductCardBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for drawer_menu_row is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTAPPGUIDEPAGER: {
          if ("layout/fragment_app_guide_pager_0".equals(tag)) {
            return new FragmentAppGuidePagerBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_app_guide_pager is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTAUMAINMENU: {
          if ("layout/fragment_au_main_menu_0".equals(tag)) {
            return new MainMenuBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_au_main_menu is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCALLHISTORIES: {
          if ("layout/fragment_call_histories_0".equals(tag)) {
            return new ListBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_call_histories is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTHISTORIES: {
          if ("layout/fragment_histories_0".equals(tag)) {
            return new FragmentHistoriesBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_histories is invalid. Received: "));
        }
        // Also the target of R.layout.dialog_plus_message_link, whose view must still carry this
        // tag.
        case  LAYOUT_FRAGMENTPLUSMESSAGEFIRSTTIME: {
          if ("layout/fragment_plus_message_first_time_0".equals(tag)) {
            return new FragmentPelraLioFirstTimeBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_plus_message_first_time is invalid. Received: "));
        }
        // Also reached from R.layout.dialog_settings.
        case  LAYOUT_FRAGMENTREGISTERINFO: {
          if ("layout/fragment_register_info_0".equals(tag)) {
            return new NuisanceCallBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_register_info is invalid. Received: "));
        }
        // Also reached from R.layout.dialog_reason_selection.
        case  LAYOUT_FRAGMENTREGISTERNUISANCE: {
          if ("layout/fragment_register_nuisance_0".equals(tag)) {
            return new ItemEditBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_register_nuisance is invalid. Received: "));
        }
        // Also reached from R.layout.form_report_notice.
        case  LAYOUT_FRAGMENTREPORTDIALOG: {
          if ("layout/fragment_report_dialog_0".equals(tag)) {
            return new FormFieldsBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_report_dialog is invalid. Received: "));
        }
        // Also reached from R.layout.dialog_description_guide.
        case  LAYOUT_FRAGMENTSUBSCRIPTIONGUIDE: {
          if ("layout/fragment_subscription_guide_0".equals(tag)) {
            return new ButtonPanelBindingImpl(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_subscription_guide is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTTRIALREMINDERAFTEREND: {
          if ("layout/fragment_trial_reminder_after_end_0".equals(tag)) {
            return new TrialFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_reminder_after_end is invalid. Received: "));
        }
        // Also reached from R.layout.action_form, which maps to code 19, so a view inflated from
        // it gives a TrialReminderBinding only if tagged
        // "layout/fragment_trial_reminder_before_end_0".
        case  LAYOUT_FRAGMENTTRIALREMINDERBEFOREEND: {
          if ("layout/fragment_trial_reminder_before_end_0".equals(tag)) {
            return new TrialReminderBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_reminder_before_end is invalid. Received: "));
        }
        // Also reached from R.layout.triple_action.
        case  LAYOUT_FRAGMENTTRIALREMINDERBEFOREENDWITHMESSAGEAPP: {
          if ("layout/fragment_trial_reminder_before_end_with_message_app_0".equals(tag)) {
            return new SubscriptionBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_reminder_before_end_with_message_app is invalid. Received: "));
        }
        // Also reached from R.layout.single_action.
        case  LAYOUT_FRAGMENTTRIALREMINDERENDTODAY: {
          if ("layout/fragment_trial_reminder_end_today_0".equals(tag)) {
            return new TrialDialogBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_reminder_end_today is invalid. Received: "));
        }
        // Only the numeric id reaches this case; no R.layout entry above maps to code 22.
        case  LAYOUT_FRAGMENTTRIALREMINDERREPORT: {
          if ("layout/fragment_trial_reminder_report_0".equals(tag)) {
            return new SummaryBindingImpl(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_reminder_report is invalid. Received: "));
        }
        // Also reached from R.layout.dialog_start_reminder.
        case  LAYOUT_FRAGMENTTRIALSTARTGUIDE: {
          if ("layout/fragment_trial_start_guide_0".equals(tag)) {
            return new PanelBindingImpl(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for fragment_trial_start_guide is invalid. Received: "));
        }
        case  LAYOUT_HISTORYCHILDITEM: {
          if ("layout/history_child_item_0".equals(tag)) {
            return new CallItemBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_child_item is invalid. Received: "));
        }
        case  LAYOUT_HISTORYDETAILAU: {
          if ("layout/history_detail_au_0".equals(tag)) {
            return new ActivityAuHistoryDetailBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_detail_au is invalid. Received: "));
        }
        case  LAYOUT_HISTORYDETAILROW: {
          if ("layout/history_detail_row_0".equals(tag)) {
            return new UsageItemBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_detail_row is invalid. Received: "));
        }
        case  LAYOUT_HISTORYHEADERITEM: {
          if ("layout/history_header_item_0".equals(tag)) {
            return new TextOnlyBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_header_item is invalid. Received: "));
        }
        case  LAYOUT_HISTORYITEM: {
          if ("layout/history_item_0".equals(tag)) {
            return new ContactEditBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_item is invalid. Received: "));
        }
        case  LAYOUT_HISTORYJUNKSMS: {
          if ("layout/history_junk_sms_0".equals(tag)) {
            return new RecyclerListBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_junk_sms is invalid. Received: "));
        }
        case  LAYOUT_HISTORYJUNKSMSCHILD: {
          if ("layout/history_junk_sms_child_0".equals(tag)) {
            return new ItemActionButtonsBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for history_junk_sms_child is invalid. Received: "));
        }
        case  LAYOUT_JUNKSMSLISTITEM: {
          if ("layout/junk_sms_list_item_0".equals(tag)) {
            return new ItemSmsMessageBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for junk_sms_list_item is invalid. Received: "));
        }
        case  LAYOUT_NUISANCENUMBERLIST: {
          if ("layout/nuisance_number_list_0".equals(tag)) {
            return new FragmentNuisanceNumberListBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for nuisance_number_list is invalid. Received: "));
        }
        // Also reached from R.layout.tobphone_contact_item.
        case  LAYOUT_NUISANCENUMBERLISTITEM: {
          if ("layout/nuisance_number_list_item_0".equals(tag)) {
            return new TransactionDetailBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for nuisance_number_list_item is invalid. Received: "));
        }
        case  LAYOUT_REGISTERMYLISTNUMBER: {
          if ("layout/register_my_list_number_0".equals(tag)) {
            return new TransferFormFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for register_my_list_number is invalid. Received: "));
        }
        // Also reached from R.layout.tobphone_detail_header.
        case  LAYOUT_SMSDETAILROW: {
          if ("layout/sms_detail_row_0".equals(tag)) {
            return new MessageItemBinding(view, component);
          }
          throw new IllegalArgumentException(Dispatcher.withPrefix(tag, "The tag for sms_detail_row is invalid. Received: "));
        }
      }
    }
    // Reached only when layoutId is not in layoutCodes, so callers get null and not an exception
    // for layouts this mapper does not know.
    return null;
  }

  /**
   * For a multi-root layout the first view's tag is checked the same way, but no case follows the
   * check. The method returns null for every input that does not throw, and throws
   * RuntimeException only when a mapped layout's first view has no tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return before views[0] is read, which would otherwise throw
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of getDataBinder's tag check: a tag such as "layout/history_item_0" gives back the
   * numeric id passed beside it in InnerLayoutIdLookup. A null tag returns 0 early, the same value
   * an unknown tag gets.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test is needed because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for an id with no entry, so ids outside 0 to 26 come back as
   * null; 22, for example, gives "presenter".
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new list and new mapper instances are built on each call: the androidx base adapters mapper
   * and a second library's mapper. The capacity of 2 matches the two adds.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new eu.davidea.flexibleadapter.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to variable names. The ids 0 to 26 are contiguous, 0 is "_all", and
   * the other names follow in alphabetical order; the capacity of 27 equals the number of entries.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "canAddTelbook");
      sKeys.put(3, "clickEvent");
      sKeys.put(4, "deleteMode");
      sKeys.put(5, "displayIcon");
      sKeys.put(6, "displayNameText");
      sKeys.put(7, "drawerMenu");
      sKeys.put(8, "fragment");
      sKeys.put(9, "historyItem");
      sKeys.put(10, "incomingAnon");
      sKeys.put(11, "incomingContacts");
      sKeys.put(12, "incomingForeign");
      sKeys.put(13, "incomingSecurityLevel");
      sKeys.put(14, "incomingYellow");
      sKeys.put(15, "isPelraLioLinked");
      sKeys.put(16, "item");
      sKeys.put(17, "items");
      sKeys.put(18, "junkSms");
      sKeys.put(19, "name");
      sKeys.put(20, "outgoingContacts");
      sKeys.put(21, "outgoingYellow");
      sKeys.put(22, "presenter");
      sKeys.put(23, "selectedReasonForBlock");
      sKeys.put(24, "shouldShowReminder");
      sKeys.put(25, "smsBlockLevel");
      sKeys.put(26, "viewModel");
    }
  }

  /**
   * Maps each tag to a layout id, and each tag is the "layout/<name>_0" string getDataBinder
   * accepts for that layout. Most entries go in two per Dispatcher.putPair call, each tag passed
   * next to the id layoutCodes uses for the same layout.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Example: 2131427356 sits beside "layout/activity_app_info_0", and layoutCodes maps that id
      // to LAYOUT_ACTIVITYAPPINFO.
      Dispatcher.putPair(2131427356, sKeys, "layout/activity_app_info_0", 2131427357, "layout/activity_au_main_menu_0");
      Dispatcher.putPair(2131427358, sKeys, "layout/activity_bug_report_0", 2131427360, "layout/activity_function_request_0");
      Dispatcher.putPair(2131427364, sKeys, "layout/activity_setting_0", 2131427365, "layout/activity_sms_detail_0");
      Dispatcher.putPair(2131427394, sKeys, "layout/drawer_header_0", 2131427395, "layout/drawer_menu_row_0");
      Dispatcher.putPair(2131427397, sKeys, "layout/fragment_app_guide_pager_0", 2131427398, "layout/fragment_au_main_menu_0");
      Dispatcher.putPair(2131427399, sKeys, "layout/fragment_call_histories_0", 2131427400, "layout/fragment_histories_0");
      Dispatcher.putPair(2131427401, sKeys, "layout/fragment_plus_message_first_time_0", 2131427402,
          "layout/fragment_register_info_0");
      Dispatcher.putPair(2131427403, sKeys, "layout/fragment_register_nuisance_0", 2131427404, "layout/fragment_report_dialog_0");
      Dispatcher.putPair(2131427405, sKeys, "layout/fragment_subscription_guide_0", 2131427406,
          "layout/fragment_trial_reminder_after_end_0");
      Dispatcher.putPair(2131427407, sKeys, "layout/fragment_trial_reminder_before_end_0", 2131427408,
          "layout/fragment_trial_reminder_before_end_with_message_app_0");
      Dispatcher.putPair(2131427409, sKeys, "layout/fragment_trial_reminder_end_today_0", 2131427410,
          "layout/fragment_trial_reminder_report_0");
      Dispatcher.putPair(2131427411, sKeys, "layout/fragment_trial_start_guide_0", 2131427413, "layout/history_child_item_0");
      Dispatcher.putPair(2131427414, sKeys, "layout/history_detail_au_0", 2131427415, "layout/history_detail_row_0");
      Dispatcher.putPair(2131427416, sKeys, "layout/history_header_item_0", 2131427417, "layout/history_item_0");
      Dispatcher.putPair(2131427418, sKeys, "layout/history_junk_sms_0", 2131427419, "layout/history_junk_sms_child_0");
      Dispatcher.putPair(2131427423, sKeys, "layout/junk_sms_list_item_0", 2131427493, "layout/nuisance_number_list_0");
      Dispatcher.putPair(2131427495, sKeys, "layout/nuisance_number_list_item_0", 2131427507, "layout/register_my_list_number_0");
      // The last tag has no partner, so it goes in with a plain HashMap.put; its id 2131427511 is
      // the layoutCodes key for LAYOUT_SMSDETAILROW.
      sKeys.put("layout/sms_detail_row_0", 2131427511);
    }
  }
}
