/*
 * Contract for copying an untyped source into an output and for buffering an input stream.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamConverter
{
    public boolean copy(Object from, OutputStream to);

    Object readBytes(InputStream from) throws IOException;
}
