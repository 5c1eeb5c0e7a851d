/*
 * Provides a column accessor whose get returns a field of the model type picked by the index fixed
 * at construction. It uses the same index-to-type numbering as the other three column classes. For
 * instance, CallLogSchema uses index 1 for CallLogEntry.id and index 2 for isOutgoing.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.ColumnDef;

public final class ModifiedColumn extends ColumnDef
{
    public final int columnIndex;

    public ModifiedColumn(final Schema schema, final String s, final int columnIndex) {
        super(schema, s);
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object get(final Object o) {
        // A mismatched object throws ClassCastException. Index 0 reads Warning, 1 and 2
        // CallLogEntry, 3 and 4 SmsMessage2, 5 to 9 MonthlyReport, 10 to 12 RegisterInfo, 13 and
        // 14 NewsItem, and 15 YellowPageCacheEntry. Index 16 or any other value reads
        // PositiveFeedbackEntry.
        switch (this.columnIndex) {
            default: {
                return ((PositiveFeedbackEntry)o).name;
            }
            case 16: {
                return ((PositiveFeedbackEntry)o).phoneNumber;
            }
            case 15: {
                return ((YellowPageCacheEntry)o).strippedNumber;
            }
            case 14: {
                return ((NewsItem)o).sid;
            }
            case 13: {
                return ((NewsItem)o).level;
            }
            case 12: {
                return ((RegisterInfo)o).memo;
            }
            case 11: {
                return ((RegisterInfo)o).normalizedNumber;
            }
            case 10: {
                return ((RegisterInfo)o).applyToPhone;
            }
            case 9: {
                return ((MonthlyReport)o).dangerIn;
            }
            case 8: {
                return ((MonthlyReport)o).year;
            }
            case 7: {
                return ((MonthlyReport)o).totalSms;
            }
            case 6: {
                return ((MonthlyReport)o).denyIn;
            }
            case 5: {
                return ((MonthlyReport)o).allowIn;
            }
            case 4: {
                return ((SmsMessage2)o).sentAt;
            }
            case 3: {
                return ((SmsMessage2)o).messageForDisplay;
            }
            case 2: {
                return ((CallLogEntry)o).isOutgoing;
            }
            case 1: {
                return ((CallLogEntry)o).id;
            }
            case 0: {
                return ((Warning)o).timestamp;
            }
        }
    }

}
