/*
 * Callback that receives a single string result through onResult.
 */
package app.user.provider;

public interface StringListener {
    void onResult(String value);
}
