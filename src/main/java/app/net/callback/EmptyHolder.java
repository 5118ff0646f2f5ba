/*
 * Declares an empty class with no fields or methods.
 */
package app.net.callback;

public class EmptyHolder {
}
