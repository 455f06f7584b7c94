/*
 * Callbacks through which CollectionSync matches, updates, removes and adds elements between its
 * two collections.
 */
package app.org;

import org.orm.PersistentException;

public interface SyncCallback<T,K> {
    void remove(T object) throws PersistentException;
    void add(K object) throws PersistentException;
    boolean equals(T object1, K object2);
    void update(T object1, K object2);
}
