/*
 * Resolves user and user-info identifiers and names through single-value projection queries, and
 * walks the project folder tree, whose rows each point at a parent id. Ancestor lookup climbs one
 * folder per query until a parent is absent. Descendant lookup goes down one whole tree level per
 * query, passing the growing id list through recursive calls.
 */
package app.task;

import com.vp.vpserver.server.model.TWProjectFolderCriteria;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import common.util.CollectionUtil;

/**
 * Helper methods for resolving user ids, user info ids, user names and
 * project folder hierarchies.
 */
public class LookupHelper
{
	/**
	 * Joins each user to its info row and returns the user's own id; if no user matches, the null
	 * result makes the cast and unboxing throw instead of returning a sentinel.
	 */
	public static int findUserIdByInfoId(int id) throws PersistentException
	{
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().userInfoId.eq(id);
		c.setProjection(Projections.id());
		return ((Number) c.uniqueResult()).intValue();
	}

	public static Integer findUserInfoIdById(int projectMemberId) throws PersistentException
	{
		VPUserCriteria c = new VPUserCriteria();
		c.Id.eq(projectMemberId);
		c.createAlias("info", "info");
		c.setProjection(Projections.property("info.userInfoId"));
		Object result = c.uniqueResult();
		// Unlike the other lookups, a missing row yields null rather than an exception, which is
		// why the return type is the boxed Integer.
		return result == null ? null : ((Number) result).intValue();
	}

	public static int findUserInfoIdByTwId(String twUserId) throws PersistentException
	{
		VPUserCriteria c = new VPUserCriteria();
		c.TwId.eq(twUserId);
		c.createAlias("info", "info");
		c.setProjection(Projections.property("info.userInfoId"));
		Object result = c.uniqueResult();
		return ((Number) result).intValue();
	}

	public static String findUserNameByTwId(String twUserId) throws PersistentException
	{
		VPUserCriteria c = new VPUserCriteria();
		c.TwId.eq(twUserId);
		c.createAlias("info", "info");
		c.setProjection(Projections.property("info.name"));
		Object result = c.uniqueResult();
		return ((String) result);
	}

	/**
	 * @return the given folder id followed by the ids of its ancestors; empty if the id is null or below 1
	 */
	public static int[] collectFolderAncestorIds(Integer twFolderId) throws PersistentException
	{
		if (twFolderId == null || twFolderId < 1)
		{
			return new int[0];
		}

		Integer folderId = twFolderId;
		Collection<Integer> folderIds = new ArrayList<Integer>();
		do
		{
			TWProjectFolderCriteria c = new TWProjectFolderCriteria();
			c.Id.eq(folderId);
			c.setProjection(Projections.projectionList().add(Projections.property("Id")).add(Projections.property("parent.Id")));
			Object result = c.uniqueResult();
			if (result != null)
			{
				folderIds.add(folderId);
				Object[] ids = ((Object[]) result);
				// A null parent id ends the walk; example: folder 7 whose parent is 3, whose
				// parent is null, yields [7, 3].
				folderId = ids[1] == null ? null : ((Number) ids[1]).intValue();
			}
			else
			{
				// An id with no row stops the climb, so an unknown starting id gives an empty
				// array.
				folderId = null;
			}
		}
		while (folderId != null && folderId >= 1);
		return CollectionUtil.toIntArray(folderIds);
	}

	/**
	 * @return the given folder id and the ids of all its descendants; empty if the id is null or below 1
	 */
	public static int[] collectFolderDescendantIds(Integer twFolderId) throws PersistentException
	{
		if (twFolderId == null || twFolderId < 1)
		{
			return new int[0];
		}

		int folderId = twFolderId;
		Collection<Integer> folderIds = new ArrayList<Integer>();
		folderIds.add(folderId);
		collectChildFolderIds(folderIds, folderId);
		return CollectionUtil.toIntArray(folderIds);
	}

	/**
	 * Queries the children of a whole level at once with an IN clause, appends only ids not yet
	 * collected and recurses on those new ids; example: from 5, children 8 and 9 are added, then
	 * 12 under 8, giving [5, 8, 9, 12]. Recursion ends when a level adds nothing new.
	 */
	private static void collectChildFolderIds(Collection<Integer> folderIds, int... twFolderId) throws PersistentException
	{
		TWProjectFolderCriteria c = new TWProjectFolderCriteria();
		c.parentId.in(twFolderId);
		c.setProjection(Projections.property("Id"));
		List result = c.list();
		if (result.size() > 0)
		{
			Collection<Integer> childIds = new ArrayList<Integer>();
			for (Iterator<Number> iter = result.iterator(); iter.hasNext();)
			{
				int id = iter.next().intValue();
				if (!folderIds.contains(id))
				{
					childIds.add(id);
					folderIds.add(id);
				}
			}

			if (childIds.size() > 0)
			{
				collectChildFolderIds(folderIds, CollectionUtil.toIntArray(childIds));
			}
		}
	}
}
