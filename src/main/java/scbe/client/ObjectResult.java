/*
 * Single-object result; the copying constructor takes another result's status and metadata except
 * errorMessage and errorCode, leaving object null.
 */
package scbe.client;

import com.here.scbedroid.datamodel.ScbeObject;

public class ObjectResult<T extends ScbeObject> extends BaseResult {
	public T object;

	public ObjectResult() {
	}

	public ObjectResult(BaseResult base) {
		this.status = base.status;
		this.message = base.message;
		this.exception = base.exception;
		this.code = base.code;
		this.requestId = base.requestId;
		this.userId = base.userId;
		this.tag = base.tag;
		this.timestamp = base.timestamp;
	}
}
