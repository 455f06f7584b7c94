/*
 * Retryable call for servers with an RSA key: it encodes the document with that key and executes
 * it directly, without a communication token. It returns the raw response bytes, which
 * sendWithoutToken decodes with the same key. As in the other tasks, a ServiceException gets the
 * document attached before wrapping so the failure email can include it.
 */
package app.mail;

import app.servercomm.ProjectArchiver;
import app.servercomm.ServiceException;
import common.xml.XmlDocument;

class SendWithoutTokenTask extends NamedTask<byte[]> {
    final XmlDocument doc;
    final boolean sign;
    final boolean encrypt;
    final MailService mailService;

    SendWithoutTokenTask(MailService mailService, String taskName, XmlDocument doc,
            boolean sign, boolean encrypt) {
        super(taskName);
        this.mailService = mailService;
        this.doc = doc;
        this.sign = sign;
        this.encrypt = encrypt;
    }

    public byte[] sendBytesWithoutToken() throws ServiceException {
        try {
            return CommClientFactory.getInstance().executeRsa(
                        mailService.serverInfo,
                        ProjectArchiver.exportEncoded(doc, mailService.serverInfo.getRsaKey()), sign, encrypt);
        } catch (Throwable e) {
            if (e instanceof ServiceException) {
                ((ServiceException) e).setDocument(doc);
            }
            throw ServiceException.wrap(e);
        }
    }

    @Override
    public byte[] call() throws ServiceException {
        return sendBytesWithoutToken();
    }
}
