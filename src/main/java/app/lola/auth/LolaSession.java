package app.lola.auth;

import app.oidc.AuthManager;

/**
 * The state of the au ID (LOLa) client: its manager, whether initialisation succeeded, and what it
 * found. Callers lock the one instance around every use.
 */
public final class LolaSession {
    public static final LolaSession instance = new LolaSession();

    /** The LOLa manager, set before initialisation runs. */
    public AuthManager manager;
    /** True once initialisation returned code 0. */
    public boolean initialized;
    public final Config config = new Config();

    private LolaSession() {
    }

    /** What initialisation found: client id, environment, link prefix and package name. */
    public static final class Config {
        public String clientId;
        public String environment;
        public String linkPrefix;
        public String packageName;
    }
}
