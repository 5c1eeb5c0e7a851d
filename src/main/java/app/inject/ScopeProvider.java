package app.inject;

import di.Provider;

/**
 * Adds nothing to Provider; ScopedProvider.of takes this type.
 */
public interface ScopeProvider<T> extends Provider<T> {}
