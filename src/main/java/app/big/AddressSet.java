/*
 * Collects distinct address strings in a hash set and returns them as an array in no guaranteed
 * order, with duplicates dropped.
 */
package app.big;

import java.util.Collection;
import java.util.HashSet;

class AddressSet {

    private final Collection<String> collection;

    public AddressSet() {
        collection = new HashSet<>();
    }

    public void add(String address) {
        collection.add(address);
    }

    public String[] toArray() {
        return collection.toArray(new String[0]);
    }
}
