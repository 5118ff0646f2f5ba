/*
 * Closes any Closeable while logging and swallowing an IOException, so callers need no try block.
 */
package app.io;

import com.google.common.io.Closeables;

import java.io.Closeable;
import java.io.IOException;

public class Closer
{
	public static void closeQuietly(Closeable closeable)
	{
		try
		{
			Closeables.close(closeable, true);
		}
		catch (IOException ignored)
		{
			// won't happen
		}
	}
}
