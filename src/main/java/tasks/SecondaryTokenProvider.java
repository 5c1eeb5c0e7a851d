/*
 * Supplies a token from a SecondaryService kept in an AtomicReference. The constructor registers a
 * variant-7 LambdaDispatcher through the provider cast to Registrar. fetchToken completes with
 * null when no service is held. Otherwise it attaches variant-1 callbacks, which means a
 * successful task still completes with null. A failure posts an ErrorNotice unless it is one of
 * the two Firebase exceptions that also map to null.
 */
package tasks;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import app.dispatch.LambdaDispatcher;
import app.provider.Provider;
import app.registrar.Registrar;
import app.sync.TokenCallback;
import app.sync.TokenSource;
import app.token.SecondaryService;
import app.token.SecondaryTokenResult;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicReference;

public final class SecondaryTokenProvider implements TokenSource {
    public final Provider<SecondaryService> provider;
    public final AtomicReference<SecondaryService> cachedService;

    public SecondaryTokenProvider(Provider<SecondaryService> provider) {
        this.provider = provider;
        this.cachedService = new AtomicReference<>();
        ((Registrar) provider).register(new LambdaDispatcher(this, 7));
    }

    @SuppressLint({"TaskMainThread"})
    @Override
    public void fetchToken(boolean forceRefresh, @NonNull TokenCallback callback) {
        SecondaryService service = this.cachedService.get();
        Task<SecondaryTokenResult> task;
        if (service != null) {
            task = service.fetchToken();
        } else {
            callback.complete(null);
            return;
        }
        task.addOnSuccessListener(new SuccessCallback(callback, 1))
                .addOnFailureListener(new FailureCallback(callback, 1));
    }
}
