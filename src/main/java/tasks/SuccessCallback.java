/*
 * Completes a token callback when its task succeeds. Variant 0 casts the result to
 * PrimaryTokenResult and passes on its token() string. Every other variant casts the result to
 * SecondaryTokenResult and completes with null, so no token string comes from that path.
 */
package tasks;

import app.sync.TokenCallback;
import app.token.PrimaryTokenResult;
import app.token.SecondaryTokenResult;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SuccessCallback implements OnSuccessListener {
    public final int variant;
    public final TokenCallback callback;

    public SuccessCallback(TokenCallback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.variant) {
            case 0:
                PrimaryTokenResult primaryResult = (PrimaryTokenResult) result;
                String token = primaryResult.token();
                this.callback.complete(token);
                return;
            default:
                SecondaryTokenResult secondaryResult = (SecondaryTokenResult) result;
                // getClass() throws NullPointerException on a null result, so a null result fails
                // here before the callback is completed.
                secondaryResult.getClass();
                this.callback.complete(null);
                return;
        }
    }
}
