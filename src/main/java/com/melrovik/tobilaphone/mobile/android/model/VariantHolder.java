/*
 * Wraps one of three schema payloads in an Orma Updater and records which kind it holds, so that
 * later copies and schema lookups recast the payload to the same type. Holders are built first
 * from a ModelSaver or an UpsertWrapper, and after that from another holder. clone() sends each
 * copy back through the copy constructor that matches the stored variant.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Updater;

/**
 * Each constructor fixes variant to match the payload it casts, so clone() and getSchema() always
 * pick the cast that fits the stored object.
 */
public final class VariantHolder extends Updater {
    // 0: CallLogSchema payload, 1: MonthlyReportTable payload, 2: YellowPageCacheTable payload
    public final int variant;
    public final Schema payload;

    /**
     * Casts the wrapper's table, so a table of any other type throws ClassCastException here
     * rather than later.
     */
    public VariantHolder(UpsertWrapper upsertWrapper) {
        super(upsertWrapper);
        this.variant = 2;
        this.payload = (YellowPageCacheTable) upsertWrapper.table;
    }

    /**
     * The byte argument is never read; it only selects the overload that copies a
     * MonthlyReportTable payload.
     */
    public VariantHolder(VariantHolder variantHolder, byte b) {
        super(variantHolder);
        this.variant = 1;
        this.payload = (MonthlyReportTable) variantHolder.payload;
    }

    /**
     * The char argument only selects this overload, which copies a YellowPageCacheTable payload.
     */
    public VariantHolder(VariantHolder variantHolder, char c) {
        super(variantHolder);
        this.variant = 2;
        this.payload = (YellowPageCacheTable) variantHolder.payload;
    }

    /**
     * Copy for variant 0; the cast throws ClassCastException if the source holds another payload
     * type.
     */
    public VariantHolder(VariantHolder variantHolder) {
        super(variantHolder);
        this.variant = 0;
        this.payload = (CallLogSchema) variantHolder.payload;
    }

    /**
     * The byte argument only picks the MonthlyReportTable form over the CallLogSchema one below.
     */
    public VariantHolder(ModelSaver modelSaver, byte b) {
        super(modelSaver);
        this.variant = 1;
        this.payload = (MonthlyReportTable) modelSaver.schema;
    }

    public VariantHolder(ModelSaver modelSaver) {
        super(modelSaver);
        this.variant = 0;
        this.payload = (CallLogSchema) modelSaver.schema;
    }

    @Override
    public final Object clone() {
        // Variant 2, and any value other than 0 or 1, falls through to the char overload.
        switch (this.variant) {
            case 0:
                return new VariantHolder(this);
            case 1:
                return new VariantHolder(this, (byte) 0);
            default:
                return new VariantHolder(this, '\0');
        }
    }

    @Override
    public final Schema getSchema() {
        switch (this.variant) {
            case 0:
                return (CallLogSchema) this.payload;
            case 1:
                return (MonthlyReportTable) this.payload;
            default:
                return (YellowPageCacheTable) this.payload;
        }
    }
}
