/*
 * Reacts to a provider change by releasing the service that the Ref now holds. Variant 0 casts it
 * to PrimaryService and any other variant to SecondaryService. Pairing a variant with the wrong
 * service type throws ClassCastException, and a Ref holding null throws NullPointerException on
 * release.
 */
package tasks;

import app.provider.Provider;
import app.provider.Ref;
import app.sync.TokenSource;
import app.token.PrimaryService;
import app.token.SecondaryService;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ReleaseCallback implements Provider.Listener {
    public final int variant;
    public final ScheduledThreadPoolExecutor executor;

    public ReleaseCallback(ScheduledThreadPoolExecutor pool, TokenSource.Options options, int variant) {
        this.variant = variant;
        this.executor = pool;
    }

    @Override
    public void onChanged(Ref reference) {
        switch (this.variant) {
            case 0:
                PrimaryService primaryService = (PrimaryService) reference.get();
                primaryService.release();
                return;
            default:
                SecondaryService secondaryService = (SecondaryService) reference.get();
                secondaryService.release();
                return;
        }
    }
}
