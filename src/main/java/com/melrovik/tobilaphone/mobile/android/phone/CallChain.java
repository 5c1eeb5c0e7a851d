package com.melrovik.tobilaphone.mobile.android.phone;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

import g3.j_2;

import java.util.ArrayList;

import r3.i_2;

import s3.h_2;
import s3.v_2;

/**
 * Six steps in fixed order: first step, start, pending, report, search, log.
 */
public final class CallChain extends ArrayList<j_2<CallRecord>> {
    public final CallAction callFlowFactory;

    public CallChain(CallAction callAction, s3.f firstStep, boolean withStartStep, CallRecord callRecord, CallAction.CallDirection callDirection) {
        // Capacity 6 matches the six steps added below.
        super(6);
        this.callFlowFactory = callAction;
        add(firstStep);
        // Without the start step, h_2.a fills its slot, so later steps keep their positions.
        add(withStartStep ? this.callFlowFactory.startStep.source(callRecord) : h_2.a);
        add(this.callFlowFactory.pendingStep.pendingSource(callRecord));
        add(this.callFlowFactory.reportStep.source(callRecord));
        i_2 searchSource = this.callFlowFactory.searchStep.search(callRecord, callDirection);
        h_2 emptyStep = h_2.a;
        n3.b_2.b(emptyStep, "next is null");
        add(new v_2<>(searchSource, new n3.a_2.o_2<>(emptyStep)));
        add(this.callFlowFactory.logStep.source(callRecord));
    }
}
