/*
 * Moves user groups between XML and the database. Each import walks the root's UserGroup children,
 * requires a non-blank name, and matches an existing group by name. Depending on the conflict mode
 * it then updates, skips or aborts; for groups it keeps, it copies the attributes that are
 * present, saves the group and tallies it in the result. The two import methods match except that
 * importUserGroupsWithDefaults takes an AdImportUserResult and also reads defaultForNewUser and
 * defaultForNewProject. exportUserGroup writes both back along with the other attributes.
 */
package app.org;

import com.vp.vpserver.client.model.teamworkserver.TSImportUserResult;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.shared.admin.AdImportUserResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.PersistenceException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;
import v.AppLog.IdGenerator;
import common.xml.XmlDocument;
import util.xml.XmlElement;

public class UserGroupImporter {	
	
	public static final String USER_GROUP_ELEMENT = "UserGroup";
	public static final String TW_ID_ATTR = "twId";
	public static final String NAME_ATTR = "name";
	public static final String DESCRIPTION_ATTR = "description";
	public static final String ACTIVE_ATTR = "active";
	public static final String DELETED_ATTR = "deleted";
	public static final String DEFAULT_FOR_NEW_USER_ATTR = "defaultForNewUser";
	public static final String DEFAULT_FOR_NEW_PROJECT_ATTR = "defaultForNewProject";
	
	/**
	 * Returns the groups saved, in document order, with skipped ones absent; a root with no
	 * UserGroup children, or a null iterator, gives an empty array.
	 */
	@Deprecated
	public static VPUserGroup[] importUserGroups(XmlDocument document, short conflictResolutionMode, TSImportUserResult result) 
			throws PersistentException 
	{
		XmlElement rootElement = document.getRootElement();
		
		int numberOfUserGroups = rootElement.countChildren(USER_GROUP_ELEMENT);
		List<VPUserGroup> roles = new ArrayList<VPUserGroup>(numberOfUserGroups);
		
		for (Iterator<XmlElement> iter = rootElement.childrenIterator(USER_GROUP_ELEMENT); 
				iter != null && iter.hasNext(); ) 
		{
			XmlElement role1 = iter.next();
			VPUserGroup role2 = null;
			
			//get the name of the role that is being imported
			String name = role1.getAttribute(NAME_ATTR);
			// A missing or whitespace-only name stops the whole import; groups earlier in the loop
			// have already been passed to save.
			if (name == null || name.trim().length() == 0) {
				throw new PersistentException("No name attribute");
			}
			
			//search for an existing role with the same name
			VPUserGroupCriteria criteria = new VPUserGroupCriteria();
			criteria.Name.eq(name);
			role2 = criteria.uniqueVPUserGroup();
			
			//if there is already a role with the same name...
			if (role2 != null) {
				// Mode 0 updates the existing group, mode 2 throws the unchecked
				// PersistenceException rather than the declared PersistentException, and any other
				// value skips it: mode 1 with A existing and B new gives ignored 1, imported 1 and
				// returns only B.
				if (conflictResolutionMode == 0) {
					//use the existing role
				} else if (conflictResolutionMode == 2) {
					//abort import
					throw new PersistenceException("Duplicate usergroup \"" + name + "\".");
				} else {
					//ignore role
					result.setIgnoredRoleCount(result.getIgnoredRoleCount() + 1);
					continue;
				}
			}
			
			if (role2 == null) {
				role2 = VPUserGroupDAO.createVPUserGroup();
				//new roles are active by default
				role2.setActive(true);
				
				//check twId
				if (role1.hasAttribute(TW_ID_ATTR)) {
					String twId = role1.getAttribute(TW_ID_ATTR);
					criteria = new VPUserGroupCriteria();
					criteria.TwId.eq(twId);
					// The new group's own id is excluded from the count, so only another group
					// already holding this twId raises the error.
					criteria.Id.ne(role2.getId());
					criteria.setProjection(Projections.rowCount());
					if (((Number) criteria.uniqueResult()).intValue() > 0) {
						throw new PersistentException("Duplicate teamwork id \"" + twId + "\" for usergroup: " + name);
					}
					role2.setTwId(twId);
				} else {
					role2.setTwId(IdGenerator.nextId());
				}
				
				// userGroupId comes from OrganizationIdSequencer.getCurrent() only for new groups;
				// existing groups keep theirs.
				role2.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
				result.setImportedRoleCount(result.getImportedRoleCount() + 1);
			} else {
				// For an existing group, a twId attribute must equal the stored one; an absent
				// attribute leaves the stored twId as it is.
				if (role1.hasAttribute(TW_ID_ATTR) 
						&& !role1.getAttribute(TW_ID_ATTR).equals(role2.getTwId()))
				{
					throw new PersistentException("Unmatch teamwork id for usergroup: " + name);
				}
				result.setUpdatedRoleCount(result.getUpdatedRoleCount() + 1);
			}
			 
			// The name is always present here, so it is rewritten with the same value; each other
			// attribute is copied only when present, so absent ones keep the existing or default
			// value.
			if (role1.hasAttribute(NAME_ATTR)) {
				role2.setName(role1.getAttribute(NAME_ATTR));
			}
			
			if (role1.hasAttribute(DESCRIPTION_ATTR)) {
				role2.setDescription(role1.getAttribute(DESCRIPTION_ATTR));
			}
			
			if (role1.hasAttribute(ACTIVE_ATTR)) {
				role2.setActive(role1.getBoolean(ACTIVE_ATTR));
			}
			
			if (role1.hasAttribute(DELETED_ATTR)) {
				role2.setDeleted(role1.getBoolean(DELETED_ATTR));
			}
			
			VPUserGroupDAO.save(role2);
			roles.add(role2);
		}
		
		return roles.toArray(new VPUserGroup[roles.size()]);
	}
	
	public static VPUserGroup[] importUserGroupsWithDefaults(XmlDocument document, short conflictResolutionMode, AdImportUserResult result) 
			throws PersistentException 
	{
		XmlElement rootElement = document.getRootElement();
		
		int numberOfUserGroups = rootElement.countChildren(USER_GROUP_ELEMENT);
		List<VPUserGroup> roles = new ArrayList<VPUserGroup>(numberOfUserGroups);
		
		for (Iterator<XmlElement> iter = rootElement.childrenIterator(USER_GROUP_ELEMENT); 
				iter != null && iter.hasNext(); ) 
		{
			XmlElement role1 = iter.next();
			VPUserGroup role2 = null;
			
			//get the name of the role that is being imported
			String name = role1.getAttribute(NAME_ATTR);
			if (name == null || name.trim().length() == 0) {
				throw new PersistentException("No name attribute");
			}
			
			//search for an existing role with the same name
			VPUserGroupCriteria criteria = new VPUserGroupCriteria();
			criteria.Name.eq(name);
			role2 = criteria.uniqueVPUserGroup();
			
			//if there is already a role with the same name...
			if (role2 != null) {
				if (conflictResolutionMode == 0) {
					//use the existing role
				} else if (conflictResolutionMode == 2) {
					//abort import
					throw new PersistenceException("Duplicate usergroup \"" + name + "\".");
				} else {
					//ignore role
					result.setIgnoredRoleCount(result.getIgnoredRoleCount() + 1);
					continue;
				}
			}
			
			if (role2 == null) {
				role2 = VPUserGroupDAO.createVPUserGroup();
				//new roles are active by default
				role2.setActive(true);
				
				//check twId
				if (role1.hasAttribute(TW_ID_ATTR)) {
					String twId = role1.getAttribute(TW_ID_ATTR);
					criteria = new VPUserGroupCriteria();
					criteria.TwId.eq(twId);
					criteria.Id.ne(role2.getId());
					criteria.setProjection(Projections.rowCount());
					if (((Number) criteria.uniqueResult()).intValue() > 0) {
						throw new PersistentException("Duplicate teamwork id \"" + twId + "\" for usergroup: " + name);
					}
					role2.setTwId(twId);
				} else {
					role2.setTwId(IdGenerator.nextId());
				}
				
				role2.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
				result.setImportedRoleCount(result.getImportedRoleCount() + 1);
			} else {
				if (role1.hasAttribute(TW_ID_ATTR) 
						&& !role1.getAttribute(TW_ID_ATTR).equals(role2.getTwId()))
				{
					throw new PersistentException("Unmatch teamwork id for usergroup: " + name);
				}
				result.setUpdatedRoleCount(result.getUpdatedRoleCount() + 1);
			}
			 
			if (role1.hasAttribute(NAME_ATTR)) {
				role2.setName(role1.getAttribute(NAME_ATTR));
			}
			
			if (role1.hasAttribute(DESCRIPTION_ATTR)) {
				role2.setDescription(role1.getAttribute(DESCRIPTION_ATTR));
			}
			
			if (role1.hasAttribute(ACTIVE_ATTR)) {
				role2.setActive(role1.getBoolean(ACTIVE_ATTR));
			}
			
			if (role1.hasAttribute(DELETED_ATTR)) {
				role2.setDeleted(role1.getBoolean(DELETED_ATTR));
			}
			
			// These two attributes are read only by this method; defaultForNewProject is read as a
			// short permission value.
			if (role1.hasAttribute(DEFAULT_FOR_NEW_USER_ATTR)) {
				role2.setDefaultForNewUser(role1.getBoolean(DEFAULT_FOR_NEW_USER_ATTR));
			}
			
			if (role1.hasAttribute(DEFAULT_FOR_NEW_PROJECT_ATTR)) {
				role2.setDefaultNewProjectPermission(role1.getShortAttribute(DEFAULT_FOR_NEW_PROJECT_ATTR));
			}
			
			VPUserGroupDAO.save(role2);
			roles.add(role2);
		}
		
		return roles.toArray(new VPUserGroup[roles.size()]);
	}

	/**
	 * Writes every attribute unconditionally into a new UserGroup child, so
	 * importUserGroupsWithDefaults can read all of them back and will match the group by name.
	 */
	public static void exportUserGroup(VPUserGroup role, XmlElement rootElement) throws PersistentException {
		XmlElement userNode = rootElement.addChild(USER_GROUP_ELEMENT);
		
		userNode.setAttribute(TW_ID_ATTR, role.getTwId());
		userNode.setAttribute(NAME_ATTR, role.getName());
		userNode.setAttribute(DESCRIPTION_ATTR, role.getDescription());
		userNode.setAttribute(ACTIVE_ATTR, role.getActive());
		userNode.setAttribute(DELETED_ATTR, role.getDeleted());
		userNode.setAttribute(DEFAULT_FOR_NEW_USER_ATTR, role.getDefaultForNewUser());
		userNode.setAttribute(DEFAULT_FOR_NEW_PROJECT_ATTR, role.getDefaultNewProjectPermission());
	}
	
}
