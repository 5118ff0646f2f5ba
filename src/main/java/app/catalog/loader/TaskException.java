/*
 * Unchecked exception type with no members of its own, so callers need not declare it.
 */
package app.catalog.loader;

public class TaskException extends RuntimeException{

}
