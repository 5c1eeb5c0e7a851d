/*
 * Holds a handle on one of three tables (call log, monthly report, my-list numbers) and saves
 * models into it by update-or-insert. The variant chosen at construction decides which schema
 * getSchema casts to, which query class selector returns, and which model type
 * upsertWithoutTransaction expects. clone keeps the variant, and the query and update helpers
 * built here take their table from this object.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Relation;
import com.github.gfx.android.orma.Selector;
import com.github.gfx.android.orma.OrmaConnection;
import android.content.ContentValues;

public final class ModelSaver extends Relation
{
    // Table served: 0 = CallLogSchema, 1 = MonthlyReportTable, 2 = MyListNumberTable
    public final int variant;
    public final Schema schema;

    public ModelSaver(final ModelSaver saver) {
        super(saver);
        this.variant = 0;
        this.schema = (CallLogSchema)saver.schema;
    }

    public ModelSaver(final ModelSaver saver, final byte marker) {
        super(saver);
        this.variant = 1;
        this.schema = (MonthlyReportTable)saver.schema;
    }

    public ModelSaver(final ModelSaver saver, final char marker) {
        super(saver);
        this.variant = 2;
        this.schema = (MyListNumberTable)saver.schema;
    }

    /**
     * Variant and schema are stored without a check, so the caller must pair them: 0 with
     * CallLogSchema, 1 with MonthlyReportTable, 2 with MyListNumberTable. A mismatch shows up
     * later as ClassCastException in getSchema and in the other methods that cast the schema.
     */
    public ModelSaver(final OrmaConnection source, final Schema schema, final int variant) {
        super(source);
        this.variant = variant;
        this.schema = schema;
    }

    @Override
    public Object clone() {
        // Variant 2 and any other value are copied as the my-list variant.
        switch (this.variant) {
            case 0:
                return new ModelSaver(this);
            case 1:
                return new ModelSaver(this, (byte) 0);
            default:
                return new ModelSaver(this, '\0');
        }
    }

    @Override
    public Schema getSchema() {
        switch (this.variant) {
            case 0:
                return (CallLogSchema)this.schema;
            case 1:
                return (MonthlyReportTable)this.schema;
            default:
                return (MyListNumberTable)this.schema;
        }
    }

    @Override
    public Selector selector() {
        // Variants 0 and 1 share CallLogQuery, whose ModelSaver constructors take the matching
        // schema; every other variant uses MyListNumberQuery.
        switch (this.variant) {
            case 0:
                return new CallLogQuery(this);
            case 1:
                return new CallLogQuery(this, (byte) 0);
            default:
                return new MyListNumberQuery(this);
        }
    }

    @Override
    public Object upsertWithoutTransaction(final Object o) {
        switch (this.variant) {
            case 0: {
                final CallLogEntry callLogEntry = (CallLogEntry)o;
                final ContentValues contentValues = new ContentValues();
                // Keys are backquoted column names. id is left out, so an update never rewrites it
                // and an insert lets SQLite assign it.
                contentValues.put("`strippedNumber`", callLogEntry.strippedNumber);
                contentValues.put("`categoryId`", callLogEntry.categoryId);
                contentValues.put("`doneOperation`", callLogEntry.doneOperation);
                contentValues.put("`isOutgoing`", callLogEntry.isOutgoing);
                contentValues.put("`duration`", callLogEntry.duration);
                contentValues.put("`datetime`", callLogEntry.datetime);
                contentValues.put("`created`", callLogEntry.created);
                // An id of 0 is taken as having no row yet. With a non-zero id, the update is
                // filtered on that id; if it changes at least one row, the row is selected again
                // by id and returned.
                if (callLogEntry.id != 0L) {
                    final VariantHolder updater = new VariantHolder(this);
                    updater.where(((CallLogSchema)updater.payload).idColumn, "=", callLogEntry.id);
                    updater.contents.putAll(contentValues);
                    if (updater.execute() != 0) {
                        final CallLogQuery callLogQuery = new CallLogQuery(this);
                        callLogQuery.where(((CallLogSchema)callLogQuery.schema).idColumn, "=", callLogEntry.id);
                        return callLogQuery.value();
                    }
                }
                // Reached when id is 0 or the update changed no rows. Since id is not in the
                // values, an entry with id 42 and no matching row is inserted under a new id, not
                // 42. The row id returned by insert is then used to read the new row back.
                final OrmaConnection handle = this.conn;
                final CallLogSchema callLogSchema = (CallLogSchema)this.schema;
                return handle.findByRowId(callLogSchema, handle.insert(callLogSchema, contentValues));
            }
            case 1: {
                final MonthlyReport monthlyReport = (MonthlyReport)o;
                final ContentValues contentValues = new ContentValues();
                contentValues.put("`year`", monthlyReport.year);
                contentValues.put("`month`", monthlyReport.month);
                contentValues.put("`totalInCall`", monthlyReport.totalInCall);
                contentValues.put("`totalOutCall`", monthlyReport.totalOutCall);
                contentValues.put("`dangerIn`", monthlyReport.dangerIn);
                contentValues.put("`dangerOut`", monthlyReport.dangerOut);
                contentValues.put("`warnIn`", monthlyReport.warnIn);
                contentValues.put("`warnOut`", monthlyReport.warnOut);
                contentValues.put("`allowIn`", monthlyReport.allowIn);
                contentValues.put("`allowOut`", monthlyReport.allowOut);
                contentValues.put("`unwantedIn`", monthlyReport.unwantedIn);
                contentValues.put("`unwantedOut`", monthlyReport.unwantedOut);
                contentValues.put("`denyIn`", monthlyReport.denyIn);
                contentValues.put("`denyOut`", monthlyReport.denyOut);
                contentValues.put("`yellowIn`", monthlyReport.yellowIn);
                contentValues.put("`yellowOut`", monthlyReport.yellowOut);
                contentValues.put("`totalSms`", monthlyReport.totalSms);
                contentValues.put("`junkSms`", monthlyReport.junkSms);
                contentValues.put("`foreignIn`", monthlyReport.foreignIn);
                // Same update-then-insert flow as the call-log branch, using the monthly report's
                // id and the byte overloads that select variant 1.
                if (monthlyReport.id != 0) {
                    final VariantHolder updater = new VariantHolder(this, (byte) 0);
                    updater.where(((MonthlyReportTable)updater.payload).idColumn, "=", monthlyReport.id);
                    updater.contents.putAll(contentValues);
                    if (updater.execute() != 0) {
                        final CallLogQuery monthlyQuery = new CallLogQuery(this, (byte) 0);
                        monthlyQuery.where(((MonthlyReportTable)monthlyQuery.schema).idColumn, "=", monthlyReport.id);
                        return monthlyQuery.value();
                    }
                }
                final OrmaConnection handle = this.conn;
                final MonthlyReportTable monthlyReportSchema = (MonthlyReportTable)this.schema;
                return handle.findByRowId(monthlyReportSchema, handle.insert(monthlyReportSchema, contentValues));
            }
            default: {
                // Every variant other than 0 and 1 expects a RegisterInfo; any other object throws
                // ClassCastException at this cast.
                final RegisterInfo registerInfo = (RegisterInfo)o;
                final ContentValues contentValues = new ContentValues();
                contentValues.put("`input_number`", registerInfo.inputNumber);
                contentValues.put("`normalized_number`", registerInfo.normalizedNumber);
                contentValues.put("`name`", registerInfo.name);
                contentValues.put("`type`", registerInfo.type);
                contentValues.put("`reason_for_block`", registerInfo.reasonForBlock);
                contentValues.put("`memo`", registerInfo.memo);
                contentValues.put("`modified`", registerInfo.modified);
                contentValues.put("`canBeSentToMelrovik`", registerInfo.canBeSentToMelrovik);
                contentValues.put("`apply_to_phone`", registerInfo.applyToPhone);
                contentValues.put("`apply_to_message`", registerInfo.applyToMessage);
                // Same update-then-insert flow, through the my-list update and query helpers,
                // filtered on RegisterInfo.id.
                if (registerInfo.id != 0L) {
                    final MyListNumberUpdate updater = new MyListNumberUpdate(this);
                    updater.where(updater.table.idColumn, "=", registerInfo.id);
                    updater.contents.putAll(contentValues);
                    if (updater.execute() != 0) {
                        final MyListNumberQuery registerInfoSelector = new MyListNumberQuery(this);
                        registerInfoSelector.where(registerInfoSelector.table.idColumn, "=", registerInfo.id);
                        return registerInfoSelector.value();
                    }
                }
                final OrmaConnection handle = this.conn;
                final MyListNumberTable registerInfoSchema = (MyListNumberTable)this.schema;
                return handle.findByRowId(registerInfoSchema, handle.insert(registerInfoSchema, contentValues));
            }
        }
    }
}
