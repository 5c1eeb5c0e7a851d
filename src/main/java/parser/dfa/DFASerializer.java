/*
 * Renders a DFA as text, one line per edge, walking its states map sorted by state number. Each
 * line is source, symbol label and target, with both states written by stateToString.
 */
package parser.dfa;

import app.support.Dispatcher;

import H4.q_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class DFASerializer {
    public final DFA dfa;
    public final q_2 vocabulary;

    public static String stateToString(DFAState s) {
        int stateNumber = s.stateNumber;
        // Accept states get a leading colon and states needing full context a trailing caret, so
        // accept state 4 needing full context reads :s4^.
        String baseStateStr = (s.isAcceptState ? ":" : "") + "s" + stateNumber + (s.requiresFullCtx ? "^" : "");
        if (s.isAcceptState) {
            // When predicates are present they replace the single prediction in the accept suffix.
            if (s.predicates != null) {
                return Dispatcher.concatStrings(baseStateStr, "=>").append(Arrays.toString(s.predicates)).toString();
            }
            return Dispatcher.concatStrings(baseStateStr, "=>").append(s.prediction).toString();
        }
        return baseStateStr;
    }

    @Override
    public final String toString() {
        int numberOfEdges;
        if (this.dfa.s0 == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        DFA dfa = this.dfa;
        ArrayList states = new ArrayList(dfa.states.keySet());
        Collections.sort(states, new StateIndexComparator());
        Iterator it = states.iterator();
        while (it.hasNext()) {
            DFAState s = (DFAState) it.next();
            if (s.edges != null) {
                numberOfEdges = s.edges.length;
            } else {
                numberOfEdges = 0;
            }
            // Edge index i stands for symbol i - 1, so edge 0 is labelled with the vocabulary's
            // name for -1; null targets and targets numbered Integer.MAX_VALUE are skipped.
            for (int i = 0; i < numberOfEdges; i++) {
                DFAState t = s.edges[i];
                if (t != null && t.stateNumber != Integer.MAX_VALUE) {
                    buf.append(stateToString(s));
                    String label = this.vocabulary.a(i - 1);
                    buf.append("-");
                    buf.append(label);
                    buf.append("->");
                    buf.append(stateToString(t));
                    buf.append('\n');
                }
            }
        }
        String output = buf.toString();
        // Null rather than an empty string signals a DFA with no printable edges, matching the
        // null returned when s0 is missing.
        if (output.length() != 0) {
            return output;
        }
        return null;
    }

    public DFASerializer(DFA dfa, q_2 vocabulary) {
        this.dfa = dfa;
        this.vocabulary = vocabulary;
    }
}
