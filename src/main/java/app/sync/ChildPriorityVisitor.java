/*
 * Walks each child of a children node, resolves server-value placeholders in it, and swaps any
 * changed child into a node kept in a ContactStore. ServerValues.resolveNode preloads the store
 * with the original node and reads the rebuilt node back after the walk.
 */
package app.sync;

import common.ContactStore;
import data.node.ChildKey;
import data.node.ChildrenNode;
import data.node.Node;

import java.util.HashMap;

public final class ChildPriorityVisitor extends ChildrenNode.ChildVisitor {
    public final HashMap childrenMap;
    public final NodeContext indexer;
    public final ContactStore resultHolder;

    public ChildPriorityVisitor(NodeContext context, HashMap map, ContactStore contactStore) {
        this.indexer = context;
        this.childrenMap = map;
        this.resultHolder = contactStore;
    }

    @Override
    public final void visitChild(ChildKey childKey, Node source) {
        Node newChild = ServerValues.resolveNode(source, this.indexer.child(childKey), this.childrenMap);
        // The reference test works because resolveNode returns the same instance when nothing
        // changed, so children that stay the same cause no rebuild.
        if (newChild != source) {
            ContactStore contactStore = this.resultHolder;
            contactStore.value = ((Node) contactStore.value).put(new WriteKey(childKey.name), newChild);
        }
    }
}
