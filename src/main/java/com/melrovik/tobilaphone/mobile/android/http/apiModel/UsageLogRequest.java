/*
 * Builds the JSON body for sendUsageLogs, which is a list of LogValue entries, each made from
 * either a call log entry or a number the user added to a block list. byCallLog maps a call's
 * category, security level and times into the form sent to the server. isSendTarget decides which
 * call log entries qualify, and the two byMyList builders record manual block list actions. All
 * times are divided by 1000 before sending, and the equals methods compare every field that is
 * sent.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord.CallCategory;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.phone.PhoneNumber;

@SuppressWarnings("unused")
public class UsageLogRequest {
    public int status;
    /**
     * DEFAULT_PHASE is a static compile-time constant, so using it in this instance initializer
     * above its declaration is legal.
     */
    public int phase = DEFAULT_PHASE;
    @SerializedName("p_number")
    public int numberOfCalls;
    @SerializedName("p_array")
    public List<LogValue> logValueList = new ArrayList<>();
    public String id;
    private static final int DEFAULT_PHASE = 0;

    public UsageLogRequest(String id) {
        this.id = id;
    }

    /**
     * Call log entries in these categories always qualify; entries in other categories qualify
     * only when the number is one of the user's own.
     */
    private static List<Integer> sendCategoryList =
            Arrays.asList(CallCategory.black.id,
                    CallCategory.warn.id,
                    CallCategory.deny.id,
                    CallCategory.unwanted.id,
                    CallCategory.anonymous.id);

    public static LogValue byCallLog(CallLogEntry log) {
        final LogValue result = new LogValue();
        result.id = log.id;
        result.callerid = log.strippedNumber;
        // getFromId's result goes straight into the switch in categoryToLogValue, so a null
        // category would throw NullPointerException there.
        result.numberCategory = categoryToLogValue(CallCategory.getFromId(log.categoryId));
        // Level 1 maps to Low and level 2 to High. Any other level keeps the empty default and is
        // sent as an empty string.
        switch(log.securityLevel) {
            case 1:
                result.settingLevel = "Low";
                break;
            case 2:
                result.settingLevel = "High";
                break;
        }
        result.duration = log.duration;
        // Integer division drops the remainder, so 1234567 becomes 1234, and created receives the
        // same value as callDateTime.
        result.callDateTime = log.datetime / 1000;
        result.inOut = log.isOutgoing;
        result.created = log.datetime / 1000;
        return result;
    }

    private static String categoryToLogValue(CallCategory category) {
        // deny and unwanted share one label, as do telbook, allow and history. Any category not
        // listed falls through to No List Match.
        switch(category) {
            case black:
                return "Third Party Danger List";
            case warn:
                return "Third Party Alert List";
            case deny:
            case unwanted:
                return "User Denial List";
            case telbook:
            case allow:
            case history:
                return "User Allow List";
            case anonymous:
                return "Anonymous";
            default:
                return "No List Match";
        }
    }

    public static boolean isSendTarget(CallLogEntry log, List<PhoneNumber> myNumbers) {
        // The match relies on PhoneNumber.equals, comparing a PhoneNumber built from the log's
        // stripped number against the user's own numbers.
        if (myNumbers.contains(new PhoneNumber(log.strippedNumber))) {
            return true;
        }
        // categoryId is boxed to Integer for the lookup, so it matches the ids in sendCategoryList
        // by value.
        return sendCategoryList.contains(log.categoryId);
    }

    public static class LogValue {
        /**
         * Every field starts at a non-null default, so equals can call String.equals on this side
         * and Gson writes every key.
         */
        @SerializedName("_id")
        public long id = 1;
        public String callerid = "";
        @SerializedName("source_list")
        public String numberCategory = "";
        @SerializedName("security_setting")
        public String settingLevel = "";
        @SerializedName("call_duration")
        public int duration = 0;
        @SerializedName("call_time")
        public long callDateTime = 0;
        public String operation = "";
        @SerializedName("added_by")
        public String source = "";
        @SerializedName("action_datetime")
        public long actionDateTime = 0;
        public int category = 0;
        public String memo = "";
        public int danger = 0;
        @SerializedName("in_out")
        public int inOut = 0;
        public long created = 0;
        @Override
        public boolean equals(@Nullable Object other) {
            if (!(other instanceof LogValue)) {
                return false;
            }
            LogValue o = (LogValue)other;
            // Compares all fourteen fields one by one, and two entries are equal only when every
            // field matches.
            return (id == o.id)
                    && callerid.equals(o.callerid)
                    && numberCategory.equals(o.numberCategory)
                    && settingLevel.equals(o.settingLevel)
                    && (duration == o.duration)
                    && (callDateTime == o.callDateTime)
                    && operation.equals(o.operation)
                    && source.equals(o.source)
                    && (actionDateTime == o.actionDateTime)
                    && (category == o.category)
                    && memo.equals(o.memo)
                    && (danger == o.danger)
                    && (inOut == o.inOut)
                    && (created == o.created);
        }
    }

    /**
     * Records a number the user put on the denial list by hand. danger is 1 only when
     * reasonForBlock equals the danger reason value, and category carries that reason unchanged.
     */
    public static LogValue byMyListDenyNumber(RegisterInfo myInfo) {
        LogValue result = new LogValue();
        result.id = myInfo.id;
        result.callerid = myInfo.normalizedNumber;
        result.operation = "Add to Denial";
        result.source = "Manual";
        result.actionDateTime = myInfo.modified / 1000;
        result.category = myInfo.reasonForBlock;
        result.memo = myInfo.memo;
        result.danger = myInfo.reasonForBlock == RegisterInfo.RegisterInfoReason.danger.value ? 1 : 0;
        result.created = myInfo.modified / 1000;
        return result;
    }

    /**
     * Sets the same fields as byMyListDenyNumber and differs only in the operation string Report
     * as Danger and the source Provision Info.
     */
    public static LogValue byMyListUnwantedNumber(RegisterInfo myInfo) {
        LogValue result = new LogValue();
        result.id = myInfo.id;
        result.callerid = myInfo.normalizedNumber;
        result.operation = "Report as Danger";
        result.source = "Provision Info";
        result.actionDateTime = myInfo.modified / 1000;
        result.category = myInfo.reasonForBlock;
        result.memo = myInfo.memo;
        result.danger = myInfo.reasonForBlock == RegisterInfo.RegisterInfoReason.danger.value ? 1 : 0;
        result.created = myInfo.modified / 1000;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof UsageLogRequest)) {
            return false;
        }
        UsageLogRequest o = (UsageLogRequest)obj;
        if (!id.equals(o.id)) {
            return false;
        }
        if (status != o.status) {
            return false;
        }
        if (phase != o.phase) {
            return false;
        }
        if (numberOfCalls != o.numberOfCalls) {
            return false;
        }
        if (logValueList.size() != o.logValueList.size()) {
            return false;
        }
        // With the sizes already equal, containsAll ignores order, so the lists [a, b] and [b, a]
        // compare equal, and LogValue.equals decides which elements match.
        if (!logValueList.containsAll(o.logValueList)) {
            return false;
        }
        return true;
    }
}
