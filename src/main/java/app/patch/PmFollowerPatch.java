/*
 * Adds topic followers to the schema and migrates existing update rows to use them. The
 * step-specific DDL creates a PmFollower table linked to TWPublisherTopic and adds Content,
 * Followed, Owned and LastReadTopicContentId columns to TWPublisherUpdate. apply first
 * bulk-deletes updates of types 3 and 4. Then, for each organization in turn, it makes that
 * organization the default and rebuilds followers and updates. Followers are gathered in a
 * TopicFollowerBuffer from type-2 updates, diagram watchers and topic content authors, and an
 * UpdateIndex keeps one update per topic and user, merging older duplicates into it. Topic
 * starters then get an owned update, and the buffered topics are saved last.
 */
package app.patch;

import com.vp.vpserver.client.model.selritia.ProcedureDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPUser;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.pelviria.PublishExporter;
import app.pelviria.PublisherHelper;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog.ErrorLogger;

public class PmFollowerPatch extends DbPatch {

	/**
	 * Returns a fixed version identifier for this patch.
	 */
	@Override
	public String getVersion() {
		return "20150331a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every step value yields the same table, index, foreign key and four TWPublisherUpdate
		// columns in a different SQL dialect. Any unmatched step returns null.
		switch (getStep()) {
			case 1: // ORACLE
				// Only this dialect creates a sequence; the other dialects declare Id as
				// AUTO_INCREMENT, IDENTITY, SERIAL or a generated identity column.
				return PatchStatement.createStatements(new String[] {
						"CREATE SEQUENCE seq_PmFollower",

						"CREATE TABLE PmFollower ("
								+ "Id number(11) NOT NULL, "
								+ "TWPublisherTopicID number(11), "
								+ "UserId number(11) NOT NULL, "
								+ "OrgId number(11) DEFAULT 1 NOT NULL, "
								+ "PRIMARY KEY (Id))",

						"CREATE INDEX PmFollower_OrgId ON PmFollower (OrgId)",

						"ALTER TABLE PmFollower ADD CONSTRAINT FKPmFollower32562 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",

						"ALTER TABLE TWPublisherUpdate ADD Content varchar2(255)",
						"ALTER TABLE TWPublisherUpdate ADD Followed number(1) DEFAULT 0 NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD Owned number(1) DEFAULT 0 NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD LastReadTopicContentId number(11) DEFAULT 0 NOT NULL" });
			case 2: // MYSQL
				// Here the OrgId index is declared inside CREATE TABLE, and an explicit index on
				// TWPublisherTopicID is added together with the foreign key.
				return PatchStatement.createStatements(new String[] {
						"CREATE TABLE PmFollower ("
								+ "Id int(11) NOT NULL AUTO_INCREMENT, "
								+ "TWPublisherTopicID int(11), "
								+ "UserId int(11) NOT NULL, "
								+ "OrgId int(11) DEFAULT 1 NOT NULL, "
								+ "PRIMARY KEY (Id), "
								+ "INDEX (OrgId)) ENGINE=InnoDB",

						"ALTER TABLE PmFollower "
								+ "ADD INDEX FKPmFollower32562 (TWPublisherTopicID), "
								+ "ADD CONSTRAINT FKPmFollower32562 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",

						"ALTER TABLE TWPublisherUpdate ADD COLUMN Content varchar(255)",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Followed tinyint(1) DEFAULT false NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Owned tinyint(1) DEFAULT false NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN LastReadTopicContentId int(11) DEFAULT 0 NOT NULL" });
			case 3: // SQLSERVER
				return PatchStatement.createStatements(new String[] {
						"CREATE TABLE PmFollower ("
								+ "Id int IDENTITY NOT NULL, "
								+ "TWPublisherTopicID int NULL, "
								+ "UserId int NOT NULL, "
								+ "OrgId int DEFAULT 1 NOT NULL, "
								+ "PRIMARY KEY (Id))",

						"CREATE INDEX PmFollower_OrgId ON PmFollower (OrgId)",

						"ALTER TABLE PmFollower ADD CONSTRAINT FKPmFollower32562 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",

						"ALTER TABLE TWPublisherUpdate ADD Content varchar(255) NULL",
						"ALTER TABLE TWPublisherUpdate ADD Followed bit DEFAULT 'false' NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD Owned bit DEFAULT 'false' NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD LastReadTopicContentId int DEFAULT 0 NOT NULL" });
			case 4: // POSTGRE
				return PatchStatement.createStatements(new String[] {
						"CREATE TABLE PmFollower ("
								+ "Id  SERIAL NOT NULL, "
								+ "TWPublisherTopicID int4, "
								+ "UserId int4 NOT NULL, "
								+ "OrgId int4 DEFAULT 1 NOT NULL, "
								+ "PRIMARY KEY (Id))",

						"CREATE INDEX PmFollower_OrgId ON PmFollower (OrgId)",

						"ALTER TABLE PmFollower ADD CONSTRAINT FKPmFollower32562 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",

						"ALTER TABLE TWPublisherUpdate ADD COLUMN Content varchar(255)",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Followed bool DEFAULT 'false' NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Owned bool DEFAULT 'false' NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN LastReadTopicContentId int4 DEFAULT 0 NOT NULL" });
			case 5:
				// This step uses a standard generated identity for Id and smallint flags
				// defaulting to 0.
				return PatchStatement.createStatements(new String[] {
						"CREATE TABLE PmFollower ("
								+ "Id integer GENERATED BY DEFAULT AS IDENTITY, "
								+ "TWPublisherTopicID integer, "
								+ "UserId integer NOT NULL, "
								+ "OrgId integer DEFAULT 1 NOT NULL, "
								+ "PRIMARY KEY (Id))",

						"CREATE INDEX PmFollower_OrgId ON PmFollower (OrgId)",

						"ALTER TABLE PmFollower ADD CONSTRAINT FKPmFollower32562 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",

						"ALTER TABLE TWPublisherUpdate ADD COLUMN Content varchar(255)",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Followed smallint DEFAULT 0 NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN Owned smallint DEFAULT 0 NOT NULL",
						"ALTER TABLE TWPublisherUpdate ADD COLUMN LastReadTopicContentId integer DEFAULT 0 NOT NULL" });
			default:
				return null;
		}
	}

	/**
	 * Returns null because the migration is done in code by apply.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// Bulk HQL delete of every update of types 3 and 4, run once for all organizations before
		// the per-organization loop.
		Query q = session.createQuery("delete from " + TWPublisherUpdate.class.getName()
				+ " where " + "type" + " in (:types)");
		q.setParameterList("types", new Integer[] { 3, 4 });
		q.executeUpdate();

		// Every organization is processed in its own try block, so one organization's state is
		// reset before the next begins.
		for (VPOrganization organ : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
			try {
				ErrorLogger.log("Patch for organization: " + organ.getId() + " (" + organ.getDomain() + ")...");
				// The criteria lists below run while this organization is the default; the finally
				// block resets it to null.
				InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organ.getId()));

				// A fresh buffer per organization collects followers and ensures each user is
				// added once per topic.
				TopicFollowerBuffer followerBuffer = new TopicFollowerBuffer();

				TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
				// Each type-2 update makes its user a follower of the topic it replies to, and is
				// then retyped to 5 so the merge pass below includes it.
				criteria.type.eq(2);
				for (TWPublisherUpdate update : criteria.listTWPublisherUpdate()) {
					followerBuffer.addFollower(update.getTopicContent().getReplyToTopic(), update.getUser().getInfo().getUserInfoId());

					update.setType(5);
					TWPublisherUpdateDAO.save(update);
				}

				TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
				// Only diagrams with at least one watcher are visited.
				diagramCriteria.watchedBy.isNotEmpty();
				for (TWPublishDiagram diagram : diagramCriteria.listTWPublishDiagram()) {
					TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
					topicCriteria.diagramId.eq(diagram.getVpId());
					for (TWPublisherTopic topic : topicCriteria.listTWPublisherTopic()) {
						// Each watcher of the diagram becomes a follower of every topic whose
						// diagramId matches the diagram's vpId.
						for (VPUser user : diagram.watchedBy.toArray()) {
							followerBuffer.addFollower(topic, user.getInfo().getUserInfoId());
						}
					}

					// Watchers are cleared once moved into topic followers, so they are not kept
					// in both places.
					diagram.watchedBy.clear();
					TWPublishDiagramDAO.save(diagram);
				}

				// The index maps each topic and user pair to the single update that survives the
				// merge pass.
				UpdateIndex updateIndex = new UpdateIndex();
				Set<TWPublisherUpdate> processedReadUpdates = new HashSet<>();

				// newest first, so the first update per topic and user is kept and the older ones are merged into it
				TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
				// This covers the type-5 rows converted above as well as type-1 rows.
				updateCriteria.type.in(new int[] { 5, 1 });
				updateCriteria.updateDate.order(false);
				for (TWPublisherUpdate update : updateCriteria.listTWPublisherUpdate()) {
					int topicId = update.getTopicContent().getReplyToTopic().getTopicId();
					int userInfoId = update.getUser().getInfo().getUserInfoId();
					TWPublisherUpdate updateMain = updateIndex.find(topicId, userInfoId);
					// The first (newest) update for a pair becomes the kept one, marked as
					// followed, and owned when the topic's author is the same object as the
					// update's user (compared with ==).
					if (updateMain == null) {
						updateIndex.put(topicId, userInfoId, update);

						TWPublisherUpdate updateFollowed = update;
						updateFollowed.setFollowed(true);
						updateFollowed.setOwned(updateFollowed.getTopicContent().getReplyToTopic().getAuthor() == update.getUser());
						TWPublisherUpdateDAO.save(updateFollowed);
					} else {
						// Unread older updates add their grouped count to the kept one. For read
						// ones, only the first met, which is the newest read one, sets
						// LastReadTopicContentId. Example: kept A, then unread B with count 2,
						// read C, read D gives A's count plus 2 and C's content id, and B, C and D
						// are deleted.
						if (update.getIsRead() == false) {
							updateMain.setGroupedCount(updateMain.getGroupedCount() + update.getGroupedCount());
						} else {
							if (processedReadUpdates.contains(updateMain) == false) {
								updateMain.setLastReadTopicContentId(update.getTopicContent().getTopicContentId());
								processedReadUpdates.add(updateMain);
							}
						}

						// Every older duplicate is deleted, and the kept update is saved after
						// each merge.
						TWPublisherUpdateDAO.deleteAndDissociate(update);
						TWPublisherUpdateDAO.save(updateMain);
					}
				}

				TWPublisherTopicContentCriteria contentCriteria = new TWPublisherTopicContentCriteria();
				for (TWPublisherTopicContent content : contentCriteria.listTWPublisherTopicContent()) {
					boolean isReply = content.getIsReply();
					VPUser author = content.getAuthor();

					// Every content author, whether of a reply or a topic starter, becomes a
					// follower of the content's topic.
					followerBuffer.addFollower(content.getReplyToTopic(), author.getInfo().getUserInfoId());

					// Only topic-starting contents, not replies, get an owned update for their
					// author.
					if (isReply == false) {
						// An update kept by the merge pass is reused, and only gets Owned set at
						// the end.
						TWPublisherUpdate update = updateIndex.find(content.getReplyToTopic().getTopicId(), author.getInfo().getUserInfoId());

						if (update == null) {
							// Fetches at most one update for the same topic, from any user, to
							// copy display fields from; no ordering is set on this criteria.
							TWPublisherUpdateCriteria oldestUpdateCriteria = new TWPublisherUpdateCriteria();
							oldestUpdateCriteria.createTopicContentCriteria().createReplyToTopicCriteria().topicId.eq(content.getReplyToTopic().getTopicId());
							oldestUpdateCriteria.setMaxResults(1);
							TWPublisherUpdate oldestUpdate = oldestUpdateCriteria.uniqueTWPublisherUpdate();

							String projectId = content.getReplyToTopic().getProjectId();
							// A new update is created only if the topic has a project id or
							// another update for the topic exists; otherwise update stays null and
							// nothing is saved.
							if (projectId != null || oldestUpdate != null) {
								update = new TWPublisherUpdate();
								// Registered right away so a later content for the same topic and
								// author reuses this update instead of creating another.
								updateIndex.put(content.getReplyToTopic().getTopicId(), author.getInfo().getUserInfoId(), update);
								update.setActionType(content.getReplyToTopic().getActionType());

								String updateContent = content.getContent();
								// Longer content is cut to 252 characters plus "...", so a
								// 300-character content becomes exactly 255 characters.
								if (updateContent != null && updateContent.length() > 255) {
									updateContent = updateContent.substring(0, 252) + "...";
								}

								update.setContent(updateContent);
								update.setFollowed(true);
								update.setGroupedCount(1);
								// The author's own post counts as one grouped item that is already
								// read.
								update.setIsRead(true);
								update.setModelId(content.getReplyToTopic().getModelId());
								update.setRevision(content.getReplyToTopic().getProjectRevision());
								update.setTopicContent(content);
								update.setTwProjectId(projectId);
								update.setType(5);
								update.setUpdateBy(author);
								update.setUpdateDate(content.getPostDate());
								update.setUser(author);

								// Shape name, summary, composite name, project and diagram are
								// copied from the other update when one was found.
								if (oldestUpdate != null) {
									update.setShapeName(oldestUpdate.getShapeName());
									update.setSummary(oldestUpdate.getSummary());
									update.setCompsiteName(oldestUpdate.getCompsiteName());

									update.setProjectId(oldestUpdate.getProjectId());
									update.setDiagramId(oldestUpdate.getDiagramId());
								} else {
									// Without another update, the project id is resolved to a
									// merge source, and the project, diagram and shape details are
									// derived from it.
									MergeSource mergeSource = projectId == null ? null : ProjectLookup.findTarget(projectId, false);
									if (mergeSource != null) {
										update.setProjectId(mergeSource.getParentProject().getId());

										String diagramId = content.getReplyToTopic().getDiagramId();
										if (diagramId != null) {
											// The published diagram is looked up by vpId under a
											// project with this TwId, then under a branch with
											// this TwId if none is found; if neither matches, no
											// diagram id is set.
											TWPublishDiagram diagram = null;
											TWPublishDiagramCriteria pubDiaCriteria = new TWPublishDiagramCriteria();
											pubDiaCriteria.vpId.eq(diagramId);
											pubDiaCriteria.createProjectCriteria().TwId.eq(projectId);
											diagram = pubDiaCriteria.uniqueTWPublishDiagram();

											if (diagram == null) {
												pubDiaCriteria = new TWPublishDiagramCriteria();
												pubDiaCriteria.vpId.eq(diagramId);
												pubDiaCriteria.createBranchCriteria().TwId.eq(projectId);
												diagram = pubDiaCriteria.uniqueTWPublishDiagram();
											}

											if (diagram != null) {
												update.setDiagramId(diagram.getId());
											}
										}

										// Shape details are read for the topic's model id in the
										// merge source's project and branch; if none come back,
										// only the project and diagram fields are set.
										ShapeDetailDTO shapeDetailDTO = PublishExporter.readShapeDetail(author.getInfo().getUserInfoId(), mergeSource.getProject(), mergeSource.getBranch(), content.getReplyToTopic().getModelId());
										if (shapeDetailDTO != null) {
											update.setShapeName(shapeDetailDTO.getName());

											if (update.getActionType() != null) {
												// The model ids of the topic's selections are passed
												// to the summary helpers as the expanded ids.
												TWPublisherTopicSelection[] selectedValues = content.getReplyToTopic().selections.toArray();
												String[] expanedIds = new String[selectedValues.length];
												for (int i = 0; i < expanedIds.length; i++) {
													expanedIds[i] = selectedValues[i].getModelId();
												}

												// For action type 5, the first procedure whose id
												// equals the topic's composite id supplies the
												// composite name and a step summary truncated to
												// 255.
												if (5 == update.getActionType().intValue()) {
													ProcedureDTO[] procedures = shapeDetailDTO.getProcedures();
													if (procedures != null) {
														for (ProcedureDTO p : procedures) {
															if (p.getId().equals(content.getReplyToTopic().getCompositeId())) {
																update.setCompsiteName(p.getName());

																StringBuffer sb = new StringBuffer();
																PublisherHelper.appendProcedureStepSummary(p.getSteps(), expanedIds, sb, "");
																update.setSummary(PublisherHelper.truncateString(sb.toString(), 255));
																break;
															}
														}
													}
												} else if (6 == update.getActionType().intValue()) {
													// For action type 6, the first matching flow of
													// events supplies the name, and its steps followed
													// by extensions (prefixed "#.") form the summary.
													FlowOfEventDTO[] flowOfEvents = shapeDetailDTO.getFlowOfEvents();
													if (flowOfEvents != null) {
														for (FlowOfEventDTO p : flowOfEvents) {
															if (p.getId().equals(content.getReplyToTopic().getCompositeId())) {
																update.setCompsiteName(p.getName());

																StringBuffer sb = new StringBuffer();
																PublisherHelper.appendFoeStepSummary(p.getSteps(), expanedIds, sb, "");
																PublisherHelper.appendFoeExtensionSummary(p.getExtensions(), expanedIds, sb, "#.");
																update.setSummary(PublisherHelper.truncateString(sb.toString(), 255));
																break;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						// Both a reused and a newly created update are marked owned and saved.
						if (update != null) {
							update.setOwned(true);
							TWPublisherUpdateDAO.save(update);
						}
					}
				}

				// Persists every topic that received followers for this organization.
				followerBuffer.saveTopics();
			}
			finally {
				// Runs even if the organization failed: it resets the default organization, then
				// flushes and clears the session so the next organization starts with no cached
				// objects.
				InstanceConfig.setDefaultOrganizationId((Integer) null);

				session.flush();
				session.clear();
			}
		}
		// Reports success once every organization has been processed.
		return true;
	}
}
