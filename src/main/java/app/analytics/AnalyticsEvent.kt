/*
 * Defines the app's analytics events and sends each one to Firebase Analytics. Each enum constant
 * is one event, reported under its own constant name, and may declare up to three parameter names
 * in its constructor. A call to log pairs those names, in order, with the values passed in. It
 * builds a Bundle through EventLogger.putValue and hands it to the FirebaseAnalytics instance
 * obtained from AppContextHolder.context. Constants without parameter names still log, but always
 * with an empty Bundle.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.inject.AppContextHolder

/**
 * key1, key2 and key3 are Bundle parameter names, matched by position to value1, value2 and value3
 * of log. A null key means the value in that position is dropped. For example, Monthly_Report_Open
 * sets only key1 to "from", so its second and third values are never sent. Because the event name
 * is the constant's name, renaming or re-spelling a constant changes the event name that appears
 * in analytics.
 */
enum class AnalyticsEvent(val key1: String? = null,
                          val key2: String? = null,
                          val key3: String? = null) {
    // ログイン画面(出現と終了)
    Show_Login,
    // ログイン流れての再スタート
    Restart_Login,
    // ログイン画面(終了)
    Destory_Login,
    // ログインのために Googleをログインを要求ダイヤログ表示押下
    Show_Login_GoogleBillingDialog,
    // ネットワークエラーダイヤログ表示押下
    Show_Login_NetworkErrorDialog,
    // 課金エラーダイヤログ表示押下
    Show_Login_BillingErrorDialog,
    // ログイン要求ダイヤログ表示押下
    Show_Login_NeedLoginDialog,
    // ログイン要求ダイヤログにて閉じる押下
    Close_Login_NeedLoginDialog,
    // ログイン要求ダイヤログにてログイン押下
    NeedLoginDialog_Login_Google,
    // 購入ダイヤログ表示押下
    Show_Login_PurchaseDialog,
    // 購入ダイヤログにて購入ボタン
    Tap_PurchaseDialog_Purcahse_Button,
    // 購入ダイヤログにて復旧ボタン
    Tap_PurchaseDialog_Restore_Button,
    // 購入ダイヤログにてログインをタップ
    Tap_PurchaseDialog_Login_Button,
    // ログインのためGoogleUserを取得のダイヤログ表示押下
    Show_GooglePlay_Connection_Error_Dialog,
    // 拒否リスト画面で表示する
    Home_Resume,
    // 拒否リスト画面が閉じる時
    Home_Destroy,
    // 拒否リスト画面にて履歴ボタン押下
    Home_History_Button_Tap,
    // 拒否リスト画面にてマイリストボタン押下
    Home_My_List_Button_Tap,
    // 拒否リスト画面にてお知らせボタン押下
    Home_Notification_Button_Tap,
    // 拒否リスト画面にて最新のお知らせボタン押下
    Home_Latest_Notification_Button_Tap,
    // 拒否リスト画面にてニュースボタン押下
    Home_News_Button_Tap,
    // 拒否リスト画面にて最新のニューボタン押下
    Home_Latest_News_Button_Tap,
    // 拒否リスト画面にてレビューダイヤログ表示
    Home_User_Review_Dialog_Show,
    // 拒否リスト画面にレビューボタン押下
    Home_User_Review_Dialog_Review_Tap,
    // 拒否リスト画面に閉じるボタン押下
    Home_User_Review_Dialog_Close_Tap,
    // 電話番号検索画面で押下する
    Search_Phone_Number_Button_Tap,
    // 電話番号検索画面ダイヤログ表示
    Search_Phone_Number_Dialog_Create,
    // 電話番号検索画面にて閉じるボタン押下
    Search_Phone_Number_Dialog_Close_Button_Tap,
    // 電話番号検索画面ダイヤログ表示
    Search_Phone_Number_Dialog_Show("category"),
    // 電話番号検索画面にて検索ボタン押下
    Search_Phone_Number_Search_Web_Button_Tap,
    // 電話番号検索画面にてWebview画面表示
    Search_Phone_Number_Search_Web_View_Create,
    // 電話番号検索画面にてブラウザ検索に押下
    Search_Phone_Number_Search_Web_Open_Browser,
    // 電話番号検索画面にてブラウザ検索に押下失敗
    Search_Phone_Number_Search_Web_Open_Browser_Failed,
    // お知らせ内容画面を表示
    Notification_List_Create,
    // お知らせ内容画面をロード失敗
    Notification_List_Load_Failed,
    // お知らせ内容画面がResume表示
    Notification_List_Resume,
    // お知らせ内容画面にて戻るボタン押下
    Notification_List_Back_Button_Tap,
    // お知らせ内容画面にてエラーが出力ダイヤログ表示
    Notification_List_Error_Alert_Show,
    // 最新情報画面を表示
    News_List_Create,
    // 最新情報画面をロード失敗
    News_List_Load_Failed,
    // 最新の画面がResume表示
    News_List_Resume,
    // 最新の画面にて戻るボタン押下
    News_List_Back_Button_Tap,
    // お知らせに対する詳細スクリーンを表示
    Notification_Detail_Create,
    // ニュースに対する詳細スクリーンを表示
    News_Detail_Create,
    // 認証に対する結果を送信（IDは認証のタイプを区別するため）
    Auth_Success,
    /**
     * Auth_Error_SERVER declares no parameter name, so any values passed to its log are dropped.
     * The three constants below each record their first value under "code": for example,
     * Auth_Error_AST.log(401) sends event Auth_Error_AST with code=401 stored as an Int.
     */
    Auth_Error_SERVER,
    Auth_Error_AST("code"),
    Auth_Error_AST_LOGIN("code"),
    Auth_Error_LOLa("code"),
    // 初めてのインストール時チュートリアルをスタートする
    Startup_Start_Tutorial,
    // 初めてのインストール時チュートリアルを終了する
    Startup_Finish_Tutorial,
    // 初回チュートリアル表示
    Screen_First_Tutorial,
    // チュートリアル表示
    Screen_Tutorial,
    // 初回チュートリアルにスキップくださいボタンを押下したときに送信
    Tap_First_Tutorial_Skip,
    // チュートリアルにスキップくださいボタンを押下したときに送信
    Tap_Tutorial_Skip,
    // 初回チュートリアルに完了ボタンを押下したときに送信
    Tap_First_Tutorial_Finish,
    // チュートリアルに完了ボタンを押下したときに送信
    Tap_Tutorial_Finish,
    // 初めてのインストール時のユーザーデータ利用に関する同意スタート。
    Startup_Start_Agreement,
    // 初めてのインストール時のユーザーデータ利用に関する同意完了。
    Startup_Finish_Agreement,
    // ユーザーデータ利用に関する同意確認ダイヤログが表示されたとき
    Initial_UserDataContract_Dialog,
    // ユーザーデータ利用に関する同意確認ダイヤログの戻るをタップ
    Tap_Back_userDataContract,
    // ユーザーデータ利用に関する同意確認ダイヤログにて同意するをタップ
    Tap_Agreement_userDataContract,
    // 利用許諾画面を表示
    Screen_Term,
    // 利用許諾画面にて同意して開始するをタップ
    Tap_Agree_And_Start,
    // 利用許諾画面に同意しなのをタップ
    Tap_Disagree_Terms,
    // OS権利リクエスト画面を表示
    Screen_Request_Permission,
    // 権利リクエスト画面で送信リクエスト
    Initial_DescriptionPermission,
    // 必要権利がありません画面を表示
    Screen_Setting_Permission,
    // 必要権利がありません確認ダイヤログが表示されたとき
    Initial_PermissionSelfSetting_Dialog,
    // 着信属性する権利リクエスト
    Screen_CallScreening_OSRequest_Dialog,
    // 着信属性する権利をリクエストキャンセル
    Screen_CallScreening_Setting_Dialog,
    // 初回の権利チェックの後、着信スクリーニングが取得されなかった
    Status_CallScreening_After_Startup("status"),
    // 転送システムする権利リクエスト
    Screen_CallRedirection_OSRequest_Dialog,
    // 初回の権利チェックの後の転送システムの権利状態
    Status_CallRedirection_After_Startup("status"),
    // OS権利設定画面ダイヤログ表示
    Initial_Setting_OverlayDialog,
    // 通常利用時権利確認で権利が足りなかった
    Initial_Overlay_Dialog,
    // 初期ブルック情報を取得開始
    Startup_Start_First_Blacklist_Download,
    // 初期ブルック情報を取得終了
    Startup_Finish_First_Blacklist_Download,
    //  プッシュお知らせユーザー権利拒否設定済
    Push_Denied_Dialog_Show,
    //  確認
    Push_Denied_Dialog_Ok,
    //  拒否
    Push_Denied_Dialog_Ng,
    // FCMを受信するとき送信
    Fcm_Received("message_id"),
    // FCMノーティフィケーションを表示されるとき送信
    Fcm_Show_Notification("message_id"),
    // FCMを開いたノーティフィケーションとき送信
    Fcm_Open_Notification("message_id"),
    // FCMトークンが更新されたとき送信
    SendNewToken,
    // 着信処理開始
    Background_Processing_Start,
    // 着信処理 認証成功
    Background_Auth_Success,
    // 着信処理 認証バイパス
    Background_No_License,
    // 着信処理 認証失敗
    Background_Auth_Error,
    // イベント受信エラー
    Background_ListenPhoneState_Error,
    // 着信拒否失敗
    Background_Result_Error,
    // 着信拒否成功
    Background_Result_Success,
    // ロビン着信拒否成功
    Background_Robin_Success,
    // ロビン着信拒否失敗
    Background_Robin_Error("message"),

    /**
     * No parameter names are declared here, so this event always arrives with an empty Bundle
     * whatever arguments are passed.
     */
    Background_Robin_InvalidRobinDeviceId,

    // アプリメイン画面を表示
    Screen_Au_Main_Page,
    // 拒否リストにタップ
    Au_Main_Deny_List_Tap,
    // 受信履歴にタップ
    Au_Main_History_Tap,
    // ヘルプにタップ
    Au_Main_Help_Tap,
    // マンスリーレポートにタップ
    Au_Main_Monthly_Report_Tap,
    // トライアル日数タップ　マンスリーレポートダイヤログ表示
    Au_Main_Trial_Date_Tap,
    // トライアル日数タップ　アプリページ表示
    Au_Main_Trial_To_App_Page,
    // ナビゲーションバーに設定にタップ
    Tap_Navi_Setting,
    // ナビゲーションバーに機能にタップ
    Tap_Navi_Function,
    // ナビゲーションバーにアプリ情報にタップ
    Tap_Navi_App_Info,
    // ナビゲーションバーにヘルプにタップ
    Tap_Navi_Help,
    // ナビゲーションバーにプッシュお知らせタップ
    Tap_Navi_Notification,
    // ナビゲーションバーに利用許諾にタップ
    Tap_Navi_Term,
    // ナビゲーションバーにプライバシーポリシーにタップ
    Tap_Navi_Privacy,
    // Faq画面を表示
    Screen_Web_Faq,
    // プッシュお知らせ画面を表示
    Screen_News,
    // 利用許諾画面を表示
    Screen_Terms_Page,
    // プライバシーポリシー画面を表示
    Screen_Privacy_Page,
    // アプリ情報画面を表示
    Screen_App_Info_Page,
    // 設定画面を表示
    Screen_Setting,
    // プラスメッセージタップ
    Setting_Pelralio_Tap,
    // マンスリーレポートポップ表示
    Monthly_Report_Open("from"),
    // マンスリーレポートポップ通知無効
    Monthly_Report_Notify_Off,
    // トライアル開始ダイヤログ表示
    Trial_Start_Show,
    // トライアル開始OKをタップトライアルが終了する前までプラスメッセージ無効
    Trial_Start_Tap,
    // トライアル開始ページへのタップ
    Trial_Start_To_App_Page,
    // トライアル残り日数ダイヤログ表示
    Trial_Ending_Show("remain_days", "plus_message_on"),
    // トライアル終了通知無効
    Trial_Ending_Notify_Off,
    // トライアル最終日報告ダイヤログ表示
    Trial_Today_Show("plus_message_on"),
    // トライアル終了後の初報告ダイヤログ表示
    Trial_After_Show("plus_message_on"),
    // トライアル終了通知画面のページに移動タップ
    Trial_Ending_To_App_Page,
    // トライアル最終日報告画面のページに移動タップ
    Trial_End_Today_To_App_Page,
    // トライアル終了後の初報画面のページに移動タップ
    Trial_End_To_App_Page,

    /**
     * Like the other constants without arguments, this event carries no parameters.
     */
    Trial_To_Tour,
    // トライアル終了上のダイヤログ閉じるタップ
    Trial_Ending_Dismiss,
    // トライアル最終日報告画面のダイヤログを閉じるタップ
    Trial_Today_Dismiss,
    // トライアル終了後の初報告ダイヤログ閉じる・利用を開始をタップ
    Trial_End_Report_Show,
    // プラスメッセージがプリインストールかどうかの第一番確認ダイヤログ表示
    Pelralio_First_Dialog_Any_Show,
    // プラスメッセージがプリインストールかどうかの確認ダイヤログまだは表示されてない、一番目ダイヤログの(チェックするQL)表示、一番目ダイヤログのOKをタップ
    Pelralio_First_Dialog_OK_Show,
    // 一番目ダイヤログのOKをタップtrue
    Pelralio_First_Dialog_OK_Push,
    // 二番目ダイヤログにて設定誘導ダイヤログ表示
    Pelralio_Dialog_Disabled_Show,
    // 二番目ダイヤログにてインストール誘導ダイヤログ表示
    Pelralio_Dialog_Not_Found_Show,
    // 二番目ダイヤログにてアップデート誘導ダイヤログ表示
    Pelralio_Dialog_Update_Show,
    // 二番目ダイヤログにて次回から表示しなダイヤログ表示
    Pelralio_Dialog_Never_Show_Tap,
    // 四番目ダイヤログにてインストールをタップ
    Pelralio_Dialog_Install_Tap,
    // 四番目ダイヤログにてアップデートをタップ
    Pelralio_Dialog_Update_Tap,
    // 四番目ダイヤログにて設定をタップ
    Pelralio_Dialog_Activate_Tap,
    // ログインユーザー情報を更新
    Info_Auth,
    // ヘルプ画面を表示
    Screen_Wep_help,
    // アンケート画面を表示
    Screen_Wep_Questionnaire,
    /**
     * The semicolon ends the list of constants; Kotlin requires it before members such as log can
     * be declared in the enum body.
     */
    ;

    @JvmOverloads
    fun log(value1: Any? = null, value2: Any? = null, value3: Any? = null) {
        // A fresh Bundle is built on every call, so no parameters carry over from one event to the
        // next.
        val bundle = Bundle()
        // Values are placed by position: Trial_Ending_Show.log(3, true) puts remain_days=3 as an
        // Int and plus_message_on=true as a Boolean. A value of a type putValue does not handle,
        // such as a Double, is left out without an error, so its key is simply absent.
        EventLogger.putValue(bundle, key1, value1)
        EventLogger.putValue(bundle, key2, value2)
        EventLogger.putValue(bundle, key3, value3)
        // The event name comes from Enum.name. The FirebaseAnalytics instance is looked up from
        // AppContextHolder.context on every call rather than kept in a field.
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(name, bundle)
    }
}
