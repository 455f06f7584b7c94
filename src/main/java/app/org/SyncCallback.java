/*
 * Operations for reconciling existing T items with K entries: matching, adding, updating and
 * removing.
 */
package app.org;

import org.orm.PersistentException;

public interface SyncCallback<T,K> {
    void remove(T object) throws PersistentException;
    void add(K object) throws PersistentException;
    boolean equals(T item, K entry);
    void update(T item, K entry);
}
