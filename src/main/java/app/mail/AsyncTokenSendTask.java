/*
 * Sends one queued mail document using a communication token. It obtains a token, sends the
 * document as an encrypted zip keyed by the transport and that token, and releases the token
 * afterwards whenever one was issued. Failure handling follows the RSA task. The task either
 * emails a failure report and rethrows, or saves the document, stack trace and retry properties
 * under the execution folder and starts the retry thread. MailService queues it when the server
 * has no RSA key.
 */
package app.mail;

import app.servercomm.ProjectArchiver;
import app.servercomm.ServiceException;
import v.AppLog.ErrorLogger;
import base.xmlout.XmlWriter;
import common.xml.XmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

class AsyncTokenSendTask implements Runnable {
    final MailEntry entry;
    final XmlDocument doc;
    final boolean sign;
    final boolean crypt;
    final boolean reportFailure;
    final int retryCount;
    
    final MailService mailService;

    AsyncTokenSendTask(MailService mailService, MailEntry entry, XmlDocument doc,
            boolean sign, boolean crypt, boolean reportFailure, int retryCount) {
        this.mailService = mailService;
        this.entry = entry;
        this.doc = doc;
        this.sign = sign;
        this.crypt = crypt;
        this.reportFailure = reportFailure;
        this.retryCount = retryCount;
    }

    public void run() {
        entry.setState((short) 2); // requesting
        // Stays null until the token call succeeds, so the finally block releases only a token
        // that was actually issued.
        String token = null;
        CommClient client = CommClientFactory.getInstance().getConfig();
        String baseDirStr = client.getPersistentPath();
        if (baseDirStr == null || baseDirStr.trim().length() == 0) {
            throw new RuntimeException("AsyncPersistentPath not set");
        }
        File basePath = new File(baseDirStr, entry.getExecutionId());
        try {
            // The same token both encrypts the payload and goes with the request.
            token = CommClientFactory.getInstance().getCommunicationToken(mailService.serverInfo);

            CommClientFactory.getInstance().execute(
                mailService.serverInfo, mailService.serverInfo.getTransport().getKey(), token,
                ProjectArchiver.exportEncryptedZip(doc, mailService.serverInfo.getTransport(), token),
                this.sign, this.crypt);
            entry.setState((short) 1); // finished
        } catch (ServiceException se) {
            // Persist-and-retry happens only when the exception is reported and reportFailure is
            // set; every other case is a final failure.
            if (!se.isReported() || !reportFailure) {
                if (entry.getCallback() != null) {
                    try {
                        entry.getCallback().onError(se);
                    } catch (Exception e) {
                        ErrorLogger.info(e);
                    }
                }
                entry.setState((short) 3); // failure reported
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                PrintWriter pw = new PrintWriter(baos, true);
                se.printStackTrace(pw);
                // Emailing the report also deletes basePath, including data from earlier attempts.
                MailService.reportFailure(mailService.serverInfo, doc, "Stack Trace:\n" + baos.toString(), basePath);
                throw se;
            }
            entry.setState((short) 0); // retry later
            try {
                ErrorLogger.info("Failure request, storing information to \"" + basePath.getAbsolutePath() + "\"");
                if (!basePath.exists() && (!basePath.mkdirs())) {
                    IOException e = new IOException("Can't create folder \"" + basePath + "\"");
                    throw e;
                }
                PrintWriter errorWriter = new PrintWriter(new File(basePath, "error.log"));
                se.printStackTrace(errorWriter);
                errorWriter.close();
                File f = new File(basePath, "content.xml");
                FileWriter fw = new FileWriter(f);
                try {
                    new XmlWriter().write(doc, fw);
                } finally {
                    fw.close();
                }
                // Shadows the field; e.g. a first run with field value 0 stores 1.
                int retryCount = this.retryCount + 1;
                Properties p = new Properties();
                p.setProperty("retryCount", retryCount + "");
                entry.setRetryCount(retryCount);
                entry.toProperties(p);
                mailService.serverInfo.storeProperties(p);
                FileOutputStream fos = new FileOutputStream(new File(basePath, "info.properties"));
                try {
                    p.store(fos, "");
                } finally {
                    fos.close();
                }
                CommClientFactory.getInstance().startRetryThread(client.getRetryIntervalSeconds());
            } catch (Throwable e) {
                ErrorLogger.info("Storing retry information failed: " + e);
                entry.setState((short) 3); // failure reported
                throw se;
            }
        } catch (Throwable e) {
            throw ServiceException.wrap(e);
        } finally {
            if (token != null) {
                CommClientFactory.getInstance().releaseCommunicationToken(mailService.serverInfo, token);
            }
        }
    }
}
