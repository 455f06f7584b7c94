/*
 * Builds a MIME message from sender, recipient, subject, header, body and attachment settings kept
 * in instance fields, and sends it over SMTP. send takes the server from MailSettings, switching
 * to the internal host with no credentials when every non-empty recipient ends in the company
 * domain, and hands an SmtpConnection to deliver. deliver creates a fresh JavaMail session,
 * assembles the message, copies each attachment through a temp file, and deletes those files
 * whether or not sending succeeds. Sender and each recipient kind can be set as strings or as
 * InternetAddress objects, and setting one form clears the other. Failures are logged and reported
 * as a false return.
 */
package app.mail2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import app.mailconfig.MailSettings;
import v.AppLog.ErrorLogger;

public class Mailer {

	/**
	 * Content type for every HTML part; it stays UTF-8 whatever the charset field holds.
	 */
	private static String HTML_CONTENT_TYPE = "text/html; charset=utf-8";
	
	/**
	 * Used only to encode the subject; body text parts are always set as UTF-8.
	 */
	private String charset = "iso-8859-1";
	
	/** 
	 * The from
	 */  
	private String from = "sales@company.example";

	/** 
	 * The mail address of the recipient. 
	 */
	private String[] to = null;
	
	/**
	 * The setters keep at most one of to and toAddresses non-null; deliver uses this array only
	 * when the string array is null or empty.
	 */
	private InternetAddress[] toAddresses = null;
	
	private String[] bcc = null;
	
	private String[] cc = null;
	
	/** 
	 * The subject of the mail. 
	 */
	private String subject = "";
	
	/**
	 * The content of the mail body
	 */
	private MailContent content;
	
	/** 
	 * The array of attachment files. 
	 */
	private Attachment[] attachments;

	
	/**
	 * Used for BCC only when the bcc string array is null or empty; setBcc and setBccAddresses
	 * each clear the other form.
	 */
	private InternetAddress[] bccAddresses;
	
	private InternetAddress[] ccAddresses;
	
	/**
	 * Used only when from is null; setFrom(String) clears this field and setFrom(InternetAddress)
	 * clears from.
	 */
	private InternetAddress fromAddress;
	
	
	public boolean send() {
		String server = MailSettings.host;
		int port = MailSettings.port;
		String username = MailSettings.username;
		String password = MailSettings.password;
		
		// String recipients are checked first, and InternetAddress recipients only when the string
		// array is null or empty, the same order deliver uses when setting TO.
		if(to != null && to.length > 0) {
			boolean internalMail = true;
			for(int i = 0; i < to.length; ++i) {				
				String addr = to[i];
				if(addr != null && addr.length() > 0 && !addr.endsWith("@company.example")) {
					internalMail = false;
					break;
				}
			}
			if(internalMail && MailSettings.internalHost != null) {
				// Use the internal mail server when every recipient is internal
				server = MailSettings.internalHost;
				port = MailSettings.internalPort;
				username = null;
				password = null;
			}
		}		
		else if(toAddresses != null && toAddresses.length > 0) {
			boolean internalMail = true;
			
			for(int i = 0; i < toAddresses.length; ++i) {
				InternetAddress addr = toAddresses[i];
				
				if(addr != null) {
					String address = addr.getAddress();
					
					if(address != null && address.length() > 0 && !address.endsWith("@company.example")) {
						internalMail = false;
						break;					
					}
				}
			}
			if(internalMail && MailSettings.internalHost != null) {
				// Use the internal mail server when every recipient is internal
				server = MailSettings.internalHost;
				port = MailSettings.internalPort;
				username = null;
				password = null;
			}
			
		}
		
		// deliver reads host, port, credentials and isAuthRequired back from this connection.
		SmtpConnection conn = new SmtpConnection(server, port, username, password);
		return this.deliver(conn);
	}
	
	/**
	 * Extra headers applied to every message in deliver; null until setHeader stores the first
	 * one.
	 */
	private HashMap<String, String> headers = null;
	
	/**
	 * A null value removes the header, and a null name is ignored. Setting the same name twice
	 * keeps the last value, since the map holds one value per key.
	 */
	public void setHeader(String name, String value) {
		if(name != null && value == null && headers != null) {
			headers.remove(name);
		} 
		else if(name != null && value != null) {
			if(this.headers == null) {
				this.headers = new HashMap<String, String>();
			}
			
			this.headers.put(name, value);
		}
	}
	
	/**
	 * A null conn falls back to the main MailSettings host and credentials. Returns true only when
	 * the message reached the transport without an exception; a recipient address that fails to
	 * parse is logged and dropped without failing the send.
	 */
	private boolean deliver(SmtpConnection conn) {
		
		if(conn == null) {
			conn = new SmtpConnection(MailSettings.host, MailSettings.port, MailSettings.username, MailSettings.password);
		}
		
		boolean result = false;
		File[] tempFiles = null;
		
		try {
			// System properties sit underneath as defaults, so JVM-wide mail settings still apply
			// unless one is overridden below.
			Properties props = new Properties(System.getProperties());
			
			props.put("mail.smtp.host", conn.getHost());
			props.put("mail.smtp.port", String.valueOf(conn.getPort()));
		
			Session session = null;
			
			MimeMessage message;
			
			// With authentication, the session gets the user, TLS settings and an authenticator;
			// without it, mail.smtp.auth is set to false.
			if(conn.isAuthRequired()) {
				props.put("mail.smtp.user", conn.getUsername());
				
				// Port 465 expects TLS from the first byte, so an SSL socket factory without plain
				// fallback is installed. Other ports enable STARTTLS unless the
				// mail.smtp.starttls.enable system property says otherwise.
				if(conn.getPort() == 465) {
					props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.setProperty("mail.smtp.socketFactory.fallback", "false");
					props.setProperty("mail.smtp.socketFactory.port", String.valueOf(conn.getPort()));
				}
				else {
					props.put("mail.smtp.starttls.enable", System.getProperty("mail.smtp.starttls.enable", "true"));					
				}
				
				props.put("mail.smtp.auth", "true");

				// The authenticator hands the connection's username and password to the session
				// whenever the server asks for credentials.
				session = Session.getInstance(props, new SmtpAuthenticator(conn.getUsername(), conn.getPassword()));
			}
			else {
				props.put("mail.smtp.auth", "false");
				// A new session per send, so each call uses its own server settings.
				session = Session.getInstance(props, null);
			}
			
			message = new MimeMessage(session);
			// Set before the custom headers, so a custom X-Mailer header replaces this value.
			message.setHeader("X-Mailer", "Example Mailer");
			// One try wraps the whole loop, so an exception on one header skips the remaining
			// headers but the send goes on.
			try {
				if(this.headers != null) {
					if(this.headers.size() > 0) {
						Object[] keys = this.headers.keySet().toArray();
						for(int i = 0; i < keys.length; ++i) {
							String key = (String)keys[i];
							
							message.setHeader(key, this.headers.get(key));
						}
					}
				}
			} catch(Exception e) {
				ErrorLogger.logWarning(e);
			}

			// If the from string fails to parse, the failure is logged and no From address is set
			// by this code.
			if(this.from != null) {
				try {
					message.setFrom(new InternetAddress(this.from));
				} catch(Exception e) {
					ErrorLogger.logWarning("Cannot set mail from: " + this.from);
					ErrorLogger.logException(e);
				}				
			}
			else if(this.fromAddress != null) {
				message.setFrom(this.fromAddress);
			}
			else {
				// Default from
				message.setFrom(new InternetAddress("sales@company.example"));
			}
			
			if(this.to != null && this.to.length > 0) {
				InternetAddress[] addrs = new InternetAddress[this.to.length];
				
				for(int i = 0; i < this.to.length; ++i) {
					try {
						// An address that fails to parse leaves a null slot, which is dropped
						// before setRecipients.
						addrs[i] = new InternetAddress(this.to[i]); 
					} 
					catch(Exception e) {
						ErrorLogger.logWarning("Cannot parse mail to: " + this.to[i]);
						ErrorLogger.logException(e);
					}
				}
				message.setRecipients(Message.RecipientType.TO, withoutNulls(addrs));
			}
			else if(this.toAddresses != null) {
				message.setRecipients(Message.RecipientType.TO, this.toAddresses);						
			}
			
			// bcc
			if(this.bcc != null && this.bcc.length > 0) {
				InternetAddress[] addrs = new InternetAddress[this.bcc.length];
				
				for(int i = 0; i < this.bcc.length; ++i) {
					try {
						addrs[i] = new InternetAddress(this.bcc[i]); 
					}
					catch(Exception e) {
						ErrorLogger.logWarning("Cannot parse mail bcc: " + this.bcc[i]);
						ErrorLogger.logException(e);
					}
				}
				message.setRecipients(Message.RecipientType.BCC, withoutNulls(addrs));
			}
			else if(this.bccAddresses != null) {
				message.setRecipients(Message.RecipientType.BCC, this.bccAddresses);
			}

			// cc
			if(this.cc != null && this.cc.length > 0) {
				InternetAddress[] addrs = new InternetAddress[this.cc.length];
				
				for(int i = 0; i < this.cc.length; ++i) {
					try {
						addrs[i] = new InternetAddress(this.cc[i]); 
					}
					catch(Exception e) {
						ErrorLogger.logWarning("Cannot parse mail cc: " + this.cc[i]);
						ErrorLogger.logException(e);
					}
				}
				message.setRecipients(Message.RecipientType.CC, withoutNulls(addrs));
			}
			else if(this.ccAddresses != null) {
				message.setRecipients(Message.RecipientType.CC, this.ccAddresses);
			}

			// The subject is encoded with the charset field.
			message.setSubject(this.subject, this.getCharset());	
			message.setSentDate(new java.util.Date());
			
			// Without attachments, the body is one of four things: an alternative multipart of
			// text and HTML, the HTML alone, the text alone, or the placeholder when content is
			// null or both its bodies are null.
			if(this.attachments == null || this.attachments.length == 0) {
				// Without attachments

				if(this.content != null) {
					if(this.content.isAlternative()) {
						Multipart mp = new MimeMultipart("alternative");
						
						// The multipart is attached before its parts are added; parts added
						// afterwards still appear because the message holds this same object.
						message.setContent(mp);
						
						MimeBodyPart text = new MimeBodyPart();
						text.setText(this.content.getText(), "UTF-8");
						
						mp.addBodyPart(text);

						MimeBodyPart html = new MimeBodyPart();						
						html.setContent(this.content.getHtml(), HTML_CONTENT_TYPE);
						
						mp.addBodyPart(html);
					}
					else {
						// Single part
						String body = this.content.getHtml();
						if(body != null) {
							message.setContent(body, HTML_CONTENT_TYPE);
						}
						else {
							body = this.content.getText();
							if(body == null) {
								body = "This email has no content.";
								ErrorLogger.logInfo("Email without content");
								ErrorLogger.setStackDepth(4);
							}
							message.setText(body, "UTF-8");
						}
					}
				}
				else {
					// No content text 
					ErrorLogger.logInfo("Email without content");
					ErrorLogger.setStackDepth(4);
					message.setText("This email has no content." , "UTF-8");
				}
			}
			else if(this.attachments != null && this.attachments.length > 0) {

				// c and this.content are the same field; the alternative branch below reads it
				// directly.
				MailContent c = this.getContent();

				// Default subtype mixed: the body part is added first, then one part for each
				// attachment that has content.
				Multipart mp = new MimeMultipart();
				message.setContent(mp);

				if(c != null) {
					if(c.isAlternative()) {
						
						
						// Text and HTML are nested in their own alternative multipart inside the
						// mixed one. Clients show one of the two and list the attachments
						// separately.
						Multipart alt = new MimeMultipart("alternative");

						MimeBodyPart altPart = new MimeBodyPart();
						
						altPart.setContent(alt);						
						mp.addBodyPart(altPart);
						
						MimeBodyPart text = new MimeBodyPart();
						text.setText(this.content.getText(), "UTF-8");							
						alt.addBodyPart(text);
						
						MimeBodyPart html = new MimeBodyPart();
						html.setContent(this.content.getHtml(), HTML_CONTENT_TYPE);							
						alt.addBodyPart(html);
					}
					else {
						// Single part
						String body = c.getHtml();							
						if(body != null) {
							MimeBodyPart html = new MimeBodyPart();
							html.setContent(body, HTML_CONTENT_TYPE);						
							mp.addBodyPart(html);
						}
						else {
							body = c.getText();	
							if(body == null) {
								body = "This email has no content.";
								ErrorLogger.logInfo("Email without content");
								ErrorLogger.setStackDepth(4);
							}

							MimeBodyPart text = new MimeBodyPart();
							text.setText(body , "UTF-8");
							mp.addBodyPart(text);							
						}
					}
				}				
				else {
					// No content text 
					ErrorLogger.logInfo("Email without content");
					ErrorLogger.setStackDepth(4);
					// The placeholder text becomes the first part of the mixed multipart.
					MimeBodyPart text = new MimeBodyPart();
					text.setText("This email has no content." , "UTF-8");
					mp.addBodyPart(text);
				}
				
				if(this.attachments != null && this.attachments.length > 0) {

					// Create temp file for attachment
					tempFiles = new File[this.attachments.length];
					
					// Add attachments
					MimeBodyPart[] attachs = new MimeBodyPart[this.attachments.length];
					
					for(int i = 0; i < this.attachments.length; ++i) {
						// A temp file is created for every attachment before hasContent is
						// checked, so the finally block deletes one file per slot.
						tempFiles[i] = File.createTempFile("mailattachment", ".tempfile");

						// Write the content to tmp dir
						if(attachments[i].hasContent()) {
							
							attachments[i].writeTo(tempFiles[i]);

							FileDataSource file = null;
							
							// Add attachment
							file = new FileDataSource(tempFiles[i]);
							attachs[i] = new MimeBodyPart();
							attachs[i].setDataHandler(new DataHandler(file));
							// The part is named after the attachment, not after the temp file it
							// was read from.
							attachs[i].setFileName(this.attachments[i].getName());
							
							mp.addBodyPart(attachs[i]);														
						}
					}
				}				
			}

			// With authentication, an explicit transport connects with the connection's host and
			// credentials and is closed even if sending throws. Otherwise the static
			// Transport.send uses the session's host and port properties.
			if(conn.isAuthRequired()) {
				Transport transport = session.getTransport("smtp");
				try {
					transport.connect(conn.getHost(), conn.getUsername(), conn.getPassword());
					transport.sendMessage(message, message.getAllRecipients());
				} finally {
					transport.close();
				}
			}
			else {
				Transport.send(message);
			}
						
			result = true;
		} catch(Exception e) {
			ErrorLogger.logException(e);
		} finally {
			// Remove the temp files
			if(tempFiles != null && tempFiles.length > 0) {
				// Runs after success and failure alike.
				for(int i = 0; i < tempFiles.length; ++i) {
					// Slots are still null when createTempFile threw partway through the loop.
					if(tempFiles[i] != null) {
						tempFiles[i].delete();
					}
				}
			}
		}
		
		return result;
	}
	
	/** 
	 * Get the attachments.  
	 * @return					The attachments.
	 */
	public final Attachment[] getAttachments() {
		return attachments;
	}

	/**
	 * Example: [a, null, b] becomes [a, b]; an array of nulls only becomes an empty array.
	 */
	private static InternetAddress[] withoutNulls(InternetAddress[] addrs) {
		ArrayList<InternetAddress> list = new ArrayList<InternetAddress>();
		for(InternetAddress a : addrs) {
			if(a != null) {
				list.add(a);
			}
		}
		return list.toArray(new InternetAddress[list.size()]);
	}

	/** 
	 * Set the attachments.  
	 * @param value				The attachments.
	 */
	public final void setAttachments(Attachment[] value) {
		// The array is stored by reference, so later changes to it by the caller show up in the
		// next send.
		this.attachments = value;
	}
	
	public final String[] getBcc() {
		return this.bcc;
	}
	
	/** 
	 * Get the cc's mail address.  
	 * @return					The cc's mail address.
	 */
	public final String[] getCc() {
		return cc;
	}

	/**
	 * Clears the InternetAddress form so deliver uses these strings.
	 */
	public final void setCc(String[] value) {
		this.cc = value;
		this.ccAddresses = null;
	}
	
	/** 
	 * Set the cc's mail address.  
	 * @param value				The cc's mail address.
	 */
	public final void setCc(String value) {
		// A blank or whitespace-only address clears cc instead of being stored; the cast selects
		// the String[] overload.
		if(value != null && value.trim().length() > 0) {
			this.setCc(new String[] { value });
		}
		else {
			this.setCc((String[])null);
		}
	}
	
	public final void setCcAddresses(InternetAddress[] value) {
		this.ccAddresses = value;
		this.cc = null;
	}	
	
	/**
	 * A null value clears both cc forms.
	 */
	public final void setCc(InternetAddress value) {
		if(value != null) {
			this.setCcAddresses(new InternetAddress[] { value });
		}
		else {
			this.setCcAddresses((InternetAddress[])null);
		}
	}
	
	/** 
	 * Get the body of this mail 
	 * @return					The body of this mail.
	 */
	public final MailContent getContent() {
		return content;
	}

	/**
	 * Set the body of this mail
	 * @param value
	 */
	public final void setTextContent(String value) {
		this.setContent(new MailContent(value));
	}
	
	public final void setContent(MailContent value) {
		this.content = value;
	}
			
	/** 
	 * Get the mail address of the sender.  
	 * @return					The mail address.
	 */
	public final String getFrom() {
		return from;
	}

	/** 
	 * Set the sender's mail address.  
	 * @param value				The sender's mail address.
	 */
	public final void setFrom(String value) {
		// Calling this with null leaves both sender forms null, so deliver falls back to the
		// default sales address.
		this.from = value;
		
		this.fromAddress = null;
	}
	
	public final void setFrom(InternetAddress value) {
		fromAddress = value;
		
		this.from = null;
	}

	/**
	 * Set from mail address and address name.
	 * @param address 				The mail address.
	 * @param displayName			The display name.
	 * @return					Return true if the mail from has been set.
	 */
	public final boolean setFrom(String address, String displayName) {
		// If encoding the display name throws UnsupportedEncodingException, the address is parsed
		// alone without a name. Returns false and leaves the sender unchanged when that parse also
		// fails.
		InternetAddress mailFromAddr = null;					
		
		try {
			mailFromAddr = new InternetAddress(address, displayName);
		}
		catch(UnsupportedEncodingException e) {
			ErrorLogger.logDebug(e);
			
			try {
				mailFromAddr = new InternetAddress(address);
			} catch (AddressException e1) {
				ErrorLogger.logWarning("Problem in set from:" + address + ": " + displayName);
				ErrorLogger.logException(e1);
			}
		}
		
		if(mailFromAddr != null) {
			this.setFrom(mailFromAddr);
			return true;
		}
		else {
			return false;
		}
		
	}
	
	
	
	/** 
	 * Get the subject of the mail. 
	 * @return					The subject 
	 */
	public final String getSubject() {
		return subject;
	}

	/** 
	 * Set the subject of the mail.  
	 * @param value				The subject of the mail.
	 */
	public final void setSubject(String value) {
		this.subject = value;
	}

	
	/** 
	 * Get the mail address of the recipient. 
	 * @return					The mail address 
	 */
	public final String[] getTo() {
		// With only InternetAddress recipients set, returns a new array of their bare addresses
		// without display names; an empty InternetAddress array gives null.
		if(this.to != null) {
			return this.to;
		}				
		else if(this.toAddresses != null && this.toAddresses.length > 0) {
			String[] tos = new String[toAddresses.length];
			for(int i = toAddresses.length - 1; i >= 0; --i) {
				tos[i] = toAddresses[i].getAddress();
			}
			return tos;
		}
		else {
			return null;
		}
	}

	/** 
	 * Set the mail address of the recipient.  
	 * @param value				The mail address of the recipient.
	 */
	public final void setTo(String[] value) {
		this.to = value;
		this.toAddresses = null;
	}

	public final void setTo(String address) {
		// A blank or whitespace-only address clears the string recipients instead of being stored.
		if(address != null && address.trim().length() > 0) {
			this.setTo(new String[] { address });
		}
		else {
			this.setTo((String[])null);
		}
	}
	
	public final void setToAddresses(InternetAddress[] value) {
		this.toAddresses = value;
		this.to = null;
	}

	public final void setTo(InternetAddress value) {
		if(value != null) {
			this.setToAddresses(new InternetAddress[]{ value });
		}
		else {
			this.setToAddresses((InternetAddress[])null);
		}
	}
	
	/**
	 * Set the to mail address and address name.
	 * @param address 				The mail address.
	 * @param displayName			The display name.
	 * @return						Return true if the mail to has been set.
	 */
	public final boolean setTo(String address, String displayName) {
		// On success, the TO list becomes this single address and any string recipients are
		// cleared.
		InternetAddress mailToAddr = null;					
		
		try {
			mailToAddr = new InternetAddress(address, displayName);
		}
		catch(UnsupportedEncodingException e) {
			ErrorLogger.logDebug(e);
			
			try {
				mailToAddr = new InternetAddress(address);
			} catch (AddressException e1) {
				ErrorLogger.logWarning("Wrong email address: " + address + ":" + displayName);
				ErrorLogger.logException(e1);
			}
		}
		
		if(mailToAddr != null) {
			this.setTo(mailToAddr);
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Replaces the attachment list with a single element rather than appending to it; null clears
	 * all attachments.
	 */
	public final void addAttachment(Attachment value) {
		if(value != null) {
			this.setAttachments(new Attachment[] { value });
		}
		else {
			this.attachments = null;
		}
	}
	
	/**
	 * Set BCC. 
	 * @param value
	 */
	public final void setBcc(String[] value) {
		this.bcc = value;
		this.bccAddresses = null;
	}
	
	public final void setBcc(String value) {
		if(value != null && value.trim().length() > 0) {
			this.setBcc(new String[]{ value });
		}
		else {
			this.setBcc((String[])null);
		}
	}
	
	public final void setBccAddresses(InternetAddress[] value) {
		this.bccAddresses = value;
		this.bcc = null;
	}
	
	/**
	 * Like addAttachment, this replaces the BCC list with a one-element array and clears the
	 * string form.
	 */
	public final void addBcc(InternetAddress value) {
		this.setBccAddresses(new InternetAddress[] { value });
	}

	public void setCharset(String value) {
		this.charset = value;
	}
	
	public String getCharset() {
		return this.charset;
	}
}
