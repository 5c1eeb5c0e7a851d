/*
 * Handles one call record from a reactive stream: reports it to the call log reporter, shows the
 * popup for that reporter, and then finishes the call's event list.
 */
package app.support;

import app.call.popup.PopupManager;
import app.talk.TalkLinker;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.phone.CallAction;
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/**
 * accept takes the record a call step found: it reports it, shows its popup and ends the call's
 * other steps. (The event-store kind is in CursorEventReaderKinds.)
 */
public final class CursorEventReader implements Consumer<Object> {
    public final Object context;
    public final ArrayList events;
    public final Object owner;

    public CursorEventReader(CallAction _owner, CallLogReporter _context, ArrayList _events) {
        this.owner = _owner;
        this.context = _context;
        this.events = _events;
    }

    @Override
    public void accept(Object obj) {
        CallRecord callRecord = (CallRecord) obj;
        ((CallAction) this.owner).getClass();
        String phoneNumber = callRecord.name;
        CallRecord.CallCategory category = callRecord.category;
        CallLogReporter _context = (CallLogReporter) this.context;
        // The record's name field is passed as the phone number argument, together with its
        // category.
        _context.onSearchInfo(phoneNumber, category, false, true);

        PopupManager.showPopup(_context);
        TalkLinker talkLinker = PopupManager.currentPopup;
        // Only starts a popup if showPopup left one set; otherwise this step is skipped and
        // finishing still happens.
        if (talkLinker != null) {
            talkLinker.start();
        }

        CallAction.finish(this.events);
    }
}
