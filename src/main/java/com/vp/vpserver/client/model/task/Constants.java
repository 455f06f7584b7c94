package com.vp.vpserver.client.model.task;

import com.vp.vpserver.client.model.BasicConstants;
import com.vp.vpserver.api.IxrevanConstants;

/**
 * Collects numeric codes for sorting, task and milestone status, schedules, log types, errors,
 * repeat rules, reports and client kinds, plus a shared Util helper. As interface fields they are
 * implicitly public static final, so they can be read as Constants.X, as AssignedTaskDTO does, or
 * unqualified in implementing types, next to the names inherited from BasicConstants and
 * IxrevanConstants.
 */
public interface Constants extends BasicConstants, IxrevanConstants {

	// --------------------------------------------------
	// enum/bit flag/ID definition.
	// --------------------------------------------------
	
	short SORT_BY_PRIORITY = 0;
	/**
	 * The sort codes run 0 through 9 with no gaps or repeats.
	 */
	short SORT_BY_ASSIGNEE = 1;
	short SORT_BY_DUE_DATE = 2;
	short SORT_BY_NAME = 3;	
	short SORT_BY_MILESTONE = 4;	
	short SORT_BY_MODIFIED_AT = 5;	
	short SORT_BY_CREATED_AT = 6;	
	short SORT_BY_ID = 7;
	short SORT_BY_PROJECT = 8;
	short SORT_BY_VERIFIER = 9;
	

	/**
	 * Task statuses run 0 to 4; toTaskStatusString below folds each pending state into the state
	 * after it, so 0 and 1 both read as assigned and 2 and 3 both read as completed.
	 */
	short TASK_STATUS_ASSIGN_PENDING = 0;
	short TASK_STATUS_ASSIGNED = 1;
	short TASK_STATUS_COMPLETE_PENDING = 2;
	short TASK_STATUS_COMPLETED = 3;
	short TASK_STATUS_CLOSED = 4;

	/**
	 * Milestone statuses reuse the values 0 to 2, so a bare short does not say whether it is a
	 * task or a milestone status.
	 */
	short MILESTONE_STATUS_PLANNING = 0;
	short MILESTONE_STATUS_WORKING = 1;
	short MILESTONE_STATUS_CLOSED = 2;

	/*
	 * Schedule Types
	 *
	 */	
	short SCHEDULE_TODO  = 0;
	short SCHEDULE_NEW_ASSIGNED = 1;
	short SCHEDULE_PENDING = 2;

	/*
	 * Task Preview Type
	 *
	 */
	short TASK_PREVIEW_TYPE_DESC = 0;
	short TASK_PREVIEW_TYPE_COMMENT = 1;

	/*
	 * Story Type (log type values)
	 *
	 */
	short STORY_TYPE_COMMENT = 0;
	short STORY_TYPE_ADD_ATTACHMENT = 1;
	short STORY_TYPE_REMOVE_ATTACHMENT = 2;
	short STORY_TYPE_CHANGE_DUE_DATE = 3;
	short STORY_TYPE_CHANGE_ASSIGNEE = 4;
	short STORY_TYPE_CHANGE_SUBJECT = 5;
	short STORY_TYPE_CHANGE_DESCRIPTION = 6;
	short STORY_TYPE_CHANGE_STATUS = 7;
	short STORY_TYPE_ADD_TAGS = 8;
	short STORY_TYPE_REMOVE_TAGS = 9;
	short STORY_TYPE_MILESTONE_PLANNING = 10;
	short STORY_TYPE_MILESTONE_KICKOFF = 11;
	short STORY_TYPE_CHANGE_VERIFY_BY = 12;
	short STORY_TYPE_CHANGE_SUBMIT_BY = 13;
	short STORY_TYPE_ONLY_INBOX_REMIND_ME = 14;
	short STORY_TYPE_ONLY_INBOX_REMIND_ME_SCHEDULED = 15;
	short STORY_TYPE_CHANGE_MILESTONE = 16;
	short STORY_TYPE_CHANGE_PROJECT = 17;
	short STORY_TYPE_DETACH_PARENT = 18;
	short STORY_TYPE_ADD_STAGE = 19;
	short STORY_TYPE_DELETE_STAGE = 20;
	short STORY_TYPE_RESTART_STAGE = 21;
	short STORY_TYPE_REORDER_STAGE = 22;
	short STORY_TYPE_COMPLETE_STAGE = 23;
	short STORY_TYPE_CHANGE_DESCRIPTION_AND_ADD_ATTACHMENT = 24;
	short STORY_TYPE_ADD_ATTACHMENT_IN_DESCRIPTION = 25;
	short STORY_TYPE_CHANGE_START_DATE = 26;
	short STORY_TYPE_CHANGE_ROLE_STATUS = 27;
	short STORY_TYPE_CHANGE_ROLE = 28;
	short STORY_TYPE_CHANGE_COMPLETE_PERCENT = 29;
	short STORY_TYPE_DETACH_CHILD = 30;
	short STORY_TYPE_CHANGE_EFFORT = 31;
	
	//internal use story type
	short STORY_TYPE_INTERNAL_CHANGE_STAGE = 1000;
	/**
	 * Internal story types start at 1000, apart from the 0 to 31 range above, so further types can
	 * follow 31 without clashing with these.
	 */
	short STORY_TYPE_INTERNAL_WORK_STARTED = 1001;
	short STORY_TYPE_INTERNAL_WORK_FINISHED = 1002;
	short STORY_TYPE_INTERNAL_LOGIN = 1003;
	short STORY_TYPE_INTERNAL_LOGOUT = 1004;
	

	// --------------------------------------------------
	// Commonly used operations.
	// --------------------------------------------------
	
	Util util = new Util();
	
	/**
	 * Stateless helper; the single instance in util is created once, when the interface is
	 * initialised, and is shared by every caller.
	 */
	class Util {
		/**
		 * Maps a task status to a lower-case label. Example: 2 (COMPLETE_PENDING) gives completed
		 * and 4 gives closed, while 7 prints unknown task status: 7 to standard output and returns
		 * null, so callers must handle a null result.
		 */
		public String toTaskStatusString(short status) {
			switch (status) {
			case TASK_STATUS_ASSIGN_PENDING :
			case TASK_STATUS_ASSIGNED :
				return "assigned";
			case TASK_STATUS_COMPLETE_PENDING :
			case TASK_STATUS_COMPLETED :
				return "completed";
			case TASK_STATUS_CLOSED :
				return "closed";
			default :
				System.out.println("unknown task status: " + status);
				return null;
			}
		}

		/**
		 * Passes the name straight to BasicUtils.toAttachmentType and returns its result
		 * unchanged.
		 */
		public short toAttachmentType(String typeName) {
			return BasicUtils.toAttachmentType(typeName);
		}
	}
	
	/**
	 * Error kinds run 0 to 6, with 0 as the unspecified kind.
	 */
	short TASK_MANAGEMENT_EXCEPTION_TYPE_UNSPECIFIED = 0;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_LIST_CHANGED = 1;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_FORBIDDEN = 2;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_DUPLICATED = 3;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_TASK_STAGE_DUE_DATE_VIOLATION = 4;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_TASK_START_DATE_VIOLATION = 5;
	short TASK_MANAGEMENT_EXCEPTION_TYPE_INVALID_LICENSE = 6;
	
	short TASK_REPEATIVE_TYPE_NONE = 0;
	short TASK_REPEATIVE_TYPE_DAILY = 1;
	short TASK_REPEATIVE_TYPE_WEEKLY = 2;
	short TASK_REPEATIVE_TYPE_MONTHLY = 3;
	short TASK_REPEATIVE_TYPE_YEARLY = 4;
	short TASK_REPEATIVE_TYPE_PERIODICALLY = 5;

	short MEMBER_TASKS_ALL = 0;
	short MEMBER_TASKS_OVERDUE = 1;
	short MEMBER_TASKS_DUE_TOMORROW = 2;
	short MEMBER_TASKS_DUE_RANGE = 3;
	/**
	 * Pool health codes restart at 0 right after the member task filters, which also start at 0,
	 * so the two sets overlap in value.
	 */
	short TASK_POOL_HEALTH_NORMAL = 0;
	short TASK_POOL_HEALTH_NO_TASK = 1;
	short TASK_POOL_HEALTH_ALL_CLOSED = 2;
 
    // the task pool type:
	// For common pool, the value is 0
	// For RACI enable pool, the value is 1
    int TASK_POOL_TYPE_DEFAULT = 0;
	/**
	 * Declared int rather than short like the other codes, so storing one in a short needs a cast.
	 */
	int TASK_POOL_TYPE_RACI = 1;

	short REPORT_TYPE_NEW = 0;
	short REPORT_TYPE_PROCESSED = 1;
	short REPORT_TYPE_COMPLETED = 2;
	short REPORT_TYPE_CLOSED = 3;
	short REPORT_TYPE_OUTSTANDING = 4;
	
	short CHANGE_PROJECT_ERROR_HANDLING_NONE = 0;
	short CHANGE_PROJECT_ERROR_HANDLING_SKIP = 1;
	short CHANGE_PROJECT_ERROR_HANDLING_SET_NULL = 2;
	
	short CLIENT_TYPE_UNKNOWN = 0;
	short CLIENT_TYPE_WEB = 1;
	short CLIENT_TYPE_SWING = 2;
	short CLIENT_TYPE_SWING_BROWSER = 3; 
	
	short EVENT_TYPE_DELETE_PROJECT = 0;
	
	int BEFORE_PRIORITY_TODO_TOP = -1;

}
