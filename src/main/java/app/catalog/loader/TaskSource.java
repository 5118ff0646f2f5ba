/*
 * Generic marker interface with no methods; implementing it adds no behaviour.
 */
package app.catalog.loader;

public interface TaskSource<T> {}
