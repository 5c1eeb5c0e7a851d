/*
 * One entry of the user's number list, stored through MyListNumberTable. type holds a
 * RegisterInfoFlag value and reasonForBlock holds a RegisterInfoReason value, both as plain ints.
 * getFlag, setFlag, isBlocked and isNuisance translate between the ints and the enums.
 * toCallRecord turns the entry into the CallRecord subclass that matches its flag.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import callrecord.AllowCallRecord;
import callrecord.DenyCallRecord;
import callrecord.IgnoreCallRecord;
import callrecord.UnwantedCallRecord;
import app.phone.PhoneNumber;

public final class RegisterInfo {
    public long id;
    public String inputNumber;
    public String normalizedNumber;
    public String name;
    public int type;
    public int reasonForBlock;
    public String memo = "";
    public long modified;
    public boolean canBeSentToMelrovik;
    public boolean applyToPhone = true;
    /**
     * Starts true although the table column defaults to 0. Inserts list every column, so this
     * field value is what gets stored.
     */
    public boolean applyToMessage = true;
    /** Shown by the call detail/status dialogs (CallDetailViewModel, CallStatusViewModel). */
    public int count;
    /**
     * Like count, the fields reason, checked, extra and extra2 have no column in
     * MyListNumberTable, so they are neither saved nor loaded.
     */
    public String reason;
    public boolean checked;
    public boolean extra;
    public boolean extra2;

    public enum RegisterInfoFlag {
        allow(1),
        deny(2),
        unwanted(3),
        none(4),
        edited(5);

        int value;

        RegisterInfoFlag(int id) {
            this.value = id;
        }

        public int getValue() {
            return value;
        }
    }
    public enum RegisterInfoReason {
        sales(1),
        danger(2),
        warning(3),
        wrongInfo(4),
        displayNone(5),
        turnedOutToBeANuisanceCall(6),
        otherRegisterInfo(7),
        other(0),
        defaultValue(-1);

        public int value;

        RegisterInfoReason(int value) {
            this.value = value;
        }

        /**
         * Returns null rather than a fallback when no constant matches; for example, 8 or -2 gives
         * null.
         */
        public static RegisterInfoReason getType(int value) {
            for (RegisterInfoReason item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Searches the flag values in order for type. 5 gives edited, while 0 or any value above 5
     * gives none.
     */
    public final RegisterInfoFlag getFlag() {
        for (RegisterInfoFlag flag : RegisterInfoFlag.values()) {
            if (flag.value == type) {
                return flag;
            }
        }
        return RegisterInfoFlag.none;
    }

    /**
     * True only when the flag is deny (2) or unwanted (3). The result is boxed.
     */
    public final Boolean isBlocked() {
        return ((getFlag() == RegisterInfoFlag.deny) || (getFlag() == RegisterInfoFlag.unwanted));
    }

    public final void setFlag(RegisterInfoFlag flag) {
        type = flag.value;
    }

    /** True when the number was registered because it turned out to be a nuisance call. */
    public final boolean isNuisance() {
        return reasonForBlock == RegisterInfoReason.turnedOutToBeANuisanceCall.value;
    }

    public RegisterInfo() {

    }

    /**
     * Creates an entry with an empty name and memo, marked as sendable.
     * @param number inputNumber.
     * @param flag register info flag.
     * @param reason register info reason.
     */
    public RegisterInfo(PhoneNumber number, RegisterInfoFlag flag, RegisterInfoReason reason) {
        // Only this constructor marks the entry sendable; the five-argument one leaves
        // canBeSentToMelrovik false.
        this(number, "", flag, reason, "");
        this.canBeSentToMelrovik = true;
    }

    public RegisterInfo(PhoneNumber number, String name,
                       RegisterInfoFlag flag, RegisterInfoReason reason, String memo) {
        // number must be non-null; its raw input and stripped form fill the two number columns.
        // name and memo are stored as given, so a null passes here but makes convertToArgs throw
        // later. modified is stamped with the current time in milliseconds.
        this.inputNumber = number.getRawInput();
        this.normalizedNumber = number.getStripped();
        this.name = name;
        this.reasonForBlock = reason.value;
        this.type = flag.value;
        this.memo = memo;
        this.modified = System.currentTimeMillis();
    }

    /**
     *CallRecordに格納
     *
     * @return CallRecord
     */
    public final CallRecord toCallRecord() {
        // Rebuilds the number from inputNumber, not normalizedNumber. Only the deny case copies
        // the block reason, which is null when reasonForBlock matches no RegisterInfoReason. The
        // edited flag matches no case and falls through to return null.
        PhoneNumber phoneNumber = new PhoneNumber(inputNumber);
        switch (this.getFlag()) {
            case allow:
                return new AllowCallRecord(phoneNumber, this.name,
                        CallRecord.CallCategory.allow);
            case deny:
                DenyCallRecord record = new DenyCallRecord(phoneNumber, this.name,
                        CallRecord.CallCategory.deny);
                record.reason = RegisterInfoReason.getType(this.reasonForBlock);
                return record;
            case unwanted:
                return new UnwantedCallRecord(
                        phoneNumber, this.name,
                        CallRecord.CallCategory.unwanted);
            case none:
                return new IgnoreCallRecord(
                        phoneNumber, this.name,
                        CallRecord.CallCategory.ignore);
        }

        return null;
    }
}
