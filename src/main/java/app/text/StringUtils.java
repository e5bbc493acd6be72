package app.text;

/**
 * String helpers as Kotlin's: whitespace is what Character.isWhitespace or isSpaceChar accepts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    /** True when empty or whitespace only. */
    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        String s = text.toString();
        String o = other.toString();
        if (!ignoreCase) {
            return s.contains(o);
        }
        for (int i = 0; i + o.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, o, 0, o.length())) {
                return true;
            }
        }
        return false;
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    // "12.apk.part" without ".part" gives "12.apk"; without ".zip" it stays the same
    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /** The decimal number, or null when the text is not one or does not fit a long. */
    public static Long toLongOrNull(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
