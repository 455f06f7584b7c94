/*
 * Retryable call that sends the document using a communication token that was already obtained.
 * The document is packed as an encrypted zip with the server's transport cipher and the token. It
 * is then executed with the transport key and the sign and encrypt flags, and the raw response
 * bytes are returned.
 */
package app.mail;

import app.servercomm.ProjectArchiver;
import app.servercomm.ServiceException;
import common.xml.XmlDocument;

class SendPayloadTask extends NamedTask<byte[]> {
    final String token;
    final XmlDocument doc;
    final boolean sign;
    final boolean encrypt;
    final MailService mailService;

    SendPayloadTask(MailService mailService, String taskName, String token, XmlDocument doc,
            boolean sign, boolean encrypt) {
        super(taskName);
        this.mailService = mailService;
        this.token = token;
        this.doc = doc;
        this.sign = sign;
        this.encrypt = encrypt;
    }

    public byte[] sendBytes() throws ServiceException {
        try {
            return CommClientFactory.getInstance().execute(
                    mailService.serverInfo, mailService.serverInfo.getTransport().getKey(), token,
                    ProjectArchiver.exportEncryptedZip(
                            doc, mailService.serverInfo.getTransport(), token), sign, encrypt);
        } catch (Throwable e) {
            // Attaching the document lets executeWithRetry include it in the failure email; other
            // errors are only wrapped.
            if (e instanceof ServiceException) {
                ((ServiceException) e).setDocument(doc);
            }
            throw ServiceException.wrap(e);
        }
    }

    @Override
    public byte[] call() throws ServiceException {
        return sendBytes();
    }
}
