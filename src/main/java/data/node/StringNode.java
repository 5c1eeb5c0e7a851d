/*
 * Stores text as a leaf value node. Ordering uses the raw text, equality and hashing combine the
 * text with the parent node, and the hash input depends on the requested hash version.
 */
package data.node;

import util.NodeUtils;

public final class StringNode extends ValueNode {
    public final String text;

    public StringNode(String text, Node parent) {
        super(parent);
        this.text = text;
    }

    @Override
    public final int compareValue(ValueNode other) {
        StringNode otherNode = (StringNode)other;
        // String.compareTo orders by UTF-16 code units, so uppercase letters sort before lowercase
        // ones, for example "B" before "a". The cast above requires the other node to be a
        // StringNode.
        return this.text.compareTo(otherNode.text);
    }

    @Override
    public final Type getType() {
        return Type.String;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof StringNode)) {
            return false;
        } else {
            StringNode other = (StringNode)o;
            return this.text.equals(other.text) && this.parent.equals(other.parent);
        }
    }

    @Override
    public final Object getValue() {
        return this.text;
    }

    @Override
    public final int hashCode() {
        // The hash is the sum of the two hashes, and equal nodes match on both text and parent, so
        // they always produce equal sums.
        return this.text.hashCode() + this.parent.hashCode();
    }

    @Override
    public final String toHashInput(HashVersion version) {
        StringBuilder builder;
        // V1 appends the raw text after the prefix and the "string:" tag, so text abc becomes
        // prefix + "string:abc". V2 passes the text through NodeUtils.stringHashV2 before
        // appending it.
        switch(version) {
            case V1:
                builder = new StringBuilder();
                builder.append(this.hashPrefix(version));
                builder.append("string:");
                builder.append(this.text);
                return builder.toString();
            case V2:
                builder = new StringBuilder();
                builder.append(this.hashPrefix(version));
                builder.append("string:");
                builder.append(NodeUtils.stringHashV2(this.text));
                return builder.toString();
            default:
                // This branch is reached only for a version not listed above, and the message
                // names that version.
                StringBuilder message = new StringBuilder();
                message.append("Invalid hash version for string node: ");
                message.append(version);
                throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final Node withParent(Node parent) {
        return new StringNode(this.text, parent);
    }
}
