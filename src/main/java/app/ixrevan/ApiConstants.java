package app.ixrevan;

/**
 * The public task API's wire names, shared by the server (ApiServlet) and its client
 * (IxrevanApiClient): the request is a multipart POST whose part "content.zip" holds
 * "content.xml" (&lt;parameters&gt; of &lt;parameter name value&gt;); the reply is a zip holding
 * "content.xml" with a &lt;VPServer&gt; root of model elements or an &lt;error message&gt;.
 */
public interface ApiConstants {
	String AUTHORIZATION_HEADER = "VPServer-Authorization";
	String CONTENT_PART = "content.zip";
	String CONTENT_ENTRY = "content.xml";

	String ACTION_GET_TASK = "getTask";
	String ACTION_GET_MILESTONE_DAY_SPENT = "getMilestoneDaySpent";
	String ACTION_GET_MEMBER_WORKING_SUMMARY = "getMemberWorkingSummary";
	String ACTION_LIST_RECOMPLETED_TASKS = "listRecompletedTasks";
	String ACTION_LIST_TASK_STORIES = "listTaskStories";
	String ACTION_GET_MILESTONE_FROM_TASK = "getMilestoneFromTask";
	String ACTION_LIST_TAGS = "listTags";
}
