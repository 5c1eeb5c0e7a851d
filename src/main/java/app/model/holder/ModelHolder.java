/*
 * Holds the AppDatabase that AppContextHolder returns when an instance is created.
 */
package app.model.holder;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;

import app.inject.AppContextHolder;

public final class ModelHolder {
    public final AppDatabase model = AppContextHolder.getDatabase();
}
