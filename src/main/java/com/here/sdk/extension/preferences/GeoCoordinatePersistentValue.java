/*
 * Persists a GeoCoordinate as JSON array text [latitude, longitude, altitude] under one key.
 * Reading copies the default when the key is absent. It yields null for a stored null or malformed
 * JSON. Writing stores null text for a null value or a coordinate that cannot be serialized.
 */
package com.here.sdk.extension.preferences;

import android.util.Log;

import com.here.android.mpa.common.GeoCoordinate;

import org.json.JSONArray;
import org.json.JSONException;

public class GeoCoordinatePersistentValue extends PersistentValue<GeoCoordinate>
{

    public GeoCoordinatePersistentValue(String key, String groupName, GeoCoordinate defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader)
    {
        // An absent key and a null stored string are told apart: only the absent case falls back
        // to the default.
        if (!reader.contains(key))
        {
            if (defaultValue == null)
                value = null;
            else
                value = new GeoCoordinate(defaultValue);
            return;
        }
        String json = reader.getString(key, null);
        if (json == null)
        {
            value = null;
            return;
        }
        try
        {
            JSONArray jsArray = new JSONArray(json);
            // optDouble gives NaN for a missing latitude or longitude, while altitude falls back
            // to 0.0, so [52.5,13.4] loads with altitude 0.
            double latitude = jsArray.optDouble(0);
            double longitude = jsArray.optDouble(1);
            double altitude = jsArray.optDouble(2, 0.0);
            value = new GeoCoordinate(latitude, longitude, altitude);
        }
        catch (JSONException ex)
        {
            Log.e("GeoCoordinatePersistentValue", "loadConcreteValue(): exception " + ex);
            value = null;
        }
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        if (value == null)
        {
            writer.putString(key, null);
            return;
        }
        JSONArray jsArray = new JSONArray();
        double latitude = value.getLatitude();
        double longitude = value.getLongitude();
        double altitude = value.getAltitude();
        String json = null;
        try
        {
            jsArray.put(latitude);
            jsArray.put(longitude);
            jsArray.put(altitude);
            // JSONArray.put throws JSONException for NaN or infinite doubles, leaving json null
            // for the finally block.
            json = jsArray.toString();
        }
        catch (JSONException ex)
        {
            Log.e("GeoCoordinatePersistentValue", "saveConcreteValue(): exception " + ex);
        }
        finally
        {
            // null is written when the coordinate could not be serialized
            writer.putString(key, json);
        }
    }
}
