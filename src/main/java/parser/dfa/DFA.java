/*
 * Holds the DFA for one decision: a states map and a start state s0. When the ATN start state is
 * an a0 whose k flag is set, the DFA is a precedence DFA and s0's edges are indexed by precedence
 * level through setPrecedenceStartState.
 */
package parser.dfa;

import I4.a0;
import I4.c;
import I4.q_2;

import java.util.Arrays;
import java.util.HashMap;

public final class DFA {
    public final HashMap states;
    public final q_2 atnStartState;
    public final int decisionNumber;
    /**
     * Volatile so a start state written by one thread is seen by others; it is null after
     * construction for non-precedence DFAs.
     */
    public volatile DFAState s0;
    public final boolean precedenceDfa;

    public final void setPrecedenceStartState(int precedence, DFAState startState) {
        if (!this.precedenceDfa) {
            throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
        }
        // Negative precedence levels are ignored without error.
        if (precedence < 0) {
            return;
        }
        // Locking on s0 keeps grow-and-store atomic; setting level 3 on an empty array grows it to
        // length 4 with slots 0 to 2 null.
        synchronized (this.s0) {
            if (precedence >= this.s0.edges.length) {
                DFAState dFAState = this.s0;
                DFAState[] destination = Arrays.copyOf(dFAState.edges, precedence + 1);
                dFAState.edges = destination;
            }
            this.s0.edges[precedence] = startState;
        }
    }

    @Override
    public final String toString() {
        H4.q_2 emptyVocabulary = H4.q_2.e;
        DFAState dFAState = this.s0;
        // Empty string when there is no start state; the serializer itself may still return null
        // when no edge prints.
        return dFAState == null ? "" : new DFASerializer(this, emptyVocabulary).toString();
    }

    public DFA(q_2 atnStartState, int decisionNumber) {
        boolean contains;
        this.states = new HashMap();
        this.atnStartState = atnStartState;
        this.decisionNumber = decisionNumber;
        if ((atnStartState instanceof a0) && ((a0) atnStartState).k) {
            contains = true;
        } else {
            contains = false;
        }
        if (contains) {
            DFAState startState = new DFAState(new c());
            startState.edges = new DFAState[0];
            startState.isAcceptState = false;
            startState.requiresFullCtx = false;
            this.s0 = startState;
        }
        this.precedenceDfa = contains;
    }
}
