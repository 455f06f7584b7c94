/*
 * Converts a project from UeXceler mode to Scrum inside one database transaction. enableScrum
 * loads the project and checks both mode flags, then runs the steps in order. First it finds the
 * story-map root card. Next it moves every use case statement to the default epic and creates
 * stories from usable statements. Then it creates one card per non-deleted use case under the root
 * and reparents user stories onto those cards or the default epic. Finally it creates a default
 * team, flips the mode flags and commits. The helpers share state through instance fields, so the
 * order matters: use case cards must exist before stories are moved. A persistence or runtime
 * failure rolls everything back.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScEpicResource;
import com.vp.vpserver.server.scrum.rest.ScStoryMapResource;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;
import db.patch.LocalCounterSource;
import db.patch.DefaultTeamPatch;

import v.AppLog.IdGenerator;

public class ScrumMigrator {

    /**
     * Set by enableScrum and read by every helper, so the helpers only work after it is loaded.
     */
    private TWProject project;
    private ScCard rootCard;
    /**
     * Filled by createUseCaseCards and read by migrateUserStories. Lookups depend on UxUseCase
     * equality and hashing.
     */
    private Map<UxUseCase, ScCard> useCaseCards = new HashMap<UxUseCase, ScCard>();
    /**
     * Loaded lazily by getDefaultEpic and reused by both the statement and story steps.
     */
    private ScCard defaultEpic;

    public ScrumMigrator() {
    }

    /**
     * Returns the Scrum page path for the project, and passes defaultStoryMapListIndex to each
     * story created from a statement. A BadRequestException is thrown when UeXceler is off or
     * Scrum is already on.
     */
    public String enableScrum(String projectTwId, int defaultStoryMapListIndex) throws PersistentException {
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            project = TWProjectDAO.loadByTwId(projectTwId);
            if (!project.getUeXceler()) throw new BadRequestException("UeXceler disabled.");
            if (project.getScrum()) throw new BadRequestException("Scrum already enabled.");

            // init
            rootCard = findStoryMapRoot();

            createStatementStories(defaultStoryMapListIndex);

            // Must run before migrateUserStories, which looks up these cards.
            createUseCaseCards();

            // Migrate stories
            migrateUserStories();

            LocalCounterSource counter = new LocalCounterSource();
            DefaultTeamPatch.createDefaultTeam(this.project, counter);

            project.setUeXceler(false);
            project.setScrum(true);
            TWProjectDAO.save(project);

            transaction.commit();

            // For project id 42 this returns "/scrum.jsp#epic:proj=42".
            return "/scrum.jsp#epic:proj=" + project.getProjectId();
        } catch (PersistentException | RuntimeException e) {
            // Persistence and runtime errors, including a BadRequestException, roll back the
            // transaction.
            if (transaction != null) transaction.rollback();
            // Rethrown after rollback so the caller still sees the original error.
            throw e;
        }
    }

    /**
     * Moves each non-deleted user story of the project onto a card. A story goes to the card made
     * for its use case, or otherwise to the default epic. Its use case link is then cleared.
     */
    private void migrateUserStories() throws PersistentException {
        UxUserStoryCriteria criteria = UserStoryResource.createNonDeletedUserStoryCriteria();
        criteria.twProjectId.eq(project.getTwId());
        UxUserStory[] result = criteria.listUxUserStory();
        for (UxUserStory story : result) {
            UxUseCase useCase = story.getUseCase();
            ScCard parent = null;
            if (useCase != null) {
                parent = useCaseCards.get(useCase);
                story.setUseCase(null);
            }
            // Stories with no use case, or whose use case got no card (only non-deleted use cases
            // get one), fall back to the default epic.
            if (parent == null) {
                parent = getDefaultEpic();

                // calc listIndex
                UxUserStoryCriteria maxCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
                maxCriteria.twProjectId.eq(project.getTwId());
                ScCardCriteria parentCriteria = maxCriteria.createEpicCriteria();
                parentCriteria.cardId.eq(parent.getCardId());
                maxCriteria.setProjection(Projections.max("useCaseListIndex"));
                int listIndex;
                Object maxResult = maxCriteria.uniqueResult();
                if (maxResult instanceof Number) {
                    listIndex = ((Number) maxResult).intValue() + 100;
                } else {
                    listIndex = 100;
                }
                story.setUseCaseListIndex(listIndex);
            }
            story.setEpic(parent);
            // Stories that belong to a sprint are also flagged as backlog.
            if (story.getSprint() != null) {
                story.setBacklog(true);
            }

            String description = story.getDescription();
            if (description != null && description.trim().length() > 0) {
                // Escape, then convert new line to br.
                description = description.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replace("\n", "<br>");
                story.setDescription(description);
            }

            UxUserStoryDAO.save(story);
        }
    }


    /**
     * Creates one card per non-deleted use case under the story-map root, ordered by name. List
     * indexes step by 100 from 200, so three use cases get 200, 300 and 400, and all share one
     * timestamp.
     */
    private void createUseCaseCards() throws PersistentException {
        UxUseCaseCriteria criteria = new UxUseCaseCriteria();
        criteria.twProjectId.eq(project.getTwId());
        criteria.name.order(true);
        criteria.deleted.eq(false);
        UxUseCase[] useCases = criteria.listUxUseCase();
        int listIndex = 200;
        long timestamp = System.currentTimeMillis();
        for (UxUseCase useCase : useCases) {
            ScCard card = ScCardDAO.createScCard();
            card.setParent(rootCard);
            card.setProjectId(project.getProjectId());
            card.setVpId(IdGenerator.newId());
            card.setBaggageId(IdGenerator.newId());
            card.setCardId(OrganizationIdSequencer.getCurrent().nextCardId());
            card.setName(useCase.getName());
            // The same card type that getDefaultEpic looks up.
            card.setCardType((short) 3);
            card.setListIndex(listIndex);
            card.setModifiedAt(timestamp);

            listIndex += 100;

            ScCardDAO.save(card);

            useCaseCards.put(useCase, card);
        }
    }

    /**
     * Calls initStoryMapImpl before the query, then returns the project's default card of type 2
     * as the parent for the use case cards.
     */
    private ScCard findStoryMapRoot() throws PersistentException {
        ScStoryMapResource.initStoryMapImpl(project.getProjectId());
        ScCardCriteria criteria = new ScCardCriteria();
        criteria.projectId.eq(project.getProjectId());
        criteria.cardType.eq((short) 2);
        criteria.defaultCard.eq(true);
        return criteria.uniqueScCard();
    }

    /**
     * Moves every use case statement of the project to the default epic by clearing its use case
     * and setting its card. A new story is created only for statements that no non-deleted story
     * already references and that have a non-empty actor, function and business value.
     */
    private void createStatementStories(int defaultStoryMapListIndex) throws PersistentException {
        UxUseCaseStatementCriteria criteria = new UxUseCaseStatementCriteria();
        criteria.twProjectId.eq(project.getTwId());
        UxUseCaseStatement[] list = criteria.listUxUseCaseStatement();

        if (list.length > 0) {
            ScCard cardMap = getDefaultEpic();

            Set<Integer> imported = new HashSet<Integer>();
            UxUserStoryCriteria storyCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
            storyCriteria.twProjectId.eq(project.getTwId());
            storyCriteria.useCaseStatementId.isNotNull();
            storyCriteria.setProjection(Projections.property("useCaseStatementId"));
            List<Number> statementList = storyCriteria.list();
            for (Number statementId : statementList) {
                imported.add(statementId.intValue());
            }

            for (UxUseCaseStatement statement : list) {
                statement.setUseCaseId(null);
                statement.setCardId(cardMap.getCardId());
                UxUseCaseStatementDAO.save(statement);

                if (imported.contains(statement.getUseCaseStatementId())) continue;

                if (statement.getActor() == null || statement.getActor().length() == 0) continue;
                if (statement.getFunction() == null || statement.getFunction().length() == 0) continue;
                if (statement.getBusinessValue() == null || statement.getBusinessValue().length() == 0) continue;

                String name = Character.toUpperCase(statement.getFunction().charAt(0)) + statement.getFunction().substring(1);
                String description = "As a " + statement.getActor() + ", I want to " + statement.getFunction() + " so that " + statement.getBusinessValue() + ".";
                ScEpicResource.createUserStoryImpl(project.getProjectId(), cardMap.getCardId(), name, description, statement.getUseCaseStatementId(), null, IdGenerator.newId(), IdGenerator.newId(), defaultStoryMapListIndex);
            }
        }
    }

    private void onMigrationComplete() throws PersistentException {
    }

    /**
     * The lookup result is cached. A null result is not cached, so the lookup runs again on the
     * next call.
     */
    private ScCard getDefaultEpic() throws PersistentException {
        if (defaultEpic == null) {
            ScCardCriteria criteria = new ScCardCriteria();
            criteria.projectId.eq(project.getProjectId());
            criteria.cardType.eq((short) 3);
            criteria.defaultCard.eq(true);
            defaultEpic = criteria.uniqueScCard();
        }
        return defaultEpic;
    }

}
