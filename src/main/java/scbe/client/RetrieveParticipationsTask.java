/*
 * Fetches participation objects from the remote store under ParticipationByGroupId or
 * ParticipationByUserId, reporting the list to a listener. Any other filter yields an Unsupported
 * failure, and a scope including the local store is refused.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.participation;

import failure.ResultFactory;

import java.util.concurrent.Callable;

public class RetrieveParticipationsTask implements Callable {

    public final ScbeService service;
    public final String groupId;
    public final ScbeSyncClient.AccessFilter filterOptions;
    public final ScbeService.ListResponseListener listener;

    public RetrieveParticipationsTask(ScbeService service, ScbeSyncClient.AccessFilter filterOptions, String groupId, ScbeService.ListResponseListener listener) {
        this.service = service;
        this.filterOptions = filterOptions;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ListResult<participation> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            final ScbeSyncClient.AccessFilter filterOptions = this.filterOptions;
            final String groupId = this.groupId;
            final ScbeSyncClient.StorageScope source = ScbeSyncClient.StorageScope.RemoteScope;

            // A null filterOptions makes this switch throw NullPointerException, so call ends
            // before the listener is reached.
            switch (filterOptions) {
                case ParticipationByGroupId:
                case ParticipationByUserId:
                    // A group id is required only for ParticipationByGroupId;
                    // ParticipationByUserId does not use it.
                    if (filterOptions == ScbeSyncClient.AccessFilter.ParticipationByGroupId && (groupId == null || groupId.isEmpty())) {
                        result = ResultFactory.failIllegalArgument("GroupId can not be Null or empty, when using ParticipationByGroupId.");
                    } else {
                        if (source.includesLocal()) { // LocalScope
                            result = ResultFactory.failUnsupported("LocalScope is NOT Supported. Use RemoteScope.");
                        } else if (source.includesRemote()) { // RemoteScope
                            // The group id reaches getAll through the static
                            // ScbeSyncClient.defaultSource, not defaultTag; under
                            // ParticipationByUserId it is left at whatever an earlier call
                            // assigned.
                            if (filterOptions == ScbeSyncClient.AccessFilter.ParticipationByGroupId && groupId != null && !groupId.isEmpty()) {
                                ScbeSyncClient.defaultSource = groupId;
                            }
                            result = client.remoteStore.getAll(participation.class, filterOptions);
                        }
                    }
                    break;
                default:
                    // The failure message names the rejected filter, for example ObjByGroupId,
                    // alongside the two supported ones.
                    result = ResultFactory.failUnsupported("Specified FilterOptions: " + filterOptions.toString() + " is not supported." + " Supported options are ParticipationByGroupId or ParticipationByUserId");
                    break;
            }
        }
        // The listener is also called with failures, and with null when there is no client; its
        // exceptions are logged.
        if (listener != null) {
            try {
                listener.onListResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "retrieveParticipations::ResponseListListener::onResponse", e);
            }
        }
        return result;
    }
}
