/*
 * Null-safe emptiness test: true for null or a zero-length character sequence.
 */
package app.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern DIACRITICS_AND_FRIENDS = Pattern
            .compile("\\p{InCombiningDiacriticalMarks}+");

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
