/*
 * Exports one project as an archive of JSON entries. It runs a fixed list of GraphQL queries
 * against a schema that is generated once from three API singletons, then can list which given ids
 * no longer exist. exportProject builds a shared argument map with the project id and an optional
 * watermark, renders each query with it and passes it to runQuery, which writes one archive entry
 * per top-level result key. exportDeletedIds then checks the given ids for each entity type and
 * writes .deleted.json. The same schema also serves ad hoc queries through execute, which carries
 * an auth token that the export path does not supply.
 */
package app.events;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamMemberCriteria;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLError;

import io.leangen.graphql.GraphQLSchemaGenerator;
import io.leangen.graphql.metadata.strategy.query.AnnotatedResolverBuilder;
import io.leangen.graphql.metadata.strategy.query.BeanResolverBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.criteria.AbstractORMCriteria;

import app.project.ProjectLookup;
import app.task.ProjectAccess;
import app.task.ProjectRef;
import app.task.UserQuery;
import app.teamwork.SamlLoginHandler;
import app.bootstrap.TeamworkServerConfig;
import app.checkin.DirectoryLoginService;

import core.archive.ArchiveEntry2;
import v.AppLog.ErrorLogger;

public class GraphQlExporter {
	/**
	 * Created eagerly when the class loads. With the private constructor this is the only
	 * instance, so the schema below is generated once and shared by all callers.
	 */
	private static GraphQlExporter instance = new GraphQlExporter();

	public static GraphQlExporter getInstance() {
		return instance;
	}

	private GraphQlExporter() {
	}
	
	/**
	 * Built while the singleton is constructed. The annotated operations of each API object become
	 * root fields, and nested types are resolved from annotations plus bean getters.
	 */
	private GraphQL graphQL = GraphQL.newGraphQL(new GraphQLSchemaGenerator()
			// the entities' fields come from their getters; their public collection fields (the same
			// names as the getters, other types) would give each such field twice
			.withNestedResolverBuilders(new AnnotatedResolverBuilder(), new BeanResolverBuilder().withFilters(member -> !(member instanceof java.lang.reflect.Field && java.lang.reflect.Modifier.isPublic(member.getModifiers()))))
			.withOperationsFromSingleton(new UserInfoApi())
			.withOperationsFromSingleton(new ScrumGraphQlApi())
			.withOperationsFromSingleton(new TmGraphQLResolver())
			.generate()
		).build();

	/**
	 * Returns true only when every query succeeds and the writer closes. The first query that
	 * reports GraphQL errors stops the export with false, and entries already written stay in the
	 * archive. When endWatermark is non-null it is passed to the queries as the from argument;
	 * when it is null no from argument is set. deletedIds maps an entity type name such as ScCard
	 * to ids to check; null skips that check.
	 */
	public boolean exportProject(String twProjectId, Long endWatermark, Map<String,int[]> deletedIds, OutputStream os) {
		GraphQL gql = this.graphQL;
		lib.zip.ArchiveWriter writer = new lib.zip.ArchiveWriter(os);
		
		try {
			// One argument map serves every query, so all of them get the same from and
			// twProjectId values.
			Map<String,Object> environment = new HashMap<>();
			if (endWatermark != null) {
				environment.put("from", endWatermark);
			}
			
			// each query keeps a %s placeholder that is filled in when the arguments are rendered
			String[] queries = new String[] {
					"VPUserInfo: allVPUserInfos%s {\n"
					+ " userInfoId,\n"
					+ " name,\n"
					+ " email,\n"
					+ " active,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt\n"
					+ "}",
					"ScCard: allScCards%s {\n"
					+ " cardId,\n"
					+ " name,\n"
					+ " cardType,\n"
					+ " listIndex,\n"
					+ " defaultCard,\n"
					+ " description,\n"
					+ " status,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " sendFrom {\n"
					+ "  vpId\n"
					+ " },\n"
					+ " release {\n"
					+ "  releaseId\n"
					+ " },\n"
					+ " parent {\n"
					+ "  cardId\n"
					+ " },\n"
					+ " childCards {\n"
					+ "  cardId\n"
					+ " }\n"
					+ "}",
					"ScRelease: allScReleases%s {\n"
					+ " releaseId,\n"
					+ " name,\n"
					+ " listIndex,\n"
					+ " releaseDate,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " cards {\n"
					+ "  cardId\n"
					+ " },\n"
					+ " userStories {\n"
					+ "  userStoryId\n"
					+ " }\n"
					+ "}",
					"ScTeam: allScTeams%s {\n"
					+ " teamId,\n"
					+ " name,\n"
					+ " description,\n"
					+ " status,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " teamMembers {\n"
					+ "  userInfoId,\n"
					+ "  role\n"
					+ " }\n"
					+ "}",
					"UxUserStory: allUxUserStories%s {\n"
					+ " userStoryId,\n"
					+ " name,\n"
					+ " description,\n"
					+ " status,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " sprintListIndex,\n"
					+ " completedAt,\n"
					+ " userId,\n"
					+ " kanbanStatusListIndex,\n"
					+ " storyPoint,\n"
					+ " backlog,\n"
					+ " risk,\n"
					+ " effort,\n"
					+ " days,\n"
					+ " assigneeUserInfoId,\n"
					+ " spike,\n"
					+ " backlogListIndex,\n"
					+ " taskId,\n"
					+ " splitFromUserStoryId,\n"
					+ " team {\n"
					+ "  teamId\n"
					+ " },\n"
					+ " release {\n"
					+ "  releaseId\n"
					+ " },\n"
					+ " epic {\n"
					+ "  cardId\n"
					+ " },\n"
					+ " sprint {\n"
					+ "  sprintId\n"
					+ " },\n"
					+ " tags {\n"
					+ "  tagId\n"
					+ " },\n"
					+ " references {\n"
					+ "  refType,\n"
					+ "  name,\n"
					+ "  path\n"
					+ " },\n"
					+ " followers {\n"
					+ "  userInfoId\n"
					+ " }}",
					"UxTag: allUxTags%s {\n"
					+ " tagId,\n"
					+ " name,\n"
					+ " description,\n"
					+ " fgColor,\n"
					+ " bgColor,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " inactive\n"
					+ "}",
					"UxUserStoryStatus : allUxUserStoryStatus%s {\n"
					+ " statusId,\n"
					+ " name,\n"
					+ " description,\n"
					+ " fgColor,\n"
					+ " bgColor,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " projectListIndex,\n"
					+ " allConfirmationsCompleted,\n"
					+ " readOnlyExceptConfirmations,\n"
					+ " readOnly\n"
					+ "}",
					"UxSprint : allUxSprints%s {\n"
					+ " sprintId,\n"
					+ " name,\n"
					+ " startDate,\n"
					+ " finishDate,\n"
					+ " status,\n"
					+ " milestoneId,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " sprintTeams {\n"
					+ "  sprintTeamId\n"
					+ " }\n"
					+ "}",
					"ScSprintTeam : allScSprintTeams%s {\n"
					+ " sprintTeamId,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " processTwProjectId,\n"
					+ " processProcessId,\n"
					+ " milestoneId,\n"
					+ " sprintTeamMembers {\n"
					+ "  sprintTeamMemberId\n"
					+ " }, sprint {\n"
					+ "  sprintId\n"
					+ " }, team {\n"
					+ "  teamId\n"
					+ " }"
					+ "}",
					"ScSprintTeamMember : allScSprintTeamMembers%s {\n"
					+ " sprintTeamMemberId,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " userInfoId,\n"
					+ " role,\n"
					+ " sprintTeam {\n"
					+ "  sprintTeamId\n"
					+ " }"
					+ "}",
					"UxUserStoryConversation : allUxUserStoryConversations%s {\n"
					+ " conversationId,\n"
					+ " name,\n"
					+ " indent,\n"
					+ " userStoryListIndex,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " userStory {\n"
					+ "  userStoryId\n"
					+ " }\n"
					+ "}",
					"UxUserStoryConfirmation: allUxUserStoryConfirmations%s {\n"
					+ " confirmationId,\n"
					+ " name,\n"
					+ " confirmed,\n"
					+ " userStoryListIndex,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " modifiedAt,\n"
					+ " userStory {\n"
					+ "  userStoryId\n"
					+ " },\n"
					+ " steps {\n"
					+ "  step,\n"
					+ "  expectedResult\n"
					+ " }\n"
					+ "}",
					"TmTask: allTmTasks%s {\n"
					+ " taskId,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " start,\n"
					+ " modifiedAt,\n"
					+ " verifyBy,\n"
					+ " parentTaskId,\n"
					+ " status,\n"
					+ " milestone {\n"
					+ "  milestoneId,\n"
					+ " }\n"
					+ " activeStage {\n"
					+ "  assignTo {\n"
					+ "   userInfoId\n"
					+ "  },"
					+ "  subject,\n"
					+ "  description,\n"
					+ "  effort,\n"
					+ "  dueDate,\n"
					+ "  completed\n"
					+ " }"
					+ "}",
					"TmMilestone: allTmMilestones%s {\n"
					+ " milestoneId,\n"
					+ " vpId,\n"
					+ " baggageId,\n"
					+ " name,\n"
					+ " description,\n"
					+ " status,\n"
					+ " defaultMilestone,\n"
					+ " defaultTaskWorkingDays,\n"
					+ " defaultTaskDueDate,\n"
					+ " modifiedAt\n"
					+ "}"
			};
	
			// This is set even when twProjectId is null, so every rendered query carries it.
			environment.put("twProjectId", twProjectId);
			for(String query : queries) {
				String expandedQuery = new GraphQlArgs(query).putAll(environment).render();
				// A failing query returns false at once, and the finally block still closes the
				// writer.
				if (!runQuery(gql, writer, expandedQuery))
					return false;
			}
			
			// Runs after all queries, so the deletion report is written after every query entry.
			if (deletedIds != null) {
				exportDeletedIds(twProjectId, deletedIds, writer);
			}
		} catch(IOException e) {
			// Write and database failures are logged and reported as false rather than thrown.
			ErrorLogger.logException(e);
			return false;
		} catch(PersistentException e) {
			ErrorLogger.logException(e);
			return false;
		} finally {
			// Closing happens even after an early return. A close failure makes the method return
			// false whatever the earlier outcome was.
			try {
				writer.close();
			} catch(IOException e) {
				ErrorLogger.logException(e);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Resolves twProjectId to the stored project. For each entity type it builds a criteria
	 * restricted to that project and to the given ids, projected to the id column alone, and it
	 * collects the ids the query did not return. The card, release, team, task and milestone
	 * filters use the numeric project id. The Ux and sprint-team types use the project's tw id,
	 * some of them through a join to their sprint, sprint team or user story.
	 */
	private void exportDeletedIds(String twProjectId, Map<String, int[]> deletedIds, lib.zip.ArchiveWriter writer) throws IOException, PersistentException {
		TWProject project = ProjectLookup.findTarget(twProjectId, false).resolve();
		int projectId = project.getProjectId();
		
		JsonObject result = new JsonObject();
		for(Map.Entry<String, int[]> entry : deletedIds.entrySet()) {
			String entryType = entry.getKey();
			int[] ids = entry.getValue();
			// Stays null for an unknown type name, and that type then adds nothing to the result.
			AbstractORMCriteria searchCriteria = null;
			
			if ("ScCard".contentEquals(entryType)) {
				ScCardCriteria criteria = new ScCardCriteria();
				criteria.projectId.eq(projectId);
				criteria.cardId.in(ids);
				criteria.setProjection(Projections.property("cardId"));
				searchCriteria = criteria;
			} else if ("ScRelease".contentEquals(entryType)) {
				ScReleaseCriteria criteria = new ScReleaseCriteria();
				criteria.projectId.eq(projectId);
				criteria.releaseId.in(ids);
				criteria.setProjection(Projections.property("releaseId"));
				searchCriteria = criteria;
			} else if ("ScTeam".contentEquals(entryType)) {
				ScTeamCriteria criteria = new ScTeamCriteria();
				criteria.projectId.eq(projectId);
				criteria.teamId.in(ids);
				criteria.setProjection(Projections.property("teamId"));
				searchCriteria = criteria;
			} else if ("UxUserStory".contentEquals(entryType)) {
				UxUserStoryCriteria criteria = new UxUserStoryCriteria();
				// Only stories not flagged as deleted count as present, so the id of a flagged
				// story is reported as missing.
				criteria.deleted.eq(false);
				criteria.twProjectId.eq(project.getTwId());
				criteria.userStoryId.in(ids);
				criteria.setProjection(Projections.property("userStoryId"));
				searchCriteria = criteria;
			} else if ("UxTag".contentEquals(entryType)) {
				UxTagCriteria criteria = new UxTagCriteria();
				criteria.twProjectId.eq(project.getTwId());
				criteria.tagId.in(ids);
				criteria.setProjection(Projections.property("tagId"));
				searchCriteria = criteria;
			} else if ("UxUserStoryStatus".contentEquals(entryType)) {
				UxUserStoryStatusCriteria criteria = new UxUserStoryStatusCriteria();
				criteria.twProjectId.eq(project.getTwId());
				// statusId is matched against short values, so each id is narrowed by a cast that
				// keeps only its low 16 bits; for example, 70000 becomes 4464.
				short[] shortIds = new short[ids.length];
				for(int i = 0; i < shortIds.length; ++i) {
					shortIds[i] = (short) ids[i];
				}
				criteria.statusId.in(shortIds);
				criteria.setProjection(Projections.property("statusId"));
				searchCriteria = criteria;
			} else if ("UxSprint".contentEquals(entryType)) {
				UxSprintCriteria criteria = new UxSprintCriteria();
				criteria.twProjectId.eq(project.getTwId());
				criteria.sprintId.in(ids);
				criteria.setProjection(Projections.property("sprintId"));
				searchCriteria = criteria;
			} else if ("ScSprintTeam".contentEquals(entryType)) {
				ScSprintTeamCriteria criteria = new ScSprintTeamCriteria();
				criteria.createSprintCriteria().twProjectId.eq(project.getTwId());
				criteria.sprintTeamId.in(ids);
				criteria.setProjection(Projections.property("sprintTeamId"));
				searchCriteria = criteria;
			} else if ("ScSprintTeamMember".contentEquals(entryType)) {
				ScSprintTeamMemberCriteria criteria = new ScSprintTeamMemberCriteria();
				criteria.createSprintTeamCriteria().createSprintCriteria().twProjectId.eq(project.getTwId());
				criteria.sprintTeamMemberId.in(ids);
				criteria.setProjection(Projections.property("sprintTeamMemberId"));
				searchCriteria = criteria;
			} else if ("UxUserStoryConversation".contentEquals(entryType)) {
				UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
				criteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
				criteria.conversationId.in(ids);
				criteria.setProjection(Projections.property("conversationId"));
				searchCriteria = criteria;
			} else if ("UxUserStoryConfirmation".contentEquals(entryType)) {
				UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
				criteria.createUserStoryCriteria().twProjectId.eq(project.getTwId());
				criteria.confirmationId.in(ids);
				criteria.setProjection(Projections.property("confirmationId"));
				searchCriteria = criteria;
			} else if ("VPUserInfo".contentEquals(entryType)) {
				VPUserCriteria criteria;
				VPUserInfoCriteria infoCriteria;
				String path;
				// With a project id, the user criteria, the info criteria and the info join path
				// come from the project's participant query. Without one, the query covers the
				// non-system users of the active login mode.
				if (twProjectId != null) {
					UserQuery filter = ProjectAccess.queryParticipants(ProjectRef.forTwIdChecked(twProjectId), false);
					criteria = filter.userCriteria;
					infoCriteria = filter.userInfoCriteria;
					path = filter.userName;
				} else {
					criteria = new VPUserCriteria();
					Boolean ldapOnly = TeamworkServerConfig.getModule().getLdapAuthentication();
					// Directory users are selected when LDAP authentication is set in the module
					// config or a directory service is configured. Otherwise the query keeps users
					// with no LDAP DN, further limited by SamlLoginHandler.restrictToIdP.
					boolean ldapEnabled = (ldapOnly != null && ldapOnly) || DirectoryLoginService.isDirectoryConfigured();
					if(ldapEnabled) {
						criteria.LdapAuthentication.eq(ldapEnabled);
					} else {
						criteria.LdapDN.isNull();
						SamlLoginHandler.restrictToIdP(criteria);				
					}
					criteria.SystemUser.eq(false);				
					// The join is aliased info so that the projection below can name
					// info.userInfoId.
					infoCriteria = new VPUserInfoCriteria(criteria.createCriteria("info", "info"));
					path = "info";				
				}
				infoCriteria.userInfoId.in(ids);
				// The id filter and the projection sit on the info criteria, but the query that
				// gets listed is the root user criteria, so the property path is qualified with
				// the join alias.
				infoCriteria.setProjection(Projections.property(path + "." + "userInfoId"));
				searchCriteria = criteria;
			} else if ("TmTask".contentEquals(entryType)) {
				TmTaskCriteria criteria = new TmTaskCriteria();
				criteria.createMilestoneCriteria().twProjectId.eq(projectId);
				criteria.taskId.in(ids);
				criteria.setProjection(Projections.property("taskId"));
				searchCriteria = criteria;
			} else if ("TmMilestone".contentEquals(entryType)) {
				TmMilestoneCriteria criteria = new TmMilestoneCriteria();
				criteria.twProjectId.eq(projectId);
				criteria.milestoneId.in(ids);
				criteria.setProjection(Projections.property("milestoneId"));
				searchCriteria = criteria;
			} else {
				// An unknown name is logged and skipped, and the remaining types are still
				// checked.
				ErrorLogger.error("[exportDeletedIdsEntry] unknown deleted type " + entryType);
			}
			
			if (searchCriteria != null) {
				// ids that are no longer found in the database are reported as deleted
				Set<Integer> missingIds = new HashSet<>();
				// Duplicate ids collapse in the set. For example, ids {3, 5, 8} with rows found
				// for 3 and 8 leave {5}, which is written as "ScCard": [5].
				for(int i : ids)
					missingIds.add(i);
				// Each row is the projected id alone, returned as a Number of the column's width,
				// so it is compared through intValue.
				List<Number> results = searchCriteria.list();
				for(Number n : results) {
					missingIds.remove(n.intValue());
				}

				// A type whose ids all exist adds no key, so the JSON holds only the types that
				// have missing ids.
				if (!missingIds.isEmpty()) {
					JsonArray missingIdsJson = new JsonArray();
					for(int i : missingIds) {
						missingIdsJson.add(i);
					}
					result.add(entryType, missingIdsJson);
				}
			}
		}
		
		// No .deleted.json entry is written when nothing is missing.
		if (result.size() > 0) {
			ArchiveEntry2 entry = new ArchiveEntry2(".deleted.json");
			writer.putNextEntry(entry);
			try {
				Gson gson = new GsonBuilder().create();
				OutputStreamWriter streamWriter = new OutputStreamWriter(writer, "UTF-8");
				gson.toJson(result, streamWriter);
				// The writer is flushed, not closed, because closing the OutputStreamWriter would
				// close the archive writer underneath it.
				streamWriter.flush();
			} finally {
				// closeEntry runs even if serialisation throws, so the archive is not left with an
				// entry still open.
				writer.closeEntry();
			}
		}
	}

	/**
	 * Executes the query with no context or root object. If GraphQL reports any errors, it logs
	 * each one and returns false without writing anything for that query. Otherwise each top-level
	 * key of the result data names one archive entry, the key plus .json.
	 */
	private boolean runQuery(GraphQL gql, lib.zip.ArchiveWriter writer, String expandedQuery) throws IOException {
		ExecutionResult executionResult = gql.execute(expandedQuery);

		List<GraphQLError> errors = executionResult.getErrors();
		if (errors != null && !errors.isEmpty()) {
			for(GraphQLError error : errors) {
				ErrorLogger.error(error.toString());
			}
			return false;
		}
		
		Gson gson = new GsonBuilder().create();
		@SuppressWarnings("unchecked")
		Map<String,Object> dataMap = (Map<String, Object>) executionResult.getData();	
		Set<Map.Entry<String, Object>> dataEntrySet = dataMap.entrySet();
		for(Map.Entry<String,Object> e : dataEntrySet) {
			ArchiveEntry2 entry = new ArchiveEntry2(e.getKey() + ".json");
			writer.putNextEntry(entry);
			// A new writer wraps the same archive stream for each entry. It is flushed before
			// closeEntry so that buffered bytes land in the current entry.
			OutputStreamWriter streamWriter = new OutputStreamWriter(writer, "UTF-8");
			gson.toJson(dataMap, streamWriter);
			streamWriter.flush();
			
			writer.closeEntry();
		}
		return true;
	}

	/**
	 * The token travels as the execution's root and context so resolvers can check authorisation
	 * (a @GraphQLContext parameter of a root operation reads the root); the export path runs its
	 * queries without it.
	 */
	public ExecutionResult execute(String query, String token) {
		AuthContext auth = new AuthContext(token);
		return graphQL.execute(graphql.ExecutionInput.newExecutionInput().query(query).context(auth).root(auth));
	}

	/**
	 * Returns the same instance that execute and the export use, built when the singleton was
	 * constructed.
	 */
	public GraphQL getGraphQL() {
		return graphQL;
	}
}
