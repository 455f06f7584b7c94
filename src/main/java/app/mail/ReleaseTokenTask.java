/*
 * Retryable call that hands a communication token back to the server after a synchronous send,
 * returning null as its Void result. A ServiceException gets the document attached before being
 * wrapped, so the failure email from executeWithRetry can carry it as content.xml.
 */
package app.mail;

import app.servercomm.ServiceException;
import common.xml.XmlDocument;

class ReleaseTokenTask extends NamedTask<Void> {
    final String token;
    final XmlDocument doc;
    final MailService mailService;

    ReleaseTokenTask(MailService mailService, String taskName, String token, XmlDocument doc) {
        super(taskName);
        this.mailService = mailService;
        this.token = token;
        this.doc = doc;
    }

    public Void releaseToken() throws ServiceException {
        try {
            CommClientFactory.getInstance().releaseCommunicationToken(mailService.serverInfo, token);
            return null;
        } catch (Throwable e) {
            if (e instanceof ServiceException) {
                ((ServiceException) e).setDocument(doc);
            }
            throw ServiceException.wrap(e);
        }
    }

    @Override
    public Void call() throws ServiceException {
        return releaseToken();
    }
}
