/*
 * Identifies a project by one of three id kinds and turns it into the matching PermissionLogic
 * through resolve. The static factories choose the kind, and forTwIdChecked sets the mode flag by
 * querying whether any branch row exists for the tw id. Fields that the chosen kind does not use
 * hold -1 or null.
 */
package app.task;

import com.vp.vpserver.server.model.TWBranchCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

public class ProjectRef {
	public static ProjectRef forOrmId(int ormId, boolean isMainMode) {
		return new ProjectRef(IdKind.ormId, ormId, isMainMode);
	}
	
	public static ProjectRef forTwId(String twId, boolean isMainMode) {
		return new ProjectRef(IdKind.twId, twId, isMainMode);
	}
	
	public static ProjectRef forTwIdChecked(String twId) throws PersistentException {
		boolean isMainMode = hasBranch(twId);
		return new ProjectRef(IdKind.twId, twId, isMainMode);
	}
	
	public static ProjectRef forProjectId(int projectId) {
		return new ProjectRef(IdKind.projectId, projectId, false);
	}
	
	/**
	 * Fetches at most one Id value from a matching branch row, so any match yields true and no
	 * match yields false.
	 */
	private static boolean hasBranch(String twId) throws PersistentException {
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.TwId.eq(twId);
		criteria.setMaxResults(1);
		criteria.setProjection(Projections.property("Id"));
		return criteria.uniqueResult() != null;
	}
	
	private final IdKind kind;
	private final int ormId, projectId;
	private final String twId;
	private final boolean active;
	
	private ProjectRef(IdKind kind, String twId, boolean active) {
		this.kind = kind;
		this.twId = twId;
		this.ormId = -1;
		this.projectId = -1;
		this.active = active;
	}
	
	/**
	 * The twId kind goes through the String constructor instead; projectId, and any other kind
	 * passed here, forces active to false whatever was given.
	 */
	private ProjectRef(IdKind kind, int id, boolean active) {
		this.kind = kind;
		switch(kind) {
			case ormId:
				this.ormId = id;
				this.twId = null;
				this.projectId = -1;
				this.active = active;
				break;
			case projectId:
			default:
				this.projectId = id;
				this.ormId = -1;
				this.twId = null;
				this.active = false;
				break;
		}
	}
	
	public PermissionLogic resolve() {
		switch (kind) {
			case ormId:
				return new ProjectOrBranchIdLogic(ormId, active);
			case twId:
				return new ProjectOrBranchTwIdLogic(twId, active);
			case projectId:
			default:
				return new ProjectIdLogic(projectId);
		}
	}
}
