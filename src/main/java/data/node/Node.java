/*
 * Defines the contract for tree nodes, which are comparable and iterate over their children as
 * named nodes. Lookups and updates such as get, put, withPriority and withParent return a Node.
 * MAX_NODE supplies an upper bound for ordering, and HashVersion selects how toHashInput formats a
 * node.
 */
package data.node;

import app.sync.WriteKey;

public interface Node extends Comparable<Node>, Iterable<NamedNode> {
    // Sentinel node that compares greater than every other node.
    ChildrenNode MAX_NODE = new ChildrenNode() {
        @Override
        public final int compareTo(Node other) {
            // The sentinel is equal only to itself, and compared with any other node it returns 1.
            return other == this ? 0 : 1;
        }

        @Override
        public final Node last() {
            // Returning itself means PriorityIndex compares the sentinel directly, which keeps it
            // after every other node.
            return this;
        }

        @Override
        public final boolean equals(Object o) {
            return o == this;
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final Node withPriority(ChildKey key) {
            // Asking the sentinel for the priority key yields the sentinel itself, while any other
            // key yields the empty node.
            if (key.equals(ChildKey.PRIORITY)) {
                return this;
            }
            return EmptyNode.INSTANCE;
        }

        @Override
        public final String toString() {
            return "<Max Node>";
        }
    };

    Node put(WriteKey key, Node node);

    boolean isLeaf();

    Object getEntry(boolean flag);

    String getKey();

    Node last();

    Object getValue();

    Node get(WriteKey key);

    boolean isEmpty();

    String toHashInput(HashVersion version);

    Node withPriority(ChildKey key);

    Node withParent(Node parent);

    enum HashVersion {
        V1,
        V2;
    }
}
