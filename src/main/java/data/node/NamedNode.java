/*
 * Pairs a child key with a node. Two pairs are equal only when both the key and the node are
 * equal, and the hash mixes the key's text with the node's hash.
 */
package data.node;

public final class NamedNode {
    public final ChildKey name;
    public final Node node;

    static {
        EmptyNode empty = EmptyNode.INSTANCE;
        ChildrenNode maxNode = Node.MAX_NODE;
    }

    public NamedNode(ChildKey name, Node node) {
        this.name = name;
        this.node = node;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && NamedNode.class == o.getClass()) {
            NamedNode other = (NamedNode) o;
            if (!this.name.equals(other.name)) {
                return false;
            } else if (!this.node.equals(other.node)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // This uses the usual 31-multiplier combination: with key hash h and node hash n the
        // result is 31*h + n, wrapping on int overflow.
        int hashcode = this.name.key.hashCode();
        return 31 * hashcode + this.node.hashCode();
    }

    @Override
    public final String toString() {
        return "NamedNode{name=" + this.name + ", node=" + this.node + '}';
    }
}
