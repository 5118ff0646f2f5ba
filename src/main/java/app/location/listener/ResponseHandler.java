/*
 * Marker type with no methods; LookupResultListener casts it to BoundingBoxResponder.
 */
package app.location.listener;

public interface ResponseHandler
{
}
