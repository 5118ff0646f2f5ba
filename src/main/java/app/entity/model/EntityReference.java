/*
 * Generic holder exposing one public value of an Entity subtype.
 */
package app.entity.model;

public abstract class EntityReference<T extends Entity> {

    public T value;
}
