package com.melrovik.tobilaphone.mobile.android.phone;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;

/**
 * Six steps in fixed order: first step, start, pending, report, search, log.
 */
public final class CallChain extends ArrayList<Maybe<CallRecord>> {
    public final CallAction callFlowFactory;

    public CallChain(CallAction callAction, Maybe<CallRecord> firstStep, boolean withStartStep, CallRecord callRecord, CallAction.CallDirection callDirection) {
        // Capacity 6 matches the six steps added below.
        super(6);
        this.callFlowFactory = callAction;
        add(firstStep);
        // Without the start step, an empty step fills its slot, so later steps keep their positions.
        add(withStartStep ? this.callFlowFactory.startStep.source(callRecord) : Maybe.<CallRecord>empty());
        add(this.callFlowFactory.pendingStep.pendingSource(callRecord));
        add(this.callFlowFactory.reportStep.source(callRecord));
        Maybe<CallRecord> searchSource = this.callFlowFactory.searchStep.search(callRecord, callDirection);
        Maybe<CallRecord> emptyStep = Maybe.empty();
        // A failed search (no network, server error) counts as not found, and the chain goes on.
        add(searchSource.onErrorResumeWith(emptyStep));
        add(this.callFlowFactory.logStep.source(callRecord));
    }
}
