/*
 * Serves a POST-only API whose requests and responses are both zip archives holding a single
 * "content.xml" entry. doPost authenticates the caller from a header, checks API permission, and
 * reads the multipart field "content.zip". For each "content.xml" entry it turns the XML into a
 * name/value parameter map and dispatches on the "action" parameter to one of the query methods.
 * Those methods load persistent task, story, milestone and user data through criteria queries and
 * return models. Each model is written into a shared "VPServer" response element by the serializer
 * registered for its class, and any failure becomes an "error" element in the same zipped
 * response.
 */
package app.org;

import com.vp.vpserver.api.model.IxrevanDaySpent;
import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanRecompletedTasks;
import com.vp.vpserver.api.model.IxrevanStory;
import com.vp.vpserver.api.model.IxrevanTag;
import com.vp.vpserver.api.model.IxrevanTargetSpent;
import com.vp.vpserver.api.model.IxrevanTask;
import com.vp.vpserver.api.model.IxrevanTaskBasic;
import com.vp.vpserver.api.model.IxrevanWorkingSummary;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.ixrevan.ApiConstants;
import app.ixrevan.ModelSerializer;
import app.ixrevan.ParserRegistry;
import app.ixrevan.DaySpentModel;
import app.ixrevan.MilestoneModel;
import app.ixrevan.IxrevanRecompletedTasksImpl;
import app.ixrevan.IxrevanStoryImpl;
import app.ixrevan.IxrevanTagImpl;
import app.ixrevan.IxrevanTargetSpentImpl;
import app.ixrevan.IxrevanTaskBasicImpl;
import app.ixrevan.WorkingSummary;
import app.model.CommentRecord;
import app.model.SettingsRecord;
import app.bootstrap.TeamworkServerConfig;
import app.task.HolidayUtil;
import app.task.MemberTaskService;
import app.task.TaskService;
import app.task.TimesheetCalculator;
import app.teamwork.SamlLoginHandler;
import v.AppLog.ErrorLogger;
import lib.codec.Base64Codec;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class ApiServlet extends HttpServlet implements ApiConstants {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is refused with status 405 and no body; every call must arrive as a multipart POST.
		response.setStatus(405);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The response document is built before any work so that the success path and every error
		// path write into the same root and always send a zipped reply.
		XmlParser responseXmlParser = new XmlParser();
		XmlElement responseXmlElement = responseXmlParser.getDocument().createElement("VPServer");
		// Process
		String errorMessage = null;
		// Any Throwable from authentication, upload parsing, parameter checks or the actions is
		// caught below. Its message, or its toString when the message is null, becomes the error
		// text.
		try {
			VPUserInfo userInfo = authenticateUser(request);
			if (userInfo == null) {
				errorMessage = "Invalid login/password";
			} else {
				// A valid login is not enough: the email must also pass the server's open-API user
				// check, or no upload is read.
				if (!TeamworkServerConfig.isOpenApiUser(userInfo.getEmail())) {
					errorMessage = "User don't have API access permission";
				} else {
					if (!ServletFileUpload.isMultipartContent(request)) {
						errorMessage = "Only support multipart data";
					} else {
						FileItemIterator fileItemIterator = new ServletFileUpload().getItemIterator(request);
						while (fileItemIterator.hasNext()) {
							FileItemStream fileItemStream = fileItemIterator.next();
							// Only the part named "content.zip" is read; other form parts are
							// skipped without being opened.
							if ("content.zip".equals(fileItemStream.getFieldName())) {
								InputStream inputStream = fileItemStream.openStream();
								ZipInputStream zipInputStream = new ZipInputStream(inputStream);
								try {
								ZipEntry zipEntry = null;
								while ((zipEntry = zipInputStream.getNextEntry()) != null) {
									// Entries with any other name are skipped. Each entry named
									// "content.xml" is dispatched in turn, and all their models go
									// into the same response root.
									if ("content.xml".equals(zipEntry.getName())) {
										// Parse parameters
										XmlParser xmlParser = new XmlParser();
										Map<String, String> parameters = parseParameters(xmlParser.parse(new NonClosingInputStream(this, zipInputStream)));
										// Top action
										String action = parameters.get("action");
										// Perform action
										List<IxrevanModel> models = new ArrayList<IxrevanModel>();
										// Dispatch is on the exact action string. A missing
										// "action" parameter gives null, so it falls to the final
										// branch and fails with the message Unsupported action
										// "null".
										if ("getTask".equals(action)) {
											models.add(getTask(userInfo, parseIntParam(parameters.get("taskID"), "Invalid task ID: ${value}")));
										} else if ("getMilestoneDaySpent".equals(action)) {
											String leave = null;
											String leaveParam = parameters.get("leave");
											if (leaveParam != null) {
												// The "leave" value travels Base64-encoded. It is
												// decoded to bytes and turned into a String with the
												// platform default charset, then passed to the
												// timesheet calculation.
												leave = new String(Base64Codec.decode(leaveParam));
											}
											models.add(getMilestoneDaySpent(userInfo, parseIntParam(parameters.get("milestoneID"), "Invalid milestone ID: ${value}"), parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}"), leave));
										} else if ("getMemberWorkingSummary".equals(action)) {
											String leave = null;
											String leaveParam = parameters.get("leave");
											if (leaveParam != null) {
												leave = new String(Base64Codec.decode(leaveParam));
											}
											models.add(getMemberWorkingSummary(userInfo, parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}"), leave, parseLongParam(parameters.get("fromDate"), "Invalid from date: ${value}"), parseLongParam(parameters.get("toDate"), "Invalid to date: ${value}")));
										} else if ("listRecompletedTasks".equals(action)) {
											models.add(listRecompletedTasks(userInfo, parseIntParam(parameters.get("milestoneID"), "Invalid milestone ID: ${value}"), parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}")));
										} else if ("listTaskStories".equals(action)) {
											String milestoneName = parameters.get("milestoneName");
											String fromDate = parameters.get("fromDate");
											String toDate = parameters.get("toDate");
											// A milestone name takes precedence: if
											// "milestoneName" is present, "fromDate" and "toDate"
											// are ignored. The date range is used only when both
											// bounds are given, and anything else is an error.
											if (milestoneName != null) {
												models.addAll(Arrays.asList(listTaskStories(userInfo, parseShortParams(parameters.get("types"), "Invalid story types: ${value}"), parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}"), milestoneName)));
											} else if (fromDate != null && toDate != null) {
												models.addAll(Arrays.asList(listStories(userInfo, parseShortParams(parameters.get("types"), "Invalid story types: ${value}"), parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}"), parseLongParam(fromDate, "Invalid from date: ${value}"), parseLongParam(toDate, "Invalid to date: ${value}"))));
											} else {
												throw new Exception("Missing parameters on action \"" + action + "\"");
											}
										} else if ("getMilestoneFromTask".equals(action)) {
											models.add(buildMilestoneFromTask(userInfo, parseIntParam(parameters.get("memberID"), "Invalid member ID: ${value}"),parseIntParam(parameters.get("taskID"), "Invalid task ID: ${value}")));
										} else if ("listTags".equals(action)) {
											models.addAll(Arrays.asList(listTags(userInfo)));
										} else {
											throw new Exception("Unsupported action \"" + action + "\"");
										}
										// Clear parser
										xmlParser.reset();
										// Render
										for (IxrevanModel model : models) {
											// Null models are skipped. The serializer is chosen by
											// the model's runtime class, and the child element is
											// named after the serializer's type name. A class with
											// no registered serializer is only reported on
											// standard output and adds nothing to the response.
											if (model != null) {
												ModelSerializer serializer = ParserRegistry.getInstance().getByClass(model.getClass());
												if (serializer != null)
													serializer.writeModel(model, responseXmlElement.child(serializer.getTypeName()).getBody());
												else
													System.out.println("missing handler: " + model.getClass());
											}
										}
									}
								}
								} finally {
									// Both streams are closed after the zip has been read or after
									// a failure. Any remaining multipart items are therefore
									// processed only if the iterator can still advance.
									zipInputStream.close();
									inputStream.close();
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		// Check if errors
		if (errorMessage != null) {
			// The error element is appended after whatever models were already rendered. A failure
			// partway through rendering can therefore return some models together with an error.
			responseXmlElement.child("error").setAttribute("message", errorMessage);
		}
		// Response
		ZipOutputStream zipOutputStream = new ZipOutputStream(response.getOutputStream());
		// The reply mirrors the request format: one zip entry "content.xml" holding the serialized
		// document.
		zipOutputStream.putNextEntry(new ZipEntry("content.xml"));
		responseXmlParser.write(zipOutputStream);
		zipOutputStream.close();
	}

	/**
	 * Copies each tag returned by the tag DAO into an id/name pair, keeping the DAO's order. The
	 * caller's userInfo is not consulted.
	 */
	protected IxrevanTag[] listTags(VPUserInfo userInfo) throws Exception {
		TmTag []tags = TmTagDAO.listTmTagByQuery(null, null);
		IxrevanTag[] result = new IxrevanTag[tags.length];
		for (int i = 0, j= tags.length; i < j; i++) {
			IxrevanTagImpl pair = new IxrevanTagImpl();
			pair.setId(tags[i].getTagId());
			pair.setName(tags[i].getName());
			result[i] = pair;
		}
		return result;
	}


	/**
	 * Loads the task and rejects callers who cannot see its project. It then describes the task's
	 * milestone: the project name, the first and last log times of member logBy within it, and
	 * every task in the milestone as basic records ordered by milestoneListIndex.
	 */
	private IxrevanModel buildMilestoneFromTask(VPUserInfo userInfo, int logBy, Integer taskId) throws Exception {
		MilestoneModel result = null;
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		if(task == null) {
			throw new Exception("Cannot found task :" + taskId);
		}
		// Check access
		TWProjectCriteria projectCriteria = MemberTaskService.projectsCriteria(userInfo.getUserInfoId());
		projectCriteria.projectId.eq(task.getMilestone().getTwProjectId());
		projectCriteria.setProjection(Projections.rowCount());
		if (((Number)projectCriteria.uniqueResult()).intValue() < 1) {
			throw new Exception("Access denied.");
		}
		TmMilestone milestone = task.getMilestone();
		result = new MilestoneModel();
		result.setId(milestone.getMilestoneId());
		result.setName(milestone.getName());
		result.setProject(TWProjectDAO.loadByProjectId(milestone.getTwProjectId()).getName());
		// log range first
		TmStoryCriteria startDateTmStory = new TmStoryCriteria();
		startDateTmStory.logBy.eq(logBy);
		startDateTmStory.createTaskCriteria().createMilestoneCriteria().milestoneId.eq(milestone.getMilestoneId());
		startDateTmStory.logAt.order(true);
		startDateTmStory.setProjection(Projections.property("logAt"));
		startDateTmStory.setMaxResults(1);
		Long startDate = (Long) startDateTmStory.uniqueResult();
		// log range last
		TmStoryCriteria endDateTmStory = new TmStoryCriteria();
		endDateTmStory.logBy.eq(logBy);
		endDateTmStory.createTaskCriteria().createMilestoneCriteria().milestoneId.eq(milestone.getMilestoneId());
		endDateTmStory.logAt.order(false);
		endDateTmStory.setProjection(Projections.property("logAt"));
		endDateTmStory.setMaxResults(1);
		Long endDate = (Long) endDateTmStory.uniqueResult();

		// Without any story by logBy in this milestone both lookups return null, so neither date
		// is set on the model.
		if (startDate != null) {
			result.setFromDate(startDate);
			result.setToDate(endDate);
		}
		TmTaskCriteria tasksCriteria = new TmTaskCriteria();
		tasksCriteria.createMilestoneCriteria().milestoneId.eq(milestone.getMilestoneId());
		tasksCriteria.milestoneListIndex.order(true);
		List tasks = tasksCriteria.list();
		int n = 0;
		IxrevanTaskBasic[] ixrevanTaskArray = new IxrevanTaskBasic[tasks.size()];
		for (Object t : tasks) {
			IxrevanTaskBasicImpl ixrevanTaskBasic = new IxrevanTaskBasicImpl();
			// Each task gets a fresh basic record. The array is indexed by n because the raw list
			// is walked with a for-each loop.
			fillTaskBasic((TmTask)t, ixrevanTaskBasic);
			ixrevanTaskArray[n++] = ixrevanTaskBasic;
		}
		result.setTasks(ixrevanTaskArray);
		return result;
	}

	/**
	 * Reads the "VPServer-Authorization" header as "email:password". It returns the user info of
	 * an active user with that email and password, or null when the header is absent, malformed or
	 * matches no user.
	 */
	protected VPUserInfo authenticateUser(HttpServletRequest request) throws PersistentException {
		String authorization = request.getHeader("VPServer-Authorization");
		if (authorization != null) {
			int separator = authorization.indexOf(":");
			if ((separator > 0) && (separator < authorization.length())) {
				String email = authorization.substring(0, separator);
				String password = authorization.substring(separator + 1);
                VPUserCriteria criteria = new VPUserCriteria();
                // The user query is narrowed by the SAML login handler before the password, email
                // and active filters are added.
                SamlLoginHandler.restrictToIdP(criteria);
				criteria.Password.eq(password);
				VPUserInfoCriteria userInfoCriteria = criteria.createInfoCriteria();
				userInfoCriteria.email.eq(email);
				userInfoCriteria.active.eq(true);
				VPUser user = criteria.uniqueVPUser();
				if (user != null) {
					return user.getInfo();
				}
			}
		}
		return null;
	}

	/**
	 * Accepts only a root element named "parameters" and collects each child "parameter" element's
	 * name and value attributes. Any other root gives an empty map, which doPost then rejects as
	 * an unsupported null action. With duplicate names, the later element's value wins.
	 */
	protected Map<String, String> parseParameters(XmlDocument xmlDocument) {
		XmlElement xmlElement = xmlDocument.getRoot();
		Map<String, String> result = new HashMap<String, String>();
		if ("parameters".equals(xmlElement.getTagName())) {
			for (Iterator itr = xmlElement.getChildren("parameter"); itr.hasNext(); ) {
				XmlElement parameterXmlElement = (XmlElement)itr.next();
				result.put(parameterXmlElement.getAttribute("name"), parameterXmlElement.getAttribute("value"));
			}
		}
		return result;
	}

	/**
	 * Applies the same project-visibility check as buildMilestoneFromTask, then builds the full
	 * task record. An unknown id fails before the access check.
	 */
	protected IxrevanTask getTask(VPUserInfo userInfo, int taskId) throws Exception {
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		if (task == null) {
			throw new Exception("Cannot found task :" + taskId);
		}
		// Check access
		TWProjectCriteria projectCriteria = MemberTaskService.projectsCriteria(userInfo.getUserInfoId());
		projectCriteria.projectId.eq(task.getMilestone().getTwProjectId());
		projectCriteria.setProjection(Projections.rowCount());
		if (((Number)projectCriteria.uniqueResult()).intValue() < 1) {
			throw new Exception("Access denied.");
		}
		return buildTask(task);
	}


	/**
	 * Fills the fields shared by basic and full task records. The subject comes from the task's
	 * active stage with surrounding whitespace trimmed, and the link is built from the task id.
	 */
	protected void fillTaskBasic(TmTask task, IxrevanTaskBasicImpl ixrevanTaskBasic) {
		ixrevanTaskBasic.setId(task.getTaskId());
		ixrevanTaskBasic.setSubject(task.getActiveStage().getSubject().trim());
		ixrevanTaskBasic.setStatus(task.getStatus());
		ixrevanTaskBasic.setLink(TaskService.buildTaskLink(task.getTaskId()));
		// The tag array is sized from the tag collection and filled with one tag id per element of
		// that collection.
		int []tags = new int[task.tags.size()];
		int tagIndex = 0;
		for(TmTaskTag tag : (Set<TmTaskTag>) task.tags.getCollection()) {
			tags[tagIndex++] = tag.getTagId();
		}
		ixrevanTaskBasic.setTags(tags);
	}

	/**
	 * Builds the full task as a CommentRecord. It adds the active stage's description and turns
	 * every story of type 0 on this task into a SettingsRecord holding the content, the log time
	 * and the logger's name.
	 */
	protected IxrevanTask buildTask(TmTask task) throws PersistentException {
		CommentRecord taskRecord = new CommentRecord();
		fillTaskBasic(task, taskRecord);
		taskRecord.setDescription(task.getActiveStage().getDescription());
		TmStoryCriteria storiesCriteria = new TmStoryCriteria();
		storiesCriteria.createTaskCriteria().taskId.eq(task.getTaskId());
		storiesCriteria.type.eq((short)0);
		TmStory[] storyRecords = storiesCriteria.listTmStory();
		SettingsRecord[] settingRecords = new SettingsRecord[storyRecords.length];
		for (int j = 0, cj = storyRecords.length; j < cj; j++) {
			settingRecords[j] = new SettingsRecord();
			settingRecords[j].setTitle(storyRecords[j].getContent());
			settingRecords[j].setTimestamp(storyRecords[j].getLogAt());
			// The logger's name is looked up by a separate projection query for each story, so a
			// task with k type-0 stories issues k extra queries.
			VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
			userInfoCriteria.setProjection(Projections.property("name"));
			userInfoCriteria.userInfoId.eq(storyRecords[j].getLogBy());
			settingRecords[j].setDescription((String)userInfoCriteria.uniqueResult());
		}
		taskRecord.setComments(settingRecords);
		return taskRecord;
	}

	/**
	 * Reports how much a member spent on one milestone. Only stories with type below 1000 define
	 * the active period, and the timesheet calculation runs over that period widened by seven days
	 * on each side.
	 */
	protected IxrevanDaySpent getMilestoneDaySpent(VPUserInfo userInfo, int milestoneId, int memberId, String leave) throws Exception {
		// log range first
		TmStoryCriteria startDateTmStory = new TmStoryCriteria();
		startDateTmStory.logBy.eq(memberId);
		startDateTmStory.type.lt((short)1000);
		startDateTmStory.createTaskCriteria().createMilestoneCriteria().milestoneId.eq(milestoneId);
		startDateTmStory.logAt.order(true);
		startDateTmStory.setProjection(Projections.property("logAt"));
		startDateTmStory.setMaxResults(1);
		Object startDateObject = startDateTmStory.uniqueResult();
		// The member name is set before the empty check, so a member with no qualifying stories
		// still gets a model with a name but no dates or time.
		DaySpentModel ixrevanDaySpent = new DaySpentModel();
		VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
		userInfoCriteria.userInfoId.eq(memberId);
		userInfoCriteria.setProjection(Projections.property("name"));
		ixrevanDaySpent.setMemberName((String)userInfoCriteria.uniqueResult());
		if (startDateObject == null) {
			return ixrevanDaySpent;
		}
		long startDate = (Long) startDateObject;
		long rangeStart;
		{
			// The window is widened with Calendar day arithmetic, which crosses month boundaries.
			// A first log on day 10 of a month gives a range start on day 3, and the same offset
			// is applied forward to the last log below.
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(startDate);
			start.add(Calendar.DATE, -7);
			rangeStart = start.getTimeInMillis();
		}
		// log range last
		TmStoryCriteria endDateTmStory = new TmStoryCriteria();
		endDateTmStory.logBy.eq(memberId);
		endDateTmStory.type.lt((short)1000);
		endDateTmStory.createTaskCriteria().createMilestoneCriteria().milestoneId.eq(milestoneId);
		endDateTmStory.logAt.order(false);
		endDateTmStory.setProjection(Projections.property("logAt"));
		endDateTmStory.setMaxResults(1);
		// The value is unboxed directly; it is reached only after a first log was found, and that
		// same log satisfies this query.
		long endDate = (Long) endDateTmStory.uniqueResult();
		long rangeEnd;
		{
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(endDate);
			end.add(Calendar.DATE, +7);
			rangeEnd = end.getTimeInMillis();
		}
		ClientRefreshHash refreshHash = new ClientRefreshHash();
		refreshHash.setUserInfoId(memberId);
		HashMap<String, Float> daySpent = new TimesheetCalculator(refreshHash, memberId, leave).computeHours(milestoneId, rangeStart, rangeEnd, rangeStart, false);
		// The reported dates are the unwidened first and last log times, not the widened
		// calculation range.
		ixrevanDaySpent.setFromDate(startDate);
		ixrevanDaySpent.setToDate(endDate);
		// Only the first entry in the HashMap's iteration order is copied, and the loop breaks
		// right after it. An empty map leaves the milestone name and time unset.
		for (Map.Entry<String, Float> entry : daySpent.entrySet()) {
			ixrevanDaySpent.setMilestoneName(entry.getKey());
			ixrevanDaySpent.setDaySpent(entry.getValue());
			break;
		}
		return ixrevanDaySpent;
	}

	/**
	 * Summarizes a member's time per target between fromDate and toDate, across all milestones,
	 * since no milestone id is passed. Each entry of the calculator's map becomes one named target
	 * with its time.
	 */
	private IxrevanWorkingSummary getMemberWorkingSummary(VPUserInfo userInfo, int memberId, String leave, long fromDate, long toDate) throws Exception {
		TmStoryCriteria previousDateTmStory = new TmStoryCriteria();
		previousDateTmStory.logBy.eq(memberId);
		previousDateTmStory.logAt.lt(fromDate);
		previousDateTmStory.logAt.order(false);
		previousDateTmStory.setProjection(Projections.property("logAt"));
		previousDateTmStory.setMaxResults(1);
		Object previousDateObject = previousDateTmStory.uniqueResult();
		// The latest log strictly before fromDate is passed to the calculator as the previous
		// date; with none, fromDate itself is used.
		long previousDate = previousDateObject != null ? (Long) previousDateObject : fromDate;
		ClientRefreshHash refreshHash = new ClientRefreshHash();
		refreshHash.setUserInfoId(memberId);
		HashMap<String, Float> daySpent = new TimesheetCalculator(refreshHash, memberId, leave).computeHours(null, fromDate, toDate, previousDate, false);
		WorkingSummary summary = new WorkingSummary();
		VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
		userInfoCriteria.userInfoId.eq(memberId);
		userInfoCriteria.setProjection(Projections.property("name"));
		summary.setMemberName((String)userInfoCriteria.uniqueResult());
		List<IxrevanTargetSpentImpl> targetSpents = new ArrayList<IxrevanTargetSpentImpl>();
		for (Map.Entry<String, Float> entry : daySpent.entrySet()) {
			IxrevanTargetSpentImpl targetSpent = new IxrevanTargetSpentImpl();
			targetSpent.setName(entry.getKey());
			targetSpent.setDaySpent(entry.getValue());
			targetSpents.add(targetSpent);
		}
		summary.setWorkingMilestones(targetSpents.toArray(new IxrevanTargetSpent[targetSpents.size()]));
		return summary;
	}

	/**
	 * Asks the timesheet calculator for the member's duplicate task ids in the milestone. It
	 * returns them with the milestone's name and the member's name, each fetched by its own
	 * projection query.
	 */
	protected IxrevanRecompletedTasks listRecompletedTasks(VPUserInfo userInfo, int milestoneId, int memberId) throws Exception {
		ClientRefreshHash refreshHash = new ClientRefreshHash();
		refreshHash.setUserInfoId(memberId);
		Integer[] taskIds = new TimesheetCalculator(refreshHash, memberId, null).findDuplicateTaskIds(milestoneId);
		IxrevanRecompletedTasksImpl result = new IxrevanRecompletedTasksImpl();
		result.setTaskIds(taskIds);
		TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
		milestoneCriteria.milestoneId.eq(milestoneId);
		milestoneCriteria.setProjection(Projections.property("name"));
		result.setMilestoneName((String)milestoneCriteria.uniqueResult());
		VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
		userInfoCriteria.userInfoId.eq(memberId);
		userInfoCriteria.setProjection(Projections.property("name"));
		result.setMemberName((String)userInfoCriteria.uniqueResult());
		return result;
	}

	/**
	 * Lists a member's stories across the period they logged on milestones with the given name.
	 * The start is their first log there and the end is their last. Matching is by name, so every
	 * milestone with that name contributes.
	 */
	protected IxrevanStory[] listTaskStories(VPUserInfo userInfo, short[] types, int memberId, String milestoneName) throws Exception {
		// log range first
		TmStoryCriteria startDateTmStory = new TmStoryCriteria();
		startDateTmStory.logBy.eq(memberId);
		startDateTmStory.createTaskCriteria().createMilestoneCriteria().name.eq(milestoneName);
		startDateTmStory.logAt.order(true);
		startDateTmStory.setProjection(Projections.property("logAt"));
		startDateTmStory.setMaxResults(1);

		Object startDateObject = startDateTmStory.uniqueResult();
		// With no log by the member on such a milestone, an empty array is returned without
		// further queries.
		if(null == startDateObject) {
			return new IxrevanStory[0];
		}
		long startDate = (Long) startDateObject;
		{
			// The start is replaced by the member's earliest type-1003 story at or after the start
			// of that first log's day. This can move the start earlier within that day, or later
			// if the day has none.
			TmStoryCriteria startLoginTmStory = new TmStoryCriteria();
			startLoginTmStory.logBy.eq(memberId);
			startLoginTmStory.type.eq((short) 1003);
			startLoginTmStory.logAt.ge(HolidayUtil.startOfDay(startDate));
			startLoginTmStory.logAt.order(true);
			startLoginTmStory.setProjection(Projections.property("logAt"));
			startLoginTmStory.setMaxResults(1);
			Object startLoginObject = startLoginTmStory.uniqueResult();
			if (startLoginObject != null) {
				startDate = (Long) startLoginObject;
			}
		}
		// log range last
		TmStoryCriteria endDateTmStory = new TmStoryCriteria();
		endDateTmStory.logBy.eq(memberId);
		endDateTmStory.createTaskCriteria().createMilestoneCriteria().name.eq(milestoneName);
		endDateTmStory.logAt.order(false);
		endDateTmStory.setProjection(Projections.property("logAt"));
		endDateTmStory.setMaxResults(1);
		// The value is unboxed directly; it is reached only when a first log exists, and that log
		// also matches this query.
		long endDate = (Long) endDateTmStory.uniqueResult();

		return listStoriesInRange(types, memberId, startDate, endDate);
	}

	protected IxrevanStory[] listStories(VPUserInfo userInfo, short[] types, int memberId, long fromDate, long toDate) throws Exception {
		return listStoriesInRange(types, memberId, fromDate, toDate);
	}

	/**
	 * Returns the member's stories whose log time lies between the two bounds and whose type is in
	 * the given list, in ascending log-time order. Each story is mapped to an id, task id, logger,
	 * time and type record.
	 */
	protected IxrevanStory[] listStoriesInRange(short[] types, int memberId, long fromDate, long toDate) throws Exception {
		TmStoryCriteria storiesCriteria = new TmStoryCriteria();
		storiesCriteria.logBy.eq(memberId);
		storiesCriteria.logAt.between(fromDate, toDate);
		storiesCriteria.logAt.order(true);
		storiesCriteria.type.in(types);
		List stories = storiesCriteria.list();
		IxrevanStory[] storyRecords = new IxrevanStory[stories.size()];
		for (int j = 0, cj = storyRecords.length; j < cj; j++) {
			IxrevanStoryImpl ixrevanStory = new IxrevanStoryImpl();
			TmStory story = (TmStory)stories.get(j);
			ixrevanStory.setId(story.getId());
			// Stories not attached to a task keep the default task id of the record.
			if(story.getTask() != null)
				ixrevanStory.setTaskId(story.getTask().getTaskId());
			ixrevanStory.setLogBy(story.getLogBy());
			ixrevanStory.setLogAt(story.getLogAt());
			ixrevanStory.setType(story.getType());
			storyRecords[j] = ixrevanStory;
		}
		return storyRecords;
	}

	/**
	 * Parses an int or fails with the template's "${value}" placeholder replaced by the raw value.
	 * For example, "abc" with "Invalid task ID: ${value}" gives "Invalid task ID: abc", and null
	 * gives "Invalid task ID: null".
	 */
	protected Integer parseIntParam(String value, String messageTemplate) throws Exception {
		try {
			if (value == null)
				throw new Exception(messageTemplate.replaceAll("\\$\\{value\\}", String.valueOf(value)));
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// Nothing to do.
		}
		throw new Exception(messageTemplate.replaceAll("\\$\\{value\\}", String.valueOf(value)));
	}

	/**
	 * Same rules as parseIntParam for long values such as millisecond timestamps.
	 */
	protected Long parseLongParam(String value, String messageTemplate) throws Exception {
		try {
			if (value == null)
				throw new Exception(messageTemplate.replaceAll("\\$\\{value\\}", String.valueOf(value)));
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			// Nothing to do.
		}
		throw new Exception(messageTemplate.replaceAll("\\$\\{value\\}", String.valueOf(value)));
	}


	/**
	 * Parses a semicolon-separated list of shorts. StringTokenizer skips empty tokens, so "0;;5"
	 * gives {0, 5} and an empty string gives an empty array. Only null uses the message template.
	 */
	protected short[] parseShortParams(String value, String messageTemplate) throws Exception {
		{
			if (value == null)
				throw new Exception(messageTemplate.replaceAll("\\$\\{value\\}", String.valueOf(value)));
		}
		StringTokenizer tokens = new StringTokenizer(value, ";");
		short[] result = new short[tokens.countTokens()];
		for (int j = 0; tokens.hasMoreTokens(); j++) {
			// A non-numeric or out-of-range token throws NumberFormatException from
			// Short.parseShort. doPost then reports that exception's own message rather than the
			// template.
			result[j] = Short.parseShort(tokens.nextToken());
		}
		return result;
	}
}
