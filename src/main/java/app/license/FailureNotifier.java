/*
 * Collects failed floating-license key requests and mails them in batches as a plain-text table
 * over SMTP. addFailure and removeFailure edit a shared array under this object's monitor. start()
 * launches a daemon thread running a ModuleRunner. waitAndSendFailures waits on the same monitor
 * for four renew-key intervals, or until addFailure reaches the batch size and calls notifyAll. It
 * then takes the pending array, resets it to null and passes the batch to sendFailureEmail, which
 * builds the message and sends it through createMailSession and sendMessage. Errors while waiting,
 * building or sending are logged rather than thrown.
 */
package app.license;

import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.FloatingLicenseManager;
import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

public class FailureNotifier {
    
    /**
     * Batch size that triggers an early send. Once this many records are pending, addFailure wakes
     * the waiting thread instead of letting it sleep out the full interval.
     */
    private final int maxBatchSize = 20;
    /**
     * Pending records, oldest first, or null when there are none. Each change replaces the array
     * with a new one instead of editing it in place, so a batch already taken for sending is not
     * altered by later additions or removals.
     */
    private FailureRecord[] failures;
    
    /**
     * SMTP settings and addresses handed to the mail methods. When localDomain is set, it replaces
     * the local host name in the subject, the body and the default sender.
     */
    private String recipientAddress, senderAddress, smtpHost, smtpPort, smtpUser, smtpPassword, localDomain;
    
    
    public FailureNotifier(String toAddress, String from, String smtpHost, String smtpPort, String smtpUser, String smtpPassword)
    {
        this.recipientAddress = toAddress;
        this.senderAddress = from;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.smtpUser = smtpUser;
        this.smtpPassword = smtpPassword;
        // localDomain is filled in only for instance type 1. For every other type it stays null,
        // and sendFailureEmail falls back to the host name lookup.
        if (InstanceConfig.getInstance().getType() == 1) {
            localDomain = InstanceConfig.getOrganization().getDomain();
        }
    }
    
    
    /**
     * The thread is a daemon, so it does not keep the JVM alive. Each call starts another thread,
     * and LicenseServer creates at most one notifier.
     */
    final void start()
    {
        final FLModule module = FloatingLicenseManager.getModule();
        
        Thread notifyThread = new Thread(new ModuleRunner(this, module));
        notifyThread.setName("License-RequestKeyLogger");
        notifyThread.setDaemon(true);
        
        notifyThread.start();
    }

    
    void waitAndSendFailures(FLModule module)
    {
        try {
            long startTime = System.currentTimeMillis();
            synchronized(this) {
                try {
                    // The interval is in minutes, so the wait is minutes × 60,000 × 4 ms. A
                    // 5-minute interval gives 1,200,000 ms, i.e. 20 minutes. An interval of 0
                    // makes wait(0) block until notified, and wakeUp ends the wait early in either
                    // case.
                    wait(module.getRenewKeyInterval() * 60 * 1000 * 4);    //Every 4 renew-key-interval.
                } finally {
                    // The persistence session is closed for this thread after every wait,
                    // including one ended by interruption, so no session is held across the idle
                    // period.
                    try {
                        PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                        if (session != null) {
                            session.close();
                        }
                    } catch (PersistentException pe) {
                        ErrorLogger.error(pe);
                    }
                }
            }
            
            // Takes the current batch and resets the field, so records added from here on start
            // the next batch. The taken batch is sent as it was at this moment.
            FailureRecord[] arr = failures;
            
            int count = arr == null ? 0 : arr.length;
            
            failures = null;
            
            //Send failures.
            if (count > 0 && recipientAddress != null && recipientAddress.length() > 0) {
                // Nothing is sent when the batch is empty or no recipient is configured, and the
                // taken records are then dropped. The two timestamps give the period named in the
                // mail body.
                sendFailureEmail(arr, recipientAddress, senderAddress, smtpHost, smtpPort, smtpUser, smtpPassword,  // settings
                    startTime, System.currentTimeMillis() // duration
                );
            }
            
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
    }
    
    
    /**
     * notifyAll requires owning the monitor, hence the synchronized block. addFailure already
     * holds this lock when it calls here, and reentry does not block.
     */
    private void wakeUp()
    {
        //Just simply notify the waiting thread.
        try {
            synchronized(this) {
                notifyAll();
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
    }
    
    
    /**
     * Appends by copying into an array one element longer. Example: with 19 pending, the 20th
     * addition makes count 20 ≥ maxBatchSize and wakes the sender. A 21st addition wakes it again
     * if that batch has not been taken yet.
     */
    synchronized void addFailure(FailureRecord fr)
    {
        FailureRecord[] arr = failures;
        if (arr == null) {
            arr = new FailureRecord[] { fr };
            failures = arr;
        } else {
            int len = failures.length;
            FailureRecord[] newArr = new FailureRecord[len + 1];
            System.arraycopy(arr, 0, newArr, 0, len);
            newArr[len] = fr;
            failures = newArr;
        }
        int count = failures == null ? 0 : failures.length;
        if (count >= maxBatchSize) {
            wakeUp();
        }
    }
    //Removes the latest failure recorded for the given client IP
    synchronized void removeFailure(String key_pk)
    {
        // Scans from the newest record backwards and stops at the first match, so at most one
        // record goes per call. Example: pending [A, B, A] with key A removes index 2 and leaves
        // [A, B]. key_pk must be non-null because equals is called on it.
        FailureRecord[] oldArr = failures;
        int len = oldArr == null ? 0 : oldArr.length;
        int pos = -1;
        for (int i=len-1; pos==-1 && i>=0; --i) {
            if( key_pk.equals(oldArr[i].getClientIp())) {
                pos = i;
            }
        }
        if( pos != -1) { //if match is found
            FailureRecord[] arr = null;
            // A one-element array becomes null, not an empty array, so null stays the only form of
            // "nothing pending".
            if( len == 1 ) {
               arr = null;   //remove last element set to null
            }
            else {
                arr = new FailureRecord[len - 1]; //new array size
                // Two copies join the parts before and after pos, shifting later records down by
                // one. When the last record matched, len - pos - 1 is 0 and the second copy moves
                // nothing.
                System.arraycopy(oldArr, 0, arr, 0, pos);
                System.arraycopy(oldArr, pos + 1, arr, pos, len - pos - 1);
            }
            failures = arr;
        }
    }
    
    
    /**
     * Builds a report of the batch and mails it, returning without sending when the batch is
     * empty. Every exception after the session is created is caught and logged.
     */
    private void sendFailureEmail(FailureRecord[] arr, String recipient, String from, String smtpHost, String smtpPort, String smtpUser, String smtpPassword, long startTime, long endTime)
    {
        int count = arr == null ? 0 : arr.length;
        
        if (count <= 0) {
            return;
        }
        
        Session session = createMailSession(smtpHost, smtpPort, smtpUser, smtpPassword);
        Message msg = new MimeMessage(session);
        
        try {
            String domain = null;
            
            // Domain order: the configured localDomain first, then the local host name, then the
            // host address. If both lookups fail, domain stays null and the subject and body leave
            // it out.
            if (localDomain != null) {
                domain = localDomain;
            } else {
                try {
                    domain = java.net.Inet6Address.getLocalHost().getHostName();
                } catch (Exception e) {
                    try {
                        domain = java.net.Inet6Address.getLocalHost().getHostAddress();
                    } catch (Exception e2) {
                        ErrorLogger.error("Unknown email server host");
                    }
                }
            }
            // An explicit sender wins; otherwise license.server@domain is used. With neither a
            // sender nor a domain, no sender is set here.
            if (from != null) {
                try {
                    msg.setFrom(new InternetAddress(from));
                } catch(Exception ex) {
                    ErrorLogger.error(ex);
                }
            } else if (domain != null){  
                try {
                    msg.setFrom(new InternetAddress("license.server@" + domain));
                } catch(Exception ex) {
                    ErrorLogger.warn("Failed to set the email's sender: " + domain);
                    ErrorLogger.error(ex);
                }
            }
            
            msg.setSubject("Nimbus Modeler Floating License Server"
                + (domain == null ? "" : (" (" + domain + ")")));
            
            // Initial capacity guess of 256 characters for the prose plus 64 per row. The buffer
            // grows if the rows are longer.
            StringBuffer body = new StringBuffer(256 + 64 * count);
            
            // The pattern always yields 16 characters. kk is hour of day 1–24, so midnight prints
            // as 24.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd kk:mm");
            
            body.append("Hi. This is the Nimbus Modeler Floating License Server")
                .append((domain == null) ? "" : (" at " + domain))
                .append(". I recorded ").append(count)
                .append(" failures for requesting floating license key within ")
                .append(format.format(new Date(startTime)))
                .append(" to ").append(format.format(new Date(endTime)))
                .append(".");
            
            body.append("\n");
            
            body.append("\n");
            
            //Column widths
            int timeLen = "Date/Time".length();
            int prodLen = "Product".length();
            int nameLen = "User Name".length();
            int cName = "Computer Name".length();
            int ipLen = "IP".length();
            
            // Each column width starts at its header length and is raised to the longest value in
            // the batch, so header and rows line up.
            for (int i=0; i<count; ++i) {
                final FailureRecord record = arr[i];
                
                timeLen = Math.max(timeLen, format.format(new Date(record.getTime())).length());
                // The product cell is name and version joined by a space. A null part appears as
                // the text "null" in both the width and the row, so the two stay consistent.
                prodLen = Math.max(prodLen, (record.getProductName() + " " + record.getProductVersion()).length());
                final String tmpStr1 = record.getUserName();
                if (tmpStr1 != null) {
                    nameLen = Math.max(nameLen, tmpStr1.length());
                }
                final String tmpStr2 = record.getComputerName();
                if (tmpStr2 != null) {
                    cName = Math.max(cName, tmpStr2.length());
                }
                final String tmpStr3 = record.getClientIp();
                if (tmpStr3 != null) {
                    ipLen = Math.max(ipLen, tmpStr3.length());
                }
            }
            
            final String SP = "   ";
            // Five columns are separated by four three-space gaps. Example: widths 16, 20, 9, 13
            // and 15 give 73 + 12 = 85 characters for each rule line.
            final int totalWidth = timeLen + prodLen + nameLen + cName + ipLen + 4 * SP.length();
            
            //line 1
            for (int i=0; i<totalWidth; ++i) {
                body.append("=");
            }
            body.append("\n");
            
            //line 2
            appendPadded("Date/Time", timeLen, body);
            body.append(SP);
            
            appendPadded("Product", prodLen, body);
            body.append(SP);
            
            appendPadded("User Name", nameLen, body);
            body.append(SP);
            
            appendPadded("Computer Name", cName, body);
            body.append(SP);
            
            appendPadded("IP", ipLen, body);
            body.append("\n");
            
            //line 3
            for (int i=0; i<totalWidth; ++i) {
                body.append("-");
            }
            body.append("\n");
            
            for (int i=0; i<count; ++i) {
                final FailureRecord record = arr[i];
                
                // Rows use the same widths and separators as the header, with no separator after
                // the IP column.
                appendPadded(format.format(new Date(record.getTime())), timeLen, body);
                body.append(SP);
                
                appendPadded((record.getProductName() + " " + record.getProductVersion()), prodLen, body);
                body.append(SP);
                
                appendPadded(record.getUserName(), nameLen, body);
                body.append(SP);
                
                appendPadded(record.getComputerName(), cName, body);
                body.append(SP);
                
                appendPadded(record.getClientIp(), ipLen, body);
                
                body.append("\n");
            };
            
            //Last line.
            //---...
            for (int i=0; i<totalWidth; ++i) {
                body.append("-");
            }
            body.append("\n");
            
            //blank line
            body.append("\n");
            
            body.append("This problem could be caused by license contention in your ")
                .append("organization. You can purchase extra floating license in our ")
                .append("on-line shop (https://www.nimbus-modeler.example/shop/) or contact our sales team ")
                .append(" (https://www.nimbus-modeler.example/support/salesupport.jsp) for the license issue.")
                .append(" If you experienced any problem in using the software, ")
                .append("please contact our technical support team at https://www.nimbus-modeler.example/support/technicalsupport.jsp.");
            
            // The body is set as text/plain without an explicit charset.
            msg.setContent(body.toString(), "text/plain");
            
            // sendMessage copies this message into a freshly addressed envelope before sending it.
            sendMessage(session, msg, recipient);
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
    }
    
    
    /**
     * Writes str, then spaces up to len. Longer strings are never truncated, so len is a minimum
     * width. A null str writes len spaces, keeping an empty cell aligned.
     */
    private void appendPadded(String str, int len, StringBuffer body)
    {
        if (str != null) {
            body.append(str);
            
            for (int i=str.length(); i<len; ++i) {
                body.append(" ");
            }
        } else {
             for (int i=0; i<len; ++i) {
                body.append(" ");
            }
        }
    }
    
    
    public static Session createMailSession(String smtpHost, String smtpPort, String username, String password)
    {
        // The SMTP settings are written into the JVM-wide system properties, overwriting any
        // values other code placed under these keys.
        Properties props = System.getProperties();
        props.put("mail.smtp.host", smtpHost);
        
        if (smtpPort != null) {
            props.put("mail.smtp.port", smtpPort);
        }

        PasswordAuthenticator auth = null;
        // Authentication is enabled only for a non-empty user name; the password is passed as
        // given and may be null.
        if (username != null && username.length() > 0) {
            auth = new PasswordAuthenticator(username, password);
        }
        
        if (auth != null) {
            props.put("mail.smtp.auth", "true");
        } else {
            props.put("mail.smtp.auth", "false");
        }
        
        // getDefaultInstance returns the process-wide default session. Once it exists, later calls
        // get that same session, so settings passed on a later call may not take effect.
        Session session = Session.getDefaultInstance(props, auth);
        session.setDebug(false);
        
        return session;
    }
    
    
    /**
     * Builds a new message addressed to the given recipient. It copies the first From address, the
     * subject, the description and the content from msg, stamps the current date and sends it with
     * the static Transport.send. That call uses the envelope's own session, and msg must already
     * carry a From address.
     */
    public static void sendMessage(Session session, Message msg, String to) throws MessagingException, IOException {
        
        Message envelope = new MimeMessage(session);
        
        envelope.setSentDate(new java.util.Date());               //set the e-mail date
        envelope.setFrom(msg.getFrom()[0]);
        envelope.setRecipient(Message.RecipientType.TO, new InternetAddress(to));    //set TO address
        
        envelope.setContent(msg.getContent(), msg.getContentType());
        envelope.setSubject(msg.getSubject());
        envelope.setDescription(msg.getDescription());
        envelope.setDataHandler(msg.getDataHandler());
        
        // Send the message
        Transport transport = session.getTransport("smtp");
        Transport.send(envelope);
    }
}
