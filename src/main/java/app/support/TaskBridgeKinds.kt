/*
 * TaskBridge holds one target whose type depends on which callback is used. get needs an
 * InstanceHolder, onSuccess and onFailure need a TaskCompletionSource, onComplete needs a
 * TaskContinuation, and collectLookahead needs a StateNetwork. collectLookahead runs a recursive
 * depth-first walk over parser states and adds every token range that can come next to look. busy
 * records the (state, context) pairs already visited so that loops end. calledRules marks the
 * rules on the current call path, which stops endless descent into recursive rules.
 */
package app.support

import grammar.AnyEdge
import grammar.ExcludeEdge
import grammar.LookupContext
import grammar.ParserState
import grammar.PredicateEdge
import grammar.RuleCall
import grammar.RuleEndState
import grammar.SingleContext
import grammar.StateConfig
import grammar.StateNetwork

import intervals.Range
import intervals.RangeSet

import android.content.Context

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import java.util.BitSet
import java.util.HashSet

import app.inject.ScopeProvider
import continuations.TaskContinuation
import factories.InstanceHolder
import task.runner.TaskRunnerCallback

/**
 * The cut kinds of the merged [TaskBridge] (README, "Left out of the build"): datatransport's
 * event-database provider, a Play-services task-to-callback and task-to-continuation bridge and an
 * ANTLR lookahead walk, library copies whose classes (grammar.*, intervals.*, EventDatabaseHelper,
 * TaskContinuation, TaskRunnerCallback) are not in the tree. Stays on left-out.txt; the built
 * class keeps kind 4, the junk-SMS store.
 */
class TaskBridge(@JvmField val target: Any?) : TaskRunnerCallback, ScopeProvider, OnCompleteListener<Any?> {

    /**
     * Each call builds a new database helper from the context inside the holder.
     */
    override fun get(): Any {
        val context = (target as InstanceHolder).instance as Context
        val schemaVersion = Integer.valueOf(EventDatabaseHelper.SCHEMA_VERSION)
        return EventDatabaseHelper(context, schemaVersion, "com.google.android.datatransport.events")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: String?) {
        (target as TaskCompletionSource<Any?>).setResult(result)
    }

    /**
     * The message becomes a plain Exception, so a null message gives an exception with no text.
     */
    override fun onFailure(message: String?) {
        (target as TaskCompletionSource<*>).setException(Exception(message))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        // The exception is checked before isCanceled, and task.result is read only on the success
        // path. This order matters because getResult throws for a failed or canceled task.
        val exception = task.exception
        val continuation = target as TaskContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    // Adds the token ranges that can follow the given state to look.
    fun collectLookahead(state: ParserState?, context: LookupContext?, look: RangeSet, busy: HashSet<Any?>, calledRules: BitSet) {
        // A configuration already in busy returns at once. This ends cycles through epsilon and
        // predicate edges.
        if (!busy.add(StateConfig(state, 0, context))) {
            return
        }

        // A null state only adds a marker value: -2 when there is no context, and -1 when the
        // context is empty.
        if (state == null) {
            if (context == null) {
                look.add(-2)
                return
            }
            if (context.isEmpty()) {
                look.add(-1)
                return
            }
        }

        val network = target as StateNetwork
        if (state is RuleEndState) {
            if (context == null) {
                look.add(-2)
                return
            }
            if (context.isEmpty()) {
                look.add(-1)
                return
            }
            if (context !== LookupContext.EMPTY) {
                // Continue in each calling state with the rule temporarily unmarked.
                val wasCalled = calledRules.get(state.ruleIndex)
                try {
                    calledRules.clear(state.ruleIndex)
                    var i = 0
                    while (i < context.size()) {
                        // Each return-state number indexes network.states. That caller walk goes
                        // on with the matching parent context.
                        collectLookahead(network.states[context.getReturnState(i)] as ParserState, context.getParent(i), look, busy, calledRules)
                        i++
                    }
                } finally {
                    if (wasCalled) {
                        calledRules.set(state.ruleIndex)
                    }
                }
                return
            }
        }

        val count = state!!.transitions.size
        for (i in 0 until count) {
            val edge = state.transition(i)
            // The match is on exact class, so a subclass of RuleCall is handled by the later
            // branches instead.
            if (edge.javaClass == RuleCall::class.java) {
                val call = edge as RuleCall
                // A rule already on the call path is skipped. Otherwise the follow state is pushed
                // onto the context, so that reaching the rule's end returns there.
                if (!calledRules.get(call.target.ruleIndex)) {
                    val newContext = SingleContext.create(context, call.followState.stateNumber)
                    try {
                        calledRules.set(call.target.ruleIndex)
                        collectLookahead(call.target, newContext, look, busy, calledRules)
                    } finally {
                        calledRules.clear(call.target.ruleIndex)
                    }
                }
            } else if (edge is PredicateEdge) {
                // Predicate edges are followed without being evaluated, just like epsilon edges.
                collectLookahead(edge.target, context, look, busy, calledRules)
            } else if (edge.isEpsilon()) {
                collectLookahead(edge.target, context, look, busy, calledRules)
            } else if (edge.javaClass == AnyEdge::class.java) {
                // The wildcard adds every token type from 1 to maxTokenType.
                val maxTokenType = network.maxTokenType
                val all = RangeSet()
                all.addRange(1, maxTokenType)
                look.addAll(all)
            } else {
                var set = edge.label()
                // An edge with no label adds nothing.
                if (set != null) {
                    if (edge is ExcludeEdge) {
                        // Replaces the label with its complement within 1..maxTokenType.
                        val maxTokenType = network.maxTokenType
                        val vocabulary = RangeSet()
                        vocabulary.addRange(1, maxTokenType)
                        if (vocabulary.isEmpty()) {
                            set = null
                        } else {
                            val complement: RangeSet
                            if (set.isEmpty()) {
                                complement = RangeSet(vocabulary)
                            } else if (vocabulary.isEmpty()) {
                                complement = RangeSet()
                            } else {
                                complement = RangeSet(vocabulary)
                                if (!set.isEmpty()) {
                                    var resultIndex = 0
                                    var rightIndex = 0
                                    // Subtracts the label from the vocabulary by walking both
                                    // sorted range lists. For a vocabulary of 1..10 and a label of
                                    // 3..4, the range 1..10 splits into 1..2 and 5..10. After that
                                    // the label ranges run out, and the complement is {1..2,
                                    // 5..10}.
                                    while (resultIndex < complement.ranges.size) {
                                        val rightRanges = set.ranges
                                        if (rightIndex >= rightRanges.size) {
                                            break
                                        }
                                        val resultRange = complement.ranges[resultIndex] as Range
                                        val rightRange = rightRanges[rightIndex] as Range
                                        // A label range wholly below the current range moves on to
                                        // the next label range. A label range wholly above it
                                        // moves on to the next vocabulary range.
                                        if (rightRange.end < resultRange.start) {
                                            rightIndex++
                                            continue
                                        }
                                        if (rightRange.start > resultRange.end) {
                                            resultIndex++
                                            continue
                                        }
                                        val before = if (rightRange.start > resultRange.start) Range(resultRange.start, rightRange.start - 1) else null
                                        val after = if (rightRange.end < resultRange.end) Range(rightRange.end + 1, resultRange.end) else null
                                        if (before != null) {
                                            // When only a lower part remains, the label range runs
                                            // past this range and may cover the next one, so the
                                            // label index stays where it is.
                                            if (after == null) {
                                                complement.ranges[resultIndex] = before
                                                resultIndex++
                                                continue
                                            }
                                            complement.ranges[resultIndex] = before
                                            resultIndex++
                                            complement.ranges.add(resultIndex, after)
                                        } else {
                                            // When the label range covers this range fully, the
                                            // range is removed. The same index then points at the
                                            // next range.
                                            if (after == null) {
                                                complement.ranges.removeAt(resultIndex)
                                                continue
                                            }
                                            // When only an upper part remains, the range is
                                            // trimmed in place and stays current. It is then
                                            // checked against the next label range.
                                            complement.ranges[resultIndex] = after
                                        }
                                        rightIndex++
                                    }
                                }
                            }
                            set = complement
                        }
                    }
                    // Adds the label, or its complement for an exclude edge, to the lookahead set.
                    look.addAll(set)
                }
            }
        }
    }
}
