/*
 * Holds five fixed storage limits for an event store and gives them value semantics: equals,
 * hashCode and toString all use every field.
 */
package app.support;

public final class EventStoreConfig extends StoreConfig {

    /**
     * Stores the arguments as given, with no range checks, so zero or negative limits are
     * accepted.
     */
    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public final long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public final int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public final int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public final long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }
    /**
     * Declared final, so the values are fixed once the constructor runs.
     */
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int loadBatchSize;
    public final int maxBlobByteSizePerRow;
    public final long maxStorageSizeInBytes;

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        // Compares through the StoreConfig getters, so any StoreConfig with the same five values
        // counts as equal, not only instances of this class.
        if (obj instanceof StoreConfig) {
            StoreConfig storeConfig = (StoreConfig) obj;
            if (maxStorageSizeInBytes != storeConfig.getMaxStorageSizeInBytes() || loadBatchSize != storeConfig.getLoadBatchSize() || criticalSectionEnterTimeoutMs != storeConfig.getCriticalSectionEnterTimeoutMs() || eventCleanUpAge != storeConfig.getEventCleanUpAge() || maxBlobByteSizePerRow != storeConfig.getMaxBlobByteSizePerRow()) {
                z = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long storageSize = maxStorageSizeInBytes;
        // Each long is folded to an int by XOR of its high and low halves. The fields are then
        // combined by repeated XOR and multiplication by 1000003. For example, a size of 1 folds
        // to 1, and 1 ^ 1000003 gives 1000002 before the first multiply.
        int hashCode = (((((int) (storageSize ^ (storageSize >>> 32)) ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003) ^ criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = eventCleanUpAge;
        return ((hashCode ^ (int) (cleanUpAge ^ (cleanUpAge >>> 32))) * 1000003) ^ maxBlobByteSizePerRow;
    }

    @Override
    public final String toString() {
        return "EventStoreConfig{maxStorageSizeInBytes=" + maxStorageSizeInBytes + ", loadBatchSize=" + loadBatchSize + ", criticalSectionEnterTimeoutMs=" + criticalSectionEnterTimeoutMs + ", eventCleanUpAge=" + eventCleanUpAge + ", maxBlobByteSizePerRow=" + maxBlobByteSizePerRow + "}";
    }
}
