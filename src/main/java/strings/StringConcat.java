/*
 * Returns first, second and third joined in that order; a null part appears as "null".
 */
package strings;

/** Joins three strings. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
}
