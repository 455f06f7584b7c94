/*
 * Computes the header fields for a project notification mail. The sender name is the instance's
 * product name, the from address is the server's configured mail address, and userName is the
 * organisation name. The subject is the project's display name.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServer;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import app.bootstrap.VPServerManager;
import app.org.InstanceConfig;
import app.project.ProjectNames;

class MailHeader {
    
    public final String fromName;
    public final String userName;
    public final String subject;
    public final InternetAddress fromAddress;
    
    public MailHeader(TWProject project, TWBranch branch) throws UnsupportedEncodingException, AddressException {
        VPServer server = VPServerManager.getServer();
        fromName = InstanceConfig.getInstance().getProductName();
        // Building an InternetAddress with a personal name can fail to encode that name, which is
        // why the constructor declares UnsupportedEncodingException.
        fromAddress = new InternetAddress(server.getMailServerEmail(), fromName);
        userName = InstanceConfig.getOrganization().getName();
        // A branch takes priority over the project: the subject then uses the branch's own project
        // display name followed by the branch name in brackets.
        if (branch != null) {
            subject = ProjectNames.displayNameOf(branch.gettWProject())
                    + " [" + branch.getBranchName() + "]";
        } else {
            subject = ProjectNames.displayNameOf(project);
        }

    }
}
