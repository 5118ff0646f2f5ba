/*
 * Fetches the objects of one class that belong to a group id from the remote store and hands the
 * list to a listener. The class must directly extend ScbeObject and the group id must be
 * non-empty; a scope that includes the local store is refused as unsupported.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.ScbeObject;

import failure.ResultFactory;

import java.util.concurrent.Callable;

public class RetrieveByGroupIdTask implements Callable {

    public final ScbeService service;
    public final String groupId;
    public final Class objectClass;
    public final ScbeService.ListResponseListener listener;

    public RetrieveByGroupIdTask(ScbeService service, Class<?> objectClass, String groupId, ScbeService.ListResponseListener listener) {
        this.service = service;
        this.objectClass = objectClass;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ListResult<ScbeObject> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            final String groupId = this.groupId;
            final Class objectClass = this.objectClass;
            final ScbeSyncClient.StorageScope source = ScbeSyncClient.StorageScope.RemoteScope;

            final ScbeSyncClient.AccessFilter filterOptions = ScbeSyncClient.AccessFilter.ObjByGroupId;
            if ((objectClass == null || objectClass.getSuperclass() != ScbeObject.class)) {
                result = ResultFactory.failIllegalArgument("Attempting to use class that's not extending ScbeObject class");

            } else if (groupId == null || groupId.isEmpty()) {
                result = ResultFactory.failIllegalArgument("GroupId can not be Null or empty.");
            } else {
                // The local check comes first, so a scope covering both stores is still refused.
                if (source.includesLocal()) { // LocalScope
                    result = ResultFactory.failUnsupported("LocalScope is NOT Supported. Use RemoteScope.");
                } else if (source.includesRemote()) { // RemoteScope
                    // getAll receives the group id only through the static
                    // ScbeSyncClient.defaultTag, so it must be assigned before the call; it stays
                    // set afterwards and is shared across all callers.
                    ScbeSyncClient.defaultTag = groupId;
                    result = client.remoteStore.getAll(objectClass, filterOptions);
                }
            }
        }
        // The listener gets null when the service has no client; its exceptions are logged, not
        // thrown.
        if (listener != null) {
            try {
                listener.onListResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "retrieveByGroupId::ResponseListListener::onResponse", e);
            }
        }
        return result;
    }
}
