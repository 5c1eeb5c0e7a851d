/*
 * Shared, immutable error descriptors, each built as (category, message, detail, code):
 * LoLaStorageErrorInfo entries for secure-storage results and LoLaErrorInfo entries for
 * authentication and server results. The fromException methods of both info classes pick one of
 * these instances for a caught LOLaException, and toResult then turns the chosen entry into a
 * LolaClient.AuthEvent carrying its code and a user message. The same objects are handed out on
 * every call, so entries with equal field values, such as the two clock-changed errors, differ
 * only by identity.
 */
package app.lola.error;

/**
 * Константы для кодов успеха/ошибок. Инкапсулируют информацию об ошибках
 */
public final class LoLaErrorCodes {
    // --- Коды для LoLaStorageErrorInfo ---

    public final static LoLaStorageErrorInfo DEFAULT_SUCCESS = new LoLaStorageErrorInfo("00", "", "", 0);
    /**
     * Success entries with codes 3 and 4; their message is empty, so LoLaStorageErrorInfo.toResult
     * gives an empty AuthEvent message for them.
     */
    public final static LoLaStorageErrorInfo SUCCESS_WITH_SUFFIX = new LoLaStorageErrorInfo("00", "", "", 3);
    public final static LoLaStorageErrorInfo SUCCESS_WITH_CODE_4 = new LoLaStorageErrorInfo("00", "", "", 4);

    /**
     * Fallback of LoLaStorageErrorInfo.fromException for any exception that is neither a
     * SecureStorageException nor an UnexpectedException with code 1; its empty message yields an
     * empty AuthEvent message.
     */
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_7 = new LoLaStorageErrorInfo("01", "", "", 7);
    /**
     * Chosen by LoLaStorageErrorInfo.fromException for an UnexpectedException whose code is 1.
     */
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_8 = new LoLaStorageErrorInfo("01", "", "", 8);
    /**
     * Details 01 to 05 follow SecureStorageException codes 1, 2, 4, 5 and any other code, in that
     * order; code 3 goes to SYSTEM_ERROR_10 instead.
     */
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_9_01 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "01", 9);
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_9_02 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "02", 9);
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_9_03 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "03", 9);
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_9_04 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "04", 9);
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_9_05 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "05", 9);
    /**
     * SecureStorageException code 3; its empty detail sets it apart from the SYSTEM_ERROR_9
     * series.
     */
    public final static LoLaStorageErrorInfo SYSTEM_ERROR_10 = new LoLaStorageErrorInfo("01", "システムエラーが発生しました。", "", 10);


    // --- Коды для LoLaErrorInfo ---
    public final static LoLaErrorInfo DEFAULT_AUTH_ERROR = new LoLaErrorInfo("00", "", "", 0);
    /**
     * These category 00 entries share code 51 and differ only by their two-digit detail, which
     * toResult passes to ActivityLauncher.logEvent together with the host id.
     */
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR = new LoLaErrorInfo("00", "システムエラーが発生しました。", "00", 51);
    public final static LoLaErrorInfo CHROME_DISABLED_ERROR = new LoLaErrorInfo("00", "Chromeブラウザが無効化されているため、au IDの認証ができません。Chromeブラウザを有効にしてください。", "01", 51);
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_02 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "02", 51);
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_03 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "03", 51);
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_04 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "04", 51);
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_05 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "05", 51);
    // Отмена входа
    public final static LoLaErrorInfo LOGIN_CANCELLED_06 = new LoLaErrorInfo("00", "ログイン操作がキャンセルされました。", "06", 51);
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_07 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "07", 51);
    // Отмена входа (аналог LOGIN_CANCELLED_06, но с другим кодом)
    public final static LoLaErrorInfo LOGIN_CANCELLED_54 = new LoLaErrorInfo("00", "ログイン操作がキャンセルされました。", "", 54);
    // Отмена входа (аналог LOGIN_CANCELLED_06, но с другим кодом)
    public final static LoLaErrorInfo LOGIN_CANCELLED_57 = new LoLaErrorInfo("00", "ログイン操作がキャンセルされました。", "", 57);

    /**
     * Same message as the system errors, but with code 58 and an empty detail.
     */
    public final static LoLaErrorInfo AUTH_SYSTEM_ERROR_58 = new LoLaErrorInfo("00", "システムエラーが発生しました。", "", 58);

    // Ошибка подключения к серверу
    public final static LoLaErrorInfo SERVER_UNREACHABLE_00 = new LoLaErrorInfo("00", "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "00", 53);


    // Коды категории 01
    public final static LoLaErrorInfo SERVER_ERROR_00 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "00", 51);
    /**
     * SERVER_ERROR_01 to _03 answer UnexpectedServerException status codes 1 to 3. Status 4 goes
     * to SERVER_UNREACHABLE_01, and any other status goes to SERVER_ERROR_00, which is also the
     * fallback for exception types that fromException does not recognise.
     */
    public final static LoLaErrorInfo SERVER_ERROR_01 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "01", 51);
    public final static LoLaErrorInfo SERVER_ERROR_02 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "02", 51);
    public final static LoLaErrorInfo SERVER_ERROR_03 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "03", 51);
    /**
     * SERVER_ERROR_04 to _08 answer SecureStorageException codes 1, 2, 4, 5 and any other code;
     * code 3 goes to STORAGE_ERROR_55.
     */
    public final static LoLaErrorInfo SERVER_ERROR_04 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "04", 51);
    public final static LoLaErrorInfo SERVER_ERROR_05 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "05", 51);
    public final static LoLaErrorInfo SERVER_ERROR_06 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "06", 51);
    public final static LoLaErrorInfo SERVER_ERROR_07 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "07", 51);
    public final static LoLaErrorInfo SERVER_ERROR_08 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "08", 51);
    /**
     * SERVER_ERROR_09 and _10 answer UnexpectedException code 2, with detail code 1 or any other
     * detail; _11 answers code 3 and _12 any other code.
     */
    public final static LoLaErrorInfo SERVER_ERROR_09 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "09", 51);
    public final static LoLaErrorInfo SERVER_ERROR_10 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "10", 51);
    public final static LoLaErrorInfo SERVER_ERROR_11 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "11", 51);
    public final static LoLaErrorInfo SERVER_ERROR_12 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "12", 51);

    // Ошибка подключения к серверу
    public final static LoLaErrorInfo REQUEST_UNREACHABLE = new LoLaErrorInfo("01", "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "00", 53);
    // Ошибка подключения к серверу
    public final static LoLaErrorInfo SERVER_UNREACHABLE_01 = new LoLaErrorInfo("01", "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "01", 53);

    /**
     * Returned for SecureStorageException code 3 in the authentication mapping.
     */
    public final static LoLaErrorInfo STORAGE_ERROR_55 = new LoLaErrorInfo("01", "システムエラーが発生しました。", "", 55);

    /**
     * Returned for every NoTokenException, whatever it contains.
     */
    public final static LoLaErrorInfo NO_TOKEN_ERROR = new LoLaErrorInfo("01", "システムエラーが発生しました。", "", 56);


    // Коды категории 02

    public final static LoLaErrorInfo SESSION_EXPIRED_RELOGIN = new LoLaErrorInfo("02", "システムエラーが発生しました。再度ログインしてください。", "", 52);

    /**
     * Returned for server error code HNY50003.
     */
    public final static LoLaErrorInfo CLOCK_CHANGED_ERROR = new LoLaErrorInfo("02", "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。", "", 51);

    /**
     * Holds the same field values as CLOCK_CHANGED_ERROR, so the two can be told apart only by
     * reference.
     */
    public final static LoLaErrorInfo CLOCK_CHANGED_ERROR_02 = new LoLaErrorInfo("02", "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。", "", 51);

    /**
     * Starting result for a ServerException, returned when its error code matches no specific
     * case, including HNY30001 for host ids other than 04 and 05.
     */
    public final static LoLaErrorInfo DEFAULT_SERVER_ERROR = new LoLaErrorInfo("02", "システムエラーが発生しました。", "", 51);

    /**
     * The server's error_description HNY50006; told apart from DEFAULT_SERVER_ERROR by its detail.
     */
    public final static LoLaErrorInfo HNY50006_ERROR = new LoLaErrorInfo("02", "システムエラーが発生しました。", "01", 51);

    /**
     * Code 3, the same code a storage call gives before initialize has succeeded.
     */
    public final static LoLaErrorInfo NOT_READY = new LoLaErrorInfo("00", "", "", 3);

}
