/*
 * Immutable value holding one OIDC token result: a required access token, a lifetime in seconds
 * and three optional strings. The constructor alone sets the fields, and the getters read them.
 * equals and hashCode both use all five fields, so equal responses hash alike.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * OIDC での認証結果を格納する.
 */
public class TokenResponse {
    @NonNull
    private String accessToken;

    @Nullable
    private String idToken;

    private long expiresIn;

    @Nullable
    private String auoneToken;

    @Nullable
    private String auoneUrl;

    public TokenResponse(@NonNull String accessToken, @Nullable String idToken, long expiresIn, @Nullable String auoneToken, @Nullable String auoneUrl) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.auoneToken = auoneToken;
        this.auoneUrl = auoneUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof TokenResponse)) return false;

        TokenResponse that = (TokenResponse) o;

        // Compares the primitive first, then the required accessToken directly, then the three
        // optional strings null-safely. Two responses whose idToken are both null therefore match
        // on that field.
        if (expiresIn != that.expiresIn) return false;
        if (!accessToken.equals(that.accessToken)) return false;
        if (idToken != null ? !idToken.equals(that.idToken) : that.idToken != null) return false;
        if (auoneToken != null ? !auoneToken.equals(that.auoneToken) : that.auoneToken != null)
            return false;
        return auoneUrl != null ? auoneUrl.equals(that.auoneUrl) : that.auoneUrl == null;
    }

    @Override
    public int hashCode() {
        // accessToken is hashed without a null check, so the constructor's NonNull contract must
        // hold.
        int result = accessToken.hashCode();
        result = 31 * result + (idToken != null ? idToken.hashCode() : 0);
        // Folds the 64-bit lifetime into an int by XOR of its high and low halves, as
        // Long.hashCode does. For 3600 the high half is zero, so 3600 itself is mixed in.
        result = 31 * result + (int) (expiresIn ^ (expiresIn >>> 32));
        result = 31 * result + (auoneToken != null ? auoneToken.hashCode() : 0);
        result = 31 * result + (auoneUrl != null ? auoneUrl.hashCode() : 0);
        return result;
    }

    /**
     * accessToken を渡す.
     *
     * @return アクセストークン(必須)
     */
    @NonNull
    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * auoneToken を渡す
     * @return String auoneトークン(任意)
     */
    @Nullable
    public String getAuoneToken() {
        return this.auoneToken;
    }

    /**
     * auoneUrl を渡す
     * @return String auoneのURL(任意)
     */
    @Nullable
    public String getAuoneUrl() {
        return this.auoneUrl;
    }

    /**
     * accessToken の有効期限を渡す.
     *
     * @return アクセストークンの有効期限(必須)
     */
    public long getExpiresIn() {
        return this.expiresIn;
    }

    /**
     * IDトークンを渡す.
     *
     * @return IDトークン(任意)
     */
    @Nullable
    public String getIdToken() {
        return this.idToken;
    }

    @Override
    public String toString() {
        // The text carries every token value in full and marks the lifetime as seconds, for
        // example expiresIn='3600(sec)'.
        return "TokenResponse{" +
                "accessToken='" + accessToken + '\'' +
                ", idToken='" + idToken + '\'' +
                ", expiresIn='" + expiresIn + "(sec)'" +
                ", auoneToken='" + auoneToken + '\'' +
                ", auoneUrl='" + auoneUrl + '\'' +
                '}';
    }
}
