/*
 * Adds a date column to TWPublisherTopic and another to TWPublishDiagram, then fills them from
 * existing rows. getScripts chooses the ALTER statements for the current step. apply sets each
 * diagram's date from its newest update of type 3 or 4, and each topic's date from its newest
 * post. Rows with no matching record are not saved and keep a null date.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;

import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Add columns to TWPublishDiagram, TWPublisherTopic.
 */
public class LastActivityDatesMigration extends DbPatch {

  @Override
  public String getVersion() {
    return "20130111a";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // Each step from 1 to 5 adds the same two columns in a different SQL dialect, one column per
    // table.
    switch (getStep()) {
      // NOTE: the columns should have default value and/or NULL constraint.
      case 1: // Oracle
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD LastReplyAt date",
                "ALTER TABLE TWPublishDiagram ADD LastModifiedAt date"
            });
      case 2: // MySQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN LastReplyAt datetime NULL",
                "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedAt datetime NULL"
            });
      case 3: // MSSQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD LastReplyAt datetime NULL",
                "ALTER TABLE TWPublishDiagram ADD LastModifiedAt datetime NULL"
            });
      case 4: // Postgre: timestamp without time zone
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN LastReplyAt timestamp(7)",
                "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedAt timestamp(7)"
            });
      case 5:
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN LastReplyAt timestamp",
                "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedAt timestamp"
            });
    }

    // Any other step value, including zero or a negative one, falls through the switch and gets
    // null instead of an array.
    return null;
  }
  
  @Override
  protected String[] getDataScripts() {
      // No raw data SQL is needed, because the existing rows are filled through the ORM in apply.
      return null;
  }
  
  @Override
  protected boolean apply(PersistentSession sess)
          throws PersistentException {
      // update diagram last modified date for existing data.
      TWPublishDiagram[] diagrams = TWPublishDiagramDAO.listTWPublishDiagramByQuery(null, null);
      // One criteria query runs per diagram to find its newest update, so the cost grows linearly
      // with the number of diagrams.
      for (TWPublishDiagram diagram : diagrams) {
          TWPublisherUpdateCriteria lastUpdateCrit = new TWPublisherUpdateCriteria();
          // Only updates of type 3 or type 4 are considered, combined with OR, so no other update
          // type ever sets the date.
          lastUpdateCrit.add(Restrictions.disjunction()
                  .add(Restrictions.eq("type", 3))
                  .add(Restrictions.eq("type", 4)));
          lastUpdateCrit.diagramId.eq(diagram.getId());
          // Sorting updateDate descending with a limit of 1 keeps only the newest matching update;
          // for example, matches dated day 2 and day 5 yield day 5.
          lastUpdateCrit.updateDate.order(false);
          lastUpdateCrit.setMaxResults(1);
          TWPublisherUpdate lastUpdate = lastUpdateCrit.uniqueTWPublisherUpdate();
          // A diagram with no matching update is never saved and keeps a null LastModifiedAt.
          if(lastUpdate != null) {
              diagram.setLastModifiedAt(lastUpdate.getUpdateDate());
              TWPublishDiagramDAO.save(diagram);
          }
      }
      // update topic last reply date for existing data.
      TWPublisherTopic[] topics = TWPublisherTopicDAO.listTWPublisherTopicByQuery(null, null);
      for (TWPublisherTopic topic : topics) {
          TWPublisherTopicContentCriteria lastReplyCrit = new TWPublisherTopicContentCriteria();
          // The join on the reply-to topic limits the posts to this topic, and sorting postDate
          // descending with a limit of 1 picks its latest post. If the topic has no replies, that
          // post is the topic body itself.
          lastReplyCrit.createReplyToTopicCriteria().Id.eq(topic.getId());
          lastReplyCrit.postDate.order(false);
          lastReplyCrit.setMaxResults(1);
          // A topic with no posts yields null here and keeps a null date.
          TWPublisherTopicContent lastReply = lastReplyCrit.uniqueTWPublisherTopicContent();
          if(lastReply != null) {
              topic.setLastReplyAt(lastReply.getPostDate());
              TWPublisherTopicDAO.save(topic);
          }
      }
      // This always reports success; failures show up only as a PersistentException from the
      // queries or saves.
      return true;
  }
}
