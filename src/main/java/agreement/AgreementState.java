package agreement;

import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;

/**
 * The stored answer to the terms: AppState's AGREED key, where a legacy acceptance is migrated to
 * 1. Declining stores 0.
 */
public final class AgreementState {
    public final int acceptedState = 1;
    private final AppState appState = new AppState();

    public void setState(int state) {
        appState.prefs.setLong(AppState.AppStateKey.AGREED, state);
    }

    public boolean isAccepted() {
        return appState.prefs.getLong(AppState.AppStateKey.AGREED) == acceptedState;
    }
}
