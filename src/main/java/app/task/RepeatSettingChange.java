/*
 * Sets a task's repeat type and keeps its single repeat setting row in line: type 0 deletes the
 * row, any other type creates or updates it with weekday, day and month. Both methods look the row
 * up by owner.taskId rather than the task passed in, so the two must refer to the same task.
 */
package app.task;

import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingCriteria;
import com.vp.vpserver.server.model.TmRepeativeSettingDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

import v.AppLog;

class RepeatSettingChange implements FieldUpdate {

	final short repeatType;
	final short weekday;
	final short day;
	final short month;
	final TaskService owner;
	
	RepeatSettingChange(TaskService owner, short repeatType, short weekday, short day, short month) {
		this.owner = owner;
		this.repeatType = repeatType;		
		this.weekday = weekday;
		this.day = day;
		this.month = month;
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		// A changed type is enough. With the same nonzero type, the stored weekday, day and month
		// are compared; if no row exists or the lookup fails (logged), no update is reported.
		boolean didChange = task.getRepeativeType() != repeatType;
		if(!didChange && repeatType != 0) {
			try {
				TmRepeativeSettingCriteria crit = new TmRepeativeSettingCriteria();
				crit.createTaskCriteria().taskId.eq(this.owner.taskId);
				TmRepeativeSetting rSetting = crit.uniqueTmRepeativeSetting();
				if(rSetting != null) didChange = rSetting.getWeekday() != weekday || rSetting.getDay() != day || rSetting.getMonth() != month;
			} catch (PersistentException e) {
				AppLog.ErrorLogger.logError(e);
			}
		}
		return didChange;
	}	

	@Override
	public Short getType() { return null; }

	public Void applyRepeatSetting(TmTask task) throws PersistentException {
		TmRepeativeSettingCriteria crit = new TmRepeativeSettingCriteria();
		crit.createTaskCriteria().taskId.eq(this.owner.taskId);
		TmRepeativeSetting rSetting = crit.uniqueTmRepeativeSetting();
		if(this.repeatType == 0) {	
			if(rSetting != null) {
				// The task link is cleared before the row is deleted.
				rSetting.setTask(null);
				TmRepeativeSettingDAO.delete(rSetting);
			}
		} else {			
			// A missing row is created and linked to the task before the values are set and saved.
			if(rSetting == null) {
				rSetting = TmRepeativeSettingDAO.createTmRepeativeSetting();
				rSetting.setTask(task);
			}
			rSetting.setWeekday(this.weekday);
			rSetting.setDay(this.day);
			rSetting.setMonth(this.month);
			TmRepeativeSettingDAO.save(rSetting);
		}
		// The type is written only after the row work succeeds; a store exception above leaves it
		// unchanged.
		task.setRepeativeType(this.repeatType);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyRepeatSetting(task);
	}
}
