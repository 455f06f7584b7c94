/*
 * Moves each organization's published project contents from one folder per URL slug into folders
 * named after the owning project, as publishDir/<projectName>/<urlSlug>. listOrganizationIds
 * yields the organizations that have publish rows, and applyToOrganization migrates one of them.
 * For that organization it reads its slugs and project ids, looks up project names, moves the old
 * folder aside to a temporary sibling, then moves each slug folder back under its project's name.
 */
package app.migration;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.publish.PublishDirs;
import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;

import app.org.FileUtils2;
import v.AppLog.ErrorLogger;

public class ProjectPublisherMigration extends OrganizationPatch implements OrganizationStep
{
	@Override
	public String getVersion() {
		return "20240404";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected int[] listOrganizationIds(PersistentSession session) throws PersistentException
	{
		// The HQL names the entity by its class name, and distinct keeps one id per organization
		// however many publish rows it has.
		List list = session.createQuery("select distinct orgId from " + VPProjectPublish.class.getName()).list();
		int[] ids = new int[list.size()];
		int i = 0;
		for (Object o : list) {
			// Each id comes back as a Number and is narrowed to int.
			ids[i++] = ((Number)o).intValue();
		}
		return ids;
	}

	@Override
	public boolean applyToOrganization(int organizationId, PersistentSession session) throws PersistentException
	{
		VPOrganizationCriteria criteria = new VPOrganizationCriteria();
		criteria.id.eq(organizationId);
		criteria.setProjection(Projections.property("repositoryFolder"));
		String repositoryFolder = (String)criteria.uniqueResult();
		File publishDir = PublishDirs.projectPublisherDir(repositoryFolder);

		// This query returns only the publish rows of this organization.
		final VPProjectPublishCriteria criteria2 = new VPProjectPublishCriteria();
		criteria2.orgId.eq(organizationId);
		criteria2.setProjection(Projections.projectionList()
			.add(Projections.property("projectTwId"))
			.add(Projections.property("urlSlug"))
		);
		final Collection coll = criteria2.list();

		if (coll.size() > 0) {
			// Keys are the distinct project ids; values stay null until a name is found below.
			Map map = new HashMap();
			for (Object o : coll) {
				map.put((String)((Object[])o)[0], null);
			}

			TWProjectCriteria criteria4 = new TWProjectCriteria();
			// A single IN query fetches the names for all ids at once.
			criteria4.TwId.in((String[])map.keySet().toArray(new String[map.keySet().size()]));
			criteria4.setProjection(Projections.projectionList()
				.add(Projections.property("TwId"))
				.add(Projections.property("Name"))
			);
			for (Object o : criteria4.list()) {
				map.put((String)((Object[])o)[0], (String)((Object[])o)[1]);
			}

			File tempDir = new File(publishDir.getParentFile(), "project_publisher_migrate");
			// The whole folder is moved aside first, so a failure here returns false before
			// anything has been rearranged.
			if (!FileUtils2.move(publishDir, tempDir)) {
				ErrorLogger.error("Patch project_publisher failed in moving files. " + organizationId + " | " + tempDir);
				return false;
			}

			// The original path is recreated empty to serve as the new root.
			publishDir.mkdir();
			for (Object o : coll) {
				Object[] o2 = (Object[])o;
				String projectTwId = (String)o2[0];
				String urlSlug = (String)o2[1];

				// tempDir/<urlSlug> -> publishDir/<projectName>/<urlSlug>
				File file1 = new File(tempDir, urlSlug);
				if (file1.exists()) {
					// A project id with no matching TWProject row maps to null here; its contents
					// are left in the temporary folder.
					String projectName = (String)map.get(projectTwId);
					if (projectName == null) {
						ErrorLogger.warn("[vpp-n-publish] Project not found: " + file1 + ", " + organizationId + ", " + projectTwId);
						continue;
					}
					File projectDir = new File(publishDir, projectName);
					// Several slugs of one project share this folder, which is created for the
					// first of them.
					if (!projectDir.exists()) {
						projectDir.mkdir();
					}
					File file2 = new File(projectDir, urlSlug);
					// A failure here returns false and leaves the remaining slugs in tempDir.
					if (!FileUtils2.move(file1, file2)) {
						ErrorLogger.error("Patch project_publisher failed in moving files. " + organizationId + " | " + file1 + " -> " + file2);
						return false;
					}
				}
				else {
					ErrorLogger.warn("[vpp-n-publish] Published Contents not found: " + file1 + ", " + organizationId + ", " + projectTwId);
				}
			}

			// tempDir is deleted only when empty; contents of unmatched projects stay there and
			// are logged.
			String[] files = tempDir.list();
			if (files == null || files.length == 0)
				tempDir.delete();
			else
				ErrorLogger.error("Something remained in project_publisher_migrate. " + organizationId);
		}
		// Also returns true when the organization has no publish rows.
		return true;
	}

}
