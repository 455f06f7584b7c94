/*
 * Builds MIME email messages and sends them over SMTP with JavaMail. The convenience send
 * overloads pack their arguments into a MailMessage. send(MailMessage) takes SMTP settings from
 * the message body when one is set, otherwise from the server configuration, then fills session
 * properties, sender, reply-to and recipients. buildAndSend chooses the content layout from which
 * texts and attachment are present and transmits the message.
 */
package app.org;

import app.bootstrap.VPServerManager;

import com.vp.vpserver.server.model.VPServer;

import v.AppLog.ErrorLogger;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender {
	/**
	 * With no body set, the SMTP settings come from the server configuration. send(MailMessage)
	 * reads subject as the recipient address, messageId as the subject line, contentType as the
	 * plain text and encoding as the HTML.
	 */
	public static void send(String subject, String messageId, String contentType, String encoding, InternetAddress from) throws MessagingException {
		MailMessage msg = new MailMessage();
		msg.subject = subject;
		msg.messageId = messageId;
		msg.contentType = contentType;
		msg.encoding = encoding;
		msg.from = from;
		send(msg);
	}

	public static void send(String smtpHost, String tls, String username, String password, String subject, String messageId, String contentType, String encoding,
		String from) throws MessagingException {
		MailMessage msg = new MailMessage();

		// The body carries the SMTP settings here: title is read as the host, text as the port,
		// html as the user name and signature as the password.
		msg.body = new MailBody(msg);
		msg.body.title = smtpHost;
		msg.body.text = tls;
		msg.body.html = username;
		msg.body.signature = password;

		msg.subject = subject;
		msg.messageId = messageId;
		msg.contentType = contentType;
		msg.encoding = encoding;
		msg.from = new InternetAddress((from));
		send(msg);
	}

	public static boolean isMailConfigured() {
		VPServer server = VPServerManager.getServer();
		String host = server.getMailHost();
		Integer port = server.getMailPort();
		// A blank host such as " " or a missing port counts as not configured; a user name and
		// password are not required.
		if (host != null && host.trim().length() > 0 && port != null) {
			return true;
		}
		return false;
	}

	public static void send(MailMessage msg) throws MessagingException {
		ErrorLogger.log("Send email: " + msg.messageId);
		String host;
		String port;
		String user;
		String password;
		if (msg.body != null) {
			host = msg.body.title;
			port = msg.body.text;
			user = msg.body.html;
			password = msg.body.signature;
		}
		else {
			new Properties();
			VPServer server = VPServerManager.getServer();
			host = server.getMailHost();
			port = server.getMailPort().toString();
			user = server.getMailUsername();
			password = server.getMailPassword();
		}

		// This host value is a sentinel: the message is logged above but never sent.
		if ("BYPASS_SEND_EMAIL".equals(host)) {
			return;
		}

		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);

		if (user != null && user.length() > 0) {
			properties.put("mail.smtp.user", user);
		}

		// Recipients are msg.to when set, otherwise the single address parsed from msg.subject,
		// otherwise none. A malformed address throws an AddressException, which is a
		// MessagingException.
		InternetAddress[] to = msg.to != null ? msg.to : msg.subject != null ? new InternetAddress[] { new InternetAddress(msg.subject) } : null;
		String subject = msg.messageId;
		String cc = msg.contentType;
		String body = msg.encoding;
		InternetAddress email = msg.from;
		InternetAddress replyTo = msg.replyTo;
		MailAttachment attachment = msg.attachment;

		SmtpAuth auth = null;
		// Authentication and encryption are configured only when a password is given. Without one,
		// the session connects with no auth and no TLS properties.
		if (password != null && password.length() > 0) {
			// port 465 uses implicit SSL instead of STARTTLS
			if ("465".equals(port) || "true".equals(System.getProperty("vpserver.mail.ssl"))) {
				// The socket factory makes the connection SSL from the start, and fallback false
				// stops it from dropping to a plain socket.
				properties.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				properties.setProperty("mail.smtp.socketFactory.fallback", "false");
				properties.setProperty("mail.smtp.socketFactory.port", port);
			}
			else {
				// STARTTLS is on by default, but the system property of the same name can turn it
				// off.
				properties.put("mail.smtp.starttls.enable", System.getProperty("mail.smtp.starttls.enable", "true"));
			}
			properties.put("mail.smtp.auth", "true");

			auth = new SmtpAuth(host, port, user, password);
		}

		Session session = Session.getInstance(properties, auth);
		MimeMessage message = new MimeMessage(session);
		// set source address
		message.setFrom(email);
		if (replyTo != null) {
			message.setReplyTo(new Address[] { replyTo });
		}

		// set target email address
		if (to != null) {
			message.setRecipients(Message.RecipientType.TO, to);
		}
		if (msg.cc != null) {
			// The cc addresses are added as BCC, so other recipients do not see them.
			message.setRecipients(Message.RecipientType.BCC, msg.cc);
		}

		// set mail title
		message.setSubject(subject);

		buildAndSend(message, session, auth, cc, body, attachment);
	}

	/**
	 * Here cc is the plain-text part and body is the HTML part. The attachment is sent only when
	 * both texts are present, and when neither text is present no content is set.
	 */
	private static void buildAndSend(MimeMessage message, Session session, SmtpAuth auth, String cc, String body, MailAttachment attachment)
		throws MessagingException {
		message.setSentDate(new Date());
		if (cc != null && body != null && attachment != null) {
			// A related part wraps two things: an alternative part, with plain text first and HTML
			// last so clients able to render HTML prefer it, and the file. The file's Content-ID
			// is the attachment name so the HTML can refer to it inline.
			MimeMultipart mtp = new MimeMultipart("alternative");

			MimeBodyPart ccPart = new MimeBodyPart();
			ccPart.setText(cc, "UTF-8");
			mtp.addBodyPart(ccPart);

			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(body, "text/html; charset=utf-8");
			mtp.addBodyPart(bodyPart);

			MimeBodyPart rltMtpBp = new MimeBodyPart();
			MimeBodyPart attachPart = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(attachment.file);
			attachPart.setDataHandler(new DataHandler(fds));
			attachPart.setHeader("Content-ID", attachment.name);
			attachPart.setHeader("Content-Type", attachment.mimeType);

			rltMtpBp.setContent(mtp);
			MimeMultipart rltMtp = new MimeMultipart("related");
			rltMtp.addBodyPart(rltMtpBp);
			rltMtp.addBodyPart(attachPart);

			message.setContent(rltMtp);
		}
		else if (cc != null && body != null) {
			Multipart mainPart = new MimeMultipart("alternative");
			message.setContent(mainPart);
			MimeBodyPart ccPart = new MimeBodyPart();
			ccPart.setText(cc, "UTF-8");
			mainPart.addBodyPart(ccPart);

			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(body, "text/html; charset=utf-8");
			mainPart.addBodyPart(bodyPart);
		}
		else if (body != null) {
			message.setContent(body, "text/html; charset=utf-8");
		}
		else if (cc != null) { // only text format
			message.setText(cc, "UTF-8");
		}

		// With credentials, the transport connects explicitly with the auth host, user and
		// password, sends to every recipient, and closes in finally even on failure. Otherwise
		// Transport.send relies on the session properties alone.
		if (session != null && auth != null) {
			Transport t = session.getTransport("smtp");
			try {
				t.connect(auth.host, auth.user, auth.password);
				t.sendMessage(message, message.getAllRecipients());
			}
			finally {
				t.close();
			}
		}
		else {
			Transport.send(message);
		}
	}

	/**
	 * Replaces & first, so the entities added for < and > are not escaped again. For example,
	 * "a<b" becomes "a&lt;b". Null is returned unchanged.
	 */
	public static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
