/*
 * Creates an organization from request attributes by handing them all to CreateOrganizationTask,
 * and sends workspace subscription confirmation mails. handle parses flags with defaults, an
 * optional license spec and, for online academic requests, an expiry date and allowed email
 * domains. It then runs the task and returns no document. sendConfirmationEmail is static and
 * reads the organization from InstanceConfig, so callers must point the default organization id at
 * the target organization first.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.bootstrap.VPServerManager;
import app.diskusage.MailTemplateCache;
import app.diskusage.TokenReplacer;
import app.org.InstanceConfig;
import app.org.MailMessage;
import app.org.MailSender;
import app.org.MailService;
import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import servercomm.ServiceHandler;
import servercomm.StatusException;

public class CreateOrganizationService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		// Parse request data
		XmlElement requestElement = requestDocument.getRootElement();
		int orgId = requestElement.getInt("orgId");
		String name = requestElement.getAttribute("name");
		String domain = requestElement.getAttribute("domain");
		String workspaceId = requestElement.getAttribute("workspaceId");
		String manager = requestElement.getAttribute("manager");
		String email = requestElement.getAttribute("email");
		String hashedPassword = requestElement.getAttribute("hashedPassword");
		String googleIdToken = requestElement.getAttribute("googleIdToken");
		// Absent attributes fall back to defaults: product vpuml, sendConfirmation true, and the
		// other flags false.
		String product = requestElement.getAttributeOrDefault("product", "vpuml");
		boolean emailTrusted = requestElement.getBoolean("emailTrusted", false);
		boolean sendConfirmation = requestElement.getBoolean("sendConfirmation", true);
		String type = requestElement.getAttribute("type");
		boolean eval = requestElement.getBoolean("eval", false);
		boolean academic = requestElement.getBoolean("academic", false);
		boolean onlineAcademic = requestElement.getBoolean("onlineAcademic", false);
		boolean anonymous = requestElement.getBoolean("anonymous", false);
		
		String activationCode = requestElement.getAttributeOrDefault("activationCode", null);
		LicenseSpec licenseSpec = null;
		// A license spec is built only when an activation code is present; a missing endDate
		// becomes ExpiryDate's 1970-01-01 default.
		if (activationCode != null) {
			String edition = requestElement.getAttributeOrDefault("edition", null);
			ExpiryDate endDate = new ExpiryDate(requestElement.getAttributeOrDefault("endDate", null));
			licenseSpec = new LicenseSpec(activationCode, edition, endDate);
		}
		
		long expiryDate = 0L;
		List<String> emailDomains = null;
		// Only online academic requests read expiryDate and email domains; otherwise expiryDate
		// stays 0 and the domain list stays null.
		if (onlineAcademic) {
			expiryDate = requestElement.getLong("expiryDate");
			emailDomains = new ArrayList<String>();
			// Each child of the first EmailDomains element contributes its value attribute;
			// without that element the list stays empty, not null.
			XmlElement emailDomainsElement = requestElement.getChild("EmailDomains", 0);
			if (emailDomainsElement != null) {
				Iterator it = emailDomainsElement.childIterator();
				while (it.hasNext()) {
					XmlElement e = (XmlElement)it.next();
					emailDomains.add(e.getAttribute("value"));
				}
			}
		}
		
		ErrorLogger.info("CreateOrganizationService: " + orgId + ", " + name + ", " + domain + ", " + manager + " (" + email + ")");
		// run is called directly, so the whole task executes on this request thread before handle
		// returns null.
		new CreateOrganizationTask(this, orgId, name, domain, workspaceId, manager, email, hashedPassword, googleIdToken, product, emailTrusted, sendConfirmation, type, eval, onlineAcademic, academic, anonymous, licenseSpec, expiryDate, emailDomains).run();

		return null;
	}
	
	public static void sendConfirmationEmail(String userName, String email, String type) throws IOException {
		VPOrganization org = InstanceConfig.getOrganization();
		// The link targets the organization's domain and carries its current confirmation token,
		// with the type appended as a query parameter when given.
		String confirmLink = "https://" + org.getDomain() + "/confirm_subscription.jsp?token=" + org.getConfirmationToken();
		if (type != null) {
			confirmLink += "&type=" + type;
		}
		String template = "subscription_confirmation";
		// explainer and infoart pick their own templates; any other type, including null, uses the
		// default template.
		if ("explainer".equals(type)) {
			template = "subscription_explainer_confirmation";
		}
		else if ("infoart".equals(type)) {
			template = "subscription_infoart_confirmation";
		}
		// The text and HTML template names are passed in that order and used as texts[0] and
		// texts[1].
		String[] texts = MailTemplateCache.getInstance().load(template + ".txt", template + ".html");
        TokenReplacer text = new TokenReplacer();
        text.put("${imagePath}", "https://assets.example/images");
        text.put("${userName}", userName);
        text.put("${workspaceId}", org.getWorkspaceId());
        text.put("${confirmLink}", confirmLink);
        // The HTML replacer escapes the user name and workspace id, while the plain-text one
        // inserts them as they are.
        TokenReplacer html = new TokenReplacer();
        html.put("${imagePath}", "https://assets.example/images");
        html.put("${userName}", MailSender.escapeHtml(userName));
        html.put("${workspaceId}", MailSender.escapeHtml(org.getWorkspaceId()));
        html.put("${confirmLink}", confirmLink);
        MailMessage message = new MailMessage();
        message.subject = userName + "<" + email + ">";
        message.messageId = "Activate your workspace account";
        message.contentType = text.apply(texts[0]);
        message.encoding = html.apply(texts[1]);
        try {
	        message.from = new InternetAddress(VPServerManager.getServer().getMailServerEmail(), "Workspace Team");
        }
        catch (UnsupportedEncodingException e) {
	        ErrorLogger.info(e);
        }
        MailService.sendMessage(message);
	}
}
