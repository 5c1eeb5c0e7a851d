/*
 * Handles a failed token task by posting an ErrorNotice on the callback's executor. The notice
 * carries kind 2, the callback's error code and the exception message, which may be null. Variant
 * 0, used by PrimaryTokenProvider, always reports the failure this way. Any other variant, such as
 * the 1 used by SecondaryTokenProvider, first treats FirebaseApiNotAvailableException and
 * FirebaseNoSignedInUserException as having no token and completes the callback with null instead
 * of an error.
 */
package tasks;

import app.callbacks.ErrorNotice;
import app.sync.TokenCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

public final class FailureCallback implements OnFailureListener {
    public final int variant;
    public final TokenCallback callback;

    public FailureCallback(TokenCallback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.variant) {
            case 0:
                String message = exception.getMessage();
                TokenCallback callback = this.callback;
                ErrorNotice errorNotice = new ErrorNotice(2, callback.errorCode, message);
                callback.executor.execute(errorNotice);
                return;
            default:
                if ((exception instanceof FirebaseApiNotAvailableException) || (exception instanceof FirebaseNoSignedInUserException)) {
                    this.callback.complete(null);
                    return;
                }
                String message2 = exception.getMessage();
                TokenCallback callback2 = this.callback;
                ErrorNotice errorNotice2 = new ErrorNotice(2, callback2.errorCode, message2);
                callback2.executor.execute(errorNotice2);
                return;
        }
    }
}
