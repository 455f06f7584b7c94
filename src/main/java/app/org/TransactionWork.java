package app.org;

import org.orm.PersistentException;

/**
 * A unit of work for TransactionRunner.
 */
public interface TransactionWork<T> {
    // The actual work. Return its value if needed
    public T execute() throws PersistentException;
}
