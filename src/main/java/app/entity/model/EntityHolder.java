/*
 * Base class giving entities a public owner field of raw Observer type.
 */
package app.entity.model;

public class EntityHolder {
    public Observer owner;
}
