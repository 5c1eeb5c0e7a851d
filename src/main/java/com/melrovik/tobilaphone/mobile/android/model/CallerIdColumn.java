/*
 * Provides a column accessor whose get reads a field from one of several model types, picked by
 * the index given at construction. Schemas build their columns by pairing this class with an
 * index. The same index numbers in ModifiedColumn, RowIdColumn and SourceListColumn address the
 * same model type.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.ColumnDef;

public final class CallerIdColumn extends ColumnDef
{
    /**
     * Fixed at construction; it picks both the model type and the field that get reads.
     */
    public final int columnIndex;

    public CallerIdColumn(final Schema schema, final String s, final int columnIndex) {
        super(schema, s);
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object get(final Object o) {
        // The argument must be the type the index expects, or the cast throws ClassCastException.
        // Index 0 reads Warning, 1 and 2 CallLogEntry, 3 and 4 SmsMessage2, 5 to 9 MonthlyReport,
        // 10 to 12 RegisterInfo, 13 to 15 NewsItem, and 16 and 17 YellowPageCacheEntry. Any other
        // value, including negatives, reads PositiveFeedbackEntry.
        switch (this.columnIndex) {
            default: {
                return ((PositiveFeedbackEntry)o).callType;
            }
            case 17: {
                return ((YellowPageCacheEntry)o).inYellowPage;
            }
            case 16: {
                return ((YellowPageCacheEntry)o).name;
            }
            case 15: {
                return ((NewsItem)o).modifiedDate;
            }
            case 14: {
                return ((NewsItem)o).read;
            }
            case 13: {
                return ((NewsItem)o).id;
            }
            case 12: {
                return ((RegisterInfo)o).canBeSentToMelrovik;
            }
            case 11: {
                return ((RegisterInfo)o).type;
            }
            case 10: {
                return ((RegisterInfo)o).id;
            }
            case 9: {
                return ((MonthlyReport)o).warnIn;
            }
            case 8: {
                return ((MonthlyReport)o).totalInCall;
            }
            case 7: {
                return ((MonthlyReport)o).id;
            }
            case 6: {
                return ((MonthlyReport)o).yellowIn;
            }
            case 5: {
                return ((MonthlyReport)o).unwantedIn;
            }
            case 4: {
                return ((SmsMessage2)o).timestamp;
            }
            case 3: {
                return ((SmsMessage2)o).normalizedNumber;
            }
            case 2: {
                return ((CallLogEntry)o).datetime;
            }
            case 1: {
                return ((CallLogEntry)o).categoryId;
            }
            case 0: {
                return ((Warning)o).title;
            }
        }
    }

}
