/*
 * Serves as a StreamConverter: copy writes any value's toString form as UTF-8 bytes, and readBytes
 * reads the whole stream into memory and parses it as one JSON object.
 */
package app.io;

import android.util.Log;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a JSONObject as UTF-8 text and parses it back.
 */
public class JsonResponseParser implements StreamConverter
{
	public static final String TAG = JsonResponseParser.class.getSimpleName();

	@Override
	public boolean copy(Object from, OutputStream to)
	{
		try
		{
			to.write(from.toString().getBytes(Charsets.UTF_8));
			return true;
		}
		catch (IOException e)
		{
			Log.e(TAG, "error while writing json", e);
			// A write failure is logged and reported as false, not thrown.
			return false;
		}
	}

	@Override
	public Object readBytes(InputStream from) throws IOException
	{
		try
		{
			return new JSONObject(new String(ByteStreams.toByteArray(from), Charsets.UTF_8));
		}
		catch (JSONException e)
		{
			// Parse errors leave as IOException, with the JSONException kept as cause.
			throw new IOException(e);
		}
	}
}
