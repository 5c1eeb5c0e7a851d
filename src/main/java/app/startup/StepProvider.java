/*
 * Supplies a StartupStep; the implementer decides which step that is.
 */
package app.startup;

public interface StepProvider {
    StartupStep getStep();
}
