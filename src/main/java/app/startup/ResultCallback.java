/*
 * Result hook for steps; the implementers compare the value against -1 as success.
 */
package app.startup;

public interface ResultCallback {
    void onResult(int requestCode);
}
