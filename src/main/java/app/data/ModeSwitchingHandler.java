package app.data;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Merged handler picked by its mode. Mode 9 keeps a number-list entry that applies to messages,
 * as Dispatcher's mode 7 keeps one that applies to calls.
 */
public final class ModeSwitchingHandler implements Predicate<Object> {
    public final int switching_field;

    public ModeSwitchingHandler(int i) {
        this.switching_field = i;
    }

    @Override
    public boolean test(Object obj) {
        return ((RegisterInfo) obj).applyToMessage;
    }
}
