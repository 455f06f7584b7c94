/*
 * Runs task searches for one client and keeps the search state so more pages can be loaded later.
 * search cleans the input, turns a day range into a date period, and saves the filters in the
 * ShowingSearchResult held by the server refresh hash. loadResults and countResults both read that
 * saved state and call buildCriteria. buildCriteria matches a task in one of two ways: by its
 * active stage together with task-level filters, or by any other stage that meets the stage-level
 * criteria from buildStageCriteria. Tags are then loaded for the page in a second query. showRows
 * records whether more rows may exist, and loadMore relies on it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TmStoryDetachedCriteria;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDetachedCriteria;
import com.vp.vpserver.server.model.TmTaskStageDetachedCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.org.MemberUtils;

/**
 * Search tasks service.
 */

public class TaskSearchService {
    /**
     * Page size, used for the first load and for each loadMore call.
     */
    private static final int MAX_ROWS = 100;

    private ClientRefreshHash clientHash;
    private ServerRefreshHash serverHash;

    
    public TaskSearchService(ClientRefreshHash clientHash) {
        this(clientHash, null);
    }
    
    public TaskSearchService(ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
        this.clientHash = clientHash;
        this.serverHash = serverHash;
    }
    
    /**
     * The server hash is found through RefreshController by client id the first time it is needed,
     * then cached in this instance.
     */
    private ServerRefreshHash getServerHash() {
        if (serverHash == null)
            serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
        return serverHash;
    }
    
    /**
     * Counts the rows from the same criteria without ordering. Each matching stage is its own row,
     * so this is a row count, not a count of distinct tasks.
     */
    private int countResults(ShowingSearchResult ssr) throws PersistentException {
        TmTaskCriteria crit = buildCriteria(ssr, false);
        crit.setProjection(Projections.rowCount());
        Number count = (Number)crit.uniqueResult();
        return (count != null ? count.intValue() : 0);
    }
    
    /**
     * Returns a task criteria joined to every stage, with aliases stages, activeStage, assignTo
     * and milestone. order is true only when loading rows, which adds sorting. The task-level
     * subquery is applied only to the active-stage row, and the stage subquery only to the other
     * stages.
     */
    private TmTaskCriteria buildCriteria(ShowingSearchResult ssr, boolean order) throws PersistentException {
        // Create and populate search task detached criteria
        TmTaskDetachedCriteria taskDetached = new TmTaskDetachedCriteria();
        taskDetached.createCriteria("activeStage", "activeStage");
        String words = ssr.getWords();
        List<String> wordsList = new ArrayList<String>();
        // A fully quoted query is searched as one phrase. Otherwise each space-separated word is
        // searched and any word can match. The length check keeps a lone quote character from
        // being cut down to an empty string.
        if (words.startsWith("\"") && words.endsWith("\"") && words.length() > 1) {
            wordsList.add(words.substring(1, words.length() - 1));
        } else {
            StringTokenizer stk = new StringTokenizer(ssr.getWords(), " ");
            while (stk.hasMoreTokens())
                wordsList.add(stk.nextToken());
        }
        Disjunction wordsCriterion = Restrictions.disjunction();
        for (String word : wordsList) {
            Criterion subjectCriterion = Restrictions.ilike("activeStage.subject", "%" + word + "%");
            Criterion descriptionCriterion = Restrictions.ilike("activeStage.description", "%" + word + "%");
            TmStoryDetachedCriteria storiesDetached = new TmStoryDetachedCriteria();     // stories criterion
            storiesDetached.content.ilike("%" + word + "%");
            storiesDetached.type.eq((short)0);
            storiesDetached.setProjection(Projections.property("task.Id"));
            // Also matches tasks that have a story of type 0 whose content contains the word.
            Criterion storiesCriterion = Subqueries.propertyIn("Id", storiesDetached.getDetachedCriteria());
            Junction thisWordCriterion = Restrictions.disjunction()
                                                     .add(subjectCriterion).add(descriptionCriterion).add(storiesCriterion);            
            // try to search by task id
            try {
                // A word that parses as an integer can also match the task id. For example, "42"
                // finds task 42 as well as any text that contains "42".
                thisWordCriterion.add(Restrictions.eq("taskId", Integer.parseInt(word)));
            }
            catch (NumberFormatException e) {
                // do nothing, word is not number
            }
            wordsCriterion.add(thisWordCriterion);
        }
        taskDetached.add(wordsCriterion);
        if (ssr.getTagsId() != null) {
            taskDetached.createTagsCriteria().tagId.in(ssr.getTagsId());
        }
        
        if (ssr.getMembersId() != null) {
            // Member ids are boxed because Restrictions.in takes an object array.
            Integer[] membersId = new Integer[ssr.getMembersId().length];
            for (int i = 0; i < membersId.length; ++i)
                membersId[i] = new Integer(ssr.getMembersId()[i]);
            // Left outer join, so tasks whose active stage has no assignee stay in the query.
            taskDetached.createAlias("activeStage.assignTo", "aliasAssignTo", JoinType.LEFT_OUTER_JOIN);
            // tasks in status 3 or 2 match by verifier, all others by the active stage assignee
            taskDetached.add(Restrictions.or(
            		Restrictions.and(Restrictions.not(Restrictions.in("status", new Short [] {Short.valueOf((short)3), Short.valueOf((short)2)})),
            				Restrictions.in("aliasAssignTo.userInfoId", membersId)),
            		Restrictions.and(
            				Restrictions.in("status", new Short [] {Short.valueOf((short)3), Short.valueOf((short)2)}),
            				Restrictions.in("verifyBy", membersId))));
        }
        if (ssr.getPeriodFrom() != null && ssr.getPeriodTo() != null)
            taskDetached.add(Restrictions.between("activeStage.dueDate", ssr.getPeriodFrom(), ssr.getPeriodTo()));
        
        addMilestoneRestriction(taskDetached, ssr);
        
        // When a period is set, status must be 0 or 1, and 4 is also allowed when closed tasks are
        // shown. With no period, only status 4 is left out, and only when closed tasks are hidden.
        if (ssr.getPeriodFrom() != null && ssr.getPeriodTo() != null) {
            short[] sts;
            if (ssr.getShowClosed() != null && ssr.getShowClosed()) {
                sts = new short[] {0, 1, 4};
            } else {
                sts = new short[] {0, 1};
            }
            taskDetached.status.in(sts);
        } else {
            if (ssr.getShowClosed() == null || !ssr.getShowClosed())
                taskDetached.status.ne((short)4);
        }
        // Gives distinct task ids, which the outer query tests with propertyIn.
        taskDetached.setProjection(Projections.distinct(Projections.property("taskId")));
        
        // Create and populate tasks criteria
        TmTaskCriteria taskCriteria = new TmTaskCriteria();
        taskCriteria.createAlias("ORM_Stages", "stages");
        taskCriteria.createAlias("activeStage", "activeStage");
        taskCriteria.createAlias("stages.assignTo", "assignTo", JoinType.LEFT_OUTER_JOIN);
        taskCriteria.createAlias("milestone", "milestone");
        Conjunction activeStageConjunction = Restrictions.conjunction();
        activeStageConjunction.add(Subqueries.propertyIn("taskId", taskDetached.getDetachedCriteria()));
        // The active-stage branch: the task id is in the task subquery and the joined stage is the
        // active stage.
        activeStageConjunction.add(Restrictions.eqProperty("stages.id", "activeStage.id"));
        Conjunction otherStagesConjunction = Restrictions.conjunction();
        TmTaskStageDetachedCriteria taskStageDetached = buildStageCriteria(ssr);
        taskStageDetached.setProjection(Projections.distinct(Projections.property("id")));
        otherStagesConjunction.add(Subqueries.propertyIn("stages.id", taskStageDetached.getDetachedCriteria()));
        // The other-stages branch: a stage that is not active matches on its own, by its own
        // subject, description, assignee or due date.
        otherStagesConjunction.add(Restrictions.neProperty("stages.id", "activeStage.id"));
        taskCriteria.add(Restrictions.or(activeStageConjunction, otherStagesConjunction));
        
        if (ssr.getShowClosed() == null || !ssr.getShowClosed())
            taskCriteria.status.ne((short)4);
        if (order) {
            // sortBy 2 sorts by stage due date with nulls last, 1 by assignee name, 4 by milestone
            // name, and 6 by createdAt. Any other value sorts only by the last modified order
            // below.
            switch (ssr.getSortBy()) {
            case 2:
                taskCriteria.addOrder(Order.asc("stages.dueDate").nulls(NullPrecedence.LAST));
                break;
            case 1:
                taskCriteria.addOrder(Order.asc("assignTo.name"));
                break;
            case 4:
                taskCriteria.addOrder(Order.asc("milestone.name"));
                break;
            case 6:
                taskCriteria.createdAt.order(false);
                break;
            }
            // Always added after the chosen sort, so stages modified most recently come first
            // among equal rows.
            taskCriteria.addOrder(Order.desc("stages.modifiedAt"));
        }
        
        return taskCriteria;
    }
	
    /**
     * Limits matches to milestones of projects returned by
     * MemberTaskService.projectsDetachedCriteria for this user. Deleted projects are left out only
     * when no project or milestone filter is given. When both filters are given, a milestone id or
     * a project id is enough, but the project must still belong to the user.
     */
    private void addMilestoneRestriction(TmTaskDetachedCriteria taskDetached, ShowingSearchResult ssr) throws PersistentException {
        TWProjectDetachedCriteria projDetached = MemberTaskService.projectsDetachedCriteria(clientHash.getUserInfoId());
        if (ssr.getMilestonesId() == null && ssr.getProjectsId() == null)
            projDetached.Deleted.eq(false);
        projDetached.setProjection(Projections.property("projectId"));
        Criterion memberProjects = Subqueries.propertyIn("twProjectId", projDetached.getDetachedCriteria());
        if ((ssr.getMilestonesId() != null && ssr.getProjectsId() != null)) { 
            taskDetached.createMilestoneCriteria()
                        .add(Restrictions.conjunction()
                                         .add(Restrictions.disjunction()
                                                          .add(Restrictions.in("milestoneId", MemberUtils.toIntegerArray(ssr.getMilestonesId())))
                                                          .add(Restrictions.in("twProjectId", MemberUtils.toIntegerArray(ssr.getProjectsId()))))
                                         .add(memberProjects));
        } else if (ssr.getMilestonesId() != null) {
            taskDetached.createMilestoneCriteria()
                        .add(Restrictions.conjunction()
                                         .add(Restrictions.in("milestoneId", MemberUtils.toIntegerArray(ssr.getMilestonesId())))
                                         .add(memberProjects));
        } else if (ssr.getProjectsId() != null) { 
            taskDetached.createMilestoneCriteria()
                        .add(Restrictions.conjunction()
                                         .add(Restrictions.in("twProjectId", MemberUtils.toIntegerArray(ssr.getProjectsId())))
                                         .add(memberProjects));
        } else {
            taskDetached.createMilestoneCriteria().add(memberProjects);
        }
    }
    
    public RequestResult<SimpleListResult<SearchTaskDTO>> search(String words, int[] tagsId, int[] membersId, int[] projectsId, 
            int milestonesId[], Boolean showClosed, Integer dayRange, Long periodFrom, Long periodTo, short sortBy) throws Exception {
        SearchTaskDTO[] searchTaskDTOList;
        // A null query returns a result with no list and leaves the saved search unchanged.
        if (words == null)
            return new RequestResult<SimpleListResult<SearchTaskDTO>>(clientHash, null);
        words = words.trim();
        // An unmatched leading or trailing quote is removed, so the text is not treated as a
        // phrase.
        if (words.startsWith("\"") && !words.endsWith("\"")) {
            words = words.substring(1);
        } else if (!words.startsWith("\"") && words.endsWith("\"")) {
            words = words.substring(0, words.length() - 1);
        }
        // dayRange overrides the given period. If positive, the period runs from the start of
        // today to addDays(that, dayRange). If negative, it runs from addDays(now, dayRange) to
        // the end of the day 86400000 ms before now. If zero, it covers today only. For example,
        // -7 runs from seven days back up to the end of yesterday.
        if (dayRange != null) {
            if (dayRange.intValue() > 0) {    
                periodFrom = TaskService.startOfDay(System.currentTimeMillis()); 
                periodTo = HolidayUtil.addDays(periodFrom, dayRange);
            } else {
                if (dayRange.intValue() < 0) {
                    periodFrom = HolidayUtil.addDays(System.currentTimeMillis(), dayRange);
                    periodTo = TaskService.endOfDay(System.currentTimeMillis() - 86400000L);
                } else {
                    periodFrom = TaskService.startOfDay(System.currentTimeMillis()); 
                    periodTo = TaskService.endOfDay(System.currentTimeMillis());    
                }
            }
        }
        // update task query in server data
        ServerRefreshHash srh = getServerHash();
        // The search state is saved on the server hash, so it must be set here before loadResults
        // reads it back.
        ShowingSearchResult ssr = srh.getShowingSearchResult();
        if (ssr == null) {
            ssr = new ShowingSearchResult();
            srh.setShowingSearchResult(ssr);
        }
        ssr.setWords(words);
        // An empty array becomes null, so buildCriteria skips that filter instead of matching
        // nothing.
        if (tagsId != null && tagsId.length == 0)
            tagsId = null;
        ssr.setTagsId(tagsId);
        if (membersId != null && membersId.length == 0)
            membersId = null;
        ssr.setMembersId(membersId);
        if (projectsId != null && projectsId.length == 0)
            projectsId = null;
        ssr.setProjectsId(projectsId);
        if (milestonesId != null && milestonesId.length == 0)
            milestonesId = null;
        ssr.setMilestonesId(milestonesId);
        ssr.setShowClosed(showClosed);
        // The period ends are moved out to full days, start of day for from and end of day for to.
        ssr.setPeriodFrom(periodFrom != null ? Long.valueOf(TaskService.startOfDay(periodFrom)) : null);
        ssr.setPeriodTo(periodTo != null ? Long.valueOf(TaskService.endOfDay(periodTo)) : null);
        ssr.setSortBy(sortBy);
        
        // load first results
        searchTaskDTOList = loadResults(0, Integer.valueOf(MAX_ROWS));
        int totalResults = countResults(ssr);
        // reset show rows if rows less than MAX_ROWS
        Integer showrows = ssr.getShowRows();
        // If showRows is below MAX_ROWS, it is cleared.
        if (showrows != null && showrows.intValue() < MAX_ROWS)
            showrows = null;
        ssr.setShowRows(showrows);
        SimpleListResult<SearchTaskDTO> result = new SimpleListResult<SearchTaskDTO>(searchTaskDTOList, totalResults);
        return new RequestResult<SimpleListResult<SearchTaskDTO>>(clientHash, result);
    }
    
    /**
     * Runs the ordered criteria, maps each row through SearchTaskTransformer into a SearchTaskDTO,
     * and adds tags from a second query. A null maxRows loads every row and leaves showRows
     * unchanged.
     */
    private SearchTaskDTO[] loadResults(int fIrst, Integer maxRows) throws PersistentException {
        ShowingSearchResult ssr = getServerHash().getShowingSearchResult();
        TmTaskCriteria taskCriteria = buildCriteria(ssr, true);
        taskCriteria.setProjection(Projections.projectionList()
                .add(Projections.alias(Projections.property("taskId"), "id"))
                .add(Projections.alias(Projections.property("status"), "status"))
                .add(Projections.alias(Projections.property("repeativeType"), "repeativeType"))
                .add(Projections.alias(Projections.property("parentTaskId"), "parentTaskId"))
                .add(Projections.alias(Projections.property("stages.subject"), "subject"))
                .add(Projections.alias(Projections.property("stages.dueDate"), "dueDate"))
                .add(Projections.alias(Projections.property("stages.stageId"), "stageId"))
                .add(Projections.alias(Projections.property("assignTo.userInfoId"), "assignTo"))
                .add(Projections.alias(Projections.property("milestone.twProjectId"), "projectId"))
                .add(Projections.alias(Projections.property("milestone.milestoneId"), "milestoneId"))
                .add(Projections.alias(Projections.property("milestone.name"), "milestoneName"))
                .add(Projections.alias(Projections.property("milestone.defaultMilestone"), "defaultMilestone"))
                .add(Projections.alias(Projections.property("activeStage.stageId"), "activeStageId")));
        // The alias names of the projection above are the names SearchTaskTransformer receives for
        // each row.
        taskCriteria.setResultTransformer(new SearchTaskTransformer(this, SearchTaskDTO.class));
        if (maxRows != null) {
            taskCriteria.setFirstResult(fIrst);
            taskCriteria.setMaxResults(maxRows);
        }
        List<?> results = taskCriteria.list();
        SearchTaskDTO[] searchTaskDTOList = results.toArray(new SearchTaskDTO[results.size()]);
        if (searchTaskDTOList.length > 0) { // load tags
            TmTaskCriteria taskCrit = new TmTaskCriteria();
            taskCrit.createAlias("ORM_Tags", "tags");
            // A set is used because one task can come back in several rows, one for each matching
            // stage.
            Set<Integer> taskIds = new HashSet<Integer>();
            for (SearchTaskDTO dto : searchTaskDTOList) {
                taskIds.add(dto.getId());
            }
            taskCrit.taskId.in(taskIds.toArray(new Integer[taskIds.size()]));
            taskCrit.setProjection(Projections.projectionList()
                    .add(Projections.property("taskId"))
                    .add(Projections.property("tags.tagId")));
            taskCrit.taskId.order(true);
            List<?> tagsRes = taskCrit.list();
            Map<Integer, List<Integer>> selectedTags = new HashMap<Integer, List<Integer>>();
            // Groups the (taskId, tagId) pairs by task id. Tasks with no tags get no entry and
            // keep their DTO tags unset.
            for (Object r : tagsRes) {
                Object[] ar = (Object[])r;
                List<Integer> tids = selectedTags.get(((Number)ar[0]).intValue());
                if (tids == null) {
                    tids = new ArrayList<Integer>();
                    selectedTags.put(((Number)ar[0]).intValue(), tids);
                }
                tids.add(((Number)ar[1]).intValue());
            }
            // Each row of a task, whichever stage it shows, gets the same tag list.
            for (SearchTaskDTO dto : searchTaskDTOList) {
                List<Integer> tids = selectedTags.get(dto.getId());
                if (tids != null) {
                    int[] tagsId = new int[tids.size()];
                    for (int i = 0; i < tagsId.length; ++i)
                        tagsId[i] = tids.get(i).intValue();
                    dto.setTags(tagsId);
                }
            }
        }
        // update show rows
        if (maxRows != null) {
            // A short page means no more rows, so showRows becomes null. A full page stores the
            // next offset, for example first 0 with 100 rows gives 100.
            if (searchTaskDTOList.length < maxRows.intValue()) {
                ssr.setShowRows(null);
            } else {
                ssr.setShowRows(fIrst + maxRows.intValue());
            }
        }

        return searchTaskDTOList;
    }
    
    /**
     * Loads the next page from firstShow using the saved search. If there is no saved search, or
     * the last page was short, it returns an empty array.
     */
    public RequestResult<SearchTaskDTO[]> loadMore(int firstShow) throws PersistentException {
        SearchTaskDTO[] searchTaskDTOList;
        ShowingSearchResult ssr = getServerHash().getShowingSearchResult();
        if (ssr == null || ssr.getShowRows() == null) {
            searchTaskDTOList = new SearchTaskDTO[0];
        } else {
            ssr.setShowRows(ssr.getShowRows() + MAX_ROWS);
            // loadResults sets showRows again from firstShow, replacing the increase just made.
            searchTaskDTOList = loadResults(firstShow, Integer.valueOf(MAX_ROWS));
        }
        return new RequestResult<SearchTaskDTO[]>(clientHash, searchTaskDTOList);
    }
    
    /**
     * Builds the stage subquery used for stages that are not active. A stage matches any word in
     * its subject or description. Story content and task id are not checked here.
     */
    private TmTaskStageDetachedCriteria buildStageCriteria(ShowingSearchResult ssr) throws PersistentException {
    	String words = ssr.getWords();
        TmTaskStageDetachedCriteria criteria = new TmTaskStageDetachedCriteria();
        criteria.createAlias("assignTo", "assignTo", JoinType.LEFT_OUTER_JOIN);
        List<String> wordsList = new ArrayList<String>();
        if (words.startsWith("\"") && words.endsWith("\"") && words.length() > 1) {
            wordsList.add(words.substring(1, words.length() - 1));
        } else {
            StringTokenizer stk = new StringTokenizer(words, " ");
            while (stk.hasMoreTokens())
                wordsList.add(stk.nextToken());
        }
        Disjunction wordsCriterion = Restrictions.disjunction();
        for (String word : wordsList) {
            wordsCriterion.add(Restrictions.ilike("subject", "%" + word + "%"));
            wordsCriterion.add(Restrictions.ilike("description", "%" + word + "%"));
        }
        criteria.add(wordsCriterion);
        if (ssr.getMembersId() != null) {
            Integer membersId[] = new Integer[ssr.getMembersId().length];
            for (int i = 0; i < membersId.length; ++i)
                membersId[i] = new Integer(ssr.getMembersId()[i]);
            // With a member filter, only stages not yet completed and assigned to one of those
            // members match.
            criteria.completed.eq(false);
            criteria.add(Restrictions.in("assignTo.userInfoId", membersId));
        }
        if (ssr.getPeriodFrom() != null && ssr.getPeriodTo() != null) {
            criteria.dueDate.between(ssr.getPeriodFrom(), ssr.getPeriodTo());
            // A period alone also requires the stage to be not yet completed. When members are
            // given, that rule is already applied above.
            if (ssr.getMembersId() == null)
                criteria.completed.eq(false);
        }
        
        // Tag and milestone filters apply to the stage's task, so stages follow the same project
        // visibility rules as the active-stage branch.
        TmTaskDetachedCriteria taskCriteria = criteria.createTaskCriteria();
        if (ssr.getTagsId() != null)
            taskCriteria.createTagsCriteria().tagId.in(ssr.getTagsId());
        addMilestoneRestriction(taskCriteria, ssr);
        
        return criteria;
    }
}
