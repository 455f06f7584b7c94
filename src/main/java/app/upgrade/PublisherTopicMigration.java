/*
 * Database patch that rewrites one publisher-topic action type in SQL, then walks every
 * organization's publisher topics to fill in project revision numbers and missing model ids.
 * Topics are read sorted by project id, so one opened DependencyIndex of the project's latest .vpp
 * file serves each run of topics from the same project. Model ids come from ShapeIdQuery against
 * that index. After all organizations are done, ShapeTableDropper runs on the patch session.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionSetCollection;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.text.SimpleDateFormat;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.checkin.ProjectServiceImpl;
import app.org.InstanceConfig;
import core.archive.ArchiveException;
import core.files.CanonicalFiles;
import v.AppLog.ErrorLogger;
import core.archive.DependencyIndex;

public class PublisherTopicMigration extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140401i";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		// Data statement only: rows with ActionType 1 become ActionType 3.
		return new String[] {
				"update TWPublisherTopic set ActionType =3 where ActionType =1"};
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		for (VPOrganization organization : VPOrganizationDAO.listVPOrganizationByQuery(null, null))
		{
			try
			{
				ErrorLogger.info("Patch for organization: "+organization.getId()+" ("+organization.getDomain()+")...");
				// The default organization id set here is cleared by the outer finally, even when
				// processing throws.
				InstanceConfig.setDefaultOrganizationId(organization.getId());
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
				TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();
				criteria.projectId.isNotNull();
				// Sorting by project id groups each project's topics, so its project file is
				// looked up once per run rather than once per topic.
				criteria.projectId.order(true);
				TWPublisherTopic[] topics = criteria.listTWPublisherTopic();
				String twId = null;
				DependencyIndex m = null;
				// Version is reset for each project lookup; if a lookup fails, the topic gets
				// the initial version.
				int version = 1;
				try
				{
					for (TWPublisherTopic topic : topics)
					{
						// A new project id closes the previous index before the lookup.
						if (!topic.getProjectId().equals(twId))
						{
							if (m != null)
							{
								m.close();
								m = null;
							}
							TWProject project = TWProjectDAO.loadByTwId(topic.getProjectId());
							String dir = null, name = null;
							TWProjectRevisionSetCollection revisions = null;
							version = 1;
							if (project == null)
							{
								// The id may belong to a branch rather than a project; the branch
								// supplies its own dir, revisions and version, and the parent
								// project's name.
								TWBranch branch = TWBranchDAO.loadByTwId(topic.getProjectId());
								if (branch != null)
								{
									dir = branch.getProjectDir();
									name = branch.gettWProject().getName();
									revisions = branch.tWProjectRevision;
									version = branch.getVersion();
								}
							}
							else
							{
								dir = project.getProjectDir();
								name = project.getName();
								revisions = project.tWProjectRevision;
								version = project.getVersion();
							}
							// Picks the revision with the highest VppRevision; with no
							// revisions this is null and no project file is looked up.
							TWProjectRevision revision = dir == null ? null : (TWProjectRevision) session.createFilter(revisions, "order by VppRevision desc").setMaxResults(1).uniqueResult();
							if (revision != null)
							{
								String dirPath = ProjectServiceImpl.joinPath(dir, organization.getRepositoryFolder());
								// Example: name "Demo", VppRevision 5, checked in during March
								// 2014 gives dirPath/201403/Demo.v5.vpp.
								String fileBaseName = name+".v"+revision.getVppRevision()+".vpp";
								File file = new File(new File(dirPath, dateFormat.format(revision.getCheckInTime())), fileBaseName);
								if (!file.exists())
								{
									// look for the file in the sub folders of the project directory
									File[] files = new File(dirPath).listFiles();
									if (files != null)
									{
										for (File f : files)
										{
											if (f.isDirectory())
											{
												File[] fs = f.listFiles();
												if (fs != null)
												{
													for (File f2 : fs)
													{
														if (f2.getName().equals(fileBaseName))
														{
															file = f2;
															break;
														}
													}
												}
											}
										}
									}
								}
								if (file.exists())
								{
									try
									{
										File cf = CanonicalFiles.canonicalize(file);
										if (cf != null)
										{
											// When canonicalize returns a file, that file is
											// scheduled for deletion at JVM exit and opened
											// instead.
											cf.deleteOnExit();
											file = cf;
										}
										m = DependencyIndex.open(file, true, false);
										// twId is set only after the index opens, so a missing or
										// unopenable file makes the next topic with the same
										// project id repeat the whole lookup.
										twId = topic.getProjectId();
									}
									catch (ArchiveException e)
									{
										ErrorLogger.logException(e);
									}
								}
								else
								{
									ErrorLogger.error("Project file not found: "+topic.getProjectId());
								}
							}
							else
							{
								ErrorLogger.error("Project or revision not found: "+topic.getProjectId());
							}
						}
						// Only topics still without a model id are filled, and only while an index
						// is open for their project.
						if (topic.getModelId() == null && m != null)
						{
							DependencyIndex m2 = m;
							String shapeId = VPServerDesignPersistentManager.instance().getSession().doReturningWork(new ShapeIdQuery(this, topic, m2));
							if (shapeId != null)
							{
								topic.setModelId(shapeId);
							}
						}
						// Every topic is saved with the project or branch version, even when no
						// index could be opened.
						topic.setProjectRevision(version);
						TWPublisherTopicDAO.save(topic);
					}
				}
				finally
				{
					if (m != null)
					{
						m.close();
					}
				}
			}
			finally
			{
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}
		// Runs once, after every organization's topics are saved.
		session.doWork(new ShapeTableDropper(this));
		return true;
	}
}
