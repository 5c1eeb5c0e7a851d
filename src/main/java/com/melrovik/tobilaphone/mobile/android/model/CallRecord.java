/*
 * Holds one phone number together with the name, category and memo shown for it, plus flags for
 * selection, blocking, lookup and sync. The constructors turn a null name or memo into the empty
 * string, so both fields stay non-null. clone deep-copies the phone number, and getIcon maps the
 * category to a drawable through the app-wide context holder. CallCategory pairs each category
 * with a numeric id and a Japanese display label. Its two lookup methods fall back to unknown when
 * nothing matches.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.inject.AppContextHolder;
import com.melrovik.tobilaphone.mobile.android.R;
import app.phone.PhoneNumber;

import java.io.Serializable;

public class CallRecord implements Serializable, Cloneable {
    public PhoneNumber phoneNumber;
    @NonNull
    public String name = "";
    public CallCategory category = CallCategory.unknown;
    @NonNull
    public String memo = "";
    public boolean selected = false;
    public boolean blocked = false;
    /** Set by the lookup: whether the number was searched, and searched further. */
    public boolean resolved = false;
    public boolean synced = false;

    /**
     * Leaves name and memo at their empty defaults and category at unknown.
     */
    public CallRecord(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Delegates with an empty memo and blocked set to false.
     */
    public CallRecord(PhoneNumber phoneNumber, String name, CallCategory category) {
        this(phoneNumber, name, category, "", false);
    }

    public CallRecord(PhoneNumber phoneNumber, String name, CallCategory callCategory,
                    String memo, boolean blocked) {
        this.phoneNumber = phoneNumber;
        // A null name or memo becomes the empty string, which keeps the @NonNull contract on these
        // fields. callCategory is stored as given, so a null stays null, and getIcon then throws
        // NullPointerException at its switch.
        this.name = name != null ? name : "";
        this.category = callCategory;
        this.memo = memo != null ? memo : "";
        this.selected = false;
        this.blocked = blocked;
    }

    public final PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public final CallRecord clone() {
        // Deep-copies phoneNumber from its raw input and carrier. If phoneNumber is null, that step
        // throws and the exception is swallowed. The shallow clone is then returned with
        // phoneNumber still null.
        CallRecord ret = null;
        try {
            ret = (CallRecord) super.clone();
            ret.phoneNumber = new PhoneNumber(this.phoneNumber.getRawInput(), this.phoneNumber.getCarrier());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Starts from the forum icon, which yellow and allow keep. deny, black and warn share the
     * danger icon. unknown, ignore, anonymous and history all reach the default branch, which uses
     * a literal numeric id.
     */
    public final Drawable getIcon() {
        int iconId = R.drawable.ic_forum_24px;

        switch (category) {
            case deny:
                iconId = R.drawable.danger_24px;
                break;
            case black:
                iconId = R.drawable.danger_24px;
                break;
            case warn:
                iconId = R.drawable.danger_24px;
                break;
            case unwanted:
                iconId = R.drawable.unwanted_24px;
                break;
            case yellow:
            case allow:
                break;
            case telbook:
                iconId = R.drawable.ic_info_24px;
                break;
            case foreign:
                iconId = R.drawable.global_24px;
                break;
            default:
                iconId = 2131165430;
                break;

        }

        return AppContextHolder.getDrawable(iconId);
    }

    public enum CallCategory {
        unknown(0, "不明"),
        telbook(1, "本体電話帳"),
        yellow(2, "イエローページ"),
        black(3, "ブラックリスト - 危険"),
        warn(4, "ブラックリスト - 迷惑"),
        allow(5, "ユーザー許可"),
        deny(6, "ユーザー拒否"),
        unwanted(7, "ユーザー警告"),
        ignore(8, "ユーザー無視"),
        anonymous(9, "非通知"),
        history(10, "本体履歴"),
        foreign(11, "海外番号"),
        ;

        public int id;
        public String displayName;

        CallCategory(int id, String name) {
            this.id = id;
            this.displayName = name;
        }

        /**
         * Scans the constants in order. An id outside 0 to 11, such as 42, returns unknown rather
         * than null.
         */
        public static CallCategory getFromId(int id) {
            for (CallCategory value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return unknown;
        }

        /**
         * The label must match exactly. equals is called on the stored label, so a null argument
         * fails every comparison and yields unknown.
         */
        public static CallCategory getType(String displayName) {
            for (CallCategory value : values()) {
                if (value.displayName.equals(displayName)) {
                    return value;
                }
            }
            return unknown;
        }

    }
}
