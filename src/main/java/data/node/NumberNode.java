/*
 * Stores a long as a leaf value node. Ordering uses only the number, while equality and hashing
 * also take the parent node into account.
 */
package data.node;

import util.NodeUtils;

public final class NumberNode extends ValueNode {
    public final long number;

    public NumberNode(Long value, Node parent) {
        super(parent);
        this.number = value;
    }

    @Override
    public final int compareValue(ValueNode other) {
        // The other node is cast to NumberNode, so it may only be compared with number nodes:
        // comparing 3 with 7 gives -1, and 7 with 7 gives 0.
        long otherNumber = ((NumberNode)other).number;
        char[] chars = NodeUtils.CHAR_TABLE;
        long number = this.number;
        return number < otherNumber ? -1 : number == otherNumber ? 0 : 1;
    }

    @Override
    public final Type getType() {
        return Type.Number;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NumberNode)) {
            return false;
        } else {
            NumberNode other = (NumberNode)o;
            return this.number == other.number && this.parent.equals(other.parent);
        }
    }

    @Override
    public final Object getValue() {
        return this.number;
    }

    @Override
    public final int hashCode() {
        long number = this.number;
        // The first term folds the high 32 bits into the low ones, as Long.hashCode does: 5 gives
        // 5, 4294967296 gives 1, and then the parent's hash is added.
        return (int)(number ^ number >>> 32) + this.parent.hashCode();
    }

    @Override
    public final String toHashInput(HashVersion version) {
        // The hash input is the version-dependent prefix, then the literal "number:", then the
        // number as formatted by NodeUtils.
        return this.hashPrefix(version) + "number:" + NodeUtils.numberHashString(this.number);
    }

    @Override
    public final Node withParent(Node parent) {
        return new NumberNode(this.number, parent);
    }
}
