/*
 * A DFA state identified only by its configuration set: equality and hashing ignore the state
 * number, edges and prediction, so states with the same configSet collapse to one key in a HashMap
 * such as DFA.states. An accept state reports either one prediction or, when present, an array of
 * predicate and alternative pairs.
 */
package parser.dfa;

import I4.W_2;
import I4.c;
import I4.w_2;

import app.data.ModeSwitchingHandler;

import app.tasks.TaskLog;

import java.util.Arrays;

public final class DFAState {
    public w_2 configs;
    /**
     * Outgoing transitions by symbol index; may be null, which the serializer treats as no edges.
     */
    public DFAState[] edges;
    public c configSet = new c();
    public boolean isAcceptState = false;
    public int prediction = 0;
    public PredPrediction[] predicates = null;
    /**
     * Defaults to -1; the serializer orders states by this value.
     */
    public int stateNumber = -1;
    public boolean requiresFullCtx = false;

    public static final class PredPrediction {
        public W_2 pred;
        public int alt;

        @Override
        public final String toString() {
            return ModeSwitchingHandler.appendStringThenInt(new StringBuilder("(").append(this.pred).append(", "), ")", this.alt);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DFAState)) {
            return false;
        }
        DFAState other = (DFAState) o;
        return this.configSet.equals(other.configSet);
    }

    @Override
    public final int hashCode() {
        // Built only from configSet's hash so that it agrees with equals.
        int hash = TaskLog.combine(7, this.configSet.hashCode());
        return TaskLog.finish(hash, 1);
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(this.stateNumber);
        buf.append(":");
        buf.append(this.configSet);
        if (this.isAcceptState) {
            buf.append("=>");
            PredPrediction[] predPredictionArr = this.predicates;
            if (predPredictionArr != null) {
                buf.append(Arrays.toString(predPredictionArr));
            } else {
                buf.append(this.prediction);
            }
        }
        return buf.toString();
    }

    public DFAState() {
    }

    /**
     * Uses the given set as configSet; the separate configs field is left null.
     */
    public DFAState(c configs) {
        this.configSet = configs;
    }
}
