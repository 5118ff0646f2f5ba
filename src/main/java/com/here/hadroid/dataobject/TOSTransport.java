/*
 * Request for the terms path, with response fields for a version and a list of per-language URL
 * sets. One constructor carries a reacceptance token and key pair and keeps the path "terms"; the
 * other appends a version to the path.
 */
package com.here.hadroid.dataobject;

import com.google.gson.annotations.Expose;

import app.account.model.ProviderRequest;
import app.account.model.Request2;

import java.util.List;

public class TOSTransport extends ProviderRequest {

    @Expose
    private String termsReacceptanceToken;
    @Expose
    private String accessKeyId;
    @Expose
    private String accessKeySecret;
    @Expose
    public String version;

    @Expose
    public List<TOSUrl> terms;

    public TOSTransport(String termsReacceptanceToken, String accessKeyId, String accessKeySecret) {
        this.termsReacceptanceToken = termsReacceptanceToken;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public String getPath() {
        return termsPath;
    }

    public static class TOSUrl extends Request2 {

        @Expose
        public Url url;
        @Expose
        public String language;
    }

    public static class Url extends Request2 {
        @Expose
        public String tos;
        @Expose
        public String tosJSON;
        @Expose
        public String pp;
        @Expose
        public String ppJSON;

    }

    public String termsPath = "terms";

    // path becomes terms/<version>
    public TOSTransport(String version) {
        // Field initializers run before this body, so termsPath is already "terms" here; version
        // "2" gives "terms/2".
        termsPath = termsPath + "/" + version;
    }

}
