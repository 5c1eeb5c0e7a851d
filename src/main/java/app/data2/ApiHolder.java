/*
 * Holds one API client, taken from HttpClientHolder when constructed and kept in a final field.
 */
package app.data2;

import app.http.HttpClientHolder;

import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi;

public final class ApiHolder {
    public final MelrovikApi api;

    public ApiHolder() {
        this.api = HttpClientHolder.get();
    }
}
