/*
 * Runs, as a Callable, a lookup of the sync point that a SyncTree has registered for a query spec,
 * and checks it against a given path and listener map. When no sync point is tracked for the spec,
 * the call ends early with an empty list. Otherwise it validates the path and the map and flushes
 * the pending write tree before it locates the matching sync node under the tree's root.
 */
package app.sync;

import operation.Operation;
import operation.ViewQuery;
import util.Preconditions;
import view.EventCache;
import view.SyncPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final HashMap listenerMap;
    public final WriteKey path;
    public final QuerySpec querySpec;
    public final SyncTree syncTree;

    public QueryCallable(SyncTree syncTree2, QuerySpec querySpec2, WriteKey writeKey, HashMap map) {
        this.syncTree = syncTree2;
        this.querySpec = querySpec2;
        this.path = writeKey;
        this.listenerMap = map;
    }

    @Override
    public final Object call() throws Exception {
        SyncPoint syncPoint = (SyncPoint) this.syncTree.syncPoints.get(this.querySpec);
        if (syncPoint == null) {
            // Yields an immutable empty list, so a spec that is not tracked produces no events.
            return Collections.emptyList();
        }
        WriteKey.checkPath(syncPoint.path, this.path);
        ImmutableTree.validateMap(this.listenerMap);
        this.syncTree.writeTree.flush();
        EventCache eventCache = syncPoint.eventCache;
        new ViewQuery(ViewQuery.Source.Server, eventCache, true);
        Operation.WriteType writeType = Operation.WriteType.Overwrite;
        SyncNode syncNode = this.syncTree.pointsRoot.nodeAt(syncPoint.path);
        Preconditions.checkState("Missing sync point for query tag that we're tracking", syncNode != null);
        this.syncTree.rootCache.getClass();
        syncNode.getClass();
        if (eventCache != null) {
            throw null;
        }
        new ArrayList();
        throw null;
    }
}
