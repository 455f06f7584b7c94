/*
 * Sends one queued mail document to the server in a single RSA-encoded call and tracks its
 * progress in the entry's state. On success the entry is marked finished. On a ServiceException
 * the task takes one of two paths. It either emails a failure report and rethrows, or it saves the
 * document, stack trace and retry properties under the execution folder of the persistent path and
 * starts the retry thread. MailService builds and queues this task when the server has an RSA key.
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

class AsyncDirectSendTask implements Runnable {
    final MailEntry entry;
    final XmlDocument doc;
    /**
     * sign and crypt go straight to executeRsa; reportFailure, together with the exception's
     * reported flag, decides whether a failure is saved for retry or reported at once.
     */
    final boolean sign, crypt, reportFailure;
    /**
     * Number of attempts made before this run; a saved failure stores this value plus one.
     */
    final int retryCount;
    
    final MailService mailService;

    AsyncDirectSendTask(MailService mailService, MailEntry entry, XmlDocument doc, boolean sign,
            boolean crypt, boolean reportFailure, int retryCount) {
        this.mailService = mailService;
        this.entry = entry;
        this.doc = doc;
        this.sign = sign;
        this.crypt = crypt;
        this.reportFailure = reportFailure;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        entry.setState((short) 2); // requesting
        CommClient commClient = CommClientFactory.getInstance().getConfig();
        String baseDirStr = commClient.getPersistentPath();
        // This check runs before the try, so its exception is not wrapped and the entry stays in
        // the requesting state.
        if (baseDirStr == null || baseDirStr.trim().length() == 0) {
            throw new RuntimeException("AsyncPersistentPath not set");
        }
        final File baseDir = new File(baseDirStr, entry.getExecutionId());
        try {
            CommClientFactory.getInstance().executeRsa(mailService.serverInfo, 
                ProjectArchiver.exportEncoded(this.doc, mailService.serverInfo.getRsaKey()), 
                this.sign, this.crypt);
            entry.setState((short) 1); // finished
        } catch (ServiceException se) {
            // Retry is chosen only when the exception is marked reported and reportFailure is set;
            // e.g. reported=true with reportFailure=false emails the report and ends the task.
            if (!se.isReported() || !this.reportFailure) {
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
                // reportFailure also deletes baseDir, removing anything an earlier attempt of this
                // execution saved there.
                MailService.reportFailure(mailService.serverInfo, this.doc, "Stack Trace:\n" + baos.toString(), baseDir);
                throw se;
            }
            entry.setState((short) 0); // retry later
            try {
                ErrorLogger.info("Failure request, storing information to \"" + baseDir.getAbsolutePath() + "\"");
                if (!baseDir.exists() && !baseDir.mkdirs()) {
                    throw new IOException("Can't create folder \"" + baseDir + "\"");
                }
                PrintWriter errorWriter = new PrintWriter(new File(baseDir, "error.log"));
                se.printStackTrace(errorWriter);
                errorWriter.close();
                File f = new File(baseDir, "content.xml");
                FileWriter fw = new FileWriter(f);
                try {
                    new XmlWriter().write(this.doc, fw);
                } finally {
                    fw.close();
                }
                Properties p = new Properties();
                // A task created with retryCount 2 writes 3 here, to both the file and the entry.
                int a_retryCount = this.retryCount + 1;
                p.setProperty("retryCount", a_retryCount + "");
                entry.setRetryCount(a_retryCount);
                entry.toProperties(p);
                // Entry settings and server settings go into the same properties file as the
                // count.
                mailService.serverInfo.storeProperties(p);
                FileOutputStream fos = new FileOutputStream(new File(baseDir, "info.properties"));
                try {
                    p.store(fos, "");
                } finally {
                    fos.close();
                }
                CommClientFactory.getInstance().startRetryThread(commClient.getRetryIntervalSeconds());
            } catch (Throwable e) {
                ErrorLogger.info("Can't store failed request to \"" + baseDir.getAbsolutePath() + "\": " + e);
                se.addSuppressed(e);
                if (entry.getCallback() != null) {
                    try {
                        entry.getCallback().onError(se);
                    } catch (Exception ce) {
                        ErrorLogger.info(ce);
                    }
                }
                entry.setState((short) 3); // failure reported
                throw se;
            }
        } catch (Throwable e) {
            throw ServiceException.wrap(e);
        }
    }
}
