/*
 * Wraps the LOLa secure API held in the mutable api field and turns each call into a result object
 * rather than letting LOLaException escape. Every operation copies api into a local variable and
 * returns an error-shaped result when it is null. It maps any LOLaException to error info tagged
 * with a fixed code: "02" for request objects, "09" for the secure string and "52" for
 * verification. The shared instance and the envByName table are static. api must be assigned
 * before any operation can succeed.
 */
package lola;

import androidx.annotation.NonNull;

import common.ActivityLauncher;
import app.lola.auth.LolaClient;
import app.lola.error.LoLaErrorCodes;
import app.lola.error.LoLaErrorInfo;
import app.lola.error.LoLaStorageErrorInfo;
import util.StringUtils;

import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.RequestObjectParam;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.ServerException;

import java.util.HashMap;

public final class LolaSecureClient {
    public static final LolaSecureClient instance = new LolaSecureClient();
    /**
     * Maps configuration names to LOLa environments; looking up any name other than the three keys
     * put below returns null.
     */
    public static final HashMap<String, LOLaCore.Env> envByName = new HashMap<>();
    public final LOLaCore core = LOLaCore.getInstance();
    /**
     * Null until assigned; each method below returns an error result, or does nothing, while it is
     * null.
     */
    public LOLaApi api;

    static {
        envByName.put("release", LOLaCore.Env.Release);
        envByName.put("test_k1", LOLaCore.Env.K1);
        envByName.put("test_k3", LOLaCore.Env.K3);
    }

    public final synchronized void clearCache() {
        try {
            // Reading the field once means the null check and the call both see the same
            // reference, even if api is reassigned on another thread.
            LOLaApi localApi = this.api;
            if (localApi == null) {
                return;
            }
            localApi.clearCachedMdn();
        } catch (LOLaException e) {
            e.getMessage();
        }

    }

    /**
     * On success the status is DEFAULT_AUTH_ERROR and the value is the returned string. A null api
     * gives AUTH_SYSTEM_ERROR with an empty value. On an exception the value stays "", because the
     * assignment on the call never completed.
     */
    public final OperationResult createRequestObject(RequestObjectParam requestObjectParam, int extraParam) {
        String result = "";
        try {
            LOLaApi localApi = this.api;
            if (localApi == null) {
                return new OperationResult(LoLaErrorCodes.AUTH_SYSTEM_ERROR, "");
            }
            result = localApi.createRequestObject(requestObjectParam, extraParam);
            return new OperationResult(LoLaErrorCodes.DEFAULT_AUTH_ERROR, result);
        } catch (LOLaException e) {
            e.getMessage();
            LoLaErrorInfo errorInfo = LoLaErrorInfo.fromException(e, "02");
            return new LolaSecureClient.OperationResult(errorInfo, result);
        }
    }

    /**
     * Logs event "09"/"00" with status 3 when api is missing and 0 on success, mirroring the
     * AuthEvent status. The exception path builds its event from the storage error info and logs
     * nothing here.
     */
    public final LolaClient.SecureStringResult getSecureString() {
        try {
            LOLaApi localApi = this.api;
            if (localApi == null) {
                ActivityLauncher.logEvent("09", "00", "", 3);
                LolaClient.AuthEvent authEvent = new LolaClient.AuthEvent(3, "");
                return new LolaClient.SecureStringResult(null, authEvent);
            }
            String secureString = localApi.getSecureString();
            ActivityLauncher.logEvent("09", "00", "", 0);
            LolaClient.AuthEvent authEvent = new LolaClient.AuthEvent(0, "");
            return new LolaClient.SecureStringResult(secureString, authEvent);
        } catch (LOLaException e) {
            e.getMessage();
            LoLaStorageErrorInfo storageInfo = LoLaStorageErrorInfo.fromException(e);
            LolaClient.SecureStringResult result = new LolaClient.SecureStringResult(null, storageInfo.toResult("09"));
            return result;
        }
    }

    /**
     * Success yields the no-argument VerifyResult, which has DEFAULT_AUTH_ERROR status and no
     * SecureInfo. A missing api gives AUTH_SYSTEM_ERROR with a null exception, so errorCode stays
     * null.
     */
    public final VerifyResult verifyApplication() {
        try {
            LOLaApi localApi = this.api;
            if (localApi == null) {
                return new VerifyResult(null, LoLaErrorCodes.AUTH_SYSTEM_ERROR, null);
            }
            localApi.verifyApplication();
            return new VerifyResult();
        } catch (LOLaException e) {
            e.getMessage();
            return new VerifyResult(e, "52");
        }
    }

    /**
     * Each field takes its argument only when StringUtils.isNotEmpty accepts it, otherwise "".
     * cachedTimestamp and accessToken are accepted but not stored.
     */
    public static final class SecureInfo {
        public final String primary;
        public final String secondary;
        public final String tertiary;

        public SecureInfo(String code1, String code2, long cachedTimestamp, String mdnValue, String accessToken) {
            String secureValue1 = "";
            String secureValue2 = "";
            String secureValue3 = "";

            if (StringUtils.isNotEmpty(code1)) {
                secureValue1 = code1;
            }
            this.primary = secureValue1;

            if (StringUtils.isNotEmpty(code2)) {
                secureValue2 = code2;
            }
            this.secondary = secureValue2;

            if (StringUtils.isNotEmpty(mdnValue)) {
                secureValue3 = mdnValue;
            }
            this.tertiary = secureValue3;
        }
    }

    public static final class OperationResult {
        public final LoLaErrorInfo status;
        public final String value;

        public OperationResult(@NonNull LoLaErrorInfo status, @NonNull String value) {
            this.status = status;
            this.value = value;
        }
    }

    public static final class VerifyResult {
        public final SecureInfo info;
        @NonNull
        public final LoLaErrorInfo status;
        /**
         * Left null unless the exception passed to the full constructor is a ServerException.
         */
        public String errorCode;

        public VerifyResult() {
            this(null, LoLaErrorCodes.DEFAULT_AUTH_ERROR, null);
        }

        public VerifyResult(SecureInfo info) {
            this(info, LoLaErrorCodes.DEFAULT_AUTH_ERROR, null);
        }

        public VerifyResult(LOLaException exception, String errorCode) {
            this(null, LoLaErrorInfo.fromException(exception, errorCode), exception);
        }

        public VerifyResult(SecureInfo info, @NonNull LoLaErrorInfo status, LOLaException exception) {
            this.info = info;
            this.status = status;
            // instanceof is false for null, so results built without an exception keep errorCode
            // null.
            if (exception instanceof ServerException) {
                this.errorCode = ((ServerException) exception).getErrorCode();
            }
        }
    }
}
