/*
 * Pairs a list of returned objects of type T with an untyped list of errors, both exposed to Gson.
 */
package com.here.scbedroid;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.List;

public class ScbeMultiCreateResponseStructure<T extends ScbeObject>
{
    @Expose
    public List<Object> errors;

    @Expose
    public List<T> data;
}
