/*
 * Builds a story map DTO for one project from cards, releases and user stories loaded through ORM
 * criteria queries. create resets the per-call state, loads the project, then the releases, then
 * fills in activities, user tasks and epics. The release and epic maps are shared by the
 * conversion helpers, so an epic can be registered on its release DTO by id. populateStoryMap
 * expects the caller to hold the read lock of the given lock; it may swap to the write lock to
 * create a default card, and it always returns with the read lock held again. The project's
 * structure mode decides where epics come from: modes 1 and 2 attach user stories to tasks, and
 * any other mode lists top-level epic cards with story counts (mode 0 also nests each task's child
 * cards as epics).
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.shared.scrum.ScActivityDTO;
import com.vp.vpserver.shared.scrum.ScEpicDTO;
import com.vp.vpserver.shared.scrum.ScModelElementDTO;
import com.vp.vpserver.shared.scrum.ScReleaseDTO;
import com.vp.vpserver.shared.scrum.ScStoryMapDTO;
import com.vp.vpserver.shared.scrum.ScUserTaskDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

import javax.ws.rs.NotFoundException;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;

public class StoryMapDTOBuilder {

    /**
     * Release DTOs keyed by release id, filled by loadReleases; later lookups use the result
     * without a null check, so every release referenced by a card or story must already be here.
     */
    private Map<Integer, ScReleaseDTO> releaseDtos;
    
    /**
     * Epic DTOs keyed by card id; outside modes 1 and 2 this map is what joins the grouped story
     * counts back to their epics.
     */
    private Map<Integer, ScEpicDTO> epicDtos;
    
    private int projectId;
    
    private ScStoryMapDTO storyMap;
    
    private TWProject project;

	private List<Integer> tagIds;
    
    /**
     * All fields are overwritten at the start of each call, so a reused builder keeps nothing from
     * an earlier map, but two concurrent calls on one instance would share the same fields. Throws
     * NotFoundException when no project has the id.
     */
    public ScStoryMapDTO create(int projectId, List<Integer> tagIds, ReadWriteLock lock) throws PersistentException {
        this.projectId = projectId;
		this.tagIds = tagIds;
        releaseDtos = new HashMap<Integer, ScReleaseDTO>();
        epicDtos = new HashMap<Integer, ScEpicDTO>();
        storyMap = new ScStoryMapDTO();
        storyMap.setProjectId(projectId);
        
        project = TWProjectDAO.loadByProjectId(projectId);
        if (project == null) {
        	throw new NotFoundException("Project #" + projectId + " not found.");
        } 
        storyMap.setNew(StoryMapStructureHelper.isUnspecified(project));
        // Releases must be loaded before populateStoryMap, because converting epics and helper
        // stories looks release DTOs up in releaseDtos.
        loadReleases();
        populateStoryMap(lock);
        return storyMap;
    }

    /**
     * Precondition: the calling thread holds lock's read lock. On return it holds the read lock
     * again, even when the write-lock block throws.
     */
    private void populateStoryMap(ReadWriteLock lock) throws PersistentException {
        
		// Load activities and default cards' child cards (user tasks)
        ScCardCriteria criteria = new ScCardCriteria();
        // Card type 1 is the type read here as activities; ordering by listIndex keeps the result
        // in board order.
        criteria.cardType.eq((short) 1);
        criteria.projectId.eq(projectId);
        criteria.listIndex.order(true);
        ScCard[] cards = criteria.listScCard();
        
        // A project's map is usable only once one of these cards is flagged as the default card.
        boolean found = false;
        for (ScCard card : cards) {
			if (card.getDefaultCard()) {
				found = true;
				break;
			}
		}
		
		if (!found) {
            // The read lock is dropped before the write lock is taken, so other threads can change
            // the cards in that gap; this is why the query and the default-card check are repeated
            // under the write lock.
            lock.readLock().unlock();
			lock.writeLock().lock();
            try {
        		cards = criteria.listScCard();
        		for (ScCard card : cards) {
					if (card.getDefaultCard()) {
						found = true;
						break;
					}
				}
        		if (!found) {	// check again
        			// The new default card is not in the array queried above, so it is appended by
        			// copying into an array one slot longer.
        			ScCard card = ScStoryMapResource.initStoryMapImpl(projectId);
                    ScCard[] cards1 = new ScCard[cards.length + 1];
                    System.arraycopy(cards, 0, cards1, 0, cards.length);
                    cards1[cards.length] = card;	// append the newly added 'default card'
                    cards = cards1;
        			// Releases are reloaded in both branches because they may have changed while
        			// no lock was held; reloading puts each entry over the old one by id.
        			loadReleases();	// refresh releases
        		} else {
        			loadReleases();
        		}
        	} finally {
                // Taking the read lock before releasing the write lock downgrades without a gap,
                // so no writer can get in before the caller continues reading.
                lock.readLock().lock();
    			lock.writeLock().unlock();
        	}
		}
        
        // Only status 1 and status 0 cards are kept: status 0 goes to the backlog activities,
        // status 1 to the map; cards with any other status are skipped.
        if (cards.length > 0) {
            List<ScActivityDTO> activities = new ArrayList<ScActivityDTO>();
            storyMap.setActivities(activities);
            List<ScActivityDTO> backLogActivities = new ArrayList<ScActivityDTO>();
            storyMap.setBackLogActivities(backLogActivities);
            for (ScCard card : cards) {
                if (card.getStatus() == 1 || card.getStatus() == 0) {
                    ScActivityDTO activity = toActivityDto(card);
                    ScModelElement sendFrom = card.getSendFrom();
                    if (sendFrom != null) {
                        // The source element is refreshed against the project before its id, name
                        // and type are copied into the DTO.
                        ScStoryMapResource.refreshElementFromProject(sendFrom, project);
                        ScModelElementDTO eleDto = new ScModelElementDTO();
                        eleDto.setVpId(sendFrom.getVpId());
                        eleDto.setName(sendFrom.getName());
                        eleDto.setModelType(sendFrom.getModelType());
                        activity.setSendFrom(eleDto);
                    }
                    
                    if (card.getStatus() == 0) {
                        backLogActivities.add(activity);
                    } else {
                        activities.add(activity);
                        // Only status 1 activities get user tasks, built from their child cards in
                        // listIndex order.
                        ScCard[] childCards = card.childCards.toArray("listIndex");
                        if (childCards.length > 0) {
                            activity.setUserTasks(toUserTaskDtos(childCards));
                        }
                    }
                }
            }
        }
        
        // The structure mode read here chooses one of three branches: 1 or 2, otherwise the
        // top-level epic branch.
        short mode = StoryMapStructureHelper.getStoryMapStructure(project);
        if (mode == 1 || mode == 2) {
            // The tasks from the activities and the backlog activities are gathered into one list,
            // so a single query can find every story that hangs under one of them.
            List<ScUserTaskDTO> allUserTasks = new ArrayList<ScUserTaskDTO>();	// tasks to be included in project
            List<ScActivityDTO> allActivities = storyMap.getActivities();
            if (allActivities != null) {
	            for (ScActivityDTO activity : allActivities) {
	            	List<ScUserTaskDTO> userTasks = activity.getUserTasks();
	            	if (userTasks != null) {
	            		allUserTasks.addAll(userTasks);
	            	}
                }
            }
            allActivities = storyMap.getBackLogActivities();
            if (allActivities != null) {
	            for (ScActivityDTO activity : allActivities) {
	            	List<ScUserTaskDTO> userTasks = activity.getUserTasks();
	            	if (userTasks != null) {
	            		allUserTasks.addAll(userTasks);
	            	}
                }
            }
            
            if (!allUserTasks.isEmpty()) {
	            // Task ids are copied into an int array for the IN restriction on the story's epic
	            // card id.
	            int[] taskIds = new int[allUserTasks.size()];
				Map<Integer, List<ScEpicDTO>> taskEpicsMap = new HashMap<Integer, List<ScEpicDTO>>();
	            for (int i = 0; i < taskIds.length; i++) {
	            	taskIds[i] = allUserTasks.get(i).getId();
	            }
	
	            // search tasks' helper user stories
	            UxUserStoryDetachedCriteria helperStoryCriteria = new UxUserStoryDetachedCriteria();
	            helperStoryCriteria.twProjectId.eq(project.getTwId());
	            helperStoryCriteria.deleted.eq(false);
	            helperStoryCriteria.createEpicCriteria().cardId.in(taskIds);
	            
	            // When tags are given, stories carrying any of those tags are excluded, while
	            // untagged stories are kept. Stories are matched against the ids of stories carrying
	            // those tags, so untagged stories are never excluded.
	            if (tagIds!=null && !tagIds.isEmpty()) {
	            	helperStoryCriteria.add(Subqueries.propertyNotIn("id", storyIdsWithTags(tagIds)));
	            }
	            
	            // Ordering by useCaseListIndex keeps each task's epic list in that order, because
	            // stories are appended to the lists in query order.
	            UxUserStoryCriteria helperStoryCriteria2 = ScUserStoryResource.createUserStoryCriteria(helperStoryCriteria);
	            helperStoryCriteria2.useCaseListIndex.order(true);
	            
	            for (UxUserStory helperStory : helperStoryCriteria2.listUxUserStory()) {
	            	// Stories are grouped by the card id of their epic, which is the owning task's
	            	// id; the list is created the first time a task id is seen.
	            	int taskId = helperStory.getEpic().getCardId();
	            	List<ScEpicDTO> epics = taskEpicsMap.get(taskId);
	            	if (epics == null) {
	            		epics = new ArrayList<ScEpicDTO>();
	            		taskEpicsMap.put(taskId, epics);
	            	}
	            	
	            	ScEpicDTO epic = ScStoryMapResource.toDto(helperStory);
	            	
	            	ScRelease release = helperStory.getRelease();
	            	if (release != null) {
	            		// A story assigned to a release is also listed by id in that release DTO's
	            		// epicIds, which is created on first use.
	            		ScReleaseDTO releaseDto = releaseDtos.get(release.getReleaseId());
	            		List<Integer> epicIds = releaseDto.getEpicIds();
	            		if (epicIds == null) {
	            			epicIds = new ArrayList<Integer>();
	            			releaseDto.setEpicIds(epicIds);
	            		}
	            		epicIds.add(epic.getId());
	            	}
	            	epics.add(epic);
	            }
	            
	            // attach helper stories to tasks
	            for (Map.Entry<Integer, List<ScEpicDTO>> e : taskEpicsMap.entrySet()) {
	            	int taskId = e.getKey();
	            	for (ScUserTaskDTO task : allUserTasks) {
	            		if (taskId == task.getId()) {
	            			task.setEpics(e.getValue());
	            			break;
	            		}
	            	}
	            }
	            
	            // In mode 2 only, status 3 cards of type 3 are also listed as backlog user tasks,
	            // in listIndex order.
	            if (mode == 2) {
	                // load epics in backlog (if exist)
	                List<ScUserTaskDTO> backLogUserTasks = new ArrayList<ScUserTaskDTO>();
	                storyMap.setBackLogUserTasks(backLogUserTasks);
	                ScCardCriteria taskCriteria = new ScCardCriteria();
	                taskCriteria.cardType.eq((short) 3);
	                taskCriteria.projectId.eq(projectId);
	                taskCriteria.status.eq(3);
	                taskCriteria.listIndex.order(true);
	                ScCard[] backLogEpics = taskCriteria.listScCard();
	                for (ScCard card : backLogEpics) {
	                	backLogUserTasks.add(toUserTaskDto(card));
	                }
	            }
            
	            // then load orphan stories (these are stories has no parent epic)
	            List<ScEpicDTO> orphanStories = new ArrayList<ScEpicDTO>();
	            storyMap.setBackLogEpics(orphanStories);
	            helperStoryCriteria = new UxUserStoryDetachedCriteria();
	            helperStoryCriteria.twProjectId.eq(project.getTwId());
	            helperStoryCriteria.deleted.eq(false);
	            helperStoryCriteria.epicId.isNull();
	            
	            // The same tag exclusion as for the helper stories is applied to stories without
	            // an epic.
	            if (tagIds!=null && !tagIds.isEmpty()) {
	            	helperStoryCriteria.add(Subqueries.propertyNotIn("id", storyIdsWithTags(tagIds)));
	            }
	            
	            UxUserStoryCriteria backLogStoryCriteria = ScUserStoryResource.createUserStoryCriteria(helperStoryCriteria);
	            for (UxUserStory orphanStory : backLogStoryCriteria.listUxUserStory()) {
	                orphanStories.add(ScStoryMapResource.toDto(orphanStory));
	            }
            }
            
        } else {
            // fetch epics (top-level items)
            List<ScEpicDTO> globalEpics = new ArrayList<ScEpicDTO>();
            storyMap.setBackLogEpics(globalEpics);
            ScCardCriteria epicCriteria = new ScCardCriteria();
            epicCriteria.cardType.eq((short) 3);
            epicCriteria.projectId.eq(projectId);
            epicCriteria.status.eq(3);
            epicCriteria.listIndex.order(true);
            ScCard[] epics = epicCriteria.listScCard();
            for (ScCard card : epics) {
                ScEpicDTO epic = toEpicDto(card);
                globalEpics.add(epic);
                epicDtos.put(epic.getId(), epic);
            }
            
            if (!epicDtos.isEmpty()) {
            	// populate stories statistic under each epic
            	UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
            	statusCriteria.twProjectId.eq(project.getTwId());
            	statusCriteria.add(
            		Restrictions.or(
            				Restrictions.eq("readOnly", true),
            				Restrictions.eq("readOnlyExceptConfirmations", true)
            		)
            	);
            	statusCriteria.setProjection(Projections.property("statusId"));
            	
            	List<?> statusList = statusCriteria.list();
            	Set<Short> completedCodes = new HashSet<Short>();
            	for (Object number : statusList) {
            		// Projected values are read through Number, so the code works whatever numeric
            		// type the mapping returns for the id.
            		completedCodes.add(((Number) number).shortValue());
            	}
            	
            	UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
            	storyCriteria.deleted.eq(false);
            	
	            int[] epicIds = new int[epicDtos.size()];
            	int idx = 0;
            	for (int epicId : epicDtos.keySet()) {
            		epicIds[idx++] = epicId;
            	}
            	// Joins the story to its epic card under the alias epic and keeps only stories
            	// whose epic is one of the loaded epics.
            	new ScCardCriteria(storyCriteria.createCriteria("epic", "epic")).cardId.in(epicIds);
            	// Each result row is [epic card id, status, row count]. For example, rows (7, 2,
            	// 3) and (7, 5, 1) with only 5 completed give epic 7 a total of 4 and a completed
            	// count of 1.
            	storyCriteria.setProjection(
            		Projections.projectionList()
            			.add(Projections.groupProperty("epic.cardId"))
            			.add(Projections.groupProperty("status"))
            			.add(Projections.rowCount())
            	);
            	List<?> stats = storyCriteria.list();
            	for (Object s : stats) {
            		Object[] stat = (Object[]) s;
            		int epicId = ((Number) stat[0]).intValue();
            		short status = ((Number) stat[1]).shortValue();
            		int count = ((Number) stat[2]).intValue();
            		
            		// The lookup always finds an epic, because the IN restriction limits the rows
            		// to ids taken from epicDtos; the counts are added to the epic's current
            		// values.
            		ScEpicDTO epic = epicDtos.get(epicId);
            		epic.setUserStoryTotal(epic.getUserStoryTotal() + count);
            		if (completedCodes.contains(status)) {
            			epic.setUserStoryCompleted(epic.getUserStoryCompleted() + count);
            		}
            	}
            }
        }
    }
    
    /**
     * Subquery of the ids of every story carrying at least one of the given tags. Callers use it
     * with NOT IN, so a story matching any one tag is dropped and untagged stories are kept.
     */
    private static DetachedCriteria storyIdsWithTags(List<Integer> tagIds) {
        return DetachedCriteria.forClass(UxUserStory.class)
                .createAlias("ORM_Tags", "tags")
                .add(Restrictions.in("tags.tagId", tagIds))
                .setProjection(Projections.id());
    }

    /**
     * Converts child cards to user tasks in the given order. In structure mode 0 only, each task's
     * own child cards become its epics through toEpicDtos, which also registers them in epicDtos
     * and on their releases; the mode is read again for every card.
     */
    private List<ScUserTaskDTO> toUserTaskDtos(ScCard[] childCards) {
        List<ScUserTaskDTO> userTasks = new ArrayList<ScUserTaskDTO>();
        for (ScCard card : childCards) {
            ScUserTaskDTO userTask = toUserTaskDto(card);
            userTasks.add(userTask);
            
            if (StoryMapStructureHelper.getStoryMapStructure(project) == 0) {
	            // add epics
	            ScCard[] epicCards = card.childCards.toArray("listIndex");
	            if (epicCards.length > 0) {
	                userTask.setEpics(toEpicDtos(epicCards));
	            }
            }
        }
        return userTasks;
    }
    
    private ScUserTaskDTO toUserTaskDto(ScCard card) {
        ScUserTaskDTO userTask = new ScUserTaskDTO();
        userTask.setId(card.getCardId());
        userTask.setName(card.getName());
        return userTask;
    }

    private ScActivityDTO toActivityDto(ScCard card) {
        ScActivityDTO activity = new ScActivityDTO();
        activity.setId(card.getCardId());
        activity.setName(card.getName());
        activity.setStatus(card.getStatus());
        return activity;
    }

    /**
     * Converts epic cards in order and records each one in epicDtos. A card with a release adds
     * its id to that release DTO's epicIds; the release must already be in releaseDtos.
     */
    private List<ScEpicDTO> toEpicDtos(ScCard[] childCards) {
        List<ScEpicDTO> epicDtoList = new ArrayList<ScEpicDTO>();
        for (ScCard card : childCards) {
            ScEpicDTO epicDto = toEpicDto(card);
            epicDtoList.add(epicDto);
            epicDtos.put(epicDto.getId(), epicDto);
            ScRelease release = card.getRelease();
            if (release != null) {
                ScReleaseDTO releaseDto = releaseDtos.get(release.getReleaseId());
                List<Integer> epicIds = releaseDto.getEpicIds();
                if (epicIds == null) {
                    epicIds = new ArrayList<Integer>();
                    releaseDto.setEpicIds(epicIds);
                }
                epicIds.add(epicDto.getId());
            }
        }
        return epicDtoList;
    }

    private ScEpicDTO toEpicDto(ScCard card) {
        ScEpicDTO epic = new ScEpicDTO();
        epic.setId(card.getCardId());
        epic.setName(card.getName());
        epic.setStatus(card.getStatus());
        return epic;
    }
    
    /**
     * Queries the project's releases in listIndex order, sets them as the map's release list and
     * indexes them by id. With no releases, the list on storyMap is left as it was and the map is
     * not cleared.
     */
    private void loadReleases() throws PersistentException {
    	ScReleaseCriteria criteria = new ScReleaseCriteria();
    	criteria.projectId.eq(projectId);
    	criteria.listIndex.order(true);
    	ScRelease[] releases = criteria.listScRelease();
    	if (releases.length > 0) {
			List<ScReleaseDTO> releaseDtos = new ArrayList<ScReleaseDTO>();
			storyMap.setReleases(releaseDtos);
	        for (ScRelease release : releases) {
	            ScReleaseDTO dto = ScStoryMapResource.toDto(release);
	            releaseDtos.add(dto);
	            this.releaseDtos.put(dto.getId(), dto);
	        }
		}
    }
    
    /**
     * Builds the same DTOs as toEpicDtos, including epicDtos registration and release linking; the
     * status is set again from the same card value that toEpicDto already copied.
     */
    private List<ScEpicDTO> toEpicDtosWithStatus(ScCard[] childCards) {
        List<ScEpicDTO> epicDtoList = new ArrayList<ScEpicDTO>();
        for (ScCard card : childCards) {
            ScEpicDTO epicDto = toEpicDto(card);
            epicDto.setStatus(card.getStatus());
            epicDtoList.add(epicDto);
            epicDtos.put(epicDto.getId(), epicDto);
            ScRelease release = card.getRelease();
            if (release != null) {
                ScReleaseDTO releaseDto = releaseDtos.get(release.getReleaseId());
                List<Integer> epicIds = releaseDto.getEpicIds();
                if (epicIds == null) {
                    epicIds = new ArrayList<Integer>();
                    releaseDto.setEpicIds(epicIds);
                }
                epicIds.add(epicDto.getId());
            }
        }
        return epicDtoList;
    }

}
