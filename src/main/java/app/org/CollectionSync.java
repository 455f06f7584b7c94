/*
 * Reconciles existing items with incoming objects through a SyncCallback. Each matched pair is
 * updated during the scan, then leftover items are removed, and only after that are unmatched
 * incoming objects added.
 */
package app.org;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.orm.PersistentException;

public class CollectionSync {
    public static <T,K> void syncCollections(T[] items, List<K> collection, SyncCallback<T, K> callback) throws PersistentException {
        // Items still listed here when the scan ends had no match and are removed. For example,
        // items [A,B] with incoming [a,c], where A matches a, calls update(A,a), then remove(B),
        // then add(c).
        List<T> updated = new ArrayList(Arrays.asList(items));
        List<K> added = new ArrayList<>();
        for (K kObj: collection ) {
            boolean found = false;
            for (T tObj: items ) {
                if (callback.equals(tObj, kObj)) {
                    callback.update(tObj, kObj);
                    updated.remove(tObj);
                    found = true;
                    break;
                }
            }
            if (!found) added.add(kObj);
        }
        for(T tObj : updated )   {
            callback.remove(tObj);
        }
        for (K kObj : added) {
            callback.add(kObj);
        }
    }
}
