/*
 * A stateless singleton holding small string helpers.
 */
package app.diagram.json;

import java.time.Instant;

public enum TextFormat {

    INSTANCE;

    public String formatInstant(long epochMilli) {
        final Instant instant = Instant.ofEpochMilli(epochMilli);
        // Instant.toString gives the ISO-8601 form in UTC.
        return instant.toString();
    }

    public String toSnakeCase(String str) {
        // Inserts "_" between a capitalized word and the next capital letter, keeping letter case,
        // e.g. "FooBar" becomes "Foo_Bar".
        return str == null ? null : str.replaceAll(
                "([A-Z][a-z]+)([A-Z])",
                "$1_$2");
    }

    public String joinNonEmpty(String first, String second) {
        // Returns first unchanged when either part is null or empty; otherwise it concatenates the
        // two with no separator.
        if(first == null || first.length() == 0) {
            return first;
        }
        if(second == null || second.length() == 0) {
            return first;
        }
        return first + second;
    }

}
