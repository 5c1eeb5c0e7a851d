/*
 * Lists the app's analytics events as enum constants, each carrying the string key passed to its
 * constructor and exposed through the public final field key. Constants are grouped by screen or
 * flow: start-up, call history, deny list, incoming popup, navigation drawer, background work,
 * authentication and billing. Prefixes such as SCREEN_, TAP_, FINISH_ and BACKGROUND_ mark the
 * kind of event. The whole type is marked deprecated, so the compiler warns wherever it is used
 * from outside.
 */
package app.analytics2;

/**
 * 分析用イベントとその送信キーの定義
 */
@Deprecated
public enum AnalyticsEvent {

    // 初回起動
    SCREEN_FIRST_START("First_Start"),

    // 使い方スクリーンから電話設定
    SCREEN_DIALOG_PHONE("Screen_Dialog_Phone"),
    // 使い方スクリーンから連絡先設定
    SCREEN_DIALOG_CONTACT("Screen_Dialog_Contact"),
    // 使い方スクリーンから「今すぐためしてみる」ボタン
    SCREEN_CALL_DEMO_POPUP_FIRST("Screen_Call_Demo_Popup_First"),
    /**
     * Code that records an event should read key, not name(). The two always differ at least in
     * case: name() gives "TAP_START_CALL_DEMO" while key gives "Tap_Start_Call_Demo".
     */
    TAP_START_CALL_DEMO("Tap_Start_Call_Demo"),
    // 使い方スクリーンから「今すぐためしてみる」ナビゲーションドロワー
    SCREEN_CALL_DEMO_POPUP_DRAWER("Screen_Call_Demo_Popup_Drawer"),
    TAP_START_CALL_DEMO_DRAWER("Tap_Start_Call_Demo_Drawer"),
    // ホワイトリストスクリーン
    SCREEN_NUISANCE_DEMO_POPUP("Screen_Nuisance_Demo_Popup"),
    TAP_SETTINGS_VIA_DEMO("Tap_Settings_Via_Demo"),
    TAP_SETTINGS_LATER("Tap_Settings_Later"),

    // 履歴スクリーン
    SCREEN_HOME("Screen_Home"),
    TAP_ALL_FILTER("Tap_All_Filter"),
    TAP_INCOMING_FILTER("Tap_Incoming_Filter"),
    TAP_OUTGOING_FILTER("Tap_Outgoing_Filter"),
    TAP_WEB_SEARCH("Tap_Web_Search"),
    TAP_ADD_TO_CONTACT("Tap_Add_To_Contact"),
    TAP_SEND_SMS("Tap_Send_Sms"),
    TAP_SHARE("Tap_Share"),
    TAP_CALL("Tap_Call"),
    // 履歴スクリーン内　YELLOWPAGE
    SCREEN_EDIT_YELLOW_PAGE("Screen_Edit_YellowPage"),
    FINISH_EDIT_YELLOW_PAGE("Finish_Edit_YellowPage"),
    // 履歴スクリーン内　迷惑・情報
    SCREEN_PROVISION("Screen_Provision"),
    FINISH_PROVISION_AS_INFO("Finish_Provision_As_Info"),
    FINISH_PROVISION_AS_NUISANCE("Finish_Provision_As_Nuisance"),

    // 拒否追加スクリーン
    SCREEN_ADD_DENY("Screen_Add_Deny"),
    /**
     * These variants and FINISH_ADD_DENY at 51 each have their own key, so each is counted
     * separately from the others.
     */
    FINISH_ADD_DENY_DIRECTLY("Finish_Add_Deny_Directly"),
    FINISH_ADD_DENY_VIA_HISTORY("Finish_Add_Deny_Via_History"),
    FINISH_ADD_DENY_VIA_CONTACT("Finish_Add_Deny_Via_Contact"),
    FINISH_ADD_DENY("Finish_Add_Deny"),

    // 拒否編集スクリーン
    SCREEN_EDIT_DENY("Screen_Edit_Deny"),
    FINISH_UPDATE_DENY("Finish_Update_Deny"),

    // ポップアップ設定画面
    TAP_START_DOOR_PAINTING("Tap_Start_Door_Painting"),
    TAP_SETTING_POPUP("Tap_Setting_Popup"),
    EVENT_SETTING_POPUP_CLOSE("Event_Setting_Popup_Close"),
    TAP_SETTING_POPUP_CLOSE("Tap_Setting_Popup_Close"),
    TAP_SETTING_POPUP_ACTION_DOWN("Tap_Setting_Popup_Action_Down"),
    TAP_SETTING_POPUP_ACTION_UP("Tap_Setting_Popup_Action_Up"),

    // 拒否リストスクリーン
    SCREEN_DENY_LIST("Screen_Deny_List"),
    TAP_DENY_LIST_ITEM("Tap_Deny_List_Item"),
    TAP_DENY_LIST_FAB("Tap_Deny_List_FAB"),
    TAP_DENY_LIST_FAB_TEL_BOOK("Tap_Deny_List_FAB_Tel_Book"),
    TAP_DENY_LIST_FAB_HISTORY("Tap_Deny_List_FAB_History"),
    TAP_DENY_LIST_FAB_NUMBER("Tap_Deny_List_FAB_Number"),

    // 通話履歴詳細
    SCREEN_HISTORY_DETAIL("Screen_History_Detail"),
    TAP_ADD_OR_EDIT_DENY_LIST("Tap_Add_Or_Edit_Deny_List"),
    /**
     * The key leaves out the HISTORY_DETAIL part of the constant name:
     * TAP_HISTORY_DETAIL_ADD_DENY_LIST carries "Tap_Add_Deny_List". Renaming a constant never
     * changes the recorded value, but editing a key string does.
     */
    TAP_HISTORY_DETAIL_ADD_DENY_LIST("Tap_Add_Deny_List"),
    TAP_HISTORY_DETAIL_EDIT_DENY_LIST("Tap_Edit_Deny_List"),
    TAP_ADD_OR_EDIT_YELLOW_PAGE("Tap_Add_Or_Edit_Yellow_Page"),
    TAP_HISTORY_DETAIL_EDIT_YELLOW_PAGE("Tap_History_Detail_Edit_Yellow_Page"),
    TAP_HISTORY_DETAIL_ADD_YELLOW_PAGE("Tap_History_Detail_Add_Yellow_Page"),
    /**
     * The key here is spelled "ClipBord" while the constant says CLIPBOARD, so any query over
     * recorded data has to use the key's spelling.
     */
    TAP_HISTORY_DETAIL_CLIPBOARD_PHONE("Tap_History_Detail_ClipBord_Phone"),
    TAP_HISTORY_DETAIL_CLIPBOARD_NAME("Tap_History_Detail_ClipBord_Name"),
    SCREEN_HISTORY_DETAIL_ALLOW("Screen_History_Detail_Allow"),
    SCREEN_HISTORY_DETAIL_WARNING("Screen_History_Detail_Warning"),
    SCREEN_HISTORY_DETAIL_BLOCK("Screen_History_Detail_Block"),
    /**
     * The key "Screen_History_Yellow_Page" has no Detail segment, unlike its neighbours, so it
     * cannot be derived from the constant name.
     */
    SCREEN_HISTORY_DETAIL_YELLOW_PAGE("Screen_History_Yellow_Page"),
    SCREEN_HISTORY_DETAIL_NONE("Screen_History_Detail_None"),
    SCREEN_HISTORY_DETAIL_DANGER("Screen_History_Detail_Danger"),
    SCREEN_HISTORY_DETAIL_FOREIGN("Screen_History_Detail_Foreign"),

    // その他スクリーン
    SCREEN_BUG_REPORT("Screen_Bug_Report"),
    TAP_BUG_REPORT_NOT_YET("Tap_Bug_Report_Not_Yet"),
    TAP_BUG_REPORT_FINISH("Tap_Bug_Report_Finish"),

    SCREEN_FUNCTION_REQUEST("Screen_Function_Request"),
    /**
     * This constant and the one after it carry BUG in their names, but their keys start
     * "Tap_Function_Request" with no Bug segment.
     */
    TAP_BUG_FUNCTION_REQUEST_NOT_YET("Tap_Function_Request_Not_Yet"),
    TAP_BUG_FUNCTION_REQUEST_FINISH("Tap_Function_Request_Finish"),

    // 着信ポップアップ
    SCREEN_POPUP_YELLOWPAGE("Screen_Popup_YellowPage"),
    SCREEN_POPUP("Screen_Popup"),
    TAP_POPUP_CORRECT("Tap_Popup_Correct"),
    TAP_POPUP_YELLOW_EDIT("Tap_Popup_Yellow_Edit"),
    SCREEN_POPUP_ALERT("Screen_Popup_Alert"),
    TAP_POPUP_SEARCH("Tap_Popup_Search"),
    TAP_POPUP_ADD_DENY("Tap_Popup_Add_Deny"),
    TAP_POPUP_EDIT_DENY("Tap_Popup_Edit_Deny"),
    TAP_POPUP_CLOSE("Tap_Popup_Close"),
    TAP_POPUP_ACTION_DOWN("Tap_Popup_Action_Down"),
    TAP_POPUP_ACTION_UP("Tap_Popup_Action_Up"),

    // ナビゲーションドロワー
    TAP_NAVI_DENY_LIST("Tap_Navi_Deny_List"),
    TAP_NAVI_MY_LIST("Tap_Navi_My_List"),
    TAP_NAVI_SETTINGS("Tap_Navi_Settings"),
    TAP_NAVI_SHARE("Tap_Navi_Share"),
    TAP_NAVI_ADMIN_SETTINGS("Tap_Navi_Admin_Settings"),
    TAP_NAVI_QUESTINNAIRE("Tap_Navi_Questionnaire"),
    TAP_NAVI_FEEDBACK("Tap_Navi_Feedback"),

    // Background
    BACKGROUND_INTENT_IS_COMING("Background_Intent_Is_Coming"),
    /**
     * The key is written "Datasaver", while the DATASAVER_ constants at 137 use "DataSaver". The
     * case inside a key has to be copied exactly and cannot be rebuilt from the constant name.
     */
    BACKGROUND_DATASAVER_NOTICE("Background_Datasaver_Notice"),
    BACKGROUND_PROCESSING_ON_JUST_TIME("Background_Processing_On_Just_Time"),
    BACKGROUND_PROCESSING_OFFLINE("Background_Processing_Offline"),
    BACKGROUND_PROCESSING_LOGOUT_AU("Background_Processing_Logout_Au"),
    BACKGROUND_PROCESSING("Background_Processing"),
    BACKGROUND_DOWNLOAD_ERROR("Background_Download_Error"),
    BACKGROUND_NOTIFY_COUNT_DOWN("Background_Notify_Countdown"),
    BACKGROUND_NOTIFY_ZERO("Background_Notify_Zero"),
    BACKGROUND_NOTIFY_TRIALS_OVER("Background_Notify_Trials_Over"),
    BACKGROUND_RESULT_NETWORK_ERROR("Background_Result_Network_Error"),
    BACKGROUND_RESULT_BLACKLIST_ERROR("Background_Result_Blacklist_Error"),
    BACKGROUND_STATUS("Background_Status"),

    DATASAVER_SHOW_DIALOG("DataSaver_Show_Dialog"),
    DATASAVER_SHOW_SETTING("DataSaver_Show_Setting"),
    DATASAVER_NEVER_NOTICE("DataSaver_Never_Notice"),

    AU_ID_AUTH("Au_Id_Auth"),
    AU_ID_AUTH_SUCCESS("Au_Id_Auth_Success"),
    AU_ID_AUTH_FAILURE("Au_Id_Auth_Failure"),

    POPUP_AUTH_SUCCESS("Popup_Auth_Success"),
    POPUP_AUTH_FAILURE("Popup_Auth_Failure"),

    STARTUP_AUTH_SUCCESS("Startup_Auth_Success"),
    STARTUP_AUTH_FAILURE("Startup_Auth_Failure"),

    TAP_HISTORY_DETAIL("Tap_History_Detail"),

    // 各種処理
    TAP_ACCORDION("Tap_Accordion"),
    TAP_ACCORDION_CALL("Tap_Accordion_Call"),
    TAP_ACCORDION_SMS("Tap_Accordion_Sms"),
    TAP_ACCORDION_DENY("Tap_Accordion_Deny"),
    TAP_ACCORDION_DENY_ADD("Tap_Accordion_Deny_Add"),
    TAP_ACCORDION_DENY_EDIT("Tap_Accordion_Deny_Edit"),
    TAP_ACCORDION_INFO("Tap_Accordion_Info"),
    TAP_ACCORDION_INFO_EDIT("Tap_Accordion_Info_Edit"),
    TAP_ACCORDION_INFO_PROVISION("Tap_Accordion_Info_Provision"),
    TAP_ACCORDION_DELETE("Tap_Accordion_Delete"),
    TAP_ACCORDION_DELETE_PERMISSION_CHECK("Tap_Accordion_Delete_Permission_Check"),
    EVENT_VoLTE_INCOMPATIBLE("Event_VoLTE_Incompatible"),

    /**
     * These tap constants say PURCHASE, but their keys say "Billing", for example
     * "Tap_Google_Billing_Button". The GOOGLE_PURCHASE_ constants just below keep "Purchase" in
     * their keys.
     */
    TAP_GOOGLE_PURCHASE_BUTTON("Tap_Google_Billing_Button"),
    TAP_GOOGLE_PURCHASE_CONFIRM_DIALOG_PURCHASE("Tap_Google_Billing_Confirm_Dialog_Purchase"),
    TAP_GOOGLE_PURCHASE_CONFIRM_DIALOG_CANCEL("Tap_Google_Billing_Confirm_Dialog_Cancel"),
    GOOGLE_PURCHASE_RESUME("Google_Purchase_Resume"),
    GOOGLE_PURCHASE_ESTABLISH("Google_Purchase_Establish"),
    GOOGLE_PURCHASE_ERROR("Google_Purchase_Error"),
    GOOGLE_PURCHASE_NEED_LOGIN("Google_Purchase_Need_Login_Google_Account"),

    // GoogleBilling 購入イベント
    GOOGLE_BILLING_FLOW_OK("Google_Billing_Flow_OK"),
    GOOGLE_BILLING_FLOW_USER_CANCELED("Google_Billing_Flow_USER_CANCELED"),
    GOOGLE_BILLING_FLOW_ERROR("Google_Billing_Flow_ERROR"),
    GOOGLE_BILLING_FLOW_BILLING_UNAVAILABLE("Google_Billing_Flow_BILLING_UNAVAILABLE"),
    GOOGLE_BILLING_FLOW_DEVELOPER_ERROR("Google_Billing_Flow_DEVELOPER_ERROR"),
    GOOGLE_BILLING_FLOW_FEATURE_NOT_SUPPORTED("Google_Billing_Flow_FEATURE_NOT_SUPPORTED"),
    GOOGLE_BILLING_FLOW_ITEM_ALREADY_OWNED("Google_Billing_Flow_ITEM_ALREADY_OWNED"),
    GOOGLE_BILLING_FLOW_ITEM_NOT_OWNED("Google_Billing_Flow_ITEM_NOT_OWNED"),
    GOOGLE_BILLING_FLOW_ITEM_UNAVAILABLE("Google_Billing_Flow_ITEM_UNAVAILABLE"),
    GOOGLE_BILLING_FLOW_SERVICE_DISCONNECTED("Google_Billing_Flow_SERVICE_DISCONNECTED"),
    GOOGLE_BILLING_FLOW_SERVICE_UNAVAILABLE("Google_Billing_Flow_SERVICE_UNAVAILABLE"),

    /**
     * The lone semicolon closes the constant list. Java allows the trailing comma after the last
     * constant, so a new constant can be added just above this line without touching the previous
     * one.
     */
    ;
    /**
     * Enum constructors are implicitly private, so the only instances are the constants listed
     * above. Each constant stores its argument once, when the enum class is initialized.
     */
    AnalyticsEvent(String key) {
        this.key = key;
    }

    /**
     * Only the constructor sets this field. The enum has no lookup from a key back to its
     * constant, so turning a received key into a constant would mean scanning values(). Nothing
     * here checks that two constants have different keys.
     */
    public final String key;
}
