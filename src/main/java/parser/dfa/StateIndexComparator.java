/*
 * Orders DFA states by state number, returning a's number minus b's; the serializer uses it to
 * print states in numeric order.
 */
package parser.dfa;

import java.util.Comparator;

public final class StateIndexComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        DFAState a = (DFAState) obj;
        DFAState b = (DFAState) obj2;
        return a.stateNumber - b.stateNumber;
    }
}
