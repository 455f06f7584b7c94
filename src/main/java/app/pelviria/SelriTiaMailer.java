/*
 * Each public builder gathers header data from the project and branch, diagram data from a
 * DiagramMailContent subtype, and display names. It then picks a text/HTML template pair and fills
 * that pair's placeholders. Text placeholders get raw values, while person, project, organization,
 * diagram, post and note text in the HTML body pass through MailSender.escapeHtml; URLs, image
 * sizes and the cid image reference go in unescaped. The template choice turns on whether the
 * receiver is a project member, which isProjectMember works out with a database count, and for
 * share mails also on the first-time, note and bulk flags. When the thumbnail exists, it is
 * attached under the content id that the HTML image URL points at.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.VPUser;

import java.io.IOException;
import java.util.ArrayList;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.bootstrap.VPServerManager;
import app.org.InstanceConfig;
import app.org.MailAttachment;
import app.org.MailMessage;
import app.org.MailSender;
import app.cyvivel.UpdateLists;
import v.AppLog.ErrorLogger;

/**
 * Builds the SelriTia notification mails; each builder returns an unsent MailMessage for one
 * receiver, with a text body and an HTML body filled from a template pair.
 */
public class SelriTiaMailer
{
  /**
   * Builds a first-time share invitation. It passes firstTime as true, so the note and the invite
   * code reach the template that buildShareDiagramMailWithOptions chooses.
   */
  public static MailMessage buildShareDiagramMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, Integer diagramOrderId, String note, String code, boolean bulk) throws IOException, MessagingException, PersistentException
  {
    return buildShareDiagramMailWithOptions(baseUrl, sender, receiver, p, b, d, diagramOrderId, true, note, code, bulk);
  }

  /**
   * Builds a share mail for a receiver who is not being invited anew. firstTime is false and both
   * note and code are null, so the plain or bulk share pair is used and the note is never tested.
   */
  public static MailMessage buildShareDiagramMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, Integer diagramOrderId, boolean bulk) throws IOException, MessagingException, PersistentException
  {
    return buildShareDiagramMailWithOptions(baseUrl, sender, receiver, p, b, d, diagramOrderId, false, null, null, bulk);
  }

  /**
   * Picks one of six template pairs from firstTime, note and bulk. A first-time mail with a
   * non-blank note uses the full HTML. A null or whitespace-only note, such as "  ", selects the
   * WithoutNote HTML but keeps the same text template. Later shares ignore the note completely.
   */
  private static MailMessage buildShareDiagramMailWithOptions(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, Integer diagramOrderId, boolean firstTime, String note, String code, boolean bulk) throws IOException, MessagingException, PersistentException
  {
    // The header's fromName, subject, userName and fromAddress feed ${server-name},
    // ${project-name}, ${organization-name} and the From address of the message.
    MailHeader header = new MailHeader(p, b);
    // ShareNotice receives the diagram order id. Its inherited fields supply the diagram name,
    // link, image size and thumbnail used below.
    DiagramMailContent mailContent = new ShareNotice(baseUrl, d, diagramOrderId);
    String senderName = getUserDisplayName(sender);
    String receiverName = getUserDisplayName(receiver);
    // When the instance type is 1, the baseUrl passed in is replaced by an https URL built from
    // the organization's domain. Every later use in this method, including the accept link and
    // ${server-url}, sees the replaced value.
    if (InstanceConfig.getInstance().getType() == 1)
    {
      baseUrl = "https://" + InstanceConfig.getOrganization().getDomain();
    }
    // This link is built after the override above, so it points at the same host as
    // ${server-url`}. The invite code is appended exactly as passed.
    String acceptUrl = baseUrl + "/selritia_join.jsp?inviteCode=" + code;

    String messageId = null;
    // Only the bulk flag changes this wording, switching from one diagram to several.
    if(!bulk){
       messageId = senderName + " has shared a diagram with you";
    }
    else{
       messageId = senderName + " has shared some diagrams with you";
    }
    // Every branch below assigns a template, so the put calls never see null.
    MailTemplate template = null;
    if (firstTime)
    {
      // trim() makes a note of only spaces count as no note.
      if ((note != null) && (note.trim().length() > 0))
      {
        if(!bulk){
            template = new MailTemplate("SelriTiaShareDiagramFirstTime.txt", "SelriTiaShareDiagramFirstTime.html");
        }
        else{
            template = new MailTemplate("SelriTiaBulkShareDiagramFirstTime.txt", "SelriTiaBulkShareDiagramFirstTime.html");
        }
      }
      else
      {
          if(!bulk){
                template = new MailTemplate("SelriTiaShareDiagramFirstTime.txt", "SelriTiaShareDiagramFirstTimeWithoutNote.html");
          }
          else{
                template = new MailTemplate("SelriTiaBulkShareDiagramFirstTime.txt", "SelriTiaBulkShareDiagramFirstTimeWithoutNote.html");
          }
      }
    }
    else{
      // Shares that are not first-time have no WithoutNote variant. Only bulk decides between
      // these two pairs.
      if(!bulk){
            template = new MailTemplate("SelriTiaShareDiagram.txt", "SelriTiaShareDiagram.html");
      }
      else{
            template = new MailTemplate("SelriTiaBulkShareDiagram.txt", "SelriTiaBulkShareDiagram.html");
      }
    }
      
    // Values for the text body go in raw. The same keys are set again for the HTML body below,
    // escaped where they carry names or user-entered text.
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    template.putText("${person-who-shared}", senderName);
    template.putText("${person-to-share-with}", receiverName);
    template.putText("${accept-url}", acceptUrl);

    // ${server-url}, ${diagram-url} and ${accept-url} go in unescaped, as does ${server-name}.
    // Organization, project, diagram and person names and the note go through escapeHtml.
    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    // Width and height are the scaled thumbnail size as strings, or "0" when the thumbnail file
    // was missing.
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-url}", mailContent.diagramUrl);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${person-who-shared}", MailSender.escapeHtml(senderName));
    template.putHtml("${person-to-share-with}", MailSender.escapeHtml(receiverName));
    template.putHtml("${note}", MailSender.escapeHtml(note));
    template.putHtml("${accept-url}", acceptUrl);

    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    // Reply-To is set only when the sender's email differs from the mail server's own address, so
    // a reply from the receiver goes to the person who shared.
    if (!sender.getInfo().getEmail().equals(VPServerManager.getServer().getMailServerEmail()))
    {
      message.replyTo = new InternetAddress(sender.getInfo().getEmail(), sender.getInfo().getName());
    }
    // thumbnailFile is null when the file was missing at construction, and then no attachment is
    // added.
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      // The angle brackets around the content id match the "cid:" reference placed in
      // ${diagram-image-url}, which ties the inline image to this part.
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Notifies a receiver of a new post on a diagram. createDiagramMailContent yields a TopicNotice
   * for update type 2 and a DiagramNotice otherwise. PostSummary supplies the post link, title,
   * time and message text.
   */
  public static MailMessage buildNewPostMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, TWPublisherUpdate update)  throws IOException, AddressException, PersistentException
  {
    MailHeader header = new MailHeader(p, b);
    DiagramMailContent mailContent = createDiagramMailContent(baseUrl, d, update);
    PostSummary ms = new PostSummary(baseUrl, d, update);
    String senderName = getUserDisplayName(sender);
    String receiverName = getUserDisplayName(receiver);

    String messageId = senderName + " has created a post in SelriTia";
    MailTemplate template = null;
    // Non-members get the plain pair and members get the _Member pair. isProjectMember returns
    // false on any query error, so a failure falls back to the non-member pair.
    if (!isProjectMember(receiver, p, b))
    {
      template = new MailTemplate("SelriTiaNewPost.txt", "SelriTiaNewPost.html");
    }
    else
    {
      template = new MailTemplate("SelriTiaNewPost_Member.txt", "SelriTiaNewPost_Member.html");
    }
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    template.putText("${person-who-posted}", senderName);
    template.putText("${person-to-notify}", receiverName);

    // Unlike share mails, baseUrl is used as passed with no instance-type override, and
    // ${diagram-url} is not set; the post link comes from PostSummary.
    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${person-who-posted}", MailSender.escapeHtml(senderName));
    template.putHtml("${person-to-notify}", MailSender.escapeHtml(receiverName));
    template.putHtml("${post-url}", ms.link);
    template.putHtml("${post-title}", MailSender.escapeHtml(ms.topicTitle));
    // The post time from PostSummary goes in unescaped, while the title and message text are
    // escaped.
    template.putHtml("${post-time}", ms.dateText);
    template.putHtml("${post-message}", MailSender.escapeHtml(ms.contentText));

    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    // The thumbnail is handled as in the share mail. No Reply-To is set for post notifications.
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Builds the mail for a reply to a post. The receiver's name fills ${post-creator} and the
   * sender's name fills ${person-who-posted}. The users in updateLists.removedUsers are joined
   * into ${person-to-notify}.
   */
  public static MailMessage buildPostRepliedMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, TWPublisherUpdate update, UpdateLists updateLists) throws IOException, AddressException, PersistentException
  {
    MailHeader header = new MailHeader(p, b);
    DiagramMailContent mailContent = createDiagramMailContent(baseUrl, d, update);
    PostSummary ms = new PostSummary(baseUrl, d, update);

    String receiverName = getUserDisplayName(receiver);
    String senderName = getUserDisplayName(sender);
    // This is null when removedUsers is null. For two users shown as Alpha and Beta it gives
    // "Alpha, Beta".
    String notifyUsers = joinUserDisplayNames(updateLists.removedUsers);

    String messageId = senderName + " has replied your post in SelriTia";
    MailTemplate template = null;
    // Any non-null list, even an empty one, picks the templates that list the notified users. Null
    // picks the WithoutNotify pair. Within each case, membership selects the _Member variant.
    if(updateLists.removedUsers != null)
    {
      if (!isProjectMember(receiver, p, b))
      {
        template = new MailTemplate("SelriTiaPostReplied.txt", "SelriTiaPostReplied.html");
      }
      else
      {
        template = new MailTemplate("SelriTiaPostReplied_Member.txt", "SelriTiaPostReplied_Member.html");
      }
    }
    else
    {
      if (!isProjectMember(receiver, p, b))
      {
        template = new MailTemplate("SelriTiaPostRepliedWithoutNotify.txt", "SelriTiaPostRepliedWithoutNotify.html");
      }
      else
      {
        template = new MailTemplate("SelriTiaPostRepliedWithoutNotify_Member.txt", "SelriTiaPostRepliedWithoutNotify_Member.html");
      }
    }
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    // Unlike the new-post mail, the text body here also carries the post title.
    template.putText("${post-title}", ms.topicTitle);
    template.putText("${post-creator}", receiverName);
    template.putText("${person-who-posted}", senderName);
    template.putText("${person-to-notify}", notifyUsers);

    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${post-creator}", MailSender.escapeHtml(receiverName));
    template.putHtml("${person-who-posted}", MailSender.escapeHtml(senderName));
    template.putHtml("${person-to-notify}", MailSender.escapeHtml(notifyUsers));
    template.putHtml("${post-url}", ms.link);
    template.putHtml("${post-title}", MailSender.escapeHtml(ms.topicTitle));
    template.putHtml("${post-time}", ms.dateText);
    template.putHtml("${post-message}", MailSender.escapeHtml(ms.contentText));

    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Follows the same flow as buildNewPostMail with its own template pair. It adds ${post-title} to
   * the text body and puts the receiver's name under ${notify-person} rather than
   * ${person-to-notify}.
   */
  public static MailMessage buildReplyNotifyMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, TWPublisherUpdate update) throws IOException, AddressException, PersistentException
  {
    MailHeader header = new MailHeader(p, b);
    DiagramMailContent mailContent = createDiagramMailContent(baseUrl, d, update);
    PostSummary ms = new PostSummary(baseUrl, d, update);
    String senderName = getUserDisplayName(sender);
    String receiverName = getUserDisplayName(receiver);

    String messageId = senderName + " has sent you a post in SelriTia";
    MailTemplate template = null;
    // The pair is chosen by membership alone. This mail takes no update lists, so there is no
    // WithoutNotify variant.
    if (!isProjectMember(receiver, p, b))
    {
      template = new MailTemplate("SelriTiaReplyNotify.txt", "SelriTiaReplyNotify.html");
    }
    else
    {
      template = new MailTemplate("SelriTiaReplyNotify_Member.txt", "SelriTiaReplyNotify_Member.html");
    }
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    template.putText("${post-title}", ms.topicTitle);
    template.putText("${person-who-posted}", senderName);
    template.putText("${notify-person}", receiverName);

    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${person-who-posted}", MailSender.escapeHtml(senderName));
    template.putHtml("${notify-person}", MailSender.escapeHtml(receiverName));
    template.putHtml("${post-url}", ms.link);
    template.putHtml("${post-title}", MailSender.escapeHtml(ms.topicTitle));
    template.putHtml("${post-time}", ms.dateText);
    template.putHtml("${post-message}", MailSender.escapeHtml(ms.contentText));

    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Mirrors buildPostRepliedMail with the ReplyReplied templates. The receiver's name goes under
   * ${receiver} rather than ${post-creator}, and the same joined removedUsers names fill
   * ${person-to-notify}.
   */
  public static MailMessage buildReplyRepliedMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d, TWPublisherUpdate update, UpdateLists updateLists) throws IOException, AddressException, PersistentException
  {
    MailHeader header = new MailHeader(p, b);
    DiagramMailContent mailContent = createDiagramMailContent(baseUrl, d, update);
    PostSummary ms = new PostSummary(baseUrl, d, update);

    String senderName = getUserDisplayName(sender);
    String receiverName = getUserDisplayName(receiver);
    String notifyUsers = joinUserDisplayNames(updateLists.removedUsers);

    String messageId = senderName + " has replied your post in SelriTia";
    MailTemplate template = null;
    // As in buildPostRepliedMail, only a null list selects the WithoutNotify pair; an empty list
    // does not.
    if(updateLists.removedUsers != null)
    {
      if (!isProjectMember(receiver, p, b))
      {
        template = new MailTemplate("SelriTiaReplyReplied.txt", "SelriTiaReplyReplied.html");
      }
      else
      {
        template = new MailTemplate("SelriTiaReplyReplied_Member.txt", "SelriTiaReplyReplied_Member.html");
      }
    }
    else
    {
      if (!isProjectMember(receiver, p, b))
      {
        template = new MailTemplate("SelriTiaReplyRepliedWithoutNotify.txt", "SelriTiaReplyRepliedWithoutNotify.html");
      }
      else
      {
        template = new MailTemplate("SelriTiaReplyRepliedWithoutNotify_Member.txt", "SelriTiaReplyRepliedWithoutNotify_Member.html");
      }
    }
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    template.putText("${post-title}", ms.topicTitle);
    template.putText("${person-who-posted}", senderName);
    template.putText("${receiver}", receiverName);
    template.putText("${person-to-notify}", notifyUsers);

    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${person-who-posted}", MailSender.escapeHtml(senderName));
    template.putHtml("${receiver}", MailSender.escapeHtml(receiverName));
    template.putHtml("${person-to-notify}", MailSender.escapeHtml(notifyUsers));
    template.putHtml("${post-url}", ms.link);
    template.putHtml("${post-title}", MailSender.escapeHtml(ms.topicTitle));
    template.putHtml("${post-time}", ms.dateText);
    template.putHtml("${post-message}", MailSender.escapeHtml(ms.contentText));

    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Tells a receiver that the sender modified a diagram. It always builds a DiagramNotice and
   * takes no update object. Unlike the post mails, it sets ${diagram-url} from the diagram link
   * held in DiagramMailContent.
   */
  public static MailMessage buildDiagramCommittedMail(String baseUrl, VPUser sender, VPUser receiver, TWProject p, TWBranch b, TWPublishDiagram d) throws IOException, AddressException, PersistentException
  {
    MailHeader header = new MailHeader(p, b);
    DiagramMailContent mailContent = new DiagramNotice(baseUrl, d);
    String senderName = getUserDisplayName(sender);
    String receiverName = getUserDisplayName(receiver);

    String messageId = senderName + " has modified a diagram";
    MailTemplate template = null;
    // The choice between the plain and _Member pair rests on membership, as in the post mails.
    if (!isProjectMember(receiver, p, b))
    {
      template = new MailTemplate("SelriTiaDiagramCommitted.txt", "SelriTiaDiagramCommitted.html");
    }
    else
    {
      template = new MailTemplate("SelriTiaDiagramCommitted_Member.txt", "SelriTiaDiagramCommitted_Member.html");
    }
    template.putText("${server-name}", header.fromName);
    template.putText("${project-name}", header.subject);
    template.putText("${diagram-name}", mailContent.diagramName);
    template.putText("${person-who-committed}", senderName);
    template.putText("${follower}", receiverName);

    template.putHtml("${server-url}", baseUrl);
    template.putHtml("${server-name}", header.fromName);
    template.putHtml("${organization-name}", MailSender.escapeHtml(header.userName));
    template.putHtml("${project-name}", MailSender.escapeHtml(header.subject));
    template.putHtml("${diagram-image-url}", mailContent.imageUrl);
    template.putHtml("${diagram-image-width}", mailContent.imageWidth);
    template.putHtml("${diagram-image-height}", mailContent.imageHeight);
    template.putHtml("${diagram-url}", mailContent.diagramUrl);
    template.putHtml("${diagram-name}", MailSender.escapeHtml(mailContent.diagramName));
    template.putHtml("${person-who-committed}", MailSender.escapeHtml(senderName));
    template.putHtml("${follower}", MailSender.escapeHtml(receiverName));

    // The message is assembled as in the other builders, with no Reply-To and the thumbnail
    // attached only when present.
    MailMessage message = new MailMessage();
    message.subject = receiver.getInfo().getEmail();
    message.messageId = messageId;
    message.contentType = template.getText();
    message.encoding = template.getHtml();
    message.from = header.fromAddress;
    if (mailContent.thumbnailFile != null)
    {
      message.attachment = new MailAttachment(message);
      message.attachment.name = ("<" + mailContent.thumbnailContentId + ">");
      message.attachment.file = mailContent.thumbnailFile;
      message.attachment.mimeType = mailContent.contentType;
    }
    return message;
  }

  /**
   * Falls back to the email when the name is null, empty or only whitespace, so a name of "  "
   * yields the address. A non-blank name is returned untrimmed.
   */
  private static String getUserDisplayName(VPUser user)
  {
    String name = user.getInfo().getName();
    if ((name == null) || (name.trim().length() == 0))
    {
      name = user.getInfo().getEmail();
    }
    return name;
  }

  /**
   * Joins display names with ", ", adding the separator before every name but the first. It
   * returns null for a null list and "" for an empty one.
   */
  private static String joinUserDisplayNames(ArrayList<VPUser> users)
  {
    if(users != null)
    {
      StringBuffer buff = new StringBuffer();
      boolean first = true;
      for(VPUser user : users)
      {
        if(first)
        {
          first = false;
        }
        else
        {
          buff.append(", ");
        }
        buff.append(getUserDisplayName(user));
      }
      return buff.toString();
    }
    return null;
  }

  /**
   * Update type 2 yields a TopicNotice built from the update. Every other type yields a
   * DiagramNotice that does not use the update. Callers read only the shared DiagramMailContent
   * fields.
   */
  private static DiagramMailContent createDiagramMailContent(String baseUrl, TWPublishDiagram d, TWPublisherUpdate update) throws PersistentException, IOException
  {
    if(update.getType() == 2)
    {
      return new TopicNotice(baseUrl, d, update);
    }
    else
    {
      return new DiagramNotice(baseUrl, d);
    }
  }

  /**
   * Decides membership by counting publisher rows for the user's info id. PM viewers are never
   * members and no query is run for them. Any Throwable from the query is logged and the result is
   * false.
   */
  public static boolean isProjectMember(VPUser user, TWProject p, TWBranch b)
  {
    if (user.getPmViewer())
    {
      return false;
    }
    try
    {
      // A non-null branch takes precedence, and p is not read at all in that case. The project is
      // counted only when b is null.
      if (b != null)
      {
        TWBranchCriteria crit = SelriTiaService.publisherBranchCriteria(user.getInfo().getUserInfoId());
        crit.Id.eq(b.getId());
        // rowCount reduces the criteria to a single count. Any count above zero, such as 1, means
        // the user is a member.
        crit.setProjection(Projections.rowCount());
        return ((Number)crit.uniqueResult()).intValue() > 0;
      }
      TWProjectCriteria crit = SelriTiaService.publisherProjectCriteria(user.getInfo().getUserInfoId());
      crit.Id.eq(p.getId());
      crit.setProjection(Projections.rowCount());
      return ((Number)crit.uniqueResult()).intValue() > 0;
    }
    catch (Throwable e)
    {
      // Swallowing the error here lets mail building go on with the non-member templates instead
      // of failing.
      ErrorLogger.log(e);
    }
    return false;
  }
}
