/*
 * Result holding three typed lists, each starting empty and mutable; SynchronizeTask returns it
 * from client.sync.
 */
package scbe.client;

import com.here.scbedroid.datamodel.ScbeObject;

import java.util.ArrayList;
import java.util.List;

public class ObjectListResult<T extends ScbeObject> extends BaseResult {
	public List<T> items = new ArrayList<>();
	public List<T> secondItems = new ArrayList<>();
	public List<T> thirdItems = new ArrayList<>();

	public ObjectListResult() {
	}

	/**
	 * Copies the same fields as BaseResult.copyFrom, so errorMessage and errorCode stay null and
	 * the lists stay empty.
	 */
	public ObjectListResult(BaseResult base) {
		this.status 	 = base.status;
		this.message 	 = base.message;
		this.exception 	 = base.exception;
		this.code 	 = base.code;
		this.requestId 	 = base.requestId;
		this.userId 	 = base.userId;
		this.tag 	 = base.tag;
		this.timestamp 	 = base.timestamp;
	}
}
