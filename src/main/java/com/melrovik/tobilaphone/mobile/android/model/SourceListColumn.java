/*
 * Provides a column accessor that reads one model field, picked by the index fixed at
 * construction, using the same index-to-type numbering as the other column classes. CallLogSchema
 * uses index 1 for doneOperation and 2 for created, and CallerIdSchema uses index 0 for
 * Warning.message.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.ColumnDef;

public final class SourceListColumn extends ColumnDef
{
    public final int columnIndex;

    public SourceListColumn(final Schema schema, final String s, final int columnIndex) {
        super(schema, s);
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object get(final Object o) {
        // A mismatched object throws ClassCastException. Index 0 reads Warning, 1 and 2
        // CallLogEntry, 3 and 4 SmsMessage2, 5 to 9 MonthlyReport, 10 and 11 RegisterInfo, 12 and
        // 13 NewsItem, and 14 and 15 YellowPageCacheEntry. Index 16 or any other value reads
        // PositiveFeedbackEntry.
        switch (this.columnIndex) {
            default: {
                return ((PositiveFeedbackEntry)o).callDate;
            }
            case 16: {
                return ((PositiveFeedbackEntry)o).id;
            }
            case 15: {
                return ((YellowPageCacheEntry)o).cached;
            }
            case 14: {
                return ((YellowPageCacheEntry)o).displayNumber;
            }
            case 13: {
                return ((NewsItem)o).endDate;
            }
            case 12: {
                return ((NewsItem)o).msg;
            }
            case 11: {
                return ((RegisterInfo)o).reasonForBlock;
            }
            case 10: {
                return ((RegisterInfo)o).inputNumber;
            }
            case 9: {
                return ((MonthlyReport)o).warnOut;
            }
            case 8: {
                return ((MonthlyReport)o).totalOutCall;
            }
            case 7: {
                return ((MonthlyReport)o).foreignIn;
            }
            case 6: {
                return ((MonthlyReport)o).yellowOut;
            }
            case 5: {
                return ((MonthlyReport)o).unwantedOut;
            }
            case 4: {
                return ((SmsMessage2)o).incoming;
            }
            case 3: {
                return ((SmsMessage2)o).contactName;
            }
            case 2: {
                return ((CallLogEntry)o).created;
            }
            case 1: {
                return ((CallLogEntry)o).doneOperation;
            }
            case 0: {
                return ((Warning)o).message;
            }
        }
    }

}
