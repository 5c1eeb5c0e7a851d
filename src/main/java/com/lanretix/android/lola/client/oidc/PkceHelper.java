/*
 * Holds the values of one authorization request. A nested AuthParams carries the request options,
 * and an AuthHolder pairs a required error with an optional URL. encodeSha256Base64 turns a text
 * into a hashed, URL-safe string.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lola.error.LoLaErrorInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 認可リクエスト用パラメータの保持クラス
 *
 */
public final class PkceHelper {

    public String authorizationCode;
    public String codeVerifier;
    public String redirectUri;
    public String state;
    public Activity activity;
    public AuthParams params;

    /**
     * パラメータ取得用クラス.
     */
    public final static class AuthParams {
        public String prompt;
        public String scope;
        public String cocoaParam;
        public String redirectUri;
        public String nonce;
        public String maxAge;
        public boolean useRequestObject;
        public String environment;
        public String hostPrefix;
        public String redirectPath;
    }

    /// SHA-256 ハッシュを URL セーフな Base64 で返す
    public static String encodeSha256Base64(String text) {
        // Hashes the text's bytes in the charset named ISO_8859_1 with SHA-256. It encodes the
        // 32-byte digest as URL-safe Base64 with no padding or line breaks, which gives 43
        // characters. It returns null when the algorithm or the charset name is not available, and
        // a null text throws.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes("ISO_8859_1"));
            final byte[] hash = digest.digest();
            return Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
            ignored.getMessage();
            return null;
        }
    }

    /**
     * Result pair: error must not be null, while url may be null when there is nothing to open.
     */
    public final static class AuthHolder {
        public final LoLaErrorInfo error;
        public final String url;
        public AuthHolder(@NonNull LoLaErrorInfo error, @Nullable String url) {
            this.error = error;
            this.url = url;
        }
    }
}
