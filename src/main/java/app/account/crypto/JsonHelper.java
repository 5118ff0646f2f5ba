/*
 * Parses JSON from a stream into a given class, using one lazily created Gson that maps only
 * fields marked with @Expose.
 */
package app.account.crypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonHelper {

    public static Gson gson;

    public static <T> T parseStream(InputStream in, Class<T> classType) throws IOException {

        final Gson gson = getGson();

        // InputStreamReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;

        try {

            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\n", so "\r\n" endings become "\n" before parsing.
                sb.append(line).append("\n");
            }

        }  finally {
            // The reader, and with it the stream, is closed even when reading throws; a failure to
            // close is only printed.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return gson.fromJson(sb.toString(), classType);
    }

    public static Gson getGson() {

        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }

        return gson;
    }
}
