/*
 * One remote step, which executeWithRetry may invoke several times.
 */
package app.mail;

import app.servercomm.ServiceException;

public interface RetryableCall<Result> {
    Result call() throws ServiceException;
}
