/*
 * Implements StreamConverter for InputStream sources: copy pumps one stream into an output in 8 KB
 * chunks, and readBytes buffers a whole stream in memory so it comes back as a rereadable stream.
 */
package app.io;

import android.util.Log;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteStreamConverter implements StreamConverter
{
	public static final String TAG = ByteStreamConverter.class.getSimpleName();

	@Override
	public boolean copy(Object from, OutputStream to)
	{
		InputStream fromStream = (InputStream) from;
		boolean copied = false;
		try
		{
			byte[] buffer = new byte[8192];
			while (true)
			{
				int read = fromStream.read(buffer);
				if (read == -1)
					break;
				to.write(buffer, 0, read);
			}
			// Reached only after read returns -1; on an IOException, bytes already written stay in
			// the output and false is returned.
			copied = true;
		}
		catch (IOException e)
		{
			Log.e(TAG, "error while loading image");
		}

		return copied;
	}

	@Override
	public Object readBytes(InputStream from) throws IOException
	{
		byte[] content = ByteStreams.toByteArray(from);
		return new ByteArrayInputStream(content);
	}
}
