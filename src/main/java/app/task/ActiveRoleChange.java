/*
 * Switches a task's active role to the given role type, keeps the previous one as the last role,
 * clears the new role's status and returns the user id that role is assigned to. applyToStory
 * records the new role type as text.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskRole;

import org.orm.PersistentException;

class ActiveRoleChange implements FieldUpdate {

	final short roleType;
	final TaskService owner;
	
	ActiveRoleChange(TaskService owner, short roleType) {
		this.owner = owner;
		this.roleType = roleType;		
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		// A null active role counts as different, so a task with no active role always needs this
		// update.
		return task.getActiveRoleType() == null || task.getActiveRoleType().shortValue() != this.roleType;
	}
	
	@Override
	public Short getType() { return null; }

	public Integer applyActiveRole(TmTask task) throws PersistentException  {
		// The old active role is copied before it is overwritten; swapping these two lines would
		// store the new type in both.
		task.setLastRoleType(task.getActiveRoleType());
		task.setActiveRoleType(this.roleType);
        Integer assigneeId = null;
        // Only the first role of the matching type is changed; if none matches, no status is
        // cleared and null is returned.
        for(TmTaskRole role : task.roles.toArray()) {
            if(role.getRoleType() == this.roleType) {
            	role.setStatus("");
            	assigneeId = role.getAssignTo().getUserInfoId();	
            	break; 	
            }
        }
		return assigneeId;
	}

	@Override
	public void applyToStory(TmStory story) {
		story.setContent(String.valueOf(this.roleType));
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyActiveRole(task);
	}
	
}
