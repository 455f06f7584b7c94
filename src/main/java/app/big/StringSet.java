/*
 * Gathers distinct strings in a hash set and returns them as an array in no fixed order.
 */
package app.big;

import java.util.Collection;
import java.util.HashSet;

class StringSet {

    private final Collection<String> set;

    public StringSet() {
        set = new HashSet<>();
    }

    public void add(String value) {
        set.add(value);
    }

    public String[] toArray() {
        return set.toArray(new String[0]);
    }
}
