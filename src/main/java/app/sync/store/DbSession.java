/*
 * Opaque database session handle that the store opens and closes.
 */
package app.sync.store;

public interface DbSession { }
