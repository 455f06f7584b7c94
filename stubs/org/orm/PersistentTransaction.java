// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm;

import javax.transaction.Synchronization;

import org.hibernate.HibernateException;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * A Hibernate transaction whose failures surface as PersistentException.
 */
public class PersistentTransaction {
	private final Transaction transaction;

	PersistentTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public void commit() throws PersistentException {
		try {
			transaction.commit();
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void rollback() throws PersistentException {
		try {
			transaction.rollback();
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public TransactionStatus getStatus() {
		return transaction.getStatus();
	}

	public void registerSynchronization(Synchronization synchronization) {
		transaction.registerSynchronization(synchronization);
	}
}
