/*
 * Wraps a HadroidClient with a one-request-at-a-time guard, optional OAuth signing and encrypted
 * local storage of session data. request admits a single caller through the loggingIn flag and
 * delegates to doRequest, which signs the call when the request object declares access-key fields.
 * login calls doRequest directly and then saves a TokenData on success, or the date-of-birth or
 * terms re-acceptance token that a 412-style response carries. loadFile and saveFile keep each
 * StorageObject in an app-private file named by its type tag, encrypted with CryptoHelper.
 */
package app.account;

import android.content.Context;

import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.LoginObjectTransport;
import com.here.hadroid.dataobject.TimeStampTransport;

import app.account.crypto.CryptoHelper;
import app.account.crypto.HadroidClient;
import app.account.crypto.OAuthSigner;
import app.account.model.DobRqdStorage;
import app.account.model.ProviderRequest;
import app.account.model.StorageObject;
import app.account.model.TokenData;
import app.account.model.TosStorage;
import app.account.result.PayloadResult;
import app.account.result.Result;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HAClient {

    public final HadroidClient httpClient;
    public final Context context;
    /**
     * Set while any call made through request is in progress; login does not touch it.
     */
    public boolean loggingIn = false;

    /**
     * @param c          the context
     * @param parameters the client parameters used to build the backend client
     */
    public HAClient(Context c, HAService.HAEnvironment parameters) {
        this.context = c;
        this.httpClient = new HadroidClient(c, parameters);
    }

    /**
     * @param filename the filename to check for existence
     * @return true if filename exists
     */
    public boolean fileExists(String filename) {
        // With no context there is nothing to search, so the file counts as absent.
        if(context != null) {
            String[] files = context.fileList();
            for (String file : files) {
                if (file.equals(filename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checking and setting the flag under one lock means two threads cannot both start a request.
     */
    private synchronized boolean tryStartRequest() {
        if (loggingIn) {
            return false;
        }
        loggingIn = true;
        return true;
    }

    public <T extends ProviderRequest> PayloadResult<T> request(T localObject, HadroidClient.HttpMethod method){
        // A second caller is turned away with code 904 instead of waiting.
        if(!tryStartRequest()){
            PayloadResult<T> rtn = new PayloadResult<T>();
            rtn.status = Result.Status.Error;
            rtn.code = 904;
            rtn.message = "Simultaneous requests not allowed";
            return rtn;
        }else{
            PayloadResult<T> result = doRequest(localObject, method);
            // Cleared under the same lock that tryStartRequest uses, so the next caller sees the
            // change.
            synchronized (this) {
                loggingIn = false;
            }
            return result;
        }
    }

    /**
     * The token field doubles as the name of the first missing parameter: only a non-null request
     * whose token is null or empty is sent, and anything else returns code 905 naming it, for
     * example "Null or empty parameter: refreshToken".
     */
    public final <T extends ProviderRequest> PayloadResult<T> doRequest(T localObject, HadroidClient.HttpMethod method) {

        // Proceed only when no required parameter was reported missing
        if(localObject != null && (localObject.token == null || localObject.token.isEmpty())) {
            // sign the request when access keys are present
            PayloadResult<?> refreshResult = null;
            // getDeclaredField sees only fields declared on the request's own class; if either is
            // absent it throws, the catch below swallows it, refreshResult stays null and the
            // request is sent unsigned.
            try {
                Field fID = localObject.getClass().getDeclaredField("accessKeyId");
                Field fSecret = localObject.getClass().getDeclaredField("accessKeySecret");
                String keyId = "";
                String secret = "";
                if(fID != null) {
                    fID.setAccessible(true);
                    keyId = (String) fID.get(localObject);
                }
                if(fSecret != null) {
                    fSecret.setAccessible(true);
                    secret = (String) fSecret.get(localObject);
                }
                if(keyId != null && !keyId.isEmpty() && secret != null && !secret.isEmpty()) {
                    // The server timestamp is fetched with httpClient.execute directly, so the 904
                    // guard is not entered a second time.
                    refreshResult = httpClient.execute(new TimeStampTransport(), HadroidClient.HttpMethod.GET);
                    if(refreshResult.status == Result.Status.Completed){
                        // The signature covers the HTTP method and the normalized full URL of the
                        // target request.
                        String fullUrl = httpClient.config.baseUrl + localObject.getPath();
                        OAuthSigner signer = new OAuthSigner(
                                keyId,
                                secret,
                                method.name(),
                                HadroidClient.normalizeUrl(fullUrl));
                        String authBlock = signer.buildAuthHeader(((TimeStampTransport) refreshResult.payload).timestamp,
                                String.valueOf(Math.abs(OAuthSigner.random.nextLong())).substring(0, 11));
                        httpClient.setAuthToken(authBlock);
                        fID.set(localObject, null);
                        fSecret.set(localObject, null);
                    }
                }

            } catch (Exception e) {
                // ignore - no access keys
            }

            // A failed timestamp fetch is returned in place of the real request; otherwise the
            // request is executed, signed or not.
            if(refreshResult == null || refreshResult.status == Result.Status.Completed) {
                return httpClient.execute(localObject, method);
            }else{
                return new PayloadResult<T>(refreshResult);
            }

        }
        PayloadResult<T> rtn = new PayloadResult<T>();
        rtn.status = Result.Status.Error;
        rtn.code = 905;
        rtn.message = "Null or empty parameter: " + (localObject == null ? "localObject" :
                localObject.token);
        return rtn;
    }

    /**
     * Bypasses request, so logins are not held back by the busy flag.
     */
    public PayloadResult<LoginObjectTransport> login(LoginObjectTransport localObject) {
        PayloadResult<LoginObjectTransport> rtn = doRequest(localObject, HadroidClient.HttpMethod.POST);
        if (rtn.status == Result.Status.Completed && rtn.payload != null) {
            if (rtn.payload.accessToken != null && !rtn.payload.accessToken.isEmpty()) {
                String accessToken = rtn.payload.accessToken;
                String tokenType = rtn.payload.tokenType;
                String expiresIn = rtn.payload.expiresIn;
                String refreshToken = rtn.payload.refreshToken;
                HAService.LoginType loginType = rtn.payload.provider;
                String userId = rtn.payload.userId;

                // If expiresIn is null or not a number, the access token is given one day. With
                // expiresIn "3600" and a clock of 1,000,000 seconds, accessExpiry is 1,003,600.
                long oneDay = 86400L; // one day
                try {
                    oneDay = Long.valueOf(expiresIn);
                } catch (NumberFormatException ignored) {}

                long accessExpiry = oneDay + (System.currentTimeMillis() / 1000L);
                // The refresh expiry comes from the configured expirySeconds, not from the server
                // response.
                long refreshExpiry = (System.currentTimeMillis() / 1000L) + httpClient.config.expirySeconds;
                TokenData tData = new TokenData(accessToken, tokenType, expiresIn, accessExpiry, refreshToken, loginType, userId, refreshExpiry);
                saveFile(tData);
            }
        }else if(rtn.status == Result.Status.Error && (rtn.statusCode == 412 || rtn.statusCode == 201) && rtn.url != null && !rtn.url.isEmpty()){
            if(rtn.code == 412003){
                JSONObject body;
                String token = null;
                DobRqdStorage tosData = null;
                try {
                    body = (JSONObject) new JSONTokener(rtn.url).nextValue();
                    // get dob
                    token = body.getString("dobRequiredToken");
                    // A date-of-birth token is saved only when it is not blank.
                    if(token != null && !token.trim().isEmpty()) {
                        tosData = new DobRqdStorage(token);
                    }
                } catch (JSONException e) {
                    // no token to store
                } finally {
                    if (tosData != null) {
                        saveFile(tosData);
                    }
                }
            } else if(rtn.code == 412001 || rtn.code == 412002){
                JSONObject body, urls;
                String token = null, tosPage = null, ppPage = null, TOSJSON = null, PPJSON = null;
                TosStorage tosData = null;
                try {
                    // getString throws on the first missing key, so the fields after it stay null;
                    // if "pp" is missing, tosPage is kept and the other three links become
                    // "Invalid_URL".
                    body = (JSONObject) new JSONTokener(rtn.url).nextValue();
                    // get terms acceptance
                    token = body.getString("termsReacceptanceToken");
                    // get TOS URLs
                    urls = (JSONObject) new JSONTokener(body.getString("url")).nextValue();
                    tosPage = urls.getString("tos");
                    ppPage = urls.getString("pp");
                    TOSJSON = urls.getString("tosJSON");
                    PPJSON = urls.getString("ppJSON");
                } catch (JSONException e) {
                    // entries that could not be read fall back to "Invalid_URL"
                } finally {
                    // Nothing is saved without a non-blank re-acceptance token, even when links
                    // were read.
                    if(token != null && !token.trim().isEmpty()) {
                        tosData = new TosStorage(token,
                                tosPage == null || tosPage.trim().isEmpty() ? "Invalid_URL" : tosPage,
                                ppPage == null || ppPage.trim().isEmpty() ? "Invalid_URL" : ppPage,
                                TOSJSON == null || TOSJSON.trim().isEmpty() ? "Invalid_URL" : TOSJSON,
                                PPJSON == null || PPJSON.trim().isEmpty() ? "Invalid_URL" : PPJSON);
                    }
                }
                if (tosData != null) {
                    saveFile(tosData);
                }
            }

        }
        return rtn;
    }

    /**
     * Retrieve file
     * @param filename file to retrieve
     * @return stored object | null if there is a problem
     */
    public StorageObject loadFile(String filename) {

        StorageObject retVal = null;

        if (!fileExists(filename))
            return retVal;

        try {
            // read file
            InputStream inputStream = context.openFileInput(filename);

            if (inputStream != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The whole file is read into memory in 1000-byte chunks before it is decrypted in
                // one piece.
                byte[] buffer = new byte[1000];
                int bytesRead = 0;
                while (-1 != (bytesRead = inputStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                byte[] encrypted = byteArrayOutputStream.toByteArray();
                inputStream.close();
                byteArrayOutputStream.close();
                String jsonString = CryptoHelper.decrypt(encrypted, context);
                // The filename tells StorageObject.parse which type to build.
                retVal = StorageObject.parse(filename, jsonString);
            }
        } catch (FileNotFoundException e) {
            // Any read, decrypt or parse failure is printed and yields null, the same as a missing
            // file.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Save a storage object to its file
     *
     * @param object data to save
     */
    public void saveFile(StorageObject object) {
        try {
            // The file name is the object's type tag, so each type has one file, and the old one
            // is deleted before the new one is written.
            context.deleteFile(object.typeTag());
            byte[] encrypted = CryptoHelper.encrypt(object.serialize(), context);
            FileOutputStream fileOutputStream = context.openFileOutput(object.typeTag(), Context.MODE_PRIVATE);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(encrypted);
            outputStream.writeTo(fileOutputStream);
            outputStream.close();
            fileOutputStream.close();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
