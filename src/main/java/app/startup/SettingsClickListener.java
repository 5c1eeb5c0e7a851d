/*
 * Handles the settings button of the Data Saver dialog. It logs DATASAVER_SHOW_SETTING to Firebase
 * Analytics, then opens the step's settings intent for a result under request code 713, the same
 * value DataSaverStep.getRequestCode returns.
 */
package app.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.analytics2.AnalyticsEvent;
import app.inject.AppContextHolder;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final DataSaverStep dataSaverStep;
    public final Intent intent;

    public SettingsClickListener(DataSaverStep dataSaverStep, Intent intent) {
        this.dataSaverStep = dataSaverStep;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DataSaverStep step = dataSaverStep;
        step.getClass();
        AnalyticsEvent event = AnalyticsEvent.DATASAVER_SHOW_SETTING;
        String key = event.key;
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle);
        // The dialog is not dismissed here; AlertDialog closes itself after a button click.
        step.activity.startActivityForResult(intent, 713);
    }
}
