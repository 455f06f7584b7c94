/*
 * Runs a series of sends that exercise Mailer's content branches and prints whether each send
 * returned true. The cases cover no content, text or null text, an attachment with text or null
 * content, text plus HTML, and HTML with two attachments. Debug logging is switched on first. Each
 * case builds a fresh Mailer, so no recipients, content or attachments carry over from one send to
 * the next.
 */
package app.mail2;

import java.io.File;

import v.AppLog.ErrorLogger;

public class MailDemo {
	
	public static void main(String[] args) {
		
		String from = "sender@company.example";
		String to = "recipient@mail.example";
		
		ErrorLogger.setDebug(true);
		
		// Test 0 - Null
		Mailer m0 = new Mailer();
		m0.setSubject("Test0 - NULL");
		// With null content, deliver sends the fixed placeholder text as the body and logs that
		// the mail has no content.
		m0.setContent(null);
		m0.setFrom(from);
		m0.setTo(to);
		// send returns false rather than throwing when delivery fails; the exception is logged by
		// Mailer.
		boolean isSent = m0.send();
		System.out.println("Send: " + isSent);
			
		// Test 1 - Text only
		Mailer m1 = new Mailer();
		m1.setSubject("Test1 - Text only");
		m1.setContent(new MailContent("Hello"));
		m1.setFrom(from);
		m1.setTo(to);
		isSent = m1.send();
		System.out.println("Send: " + isSent);
		
		// Test 1a - Text only (null content)
		Mailer m1a = new Mailer();
		m1a.setSubject("Test1a - Text only (null content)");
		m1a.setContent(new MailContent(null));
		m1a.setFrom(from);
		m1a.setTo(to);
		isSent = m1a.send();
		System.out.println("Send: " + isSent);
		
		// Test 2 - Text with attachment
		Mailer m2 = new Mailer();
		m2.setSubject("Test2 - Text with attachment");
		m2.setContent(new MailContent("Hello"));
		m2.setFrom(from);
		m2.setTo(to);
		// addAttachment replaces any earlier attachments with a one-element array rather than
		// appending to them.
		m2.addAttachment(new FileAttachment("RC97948.pdf", new File("/home/user/Downloads/RC97948.pdf")));
		isSent = m2.send();
		System.out.println("Send: " + isSent);
		
		// Test 2a - Text with attachment (null content)
		Mailer m2a = new Mailer();
		m2a.setSubject("Test2a - Text with attachment (null content)");
		m2a.setContent(new MailContent(null));
		m2a.setFrom(from);
		m2a.setTo(to);
		m2a.addAttachment(new FileAttachment("RC97948.pdf", new File("/home/user/Downloads/RC97948.pdf")));
		isSent = m2a.send();
		System.out.println("Send: " + isSent);
		
		// Test 3 - Text + HTML
		Mailer m3 = new Mailer();
		m3.setSubject("Test3 - Text + HTML");
		// Mailer builds a text-and-HTML alternative multipart only when MailContent.isAlternative
		// returns true; otherwise it sends the HTML alone.
		m3.setContent(new MailContent("Hello", "<html><body> <h1>Hello</h1> <p>Hello x 10 </p> </body></html>"));
		m3.setFrom(from);
		m3.setTo(to);
		isSent = m3.send();
		System.out.println("Send: " + isSent);
		
		// Test 4 - Text + HTML + Attach
		Mailer m4 = new Mailer();
		m4.setSubject("Test4 - Text + HTML + attachment");
		m4.setContent(new MailContent(null, "<html><body> <h1>Hello</h1> <p>Hello x 10 </p> </body></html>"));
		m4.setFrom(from);
		m4.setTo(to);
		Attachment a1 = new FileAttachment("RC97948.pdf", new File("/home/user/Downloads/RC97948.pdf"));
		Attachment a2 = new FileAttachment("vp.log", new File("/home/user/Downloads/vp.log"));
		// setAttachments is used because calling addAttachment twice would keep only the last
		// file. An attachment whose file is missing or empty is skipped by deliver, not sent as an
		// empty part.
		m4.setAttachments(new Attachment[] {a1, a2});
		isSent = m4.send();
		System.out.println("Send: " + isSent);		
	}
}
