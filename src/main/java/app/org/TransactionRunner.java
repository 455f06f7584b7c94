/*
 * Runs a TransactionWork inside a transaction on the current persistence session, commits it and
 * returns the work's value. If the work or the commit throws, the transaction is rolled back
 * before the exception propagates.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

public class TransactionRunner {

    public TransactionRunner() {
    }

    public static <T> T runInTransaction(TransactionWork<T> work) throws PersistentException {
        PersistentTransaction transaction = null;
        boolean committed = false;
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            transaction = session.beginTransaction();
            // Here is the actual work
            T retVal = work.execute();
            transaction.commit();
            committed = true;

            return retVal;
        }
        finally {
            // The transaction is null when getSession or beginTransaction failed, and then nothing
            // is rolled back.
            if (!committed && transaction != null) {
                transaction.rollback();
            }
        }
    }

}
