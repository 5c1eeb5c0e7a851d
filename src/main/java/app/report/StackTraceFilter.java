/*
 * Contract for turning a stack trace array into a filtered one.
 */
package app.report;

public interface StackTraceFilter {
    public abstract StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace);
}
