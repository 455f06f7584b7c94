/*
 * Compares strings while ignoring surrounding whitespace, treating null as empty.
 */
package app.project;

public class TextUtil {
    // compares two strings after trimming; null and empty are equal
    public static boolean equalsTrimmed(String one, String two) {
        if (one != null)
            one = one.trim();
        if (two != null)
            two = two.trim();

        // The trimmed lengths decide early: " a " and "a" both give 1 and go on to equals, while
        // null and "  " both give 0 and match.
        int oneHash = one == null ? 0 : one.length();
        int twoHash = two == null ? 0 : two.length();
        if (oneHash != twoHash) {
            return false;
        } else if (oneHash == 0) {
            return true;
        } else {
            return one.equals(two);
        }
    }
}
