/*
 * Stores call-blocking choices as long numbers in a dedicated preference store. Typed getters and
 * setters translate those numbers into Action and Enablement values. The constructor converts
 * three legacy int settings into SettingKey entries and writes 999 over each legacy value so it is
 * converted only once. Getters cast the stored long to int and compare it against enum numbers,
 * using POPUP as the fallback for keys never written, except isEnabled, which falls back to
 * ENABLED.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata;

import android.content.SharedPreferences;

import app.inject.AppContextHolder;
import preferences.PreferenceEditor;

public final class BlockSettings {
    public final PreferenceEditor prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.b");

    /**
     * These numbers, not the ordinals, are what get persisted, so reordering constants is harmless
     * but changing numbers changes how stored data is read.
     */
    public enum Action {
        REJECT(1),
        POPUP(2),
        NONE(3);
        
        int number;

        Action(int i) {
            this.number = i;
        }
    }

    /**
     * ENABLED is 0, which is also what isEnabled uses as its default, so a key never written reads
     * as enabled.
     */
    public enum Enablement {
        DISABLED(-1),
        ENABLED(0);
        
        int number;

        Enablement(int i) {
            this.number = i;
        }
    }

    /**
     * Read by ordinal in the apply methods, so reordering constants changes which actions they
     * write.
     */
    public enum Level {
        HIGH,
        MIDDLE,
        LOW
    }

    public enum SettingKey {
        INCOMING_CONTACTS,
        OUTGOING_CONTACTS,
        INCOMING_YELLOW,
        OUTGOING_YELLOW,
        INCOMING_ANON,
        INCOMING_BLACK_DANGER,
        OUTGOING_BLACK_DANGER,
        INCOMING_BLACK_WARN,
        OUTGOING_BLACK_WARN,
        BLACK_SMS,
        POPUP_POSITION,
        INCOMING_FOREIGN,
        USE_DENY_LIST
    }

    public BlockSettings() {
        // Convert legacy settings into the current keys, then mark the legacy values as consumed (999)
        int i = this.prefs.getSharedPreferences().getInt("SecurityLevel", 999);
        if (i != 999) {
            // Legacy level 1 sets both POPUP, 2 sets DANGER to REJECT and WARN to POPUP, and 3
            // sets both REJECT. Any other value writes nothing but is still marked consumed.
            if (i == 1) {
                SettingKey settingKey2 = SettingKey.INCOMING_BLACK_DANGER;
                Action action2 = Action.POPUP;
                this.prefs.setLong(settingKey2, action2.number);
                this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, action2.number);
            } else if (i != 2) {
                if (i == 3) {
                    this.prefs.setLong(SettingKey.INCOMING_BLACK_DANGER, Action.REJECT.number);
                    this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, Action.REJECT.number);
                }
            } else {
                this.prefs.setLong(SettingKey.INCOMING_BLACK_DANGER, Action.REJECT.number);
                this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, Action.POPUP.number);
            }
            SharedPreferences.Editor edit = this.prefs.getSharedPreferences().edit();
            edit.putInt("SecurityLevel", 999);
            edit.apply();
        }
        SettingKey settingKey3 = SettingKey.INCOMING_ANON;
        int i2 = this.prefs.getSharedPreferences().getInt("DenyAnonymous", 999);
        if (i2 != 999) {
            // Legacy 1 becomes REJECT and 0 becomes POPUP. Other values are dropped but still
            // overwritten with 999.
            if (i2 != 1) {
                if (i2 == 0) {
                    this.prefs.setLong(settingKey3, Action.POPUP.number);
                }
            } else {
                this.prefs.setLong(settingKey3, Action.REJECT.number);
            }
            SharedPreferences.Editor edit2 = this.prefs.getSharedPreferences().edit();
            edit2.putInt("DenyAnonymous", 999);
            edit2.apply();
        }
        SettingKey settingKey4 = SettingKey.POPUP_POSITION;
        int i3 = this.prefs.getSharedPreferences().getInt("PopupPointY", 999);
        if (i3 != 999) {
            // Copied unchanged. A legacy Y of exactly 999 is indistinguishable from the sentinel
            // and is treated as absent.
            this.prefs.setLong(settingKey4, i3);
            SharedPreferences.Editor edit3 = this.prefs.getSharedPreferences().edit();
            edit3.putInt("PopupPointY", 999);
            edit3.apply();
        }
    }

    /**
     * True only when the stored number equals 0. A key holding an Action number, such as POPUP's
     * 2, reads as not enabled.
     */
    public final boolean isEnabled(SettingKey settingKey) {
        Enablement enablement = Enablement.ENABLED;
        return ((int) this.prefs.getLong(settingKey, enablement.number)) == enablement.number;
    }

    /**
     * HIGH gives both REJECT, MIDDLE gives DANGER REJECT with WARN POPUP, and LOW gives both
     * POPUP. This mirrors legacy SecurityLevel 3, 2 and 1.
     */
    public final void applyIncomingLevel(Level level) {
        int ordinal = level.ordinal();
        if (ordinal == 0) {
            this.prefs.setLong(SettingKey.INCOMING_BLACK_DANGER, Action.REJECT.number);
            this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, Action.REJECT.number);
            return;
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                return;
            }
            this.prefs.setLong(SettingKey.INCOMING_BLACK_DANGER, Action.POPUP.number);
            this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, Action.POPUP.number);
            return;
        }
        this.prefs.setLong(SettingKey.INCOMING_BLACK_DANGER, Action.REJECT.number);
        this.prefs.setLong(SettingKey.INCOMING_BLACK_WARN, Action.POPUP.number);
    }

    /**
     * Same mapping as applyIncomingLevel, applied to the outgoing keys.
     */
    public final void applyOutgoingLevel(Level level) {
        int ordinal = level.ordinal();
        if (ordinal == 0) {
            this.prefs.setLong(SettingKey.OUTGOING_BLACK_DANGER, Action.REJECT.number);
            this.prefs.setLong(SettingKey.OUTGOING_BLACK_WARN, Action.REJECT.number);
            return;
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                return;
            }
            this.prefs.setLong(SettingKey.OUTGOING_BLACK_DANGER, Action.POPUP.number);
            this.prefs.setLong(SettingKey.OUTGOING_BLACK_WARN, Action.POPUP.number);
            return;
        }
        this.prefs.setLong(SettingKey.OUTGOING_BLACK_DANGER, Action.REJECT.number);
        this.prefs.setLong(SettingKey.OUTGOING_BLACK_WARN, Action.POPUP.number);
    }

    /**
     * With the POPUP default, an unset key reads false; only a stored 1 reads true.
     */
    public final boolean isAnonRejected() {
        SettingKey settingKey = SettingKey.INCOMING_ANON;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == Action.REJECT.number;
    }

    /**
     * True when the key is unset or holds 2. REJECT and NONE both read false.
     */
    public final boolean isForeignPopup() {
        SettingKey settingKey = SettingKey.INCOMING_FOREIGN;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == action.number;
    }

    /**
     * Like the other reject checks, this is true only for a stored 1, and an unset key reads as
     * not rejected.
     */
    public final boolean isIncomingBlackDangerRejected() {
        SettingKey settingKey = SettingKey.INCOMING_BLACK_DANGER;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == Action.REJECT.number;
    }

    public final boolean isIncomingBlackWarnRejected() {
        SettingKey settingKey = SettingKey.INCOMING_BLACK_WARN;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == Action.REJECT.number;
    }

    public final boolean isIncomingForeignRejected() {
        SettingKey settingKey = SettingKey.INCOMING_FOREIGN;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == Action.REJECT.number;
    }

    public final boolean isOutgoingBlackDangerRejected() {
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(SettingKey.OUTGOING_BLACK_DANGER, (long) action.number)) == Action.REJECT.number;
    }

    public final boolean isOutgoingBlackWarnRejected() {
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(SettingKey.OUTGOING_BLACK_WARN, (long) action.number)) == Action.REJECT.number;
    }

    /**
     * Reads the Action numbers written by setOutgoingYellow. Unset or 2 gives true, and 1 gives
     * false.
     */
    public final boolean isOutgoingYellowPopup() {
        SettingKey settingKey = SettingKey.OUTGOING_YELLOW;
        Action action = Action.POPUP;
        return ((int) this.prefs.getLong(settingKey, (long) action.number)) == action.number;
    }

    public final void setAnonRejected(boolean z) {
        // Only REJECT or POPUP can be stored here; NONE is never written by this setter.
        this.prefs.setLong(SettingKey.INCOMING_ANON, z ? Action.REJECT.number : Action.POPUP.number);
    }

    public final void setForeignAction(Action action) {
        // Any Action may be stored, including NONE (3), which both foreign getters read as false.
        this.prefs.setLong(SettingKey.INCOMING_FOREIGN, action.number);
    }

    public final void setIncomingYellow(Enablement enablement) {
        // Stores the Enablement number, -1 or 0, in the form isEnabled reads.
        this.prefs.setLong(SettingKey.INCOMING_YELLOW, enablement.number);
    }

    public final void setOutgoingYellow(Enablement enablement) {
        // Stores Action numbers rather than Enablement numbers: ENABLED becomes POPUP (2) and
        // DISABLED becomes REJECT (1).
        this.prefs.setLong(SettingKey.OUTGOING_YELLOW, enablement == Enablement.ENABLED ? Action.POPUP.number : Action.REJECT.number);
    }
}
