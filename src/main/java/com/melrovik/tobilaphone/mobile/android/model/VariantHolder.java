package com.melrovik.tobilaphone.mobile.android.model;

import entity.EntityInfo;
import query.QueryBase;

/**
 * Each constructor fixes variant to match the payload it casts, so clone() and getPayload() always
 * pick the cast that fits the stored object.
 */
public final class VariantHolder extends QueryBase {
    // 0: CallLogSchema payload, 1: ContactSort payload, 2: YellowPageCacheTable payload
    public final int variant;
    public final EntityInfo payload;

    public VariantHolder(UpsertWrapper upsertWrapper) {
        super(upsertWrapper);
        this.variant = 2;
        // The wrapper's payload must be a YellowPageCacheTable, or this cast throws
        // ClassCastException.
        this.payload = (YellowPageCacheTable) upsertWrapper.payload;
    }

    public VariantHolder(VariantHolder variantHolder, byte b) {
        super(variantHolder);
        this.variant = 1;
        this.payload = (ContactSort) variantHolder.payload;
    }

    public VariantHolder(VariantHolder variantHolder, char c) {
        super(variantHolder);
        this.variant = 2;
        this.payload = (YellowPageCacheTable) variantHolder.payload;
    }

    public VariantHolder(VariantHolder variantHolder) {
        super(variantHolder);
        this.variant = 0;
        this.payload = (CallLogSchema) variantHolder.payload;
    }

    public VariantHolder(ModelSaver modelSaver, byte b) {
        super(modelSaver);
        this.variant = 1;
        this.payload = (ContactSort) modelSaver.payload;
    }

    public VariantHolder(ModelSaver modelSaver) {
        super(modelSaver);
        this.variant = 0;
        this.payload = (CallLogSchema) modelSaver.payload;
    }

    @Override
    public final Object clone() {
        // The byte and char arguments only select the copy constructor that keeps the same tag.
        // Variant 2 and any other value fall to the default branch.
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
    public final EntityInfo getPayload() {
        switch (this.variant) {
            case 0:
                return (CallLogSchema) this.payload;
            case 1:
                return (ContactSort) this.payload;
            default:
                return (YellowPageCacheTable) this.payload;
        }
    }
}
