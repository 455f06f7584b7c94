/*
 * Retryable call that obtains a communication token for the service's server. On a
 * ServiceException it attaches the document being sent, so a failure email from executeWithRetry
 * can include it as content.xml. Any other error is wrapped.
 */
package app.mail;

import app.servercomm.ServiceException;
import common.xml.XmlDocument;

class FetchTokenTask extends NamedTask<String> {
    final XmlDocument doc;
    final MailService mailService;

    FetchTokenTask(MailService mailService, String taskName, XmlDocument doc) {
        super(taskName);
        this.doc = doc;
        this.mailService = mailService;
    }

    public String fetchToken() throws ServiceException {
        try {
            return CommClientFactory.getInstance().getCommunicationToken(mailService.serverInfo);
        } catch (Throwable e) {
            if (e instanceof ServiceException) {
                ((ServiceException) e).setDocument(doc);
            }
            throw ServiceException.wrap(e);
        }
    }

    @Override
    public String call() throws ServiceException {
        return fetchToken();
    }
}
