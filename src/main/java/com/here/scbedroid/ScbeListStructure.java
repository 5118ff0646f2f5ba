/*
 * Gson-bound container pairing a list of objects of type T with a page token string.
 */
package com.here.scbedroid;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.List;

public class ScbeListStructure<T extends ScbeObject> {

    @Expose
    public String pageToken;

    @Expose
    public List<T> data;

}
