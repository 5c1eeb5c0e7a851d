/*
 * Handles the completion of a persisted set-value write for one path, with an optional callback.
 * It first warns on failure and acknowledges the write by its timestamp in the PersistedStore.
 * Then, if a callback was given, it posts a CompletionNotifier to the store's run-loop handler, so
 * the callback runs only after the acknowledgement.
 */
package app.sync;

import api.NodeValue;
import api.WriteContext;
import data.node.ChildKey;
import task.runner.PersistenceListener;

public final class SetValueListener implements PersistenceListener {
    public final PersistedStore repo;
    public final WriteContext.CompletionListener callback;
    public final WriteKey path;
    public final long timestamp;

    public SetValueListener(PersistedStore store, WriteKey path2, long timestamp2, WriteContext.CompletionListener completionListener) {
        this.repo = store;
        this.path = path2;
        this.timestamp = timestamp2;
        this.callback = completionListener;
    }

    @Override
    public final void setValue(String hashedValue, String serialized) {
        NodeValue snap = null;
        // A null hashedValue leaves the snapshot null; a non-null one is combined with the
        // serialized text to build it.
        if (hashedValue != null) {
            snap = NodeValue.of(hashedValue, serialized);
        }
        PersistedStore.warnIfWriteFailed(this.repo, "setValue", this.path, snap);
        PersistedStore.ackWrite(this.repo, this.timestamp, this.path, snap);
        if (this.callback != null) {
            ChildKey firstChild = this.path.getChildKey();
            // A write to the priority key is reported against the parent location
            WriteKey eventPath = (firstChild == null || !firstChild.equals(ChildKey.PRIORITY_KEY)) ? this.path : this.path.getParent();
            this.repo.handlerHolder.runLoop.handler.post(new CompletionNotifier(this.callback, snap, new WriteContext(this.repo, eventPath)));
        }
    }
}
