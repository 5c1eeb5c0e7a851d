/*
 * Holds the JSON body for downloadBlackList: the stored API key, a provisional key, the block list
 * revision saved in preferences and the caller's license value. The constructor fills every field
 * by reading the key manager and preferences, so a new instance reflects the state at the moment
 * it is built.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import com.google.gson.annotations.SerializedName;

import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.ConfigKey;

import app.inject.AppContextHolder;
import preferences.PreferenceEditor;

@SuppressWarnings("unused")
public class BlackListRequest {

    public static final int NO_LICENSE = 0;
    public static final int TRIAL = 1;
    public static final int AU_SP = 2;

    /**
     * status and phase are fixed at 0 and 3 in every request, and Gson writes final fields like
     * any other field.
     */
    public final int status = NO_LICENSE;
    public final int phase = 3;
    public final String id;
    @SerializedName("provisional_id")
    public final String tmpId;
    @SerializedName("p_number")
    public final int revision;
    public final Info info;

    public static class Info {

        public final int license;

        public Info(int myLicense) {
            license = myLicense;
        }
    }

    public BlackListRequest(int myLicense) {
        ApiKeyManager apiKeyManager = new ApiKeyManager(0);

        id = apiKeyManager.getStoredApiKey();
        tmpId = apiKeyManager.getOrCreateTmpKey();
        PreferenceEditor p = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a");
        p.migrateKey(ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime");
        p.migrateKey(ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime");
        // The revision is stored as a long with a default of 1, so when no revision has been saved
        // the request sends p_number 1. The cast to int keeps only the low 32 bits.
        revision = (int)p.getLong(ConfigKey.BLACK_REVISION, 1L);
        info = new Info(myLicense);
    }
}
