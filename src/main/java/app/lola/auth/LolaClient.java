package app.lola.auth;

/**
 * The result and callback types of the au ID (LOLa) client.
 */
public final class LolaClient {
    private LolaClient() {
    }

    /** Result of a LOLa call: code 0 is success, anything else an error with its message. */
    public static final class AuthEvent {
        public final int code;
        public final String message;

        public AuthEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** The stored secure string (null when there is none) and the event of the read. */
    public static final class SecureStringResult {
        public final String data;
        public final AuthEvent event;

        public SecureStringResult(String data, AuthEvent event) {
            this.data = data;
            this.event = event;
        }
    }

    /** Receives the outcome of a token fetch or refresh. */
    public interface LolaCallback {
        void onSuccess(String token, String key);

        void onError(AuthEvent event);
    }
}
