package app.report;

// The roles of the merged ReportTask that the build leaves out (on left-out.txt): Firebase Realtime
// Database's persisted-write listener and Crashlytics' stack-trace trimming, copied here verbatim from
// the first commit. Their types (app.sync.PersistedStore, WriteContext, nodes.NodeValue,
// task.runner.PersistenceListener, common.StackTraceTrimmer, J3.LazyValue) are not in the tree, and
// nothing constructs these roles. ReportTask keeps the startup-step role.

import common.StackTraceTrimmer;

import app.sync.PersistedStore;
import app.sync.WriteContext;

import nodes.NodeValue;

import task.runner.PersistenceListener;

/**
 * Fields are reused by role. Each constructor fills context and logger with different types, and
 * each method casts them. Only call the methods that match the constructor used; the others throw
 * ClassCastException.
 */
public final class ReportTaskKinds implements StackTraceFilter, PersistenceListener {

    public final Object logger;
    public final Object context;

    /**
     * The arguments are stored crosswise to the field names: logger holds the store and context
     * holds the write context, which is what logPersistedWrite casts them to.
     */
    public ReportTaskKinds(PersistedStore store, WriteContext ctx) {
        this.logger = store;
        this.context = ctx;
    }

    public ReportTaskKinds(StackTraceFilter... filters) {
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
}
