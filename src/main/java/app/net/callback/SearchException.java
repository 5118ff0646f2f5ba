/*
 * A runtime exception that carries the HERE SDK ErrorCode of a failed search.
 */
package app.net.callback;

import com.here.android.mpa.search.ErrorCode;

public class SearchException extends RuntimeException {
	public ErrorCode errorCode;

	public SearchException(ErrorCode error) {
		this.errorCode = error;
	}
}
