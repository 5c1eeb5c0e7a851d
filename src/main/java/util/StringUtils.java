package util;

/** String checks used by the LOLa client code. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for a non-null string with at least one character. */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
