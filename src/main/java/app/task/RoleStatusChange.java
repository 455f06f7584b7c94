/*
 * Sets the status text of the task's active role and records that text as story content.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.List;

import org.orm.PersistentException;

import v.AppLog;

class RoleStatusChange implements FieldUpdate {

	final String status;
	final TaskService owner;
	
	RoleStatusChange(TaskService owner, String status) {
		this.owner = owner;
		this.status = status;		
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		String currentStatus = null;
		try {
	        // A filter query over the task's roles reads the active role type's status; any result
	        // count other than one leaves currentStatus null, and query errors are logged the same
	        // way.
	        List qr = VPServerDesignPersistentManager.instance().getSession().createFilter(task.roles, "select Status where RoleType = " + task.getActiveRoleType()).list();
	        if(qr.size() == 1) currentStatus = (String)qr.get(0);
		} catch(PersistentException e) {
			AppLog.ErrorLogger.logException(e);
		}
		// Null and empty are treated alike: clearing needs an update only when a non-empty status
		// exists; setting needs one when the current status is empty or different.
		if(this.status==null || this.status.length()==0) return currentStatus!=null && currentStatus.length() > 0;
		return currentStatus==null || currentStatus.length()==0 || !currentStatus.equals(this.status);
	}
	
	@Override
	public Short getType() { return null; }

	public Void applyRoleStatus(TmTask task) throws PersistentException  {
        for(TmTaskRole role : task.roles.toArray()) {
            // A null active role type makes shortValue throw; only the first matching role is
            // changed.
            if(role.getRoleType() == task.getActiveRoleType().shortValue()) {
            	role.setStatus(this.status);
            	break;
            }
        }
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		story.setContent(this.status);
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
		
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyRoleStatus(task);
	}
	
}
