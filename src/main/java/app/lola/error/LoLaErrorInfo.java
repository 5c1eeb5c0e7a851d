/*
 * Maps a caught LOLaException to one of the shared LoLaErrorCodes descriptors, and converts a
 * descriptor into a LolaClient.AuthEvent. fromException tests the exception type in a fixed order
 * and reads its server, status, storage or unexpected code to choose the entry. toResult logs the
 * entry's category, detail and code through ActivityLauncher.logEvent, then builds the user
 * message either from the caller's error type or from the string that logEvent returned.
 */
package app.lola.error;

import common.ActivityLauncher;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.NoTokenException;
import com.lanretix.android.lola.secure.exception.RequestException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.ServerException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;
import com.lanretix.android.lola.secure.exception.UnexpectedServerException;

import app.lola.auth.LolaClient;

import util.StringUtils;

/**
 * Структура даних для передачі деталей помилок аутентифікації
 * (використовується як внутрішні константи для LoLaErrorCodes)
 */
public final class LoLaErrorInfo {
    public final String category;
    public final int code;
    public final String message;
    public final String detail;

    /**
     * Arguments come in the order category, message, detail, code, which differs from the field
     * order; because message and detail are both strings, swapping them still compiles.
     */
    public LoLaErrorInfo(String category, String message, String detail, int code) {
        this.category = category;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
    // --- Методи ---

    public static LoLaErrorInfo fromException(@NonNull LOLaException e, @NonNull String hostId) {
        // Обробка типів виключень

        if (e instanceof RequestException) {
            // Every RequestException maps to the category 01 unreachable-server entry, whatever it
            // contains.
            return LoLaErrorCodes.REQUEST_UNREACHABLE;

        } else if (e instanceof ServerException) {
            // Отримуємо код помилки сервера
            String errorCode = ((ServerException) e).getErrorCode();

            // Початкове значення
            LoLaErrorInfo result = LoLaErrorCodes.DEFAULT_SERVER_ERROR;


            // A switch on a String throws NullPointerException if getErrorCode returns null.
            switch (errorCode) {
                case "HNY30001":
                    // Для hostId "05" або "04" - повторний вхід
                    switch (hostId) {
                        case "05":
                        case "04":
                            return LoLaErrorCodes.SESSION_EXPIRED_RELOGIN;
                        // Any other host id gets the generic server error held in result.
                        default:
                            return result;
                    }

                // HNY41003 and HNY41004 require a fresh login for every host id.
                case "HNY41003":
                case "HNY41004":
                    return LoLaErrorCodes.SESSION_EXPIRED_RELOGIN;

                case "HNY50003":
                    return LoLaErrorCodes.CLOCK_CHANGED_ERROR;


                default:
                    return result;
            }

        } else if (e instanceof UnexpectedServerException) {
            // Отримуємо код помилки
            int statusCode = ((UnexpectedServerException) e).getStatusCode();

            // Status codes 1 to 3 map to SERVER_ERROR_01 to _03 and 4 maps to the unreachable
            // entry; anything else, including 0 or a negative value, falls to SERVER_ERROR_00.
            if (statusCode == 1) {
                return LoLaErrorCodes.SERVER_ERROR_01;

            } else if (statusCode == 2) {
                return LoLaErrorCodes.SERVER_ERROR_02;

            } else if (statusCode == 3) {
                return LoLaErrorCodes.SERVER_ERROR_03;

            } else if (statusCode == 4) {
                return LoLaErrorCodes.SERVER_UNREACHABLE_01;

            } else {
                return LoLaErrorCodes.SERVER_ERROR_00;
            }

        } else if (e instanceof SecureStorageException) {
            // SecureStorage - Отримуємо код помилки
            int errorCode = ((SecureStorageException) e).getErrorCode();

            // Code 3 is the only storage code mapped outside the SERVER_ERROR series; for example,
            // code 5 gives SERVER_ERROR_07 and code 9 gives SERVER_ERROR_08.
            switch (errorCode) {
                case 1:
                    return LoLaErrorCodes.SERVER_ERROR_04;
                case 2:
                    return LoLaErrorCodes.SERVER_ERROR_05;
                case 3:
                    return LoLaErrorCodes.STORAGE_ERROR_55;
                case 4:
                    return LoLaErrorCodes.SERVER_ERROR_06;
                case 5:
                    return LoLaErrorCodes.SERVER_ERROR_07;
                default:
                    return LoLaErrorCodes.SERVER_ERROR_08;
            }


        } else if (e instanceof NoTokenException) {
            return LoLaErrorCodes.NO_TOKEN_ERROR;


        } else if (e instanceof UnexpectedException) {
            // 予期せぬ例外

            int errorCode = ((UnexpectedException) e).getCode();
            // The detail code is read for every UnexpectedException but is consulted only when the
            // main code is 2.
            int showCode = ((UnexpectedException) e).getDetailCode();

            switch (errorCode) {
                case 2:
                    {
                        // Code 2 with detail 1 gives SERVER_ERROR_09; code 2 with any other detail
                        // gives SERVER_ERROR_10.
                        if (showCode == 1) {

                            return LoLaErrorCodes.SERVER_ERROR_09;

                        } else {
                            return LoLaErrorCodes.SERVER_ERROR_10;
                        }
                    }
                case 3:
                    return LoLaErrorCodes.SERVER_ERROR_11;

                default:
                    return LoLaErrorCodes.SERVER_ERROR_12;
            }



        } else {
            // Для всього невідомого
            return LoLaErrorCodes.SERVER_ERROR_00;

        }
    }

    // Конвертер
    public final LolaClient.AuthEvent toResult(String hostId, String errorType) {

        // logEvent receives the host id with this entry's category, detail and code, and its
        // return value is used only when errorType is empty.
        String errorCode = ActivityLauncher.logEvent(hostId, category, detail, code);
        int resultCode = code;
        // With errorType "X", the message becomes this entry's message followed by "(X)";
        // otherwise ActivityLauncher.combine joins the message with the logged code string.
        String resultMessage = StringUtils.isNotEmpty(errorType)
                ? message + "(" + errorType + ")" : ActivityLauncher.combine(message, errorCode);
        // The AuthEvent code is this entry's code, passed through unchanged.
        return new LolaClient.AuthEvent(resultCode, resultMessage);

    }
}
