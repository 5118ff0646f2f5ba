/*
 * Parses JSON from streams using a shared Gson that is built lazily and whose exclusion strategy
 * keeps only fields carrying Expose or KeepField. readParameterized first reads the whole stream
 * into a string through readStream. It then builds a parameterized type from two classes and
 * passes both to the Gson from getGson. getGson creates that instance on the first call and
 * returns the same one afterwards.
 */
package json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonHelper {

    /**
     * This field is public and can be set: if code assigns gson before the first getGson call,
     * that instance is used instead of one built with ExposeStrategy.
     */
    public static Gson gson;
    public static Gson gsonPlain;

    public static Object readParameterized(InputStream inStream, Class<?> clsRaw,
                                           Class<?> clsGeneric) throws IOException {
        String json = readStream(inStream);

        // For clsRaw List.class and clsGeneric Foo.class, this builds the type List<Foo>, so Gson
        // creates Foo elements instead of generic maps.
        Type objectType = TypeToken.getParameterized(clsRaw, clsGeneric).getType();
        return getGson().fromJson(json, objectType);
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setExclusionStrategies(new ExposeStrategy()).create();
        }

        return gson;
    }

    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine drops each line ending and the loop appends \n, so CRLF input becomes \n
            // and non-empty input always ends with \n. An empty stream gives an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            try {
                // Closing the reader also closes the stream passed in. A failure to close is
                // printed and not thrown, while a read failure still propagates.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Skips fields that carry neither {@link Expose} nor {@link KeepField}.
     */
    public static class ExposeStrategy implements ExclusionStrategy {

        private ExposeStrategy() {}

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Expose.class) == null && f.getAnnotation(KeepField.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static class NoSkipStrategy implements ExclusionStrategy {

        public NoSkipStrategy(List<String> fieldsToSkip) {}

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
