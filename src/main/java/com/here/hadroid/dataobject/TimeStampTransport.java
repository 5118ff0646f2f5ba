/*
 * Request for the fixed path "timestamp", with a single exposed timestamp field.
 */
package com.here.hadroid.dataobject;

import com.google.gson.annotations.Expose;

import app.account.model.ProviderRequest;

public class TimeStampTransport extends ProviderRequest {

    @Override
    public String getPath() {
        return "timestamp";
    }

    @Expose
    public String timestamp;
}
