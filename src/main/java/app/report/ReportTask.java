package app.report;

import common.StackTraceTrimmer;


import app.startup.StartupStep;

import app.sync.PersistedStore;
import app.sync.WriteContext;

import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate;

import preferences.PreferenceEditor;

import nodes.NodeValue;

import task.runner.PersistenceListener;

import java.util.Calendar;

/**
 * Fields are reused by role. Each constructor fills context and logger with different types, and
 * each method casts them. Only call the methods that match the constructor used; the others throw
 * ClassCastException.
 */
public final class ReportTask implements StackTraceFilter, PersistenceListener, StartupStep {

    public final Object logger;
    public final Object context;

    public ReportTask(Object context, Object logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * The arguments are stored crosswise to the field names: logger holds the store and context
     * holds the write context, which is what logPersistedWrite casts them to.
     */
    public ReportTask(PersistedStore store, WriteContext ctx) {
        this.logger = store;
        this.context = ctx;
    }

    public ReportTask(StackTraceFilter... filters) {
        this.context = filters;
        // This is the fallback trimmer, applied when the filter still leaves more than 1024
        // frames.
        this.logger = new StackTraceTrimmer(7);
    }

    @Override
    public void logPersistedWrite(String ch, String key) {
        // A null ch gives a null value, and that null is passed to both the log and the listener.
        NodeValue value = ch != null ? NodeValue.create(ch, key) : null;
        WriteContext ctx = (WriteContext) context;
        PersistedStore store = (PersistedStore) logger;

        PersistedStore.logResult(store, "Persisted write", ctx.key, value);
        PersistedStore.notifyResult(store, ctx.listener, ctx.key, value);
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
    public StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace) {
        int maxLimit = 1024;

        // Stacks of 1024 frames or fewer come back as the same array, untouched.
        if (stackTrace.length <= maxLimit) {
            return stackTrace;
        }

        StackTraceFilter[] tasks = (StackTraceFilter[]) this.context;
        StackTraceElement[] trimmed = stackTrace;

        // Пробується лише перший фільтр, завжди з початковим стеком
        for (int j = 0; j < 1; j++) {
            // An empty filters array throws ArrayIndexOutOfBoundsException here once the stack
            // exceeds 1024 frames.
            StackTraceFilter task = tasks[j];
            if (trimmed.length <= maxLimit) {
                break;
            }
            trimmed = task.filterStackTrace(stackTrace);
        }

        // Якщо розмір стека все ще перевищує ліміт після всіх фільтрів
        return trimmed.length > maxLimit
                ? ((StackTraceTrimmer) this.logger).trim(trimmed)
                : trimmed;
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
