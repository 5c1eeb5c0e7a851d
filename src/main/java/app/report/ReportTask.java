package app.report;

import app.startup.StartupStep;

import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate;

import preferences.PreferenceEditor;

import java.util.Calendar;

/**
 * The startup step that records the first reported month and the report start date: context is
 * the StartupActivity and logger the AppState. (The Realtime Database write-listener and
 * stack-trace-trimming roles R8 had merged in here, which nothing constructs, are left out.)
 */
public final class ReportTask implements StartupStep {

    public final Object logger;
    public final Object context;

    public ReportTask(Object context, Object logger) {
        this.context = context;
        this.logger = logger;
    }

    // --- Interface Methods ---


    @Override
    public void skip() {
        ((StartupActivity) this.context).advance();
    }

    @Override
    public void complete() {
        ((StartupActivity) this.context).advance();
    }


    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * @return {@code true} - if complete
     */
    @Override
    public boolean isCompleted() {
        // The long is narrowed to int before the comparison. 999 means no month has been reported
        // yet.
        boolean flag = (int) ((AppState) this.logger).prefs.getLong(AppState.AppStateKey.LAST_REPORTED_MONTH) != 999L;

        return flag;
    }

    @Override
    public void start() {
        // Get calendar instance
        Calendar calendar = Calendar.getInstance();
        // Calculate: (разультат = (рік * 100) + (місяць 0-11))
        int yearValue = calendar.get(Calendar.YEAR);
        int monthValue = calendar.get(Calendar.MONTH);
        // Months are zero-based, so January gives year*100 and December gives year*100 + 11. The
        // value never equals 999.
        int yearMonthInt = (yearValue * 100) + monthValue;


        PreferenceEditor prefs = ((AppState) this.logger).prefs;

        // This is written first, and isCompleted reads this key, so completion is reported from
        // here on.
        prefs.putLong(AppState.AppStateKey.LAST_REPORTED_MONTH, yearMonthInt);

        // Отримати поточний об'єкт налаштувань
        AppState preferenceState = ReportStartDate.Companion.getFactory();
        // Перевірити, чи поточне значення дорівнює 999L
        boolean isDefaultValue = preferenceState.prefs.getLong(AppState.AppStateKey.REPORT_START_DATE) == 999L;


        // Only the first run records a start time; later runs keep the stored value.
        if (isDefaultValue) {
            // Якщо так - записати поточний час у мілісекундах
            ReportStartDate.Companion.getFactory().prefs.putLong(AppState.AppStateKey.REPORT_START_DATE, System.currentTimeMillis());
        }


        // This advances the StartupActivity held in context, so it needs the constructor that
        // takes an activity and an AppState.
        complete();
    }


}
