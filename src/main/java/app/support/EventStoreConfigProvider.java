/*
 * Supplies the shared default store config, throwing NullPointerException if
 * StoreConfig.defaultConfig is null. Holder keeps a single provider, created on first use of the
 * holder class.
 */
package app.support;

import app.inject.ScopeProvider;

import java.util.Objects;

public final class EventStoreConfigProvider implements ScopeProvider {
    @Override
    public final Object get() {
        EventStoreConfig eventStoreConfig = StoreConfig.defaultConfig;
        Objects.requireNonNull(eventStoreConfig, "Cannot return null from a non-@Nullable @Provides method");
        return eventStoreConfig;
    }

    public static final class Holder {
        public static final EventStoreConfigProvider INSTANCE = new EventStoreConfigProvider();
    }
}
