/*
 * Replaces server-value placeholders in written data with concrete values. A placeholder is a map
 * holding ".sv". The string "timestamp" takes its value from a vars map, and a map with a numeric
 * "increment" is added to the number stored at the write location, which is read through a
 * NodeContext. resolveTree and resolveNode walk the data, and ChildPriorityVisitor handles the
 * children of non-leaf nodes.
 */
package app.sync;

import common.ContactStore;
import data.node.ChildKey;
import data.node.ChildrenNode;
import data.node.Node;
import data.node.NodeFactory;
import launcher.ActivityLauncher;
import util.TimeProvider;

import java.util.HashMap;
import java.util.Map;

public final class ServerValues {
    /**
     * Builds the vars map that resolveValue uses; the clock is read once, so all placeholders
     * resolved with this map share one time.
     */
    public static HashMap generateTimestamp(TimeProvider timeProvider) {
        HashMap map = new HashMap();
        map.put("timestamp", Long.valueOf(timeProvider.now()));
        return map;
    }

    public static Object resolveValue(Object value, NodeContext writeContext, HashMap vars) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map map = (Map) value;
        if (!map.containsKey(".sv")) {
            return value;
        }
        Object var = map.get(".sv");
        Object numberNode = null;
        if (var instanceof String) {
            String name = (String) var;
            // A timestamp placeholder stays as it is when vars lacks the key, and any other string
            // also leaves the value unchanged.
            if ("timestamp".equals(name) && vars.containsKey(name)) {
                numberNode = vars.get(name);
            }
        } else if (var instanceof Map) {
            Map actualValue = (Map) var;
            if (actualValue.containsKey("increment")) {
                Object operand = actualValue.get("increment");
                if (operand instanceof Number) {
                    Number delta = (Number) operand;
                    // If the location holds no numeric leaf, the result is the delta itself, as if
                    // it were added to zero.
                    numberNode = delta;
                    Node data = writeContext.node();
                    if (data.isLeaf() && data.getValue() instanceof Number) {
                        Number currentValue = (Number) data.getValue();
                        if (!(delta instanceof Double) && !(delta instanceof Float) && !(currentValue instanceof Double) && !(currentValue instanceof Float)) {
                            long deltaLong = delta.longValue();
                            long currentLong = currentValue.longValue();
                            long accLong = deltaLong + currentLong;
                            // Falls back to a double sum when the long addition overflows
                            if (((deltaLong ^ accLong) & (currentLong ^ accLong)) >= 0L) {
                                numberNode = Long.valueOf(accLong);
                            } else {
                                numberNode = Double.valueOf(currentValue.doubleValue() + delta.doubleValue());
                            }
                        } else {
                            // A floating-point operand on either side makes the sum a double.
                            numberNode = Double.valueOf(currentValue.doubleValue() + delta.doubleValue());
                        }
                    }
                }
            }
        }
        if (numberNode == null) {
            return value;
        }
        return numberNode;
    }

    public static ImmutableTree resolveTree(ImmutableTree tree, SyncTree syncTree, WriteKey treePath, HashMap vars) {
        ImmutableTree result = ImmutableTree.EMPTY;
        for (Map.Entry<WriteKey, Node> sourceChild : tree.entries) {
            // Each entry's context points at treePath extended by that entry's key, so an
            // increment reads the value at that exact location.
            NodeContext writeContext2 = new NodeContext.Child(syncTree, treePath.child(sourceChild.getKey()));
            result = result.insert(sourceChild.getKey(), resolveNode(sourceChild.getValue(), writeContext2, vars));
        }
        return result;
    }

    public static Node resolveNode(Node data, NodeContext context, HashMap vars) {
        Node node;
        Object priorityOfOldNode = data.last().getValue();
        // The priority is resolved against the ".priority" child of the context, so a priority can
        // itself be a placeholder.
        Object priorityVal = resolveValue(priorityOfOldNode, context.child(ChildKey.fromString(".priority")), vars);
        if (data.isLeaf()) {
            Object newValue = resolveValue(data.getValue(), context, vars);
            if (newValue.equals(data.getValue())) {
                boolean didPriorityResolve = false;
                // Priorities match when they are the same reference (both null included) or are
                // equal; one null and one non-null counts as a change.
                if (priorityVal == priorityOfOldNode) {
                    didPriorityResolve = true;
                } else if (priorityVal != null && priorityOfOldNode != null) {
                    didPriorityResolve = priorityVal.equals(priorityOfOldNode);
                }
                if (didPriorityResolve) {
                    return data;
                }
            }
            node = NodeFactory.create(newValue, ActivityLauncher.priorityOf(null, priorityVal));
        } else if (data.isEmpty()) {
            node = data;
        } else {
            ChildrenNode cNode = (ChildrenNode) data;
            ContactStore contactStore = new ContactStore(0);
            contactStore.value = cNode;
            cNode.children.visit(new ChildPriorityVisitor(context, vars, contactStore));
            // After the children are resolved, the priority is set again only when it differs from
            // the one on the rebuilt node.
            if (!java.util.Objects.equals(((Node) contactStore.value).last().getValue(), priorityVal)) {
                return ((Node) contactStore.value).withPriority(ActivityLauncher.priorityOf(null, priorityVal));
            }
            return (Node) contactStore.value;
        }
        return node;
    }
}
