/*
 * Result of a multi-object call: typed items and untyped extraItems, both starting as empty lists.
 */
package scbe.client;

import com.here.scbedroid.datamodel.ScbeObject;

import java.util.ArrayList;
import java.util.List;

public class MultiListResult<T extends ScbeObject> extends BaseResult {
	public List<T> items = new ArrayList<>();
	public List<Object> extraItems = new ArrayList<>();
}
