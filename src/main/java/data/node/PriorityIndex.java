/*
 * Orders named nodes by comparing the result of last() on each node and breaks ties by child name.
 * Every instance equals every other one, so the shared INSTANCE can stand for all of them.
 */
package data.node;

public final class PriorityIndex extends Index {
    public static final PriorityIndex INSTANCE = new PriorityIndex();

    @Override
    public final String getQueryDefinition() {
        throw new IllegalArgumentException("Can't get query definition on priority index!");
    }

    @Override
    public final int compare(Object first, Object second) {
        NamedNode firstNode = (NamedNode)first;
        NamedNode secondNode = (NamedNode)second;
        // Names are compared only when the last() results tie, so two children with equal last()
        // values still get a stable, name-based order.
        int result = firstNode.node.last().compareTo(secondNode.node.last());
        return result != 0 ? result : firstNode.name.compareTo(secondNode.name);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof PriorityIndex;
    }

    @Override
    public final int hashCode() {
        // The hash is a constant because every PriorityIndex equals every other, which keeps
        // hashing consistent with equals.
        return 3155577;
    }

    @Override
    public final String toString() {
        return "PriorityIndex";
    }
}
