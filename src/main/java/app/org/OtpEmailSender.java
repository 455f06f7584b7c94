/*
 * Runnable that sends a one-time-password email, so the send can run off the calling thread. run
 * delegates to sendOtpEmail and logs MessagingException or IOException instead of throwing.
 * sendOtpEmail uses the online flag to choose between two template names and two subjects. It
 * loads the plain-text and HTML templates and fills in the user name and code in both. It adds the
 * workspace id to the HTML only when online, then sends from the server's mail address.
 */
package app.org;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import app.bootstrap.VPServerManager;
import app.diskusage.MailTemplateCache;
import app.diskusage.TokenReplacer;
import v.AppLog.ErrorLogger;

public class OtpEmailSender implements Runnable {

	String otp;
	String email;
	String userName;
	String workspaceId;
	boolean online;
	
	public OtpEmailSender(String otp, String email, String userName, String workspaceId,
			boolean online) {
		this.otp = otp;
		this.email = email;
		this.userName = userName;
		this.workspaceId = workspaceId;
		this.online = online;
	}

	@Override
	public void run() {
		try {
			sendOtpEmail(otp, email, userName, workspaceId, online);
		} catch (MessagingException e) {
			ErrorLogger.logException(e);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}		
	}	
	
	private static void sendOtpEmail(String otp, String email, String userName, String workspaceId,
			boolean online) throws MessagingException, IOException{
		
		// A missing workspace id becomes empty, so the online subject does not show "null".
		if (workspaceId == null) {
			workspaceId = "";
		}
		
		String otpTemp = "OtpVPTS";
		String subject = "Your One-Time Password for Login to Northwind Team Hub";
		if (online) {
			otpTemp = "OtpVpOnline";
			subject = "Your One-Time Password for Login to Northwind Cloud Workspace (workspace ID: " + workspaceId + ")";
		}
		
		// Element 0 is the plain-text template and element 1 the HTML one, in the order requested.
		String[] otpTemps = MailTemplateCache.getInstance().loadTemplates(
				otpTemp + ".txt", otpTemp + ".html");
		
		TokenReplacer plainTextTokenReplacer = new TokenReplacer();
		TokenReplacer htmlTokenReplacer = new TokenReplacer();
		
		plainTextTokenReplacer.put("${userName}", userName);
		plainTextTokenReplacer.put("${otp}", otp);
		
		htmlTokenReplacer.put("${userName}", userName);
		htmlTokenReplacer.put("${otp}", otp);
		// Only the HTML body gets the workspace id, so a ${workspaceId} token in the text template
		// stays as written.
		if (online) {
			htmlTokenReplacer.put("${workspaceId}", workspaceId);
		}
		
		String senderName = "Northwind Cloud";
		InternetAddress fromAddress = new InternetAddress(VPServerManager.getServer().getMailServerEmail(), 
				senderName);
		
		MailSender.send(email, subject, plainTextTokenReplacer.apply(otpTemps[0]), 
				htmlTokenReplacer.apply(otpTemps[1]), fromAddress);
		
		ErrorLogger.info("2FA email sent to: " + email);
	}

}
