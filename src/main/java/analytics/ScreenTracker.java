package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.inject.AppContextHolder;

/** Records a screen view under the given name in Firebase Analytics. */
public final class ScreenTracker {
    private ScreenTracker() {
    }

    public static void track(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent("screen_view", bundle);
    }
}
