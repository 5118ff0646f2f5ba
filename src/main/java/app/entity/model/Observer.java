/*
 * Empty generic interface, used as the type of EntityHolder's owner.
 */
package app.entity.model;

public interface Observer<T> {
}
