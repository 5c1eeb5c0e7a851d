package app.lola.error;

import common.ActivityLauncher;

import androidx.annotation.NonNull;

import app.lola.auth.LolaClient;

import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

/**
 * Структура даних для передачі детальних повідомлень
 * (використовується як внутрішні константи)
 * Зберігайте категорію, код, повідомлення і деталі.
 */
public final class LoLaStorageErrorInfo {
    public final String category;
    public final int code;
    public final String message;
    public final String detail;

    // Коструктор явний
    public LoLaStorageErrorInfo(String category, String message, String detail, int code) {
        this.category = category;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }


    /**
     * Статична метод для отримання детального опису по виключенню безпосередньо з виключення
     * для UnexpectedException з кодом 1 - SYSTEM_ERROR_8
     * для SecureStorageException - SYSTEM_ERROR_9_xx або SYSTEM_ERROR_10 (код 3)
     * в усіх інших випадках результат -- SYSTEM_ERROR_7
     */
    public static LoLaStorageErrorInfo fromException(@NonNull LOLaException exception) {
        // This is kept for UnexpectedException codes other than 1, so only code 1 changes the
        // result for that type.
        LoLaStorageErrorInfo result = LoLaErrorCodes.SYSTEM_ERROR_7;

        if (exception instanceof UnexpectedException) {
            if (((UnexpectedException) exception).getCode() == 1) {
                result = LoLaErrorCodes.SYSTEM_ERROR_8;
            }
        } else if (exception instanceof SecureStorageException) {
            // Отримати код помилки з виключення
            int errorCode = ((SecureStorageException) exception).getErrorCode();

            // Зіставлення з константним кодом
            switch (errorCode) {
                // Codes 4 and 5 map to 9_03 and 9_04, so the detail number does not equal the
                // error code. Unknown codes get 9_05.
                case 1: result = LoLaErrorCodes.SYSTEM_ERROR_9_01; break;
                case 2: result = LoLaErrorCodes.SYSTEM_ERROR_9_02; break;
                case 3: result = LoLaErrorCodes.SYSTEM_ERROR_10; break;
                case 4: result = LoLaErrorCodes.SYSTEM_ERROR_9_03; break;
                case 5: result = LoLaErrorCodes.SYSTEM_ERROR_9_04; break;
                default: result = LoLaErrorCodes.SYSTEM_ERROR_9_05;
            }

        }
        return result;
    }
    public final LolaClient.AuthEvent toResult(String hostId) {
        String errorString = ActivityLauncher.logEvent(hostId, this.category, this.detail, this.code);
        // An empty message yields an empty text. A null message would throw NullPointerException
        // at equals.
        String errorMessage = this.message.equals("") ? "" : ActivityLauncher.combine(this.message, errorString);
        // The numeric code is kept even when the text is empty, so success entries still report 0,
        // 3 or 4.
        return new LolaClient.AuthEvent(this.code, errorMessage);


    }
}
