/*
 * Provides a column accessor that reads one model field, picked by the index fixed at
 * construction, with the same index-to-type numbering as the other column classes. CallLogSchema
 * uses index 1 for strippedNumber and 2 for duration. CallerIdSchema uses index 0 as its
 * primary-key column, which has no field to read.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.exception.NoValueException;

public final class RowIdColumn extends ColumnDef
{
    public final int columnIndex;

    public RowIdColumn(final Schema schema, final String s, final int columnIndex) {
        super(schema, s);
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object get(final Object o) {
        // A mismatched object throws ClassCastException. Index 1 and 2 read CallLogEntry, 3 and 4
        // SmsMessage2, 5 to 9 MonthlyReport, 10 to 12 RegisterInfo, 13 to 15 NewsItem, and 16 and
        // 17 YellowPageCacheEntry. Index 18 or any other value reads PositiveFeedbackEntry.
        switch (this.columnIndex) {
            default: {
                return ((PositiveFeedbackEntry)o).modified;
            }
            case 18: {
                return ((PositiveFeedbackEntry)o).strippedNumber;
            }
            case 17: {
                return ((YellowPageCacheEntry)o).area;
            }
            case 16: {
                return ((YellowPageCacheEntry)o).id;
            }
            case 15: {
                return ((NewsItem)o).createDate;
            }
            case 14: {
                return ((NewsItem)o).detailUrl;
            }
            case 13: {
                return ((NewsItem)o).imageUrl;
            }
            case 12: {
                return ((RegisterInfo)o).modified;
            }
            case 11: {
                return ((RegisterInfo)o).name;
            }
            case 10: {
                return ((RegisterInfo)o).applyToMessage;
            }
            case 9: {
                return ((MonthlyReport)o).dangerOut;
            }
            case 8: {
                return ((MonthlyReport)o).month;
            }
            case 7: {
                return ((MonthlyReport)o).junkSms;
            }
            case 6: {
                return ((MonthlyReport)o).denyOut;
            }
            case 5: {
                return ((MonthlyReport)o).allowOut;
            }
            case 4: {
                return ((SmsMessage2)o).messageBody;
            }
            case 3: {
                return ((SmsMessage2)o).index;
            }
            case 2: {
                return ((CallLogEntry)o).duration;
            }
            case 1: {
                return ((CallLogEntry)o).strippedNumber;
            }
            case 0: {
                // Index 0 has no field behind it, so every call throws NoValueException. The cast
                // still runs first, so a non-Warning argument throws ClassCastException instead.
                final Warning warning = (Warning)o;
                throw new NoValueException("Missing @PrimaryKey definition");
            }
        }
    }

}
