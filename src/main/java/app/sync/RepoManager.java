/*
 * Keeps one process-wide registry of stores, grouped first by RepoContext and then by a URL key
 * built from the host and namespace. createRepo initializes the context the first time it is used,
 * then registers a new PersistedStore under the key, and refuses a second store for the same
 * context and key.
 */
package app.sync;

import com.google.firebase.database.DatabaseException;

import java.util.HashMap;
import java.util.Map;

public final class RepoManager {
    public static final RepoManager instance = new RepoManager();
    public final HashMap repos = new HashMap();

    public static PersistedStore createRepo(RepoContext context, HostInfo hostInfo) throws DatabaseException {
        RepoManager manager = instance;
        manager.getClass();
        synchronized (context) {
            if (!context.initialized) {
                context.initialized = true;
                context.initialize();
            }
        }
        // The scheme is fixed to https, so the secure flag plays no part in the key.
        String repoUrl = "https://" + hostInfo.host + "/" + hostInfo.namespace;
        synchronized (manager.repos) {
            if (!manager.repos.containsKey(context)) {
                manager.repos.put(context, new HashMap());
            }
            Map connections = (Map) manager.repos.get(context);
            if (!connections.containsKey(repoUrl)) {
                PersistedStore store = new PersistedStore(context, hostInfo);
                connections.put(repoUrl, store);
                return store;
            }
            throw new IllegalStateException("createLocalRepo() called for existing repo.");
        }
    }
}
