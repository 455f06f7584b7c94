/*
 * Creates and saves a new stage for a task with an optional assignee, due date, subject,
 * description and list index, and makes it the active stage when the task's status is 2 or 3. The
 * created stage and its id are kept in fields, so getStage and applyToStory only return them after
 * apply has run.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;

class NewStage implements ActiveStageProvider {

	final Integer assignToId;
	final Long dueDate;
	final String subject;
	final String description;
	final int taskListIndex;
	final boolean hidden;
	final TaskService owner;	
	
	NewStage(TaskService owner, Integer assignToId, Long dueDate, String subject, String description, int taskListIndex, boolean hidden) {
		this.owner = owner;
		this.assignToId = assignToId;		
		this.dueDate = dueDate;
		this.subject = subject;
		this.description = description;
		this.taskListIndex = taskListIndex;
		this.hidden = hidden;
	}	
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true;
	}

	@Override
	public Short getType() { return null; }
	
	private TmTaskStage stage;
	private int stageId;
	long modifiedAt;
	
	public Void createStage(TmTask task) throws PersistentException {
		this.stage = TmTaskStageDAO.createTmTaskStage();
		// Stage ids come from the current organization's sequencer.
		this.stage.setStageId(OrganizationIdSequencer.getCurrent().nextStageId());
		this.stage.setTask(task);
		if(this.assignToId != null) this.stage.setAssignTo(VPUserInfoDAO.loadByUserInfoId(this.assignToId));
		this.stage.setDueDate(this.dueDate);
		// Emoji in subject and description are stored as HTML decimal entities; a null text stays
		// null.
		this.stage.setSubject(this.subject == null ? null : EmojiParser.parseToHtmlDecimal(this.subject));
		this.stage.setDescription(this.description == null ? null : EmojiParser.parseToHtmlDecimal(this.description));
		this.stage.setCompleted(false);
		// The same timestamp goes to the stage and to the modifiedAt field.
		this.stage.setModifiedAt(this.modifiedAt = System.currentTimeMillis());
		this.stage.setTaskListIndex(this.taskListIndex);
		TmTaskStageDAO.save(this.stage);
		// Status 3 becomes 1 with schedule type 1 and list index 0; status 2 becomes 0. Both clear
		// the reminder and hand the active stage and assignee to the new stage. Any other status
		// leaves the active stage as it was.
		if(task.getStatus() == 3) {
			task.setRemindBefore(null);
			task.setMyTaskScheduleType((short)1);
			task.setMyTaskListIndex(0);
			task.setStatus((short)1);	
			task.setActiveStage(this.stage);
			task.setAssignee(this.stage.getAssignTo());
		} else if(task.getStatus() == 2) {
			task.setRemindBefore(null);
			task.setStatus((short)0);	
			task.setActiveStage(this.stage);
			task.setAssignee(this.stage.getAssignTo());
		}		
		this.stageId = this.stage.getStageId();
		return null;
	}
	
	@Override
	public void applyToStory(TmStory story) {
		story.setStageId(this.stageId);
		// A hidden stage still records its id but leaves the content unset; the content is the
		// subject as given, not the emoji-converted text.
		if(!this.hidden) story.setContent(this.subject);
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}

	@Override
	public TmTaskStage getStage() {
		return this.stage;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return createStage(task);
	}
}
