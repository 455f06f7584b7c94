/*
 * Sends mail documents to one server, either synchronously or through an asynchronous task queue.
 * An RSA key on the server info selects the transport for both modes. With a key, the document
 * goes in a single encoded call. Without one, a token is fetched, used for an encrypted send and
 * then released. Asynchronous submissions are tracked in a static map keyed by execution id, and
 * the task classes use reportFailure to email or clean up their failures. Synchronous calls retry
 * reported failures in executeWithRetry and send a report email once the retries run out.
 */
package app.mail;

import app.mail2.Attachment;
import app.mail2.ByteAttachment;
import app.mail2.Mailer;
import app.mailconfig.MailSettings;
import app.servercomm.ProjectArchiver;
import app.servercomm.ServiceException;
import v.AppLog.ErrorLogger;
import base.xmlout.XmlWriter;
import common.xml.XmlDocument;
import core.xml.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MailService {
    final ServerInfo2 serverInfo;
    /**
     * Created lazily by the first enqueue; both transports share it.
     */
    private TaskExecutor taskQueue;
    
    /**
     * Shared by all instances, so getEntry finds entries submitted for any server.
     */
    private static Map<String, MailEntry> entries;

    static {
        boolean ensureDebugMode = ErrorLogger.isEnabled();
        String host = MailSettings.host;
        int port = MailSettings.port;
        ErrorLogger.setEnabled(ensureDebugMode);
        // Logs the configured mail hosts once, when the class loads.
        ErrorLogger.info(
            "Init mail service, host: " + host + " port:" + port + 
            " VP Mail Host:" + MailSettings.internalHost + ":" + MailSettings.internalPort);
        
        entries = new HashMap<String, MailEntry>();
    }

    MailService(ServerInfo2 serverInfo) {
        this.serverInfo = serverInfo;
    }
    
    public ServerInfo2 getServerInfo() {
        return serverInfo;
    }

    public static MailEntry getEntry(String id) {
        return entries.get(id);
    }
    
    public boolean cancelEntry(MailEntry entry) {
        // Only an entry in state 0 (retry later) has saved data to cancel; any other state throws.
        if (entry.getState() != 0) {
            throw new IllegalStateException("Only allow cancel async " +
                "execute in [RETRY_LATER] state");
        }
        
        // The same persistent path the send tasks write their retry data to.
        String baseDirStr = CommClientFactory.getInstance().getConfig().getPersistentPath();
        if (baseDirStr == null || baseDirStr.trim().length() == 0) {
            throw new RuntimeException("AsyncPersistentPath not set");
        }
        File basePath = new File(baseDirStr, entry.getExecutionId());
        // Returns false without changing state when nothing was saved, e.g. after an earlier
        // report already removed the folder.
        if (!basePath.exists()) {
            return false;
        }
        File contentFile = new File(basePath, "content.xml");
        if (!contentFile.exists() || !contentFile.isFile() || !contentFile.canRead()) {
            return false;
        }
        // The saved document is reread so the cancellation email can attach it; reportFailure then
        // deletes the folder.
        XmlDocument doc = new XmlParser().parse(contentFile);
        // The cancel time is recorded as epoch milliseconds.
        reportFailure(serverInfo, doc, "Force cancelled at " + System.currentTimeMillis(), basePath);
        entry.setState((short) 4); // cancelled
        
        return true;
    }

    /**
     * Looks the name up as an execution id in the shared map; an unknown id returns false.
     */
    public boolean cancelByName(String name) {
        MailEntry entry = getEntry(name);
        if (entry != null) {
            return cancelEntry(entry);
        }
        
        return false;
    }

    /**
     * Defaults are failure reporting, signing and encryption all on, with no callback.
     */
    public MailEntry submitAsync(XmlDocument doc) {
        return submitAsync(doc, true);
    }

    public MailEntry submitAsync(XmlDocument doc, boolean reportFailure) {
        return submitAsync(doc, reportFailure, true, true);
    }

    public MailEntry submitAsync(XmlDocument doc, boolean reportFailure, boolean sign,
            boolean encrypt) {
        return submitAsync(doc, reportFailure, sign, encrypt, null);
    }

    public MailEntry submitAsync(XmlDocument doc, boolean reportFailure, boolean sign,
            boolean encrypt, ErrorCallback callback) {
        MailEntry entry = null;
        // An RSA key selects the direct task; otherwise the token task is queued. Both start with
        // retry count 0.
        if (serverInfo.getRsaKey() != null) {
            entry = submitAsync2(doc, reportFailure, sign, encrypt, callback);
        } else {
            entry = new MailEntry(AsyncRetryThread.createDataDirName(serverInfo));
            if (callback != null) {
                entry.setCallback(callback);
            }
            // The execution id keys the shared map and also names the entry's folder under the
            // persistent path.
            entries.put(entry.getExecutionId(), entry);
            enqueue(doc, 0, entry, reportFailure, sign, encrypt);
        }
        
        return entry;
    }

    void enqueue(XmlDocument doc, int retryCount, MailEntry entry, boolean reportFailure,
            boolean sign, boolean encrypt) {
        // The executor is created on first use, and startWorker is called after every enqueue.
        if (taskQueue == null) {
            taskQueue = new TaskExecutor();
        }
        taskQueue.enqueue(new AsyncTokenSendTask(
                this, entry, doc, sign, encrypt, reportFailure, retryCount));
        taskQueue.startWorker();
    }

    /**
     * Emails a failure report with the document attached to the configured contact address, then
     * deletes basePath whether or not the email was sent.
     */
    static void reportFailure(ServerInfo2 serverInfo, XmlDocument doc, String msg, File basePath) {
        StringBuffer subject = new StringBuffer("Failure request from ");
        subject.append(serverInfo.getLocalName()).append(" to ").append(serverInfo.getName())
            .append("[").append(serverInfo.getServiceName()).append("]");
        StringBuffer content = new StringBuffer();
        content.append("Time: ").append(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).
                append("\n");
        content.append("From: ").append(serverInfo.getLocalName()).append("\n");
        content.append("To: ").append(serverInfo.getName()).append(" (").
                append(serverInfo.getUrl()).append(")\n");
        content.append("Service: ").append(serverInfo.toString()).append(")\n");
        content.append(msg);
        StringWriter sw = new StringWriter();
        try {
            // If serialization throws, the error is logged and the attachment holds whatever had
            // been written so far.
            new XmlWriter().write(doc, sw);
            sw.close();
        } catch (IOException e) {
            ErrorLogger.error(e);
        }
        String to = CommClientFactory.getInstance().getConfig().getContactEmail();
        sendEmail(serverInfo, to, subject.toString(), content.toString(),
                new ByteAttachment("content.xml", sw.getBuffer().toString().getBytes()));
        // basePath may not exist, e.g. when no retry data was saved; deleteRecursively then
        // returns false.
        deleteRecursively(basePath);
    }

    /**
     * Depth-first delete that stops at the first entry it cannot remove and returns false, leaving
     * the rest in place; a null listing is treated as empty.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] list = f.listFiles();
            if (list != null) {
                for (File sub : list) {
                    if (!deleteRecursively(sub)) {
                        return false;
                    }
                }
            }
        }
        return f.delete();
    }

    public XmlDocument sendSync(XmlDocument doc) throws ServiceException {
        return sendSync(doc, true);
    }

    public XmlDocument sendSync(XmlDocument doc, boolean reportFailure) throws ServiceException {
        return sendSync(doc, reportFailure, true, true);
    }

    public XmlDocument sendSync(XmlDocument doc, boolean reportFailure,
            boolean sign, boolean encrypt) throws ServiceException {
        return sendSync(doc, reportFailure, sign, encrypt, CommClientFactory.getInstance().getConfig());
    }

    /**
     * For the token path, commClient supplies the retry limits and the contact address; the RSA
     * branch uses the factory's config instead.
     */
    public XmlDocument sendSync(XmlDocument doc, boolean reportFailure,
            boolean sign, boolean encrypt, CommClient commClient) throws ServiceException {
        if (serverInfo.getRsaKey() != null) {
            return sendWithoutToken(doc, reportFailure, sign, encrypt);
        }
        // Set only once the token fetch succeeds, which gates the release in the finally block.
        String token = null;
        try {
            FetchTokenTask t1 = new FetchTokenTask(
                    this, serverInfo.getServiceName() + "(Get Token)", doc);
            token = executeWithRetry(commClient, t1, reportFailure);
            
            SendPayloadTask t2 = new SendPayloadTask(
                    this, serverInfo.getServiceName() + "(Send)", token, doc, sign, encrypt);
            byte[] baResponse = executeWithRetry(commClient, t2, reportFailure);
            // An empty response means there is no reply document and is returned as null.
            if (baResponse.length == 0) {
                return null;
            } else {
                // Decoding needs the token and runs before the finally block releases it, because
                // the return value is computed first.
                return ProjectArchiver.importEncryptedZip(
                        baResponse, serverInfo.getTransport(), token);
            }
        } catch (Throwable e) {
            throw ServiceException.wrap(e);
        } finally {
            // Release goes through the same retry logic, but its failures are logged rather than
            // thrown.
            if (token != null) {
                try {
                    ReleaseTokenTask t3 = new ReleaseTokenTask(
                            this, serverInfo.getServiceName() + "(Release)", token, doc);
                    executeWithRetry(commClient, t3, reportFailure);
                } catch (ServiceException e) {
                    ErrorLogger.error(e);
                }
            }
        }
    }

    /**
     * Defaults reportFailure to true.
     */
    public <Result> Result executeWithRetry(CommClient c, RetryableCall<Result> task) throws ServiceException {
        return executeWithRetry(c, task, true);
    }
    
    public <Result> Result executeWithRetry(CommClient commClient, RetryableCall<Result> task,
            boolean reportFailure) throws ServiceException {
        // Counts retries, not calls: with a maximum of 3 and a 10 s interval, a call that always
        // fails runs at 0, 10, 20 and 30 s, four attempts in all, before the report email.
        int retryCount = 0;
        try {
            while (true) {
                try {
                    Result result = task.call();
                    // Only successes that needed at least three retries are logged.
                    if (retryCount >= 3) {
                        ErrorLogger.debug(
                            "Sync success after retry " + retryCount + " times (" + task.toString() + ")");
                    }
                    return result;
                } catch (ServiceException se) {
                    // A failure is retried only while reportFailure is set, the exception is
                    // marked reported and the count is below the maximum; every other failure ends
                    // in the email below.
                    if (reportFailure && se.isReported() && retryCount < commClient.getMaxRetryCount()) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("Sync failure(").
                                append(task.toString()).
                                append(") [retry count=").
                                append(retryCount).
                                append("], schedule retry again after ").
                                append(commClient.getRetryIntervalSeconds()).
                                append(" sec.");
                        ErrorLogger.info(buf.toString());
                        retryCount++;
                        // Seconds are converted to milliseconds; an interrupt during the wait
                        // leaves the loop through the outer catch.
                        Thread.sleep(commClient.getRetryIntervalSeconds() * 1000);
                        continue;
                    }
                    StringBuffer subject = new StringBuffer("Failure request from ");
                    subject.append(serverInfo.getLocalName()).append(" to ").append(serverInfo.getName())
                            .append("[").append(serverInfo.getServiceName()).append("]");
                    StringBuffer content = new StringBuffer();
                    content.append("Time: ").
                            append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).
                            append("\n");
                    content.append("From: ").append(serverInfo.getLocalName()).append("\n");
                    content.append("To: ").append(serverInfo.getName()).append(" (").
                            append(serverInfo.getUrl()).append(")\n");
                    content.append("Service: ").append(serverInfo.getServiceName()).append("(").
                            append(task.toString()).append(")\n");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    PrintWriter pw = new PrintWriter(baos, true);
                    se.printStackTrace(pw);
                    content.append("Stack Trace:\n").append(new String(baos.toByteArray()));
                    StringWriter sw = new StringWriter();
                    try {
                        new XmlWriter().write(se.getDocument(), sw);
                        sw.close();
                    } catch (IOException e) {
                        ErrorLogger.error(e);
                    }
                    // No attachment is sent when the exception carries no document.
                    ByteAttachment attachments = se.getDocument() == null ? null :
                        new ByteAttachment("content.xml", sw.getBuffer().toString().getBytes());
                    sendEmail(serverInfo, commClient.getContactEmail(), subject.toString(), content.toString(), attachments);
                    // This rethrow, like any other throwable from the loop, goes through the outer
                    // catch and ServiceException.wrap.
                    throw se;
                }
            }
        } catch (Throwable e) {
            throw ServiceException.wrap(e);
        }
    }

    /**
     * Sends a plain-text mail from the server's local address and name and returns the mailer's
     * send result.
     */
    public static boolean sendEmail(ServerInfo2 serverInfo, String to, String subject, String content,
        Attachment attachments) {
        ErrorLogger.info("Sending email(" + subject + ") to " + to);
        Mailer mailer = new Mailer();
        mailer.setTo(to);
        mailer.setFrom(serverInfo.getLocalEmail(), serverInfo.getLocalName());
        mailer.addAttachment(attachments);
        mailer.setSubject(subject);
        mailer.setTextContent(content);
        return mailer.send();
    }

    /**
     * RSA-key counterpart of the token submission path; it registers the entry the same way but
     * queues an AsyncDirectSendTask.
     */
    private MailEntry submitAsync2(XmlDocument doc, boolean reportFailure, boolean sign, boolean encrypt,
            ErrorCallback callback) {
        MailEntry entry = new MailEntry(AsyncRetryThread.createDataDirName(serverInfo));
        if (callback != null) {
            entry.setCallback(callback);
        }
        entries.put(entry.getExecutionId(), entry);
        enqueue2(doc, 0, entry, reportFailure, sign, encrypt);
        
        return entry;
    }

    private void enqueue2(XmlDocument doc, int retryCount, MailEntry entry, boolean reportFailure,
            boolean sign, boolean encrypt) {
        if (taskQueue == null) {
            taskQueue = new TaskExecutor();
        }
        taskQueue.enqueue(new AsyncDirectSendTask(this, entry, doc, sign, encrypt, reportFailure, retryCount));
        taskQueue.startWorker();
    }

    /**
     * A single encoded call with retries; a non-empty reply is decoded with the server's RSA key,
     * and an empty one is returned as null.
     */
    private XmlDocument sendWithoutToken(XmlDocument doc, boolean reportFailure,
            boolean sign, boolean encrypt) throws ServiceException {
        CommClient client = CommClientFactory.getInstance().getConfig();
        byte[] baResponse = null;
        try {
            SendWithoutTokenTask t = new SendWithoutTokenTask(this,
                    serverInfo.getServiceName() + "(Send)", doc, sign, encrypt);
            baResponse = executeWithRetry(client, t, reportFailure);
            if (baResponse.length == 0) {
                return null;
            } else {
                return ProjectArchiver.importEncoded(baResponse, serverInfo.getRsaKey());
            }
        } catch (Throwable e) {
            throw ServiceException.wrap(e);
        }
    }
}
