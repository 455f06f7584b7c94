/*
 * Collects GraphQL selection templates for the list queries, together with the argument names they
 * take. Each template reads "Alias: field%s { ... }": the alias names the result key, and %s is
 * the slot GraphQlArgs.render fills with the argument list, or with nothing. Nested blocks mostly
 * select only the id of a related object, so the result carries related records by id only.
 * GraphQL treats commas as whitespace.
 */
package app.events;

public interface GraphQlQueries {
    // Twproject restriction
    public static final String TW_PROJECT_ID = "twProjectId";

    /**
     * Name of the lower bound on modifiedAt; like TW_PROJECT_ID, it matches an argument of
     * UserInfoApi.listUserInfos, which returns only rows modified strictly after it.
     */
    public static final String FROM = "from";

    /**
     * Matches allVPUserInfos in UserInfoApi; active in the result is the user's twActive flag,
     * copied onto the info before return.
     */
    public static final String VP_USER_INFOS = "VPUserInfo: allVPUserInfos%s {\n" +
            " userInfoId,\n" +
            " name,\n" +
            " email,\n" +
            " active,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt\n" +
            "}";

    /**
     * Cards with their flat fields plus the ids of the sender, release, parent and child cards;
     * parent and childCards let a card tree be rebuilt by cardId.
     */
    public static final String SC_CARDS = "ScCard: allScCards%s {\n" +
            " cardId,\n" +
            " name,\n" +
            " cardType,\n" +
            " listIndex,\n" +
            " defaultCard,\n" +
            " description,\n" +
            " status,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " sendFrom {\n" +
            "  vpId\n" +
            " },\n" +
            " release {\n" +
            "  releaseId\n" +
            " },\n" +
            " parent {\n" +
            "  cardId\n" +
            " },\n" +
            " childCards {\n" +
            "  cardId\n" +
            " }\n" +
            "}";

    /**
     * Releases with their ordering index and date, and the ids of the cards and user stories
     * linked to each one.
     */
    public static final String SC_RELEASES = "ScRelease: allScReleases%s {\n" +
            " releaseId,\n" +
            " name,\n" +
            " listIndex,\n" +
            " releaseDate,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " cards {\n" +
            "  cardId\n" +
            " },\n" +
            " userStories {\n" +
            "  userStoryId\n" +
            " }\n" +
            "}";

    /**
     * Teams with their members given as userInfoId and role pairs; member names are not selected
     * here, and userInfoId matches VPUserInfo rows.
     */
    public static final String SC_TEAMS = "ScTeam: allScTeams%s {\n" +
            " teamId,\n" +
            " name,\n" +
            " description,\n" +
            " status,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " teamMembers {\n" +
            "  userInfoId,\n" +
            "  role\n" +
            " }\n" +
            "}";

    /**
     * The widest template: story fields plus the ids of team, release, epic card, sprint, tags and
     * followers, and full reference entries with refType, name and path. taskId and
     * splitFromUserStoryId are plain fields, not nested objects.
     */
    public static final String UX_USER_STORIES = "UxUserStory: allUxUserStories%s {\n" +
            " userStoryId,\n" +
            " name,\n" +
            " description,\n" +
            " status,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " sprintListIndex,\n" +
            " completedAt,\n" +
            " userId,\n" +
            " kanbanStatusListIndex,\n" +
            " storyPoint,\n" +
            " backlog,\n" +
            " risk,\n" +
            " effort,\n" +
            " days,\n" +
            " assigneeUserInfoId,\n" +
            " spike,\n" +
            " backlogListIndex,\n" +
            " taskId,\n" +
            " splitFromUserStoryId,\n" +
            " team {\n" +
            "  teamId\n" +
            " },\n" +
            " release {\n" +
            "  releaseId\n" +
            " },\n" +
            " epic {\n" +
            "  cardId\n" +
            " },\n" +
            " sprint {\n" +
            "  sprintId\n" +
            " },\n" +
            " tags {\n" +
            "  tagId\n" +
            " },\n" +
            " references {\n" +
            "  refType,\n" +
            "  name,\n" +
            "  path\n" +
            " },\n" +
            " followers {\n" +
            "  userInfoId\n" +
            " }" +
            "}";

    /**
     * Tags with their display colors and inactive flag; no related objects are selected.
     */
    public static final String UX_TAGS = "UxTag: allUxTags%s {\n" +
            " tagId,\n" +
            " name,\n" +
            " description,\n" +
            " fgColor,\n" +
            " bgColor,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " inactive\n" +
            "}";

    /**
     * Story statuses with colors, project order index and the readOnly and confirmation flags.
     */
    public static final String UX_USER_STORY_STATUSES = "UxUserStoryStatus : allUxUserStoryStatus%s {\n" +
            " statusId,\n" +
            " name,\n" +
            " description,\n" +
            " fgColor,\n" +
            " bgColor,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " projectListIndex,\n" +
            " allConfirmationsCompleted,\n" +
            " readOnlyExceptConfirmations,\n" +
            " readOnly\n" +
            "}";

    /**
     * Sprints with dates, status, milestoneId as a plain field, and the ids of their sprint teams.
     */
    public static final String UX_SPRINTS = "UxSprint : allUxSprints%s {\n" +
            " sprintId,\n" +
            " name,\n" +
            " startDate,\n" +
            " finishDate,\n" +
            " status,\n" +
            " milestoneId,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " sprintTeams {\n" +
            "  sprintTeamId\n" +
            " }\n" +
            "}";

    /**
     * Links a sprint and a team: the ids of both ends and of the sprint team members, plus process
     * and milestone ids as plain fields.
     */
    public static final String SC_SPRINT_TEAMS = "ScSprintTeam : allScSprintTeams%s {\n" +
            " sprintTeamId,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " processTwProjectId,\n" +
            " processProcessId,\n" +
            " milestoneId,\n" +
            " sprintTeamMembers {\n" +
            "  sprintTeamMemberId\n" +
            " }, sprint {\n" +
            "  sprintId\n" +
            " }, team {\n" +
            "  teamId\n" +
            " }" +
            "}";

    /**
     * Members of a sprint team given by userInfoId and role, with the id of the owning sprint
     * team.
     */
    public static final String SC_SPRINT_TEAM_MEMBERS = "ScSprintTeamMember : allScSprintTeamMembers%s {\n" +
            " sprintTeamMemberId,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " userInfoId,\n" +
            " role,\n" +
            " sprintTeam {\n" +
            "  sprintTeamId\n" +
            " }" +
            "}";

    /**
     * Conversation lines of a user story with indent and order index; the story is returned by id.
     */
    public static final String UX_USER_STORY_CONVERSATIONS = "UxUserStoryConversation : allUxUserStoryConversations%s {\n" +
            " conversationId,\n" +
            " name,\n" +
            " indent,\n" +
            " userStoryListIndex,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " userStory {\n" +
            "  userStoryId\n" +
            " }\n" +
            "}";

    /**
     * Confirmations of a user story with the confirmed flag, order index, the story id and full
     * step entries of step and expectedResult.
     */
    public static final String UX_USER_STORY_CONFIRMATIONS = "UxUserStoryConfirmation: allUxUserStoryConfirmations%s {\n" +
            " confirmationId,\n" +
            " name,\n" +
            " confirmed,\n" +
            " userStoryListIndex,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " modifiedAt,\n" +
            " userStory {\n" +
            "  userStoryId\n" +
            " },\n" +
            " steps {\n" +
            "  step,\n" +
            "  expectedResult\n" +
            " }\n" +
            "}";

    /**
     * Tasks with the milestone id and an activeStage block, which nests the assignee's userInfoId
     * among subject, description, effort, due date and completed.
     */
    public static final String TM_TASKS = "TmTask: allTmTasks%s {\n" +
            " taskId,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " start,\n" +
            " modifiedAt,\n" +
            " verifyBy,\n" +
            " parentTaskId,\n" +
            " status,\n" +
            " milestone {\n" +
            "  milestoneId,\n" +
            " }\n" +
            " activeStage {\n" +
            "  assignTo {\n" +
            "   userInfoId\n" +
            "  },  subject,\n" +
            "  description,\n" +
            "  effort,\n" +
            "  dueDate,\n" +
            "  completed\n" +
            " }" +
            "}";

    /**
     * Milestones with status, the default flag, and the default working days and due date for
     * tasks; no nested selections.
     */
    public static final String TM_MILESTONES = "TmMilestone: allTmMilestones%s {\n" +
            " milestoneId,\n" +
            " vpId,\n" +
            " baggageId,\n" +
            " name,\n" +
            " description,\n" +
            " status,\n" +
            " defaultMilestone,\n" +
            " defaultTaskWorkingDays,\n" +
            " defaultTaskDueDate,\n" +
            " modifiedAt\n" +
            "}";
}
