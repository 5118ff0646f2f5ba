/*
 * Sends objects to a REST service and reads them back, building each URL from
 * requestConfig.urlBase plus the class's simple name. register posts, getById and fetchAll get,
 * and update puts, all through the inherited requestAndParse or sendRequest. Validation failures
 * come back as failed result objects, not exceptions. Most calls require userId. fetchAll pages
 * through results with a continuation token, adding every page to one ListResult until a page
 * fails, no token is returned or the type's item limit is reached.
 */
package app.sync.store;

import android.net.Uri;

import com.here.scbedroid.ScbeListStructure;
import com.here.scbedroid.backends.HttpUrlConnectionWrapper;
import com.here.scbedroid.datamodel.IScbeChildObject;
import com.here.scbedroid.datamodel.Parent;
import com.here.scbedroid.datamodel.ScbeObject;

import app.text.Helpers;

import scbe.client.BaseResult;
import scbe.client.ListResult;
import scbe.client.ObjectResult;
import scbe.client.Response;
import scbe.client.ScbeSyncClient;
import scbe.client.ScbeSyncClient.AccessFilter;
import scbe.client.ScbeSyncClient.Environment;
import failure.ErrorCode;
import failure.ResultFactory;
import json.GsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

public class ScbeRestClient extends HttpUrlConnectionWrapper {

    public ScbeRestClient(Environment env) {
        super(env);
    }

    /**
     * The id rule depends on the object: if isIdSetBeforeRegister is false the id must still be
     * null, otherwise it must be non-empty. A child is posted under its parent's path, e.g. type
     * Note with parent Folder id 7 goes to base/Folder/7/Note; any other object goes to base/Note.
     */
    public <T extends ScbeObject> ObjectResult<T> register(T b) {
        if (userId == null || userId.length() == 0)
            return ResultFactory
                    .failIllegalArgumentGeneric("UserId has to be specified when using Automatic or Remote Scope.");
        if (!b.isIdSetBeforeRegister()) {
            if (b.id != null)
                return ResultFactory
                        .failIllegalArgumentGeneric("Attempting to register already registered object");
        } else {
            if (b.id == null || b.id.isEmpty())
                return ResultFactory
                        .failIllegalArgumentGeneric("Attempting to register an object for which id property must be set");
        }
        Uri.Builder u = Uri.parse(requestConfig.urlBase).buildUpon();
        if (ScbeObject.isAChild(b.getClass())) {
            IScbeChildObject cb = (IScbeChildObject) b;
            Parent p = cb.getParent();
            if (p == null || p.type == null || p.type.isEmpty() || p.id == null || p.id.isEmpty()) {
                return ResultFactory
                        .failIllegalArgumentGeneric("Attempting to register child datamodel with empty or null parentType");
            }
            u.appendPath(p.type);
            u.appendPath(p.id);
            u.appendPath(b.getClass().getSimpleName());
        } else {
            u.appendPath(b.getClass().getSimpleName());
        }
        String url = u.build().toString();
        HttpUrlConnectionWrapper.HttpMethod m = HttpUrlConnectionWrapper.HttpMethod.POST;
        return requestAndParse(b, url, m, null);
    }

    public <T extends ScbeObject> ListResult<T> getAll(Class<T> typeClass,
            AccessFilter filter) {
        // getSuperclass equality admits only direct subclasses of ScbeObject; a class two levels
        // down is rejected.
        if (typeClass.getSuperclass() != ScbeObject.class)
            return ResultFactory
                    .failIllegalArgument("Attempting to use class that's not extending ScbeObject class");
        if (userId == null || userId.length() == 0)
            return ResultFactory
                    .failIllegalArgument("UserId has to be specified when using Automatic or Remote Scope.");
        // -1 keeps the since parameter out of the query, so all matching items are fetched.
        return fetchAll(typeClass, filter, -1L);
    }

    /**
     * Returns a single ListResult whose items collect every page; sinceMsec above zero asks only
     * for items after that time.
     */
    public final <T extends ScbeObject> ListResult<T> fetchAll(Class<T> typeClass,
            AccessFilter filter, long sinceMsec) {
        Response.Status2 completed = Response.Status2.Completed;
        Response.Status2 failed = Response.Status2.Error;

        ListResult<T> result = new ListResult<T>();

        if (userId == null || userId.length() == 0) {
            result.status = failed;
            result.exception = new IllegalArgumentException("SCBE UserID was not set");
            result.message = "SCBE UserID was not set";
            return result;
        }

        int fetched = 0;
        int totalLimit = -1;
        Uri.Builder u = Uri.parse(requestConfig.urlBase).buildUpon();

        // optional upper limit of items to fetch for this type
        ErrorCode svcnLimit = typeClass.getAnnotation(ErrorCode.class);
        if (svcnLimit != null) {
            int value = svcnLimit.value();
            if (value > 0) {
                totalLimit = value;
            }
        }

        // query depends on the access filter
        String query = "";
        String encodedQuery;
        if (filter == AccessFilter.ParticipationByUserId) {
            u.appendPath(typeClass.getSimpleName());
            query = "userId=" + userId;
            encodedQuery = "";
        } else if (filter == AccessFilter.ParticipationByGroupId) {
            u.appendPath(typeClass.getSimpleName());
            query = "groupId=" + ScbeSyncClient.defaultSource;
            encodedQuery = "";
        } else if (filter == AccessFilter.ObjByGroupId) {
            u.appendPath(typeClass.getSimpleName());
            query = Helpers.concat("groupId=" + ScbeSyncClient.defaultTag, "&deleted=false");
            encodedQuery = "";
        } else if (filter == AccessFilter.UseAccessKey) {
            u.appendPath(typeClass.getSimpleName());
            String accessKey = ScbeSyncClient.accessKey;
            encodedQuery = "q=collectionId=env-accessKey&accessKey=" + accessKey;
        } else if (filter == AccessFilter.ChildOfParent
                && ScbeObject.isAChild(typeClass)) {
            String accessKey = ScbeSyncClient.accessKey;
            u.appendPath(null);
            u.appendPath(null);
            u.appendPath(typeClass.getSimpleName());
            encodedQuery = "";
        } else {
            u.appendPath(typeClass.getSimpleName());
            query = "creatorId=" + userId;
            
            if (filter == AccessFilter.Deleted)
                query = Helpers.concat(query, "&deleted=false");
            encodedQuery = "";
        }

        // The whole plain query is URL-encoded behind q=, e.g. creatorId=u1 becomes
        // q=creatorId%3Du1.
        if (!query.isEmpty()){
            try {
                encodedQuery = "q=" + URLEncoder.encode(query, "utf-8");
            } 
            catch (UnsupportedEncodingException ex) {
                result.status = failed;
                result.exception = ex;
                result.message = ex.getMessage();
                return result;
            }
        }

        // The since parameter is added only for a positive sinceMsec.
        String baseQuery = sinceMsec > 0L ? encodedQuery + "&since=" + sinceMsec : encodedQuery;

        String token;
        do {
            // page size, reduced for the last page when a limit is set
            int totalPageSize = totalLimit > 0 && totalLimit < this.pageSize + fetched
                    ? totalLimit - fetched : this.pageSize;
            
            String q = baseQuery + "&count=" + totalPageSize;
            
            // The token saved from the previous page selects the next one; the first request
            // carries none.
            if (result.continuationToken != null && !result.continuationToken.isEmpty()){
                q += "&pageToken=" + result.continuationToken;
            }
            
            // encodedQuery replaces the whole query string, so reusing the builder across pages
            // does not pile up parameters.
            u.encodedQuery(q);
            String url = u.build().toString();
            HttpUrlConnectionWrapper.HttpMethod m = HttpUrlConnectionWrapper.HttpMethod.GET;
            BaseResult response = sendRequest(null, url, m);
            // The body is parsed only when sending did not fail; copyFrom then carries the outcome
            // into result, whose status decides whether the body is read from the inherited
            // connection.
            if (response.status != failed)
                parseResponse(connection, response);
            result.copyFrom(response);
            HttpURLConnection conn = connection;
            if (result.status == completed) {
                InputStream s = null;
                try {
                    s = conn.getInputStream();
                } catch (IOException ex) {
                    result.status = failed;
                    result.exception = ex;
                    result.message = ex.getMessage();
                }
                if (s != null) {
                    try {
                        ScbeListStructure read = (ScbeListStructure) GsonHelper.readParameterized(s,
                                ScbeListStructure.class, typeClass);
                        // Keeps the new page token for the loop condition and appends this page's
                        // items to those already gathered.
                        result.continuationToken = read.pageToken;
                        List<T> l = result.items;
                        l.addAll(read.data);
                    } catch (IOException ex) {
                        result.status = failed;
                        result.exception = ex;
                        result.message = ex.getMessage();
                    } catch (Exception ex) {
                        result.status = failed;
                        result.exception = ex;
                        result.message = ex.getMessage();
                    } finally {
                        // The stream is closed even after a parse error; a close failure also
                        // marks the result as failed.
                        try {
                            s.close();
                        } catch (IOException ex) {
                            result.status = failed;
                            result.exception = ex;
                            result.message = ex.getMessage();
                        }
                    }
                }
            }
            // Any failure ends the fetch at once, returning the items gathered from earlier pages
            // along with the error.
            if (result.status != completed) {
                return result;
            }
            // Counts the size requested, not the items actually returned, so the limit check is
            // based on requested page sizes.
            fetched += totalPageSize;
            token = result.continuationToken;
        } 
        while (token != null && !token.isEmpty() && (totalLimit <= 0 || fetched < totalLimit));

        result.items.size();
        return result;
    }

    public <T extends ScbeObject> ObjectResult<T> getById(Class<T> typeClass,
            String id, AccessFilter filter) {
        ObjectResult<T> result = null;
        // A null class fails here as well, as does any class that does not extend ScbeObject
        // directly.
        if (typeClass == null || typeClass.getSuperclass() != ScbeObject.class) {
            return ResultFactory
                    .failIllegalArgumentGeneric("Attempting to use class that's not extending ScbeObject class");
        }
        if (id == null || id.length() == 0) {
            // A null id and an empty id produce different failure types.
            if (id == null) {
                result = ResultFactory
                        .failNullPointer("Attempting to query for null Scbe Id");
            } else {
                result = ResultFactory
                        .failIllegalArgumentGeneric("Attempting to query for empty Scbe Id");
            }
            return result;
        }
        if (userId == null || userId.length() == 0)
            return ResultFactory
                    .failIllegalArgumentGeneric("UserId has to be specified when using Automatic or Remote Scope.");
        Uri.Builder u = Uri.parse(requestConfig.urlBase).buildUpon();
        u.appendPath(typeClass.getSimpleName());
        u.appendPath(id);
        String url = u.build().toString();
        HttpUrlConnectionWrapper.HttpMethod m = HttpUrlConnectionWrapper.HttpMethod.GET;
        // No body is sent; typeClass tells requestAndParse what type to parse the response into.
        return requestAndParse(null, url, m, typeClass);
    }

    public <T extends ScbeObject> ObjectResult<T> update(T updatedObj) {
        // Only objects that already have a server id can be updated; they are sent with PUT to
        // base/Type/id.
        if (updatedObj.id == null || updatedObj.id.length() == 0)
            return ResultFactory
                    .failIllegalArgumentGeneric("Attempting to update non-registered object");
        if (userId == null || userId.length() == 0)
            return ResultFactory
                    .failIllegalArgumentGeneric("UserId has to be specified when using Automatic or Remote Scope.");
        Uri.Builder u = Uri.parse(requestConfig.urlBase).buildUpon();
        u.appendPath(updatedObj.getClass().getSimpleName());
        u.appendPath(updatedObj.id);
        String url = u.build().toString();
        HttpUrlConnectionWrapper.HttpMethod m = HttpUrlConnectionWrapper.HttpMethod.PUT;
        // collection ids are not sent with the update
        List<String> c = ((ScbeObject) updatedObj).collectionId;
        ((ScbeObject) updatedObj).collectionId = null;
        ObjectResult<T> result = requestAndParse(updatedObj, url, m, null);
        ((ScbeObject) updatedObj).collectionId = c;
        return result;
    }
    
    /**
     * Items requested per fetchAll page before any trimming to the type's limit.
     */
    public int pageSize = 50;
}
