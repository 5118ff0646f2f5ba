/*
 * Result of a list query: typed items, starting as an empty list, plus a continuationToken string.
 */
package scbe.client;

import com.here.scbedroid.datamodel.ScbeObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ListResult<T extends ScbeObject> extends BaseResult {
	public String continuationToken;
	public List<T> items = new ArrayList<>();
}
