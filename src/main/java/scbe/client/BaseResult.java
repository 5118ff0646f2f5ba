/*
 * Base result that can copy status, message, exception, code, ids, tag and timestamp from another
 * result, but not errorMessage or errorCode.
 */
package scbe.client;

public class BaseResult  extends Response {


	public void copyFrom(BaseResult rhs) {
		this.status 	 = rhs.status;
		this.message 	 = rhs.message;
		this.exception 	 = rhs.exception;
		this.code 	 = rhs.code;
		this.requestId 	 = rhs.requestId;
		this.userId 	 = rhs.userId;
		this.tag 	 = rhs.tag;
		this.timestamp = rhs.timestamp;
	}
}
