/*
 * Holds the JSON body for sendDownloadResult: the stored and provisional API keys, a status code,
 * a revision number and the license value. Every field except the keys comes from constructor
 * arguments.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BlackListResultRequest {
    public static int NO_LICENSE = 0;
    public static int TRIAL = 1;
    public static int AU_SP = 2;

    public int status;
    /**
     * phase defaults to 3, as in BlackListRequest, but stays writable after construction.
     */
    public int phase = 3;
    public final String id;
    @SerializedName("provisional_id")
    public final String tmpId;
    @SerializedName("p_number")
    public int revision;
    public final Info info;

    public static class Info {
        public final int license;
        public Info(int myLicense) {
            this.license = myLicense;
        }
    }



    public BlackListResultRequest(boolean status, int revision, int myLicense) {
        ApiKeyManager apiKeyManager = new ApiKeyManager(0);

        this.id = apiKeyManager.getStoredApiKey();
        this.tmpId = apiKeyManager.getOrCreateTmpKey();
        // The flag is inverted into a code: true becomes 0 and false becomes 1.
        this.status = status ? 0 : 1;
        this.revision = revision;
        //ライセンスの設定追加
        this.info = new Info(myLicense);


    }
}
