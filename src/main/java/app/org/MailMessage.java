package app.org;

import javax.mail.internet.InternetAddress;

public class MailMessage {

    /** The subject of email */
    public String subject;

    /** The recipient(s) of the email */
    public InternetAddress[] to;

    public InternetAddress[] cc;

    public String messageId;

    public String contentType;
    public String encoding;

    /** The sender's address */
    public InternetAddress from;

    /** The mail body */
    public MailBody body;

    public InternetAddress replyTo;
    public MailAttachment attachment;

}
