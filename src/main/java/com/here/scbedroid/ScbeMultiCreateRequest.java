/*
 * Wraps a list of objects of type T as one exposed data field for Gson.
 */
package com.here.scbedroid;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.List;

public class ScbeMultiCreateRequest<T extends ScbeObject> {

    @Expose
    public List<T> data;
}
