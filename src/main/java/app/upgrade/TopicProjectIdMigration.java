/*
 * Adds a nullable ProjectId column to TWPublisherTopic and fills it for every existing topic with
 * a project's TwId. apply tries two lookups per topic: first the project number of an update
 * attached to the topic's content, translated to a TwId; then, failing that, the project whose
 * published diagrams carry the topic's diagram id. Each lookup has its own map cache, so repeated
 * keys skip the query. Topics resolved by neither route are logged and left NULL.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;

import java.util.HashMap;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog.ErrorLogger;

/**
 * Add column TWPublisherTopic.projectId.
 */
public class TopicProjectIdMigration extends DbPatch {

  @Override
  public String getVersion() {
    // Version key, the third patch sharing these digits alongside 20130111 and 20130111a.
    return "20130111b";
  }

  @Override
  protected PatchStatement[] getScripts() {
    switch (getStep()) {
      // NOTE: the columns should have default value and/or NULL constraint.
      case 1: // Oracle
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD ProjectId varchar2(255)"
            });
      case 2: // MySQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN ProjectId varchar(255)"
            });
      case 3: // MSSQL
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD ProjectId varchar(255) NULL"
            });
      case 4: // Postgre
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN ProjectId varchar(255)"
            });
      case 5:
        return PatchStatement.createStatements(new String[]{
                "ALTER TABLE TWPublisherTopic ADD COLUMN ProjectId varchar(255)"});
    }

    return null;
  }
  
  @Override
  protected String[] getDataScripts() {
      return null;
  }
  
  @Override
  protected boolean apply(PersistentSession sess)
          throws PersistentException {
      // project number -> project TwId
      HashMap<Number, String> projectOfRootTopic = new HashMap<Number, String>();
      // diagram.vpId -> project TwId
      HashMap<String, String> projectOfDiagram = new HashMap<String, String>();
      // Every topic is processed in one pass; the two maps above live only for this call.
      TWPublisherTopic[] topics = TWPublisherTopicDAO.listTWPublisherTopicByQuery(null, null);
      for (TWPublisherTopic topic : topics) {
          String projectId = null;
          // search for root topic's projectId
          TWPublisherUpdateCriteria rootTopicCrit = new TWPublisherUpdateCriteria();
          // Joins the update to its topic content and then to that content's reply-to topic, keeps
          // only the projectId property and one row, so the result is a project number or null.
          rootTopicCrit.createTopicContentCriteria().createReplyToTopicCriteria().Id.eq(topic.getId());
          rootTopicCrit.setProjection(Projections.property("projectId"));
          rootTopicCrit.setMaxResults(1);
          Number projectIdFromTopic = (Number) rootTopicCrit.uniqueResult();
          if (projectIdFromTopic != null) {
              // project number found, check cache or query database for twId
              projectId = projectOfRootTopic.get(projectIdFromTopic);
              // Only successful lookups are cached; a number that maps to no TwId is queried again
              // for each topic that reaches it.
              if (projectId == null) {
                  TWProjectCriteria projectIdCrit = new TWProjectCriteria();
                  projectIdCrit.Id.eq((Integer) projectIdFromTopic);
                  projectIdCrit.setProjection(Projections.property("TwId"));
                  projectId = (String) projectIdCrit.uniqueResult();
                  if (projectId != null) {
                      projectOfRootTopic.put(projectIdFromTopic, projectId);
                  }
              }
          }
          // The fallback runs when the first route gave nothing, either no update row or no
          // project for its number, and the topic has a diagram id. Example: three topics on
          // diagram D1 with no update rows; the first queries and caches D1's TwId, and the next
          // two read it from projectOfDiagram.
          if (projectId == null && topic.getDiagramId() != null) {
              // lookup diagram project if can't search root topic
              projectId = projectOfDiagram.get(topic.getDiagramId());
              if (projectId == null) {
                  TWProjectCriteria diagramCrit = new TWProjectCriteria();
                  diagramCrit.createPublishDiagramsCriteria().vpId.eq(topic.getDiagramId());
                  diagramCrit.setProjection(Projections.property("TwId"));
                  diagramCrit.setMaxResults(1);
                  projectId = (String) diagramCrit.uniqueResult();
                  if (projectId != null) {
                      projectOfDiagram.put(topic.getDiagramId(), projectId);
                  }
              }
          }
          if(projectId != null) {
              // found the topic project, update database
              topic.setProjectId(projectId);
              TWPublisherTopicDAO.save(topic);
          } else {
              // An unresolved topic is not saved and the loop continues; apply still returns true.
              ErrorLogger.logError("Cannot find project of topic #" + topic.getId());
          }
      }
      
      return true;
  }
}
