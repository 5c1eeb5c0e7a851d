/*
 * Supplies a token from a PrimaryService kept in an AtomicReference. The constructor casts the
 * provider to Registrar and registers a LambdaDispatcher, which throws ClassCastException if the
 * provider is not a Registrar. fetchToken completes with null while no service is held. Otherwise
 * it attaches variant-0 success and failure callbacks, so the caller receives the token string or
 * an ErrorNotice. forceRefresh does not affect the request here.
 */
package tasks;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import app.dispatch.LambdaDispatcher;
import app.provider.Provider;
import app.registrar.Registrar;
import app.sync.TokenCallback;
import app.sync.TokenSource;
import app.token.PrimaryService;
import app.token.PrimaryTokenResult;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicReference;

public final class PrimaryTokenProvider implements TokenSource {
    public final Provider<PrimaryService> provider;
    public final AtomicReference<PrimaryService> cachedService;

    public PrimaryTokenProvider(Provider<PrimaryService> provider) {
        this.provider = provider;
        this.cachedService = new AtomicReference<>();
        ((Registrar) provider).register(new LambdaDispatcher(this, 6));
    }

    @SuppressLint({"TaskMainThread"})
    @Override
    public void fetchToken(boolean forceRefresh, @NonNull TokenCallback callback) {
        PrimaryService service = this.cachedService.get();
        Task<PrimaryTokenResult> task;
        if (service != null) {
            task = service.fetchToken();
        } else {
            // An empty reference completes immediately with null and starts no task, so callers
            // get an answer either way.
            callback.complete(null);
            return;
        }
        task.addOnSuccessListener(new SuccessCallback(callback, 0))
                .addOnFailureListener(new FailureCallback(callback, 0));
    }
}
