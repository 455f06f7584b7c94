/*
 * Copies a UeXceler export document into server-side persistent records for one project: statuses,
 * use cases, use case statements, tags, enum types, sprints, user stories with their children,
 * sprint members and tagged values. importProject calls the save methods in a fixed order, because
 * later steps resolve document row ids through id maps that earlier steps fill. Use cases come
 * before statements and stories, sprints before stories and sprint members, and stories before
 * sprint members and tagged values. After the records are saved, importProject updates the
 * project's own fields. When a diagram index file is given, it also records the referenced use
 * case diagrams and rewrites the user story ids stored in that index to the newly assigned ids.
 */
package app.export;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.json.JsonException;
import core.json.JsonParser2;
import core.json.JsonWriter2;
import common.vux.BranchRow;
import common.vux.ConfirmationItem;
import common.vux.ConfirmationStep;
import common.vux.ConversationItem;
import core.archive.DependencyIndex;
import common.vux.DocumentUtil;
import common.vux.EnumTypeItem;
import common.vux.EnumValueItem;
import common.vux.EstimationItem;
import common.vux.ExportDocument;
import common.vux.Follower;
import core.model.ImportMode;
import common.vux.MemberRow;
import common.vux.ReferenceItem;
import common.vux.SprintItem;
import common.vux.SprintMemberStoryItem;
import common.vux.StatusItem;
import common.vux.TagItem;
import common.vux.TaggedValueItem;
import common.vux.UseCaseItem;
import common.vux.UseCaseStatementItem;
import core.model.UserStoryItem;
import common.vux.UserStoryTagItem;
import common.util.NumberUtil;

/**
 * Holds the state for one import: the target project id and maps from document row ids to the
 * entities created for them. The maps start empty on a new instance and nothing here clears them,
 * so entries from one importProject call stay visible to the next call on the same instance.
 */
public class UeXcelerImporter {
    /**
     * Project id stamped on every created record. It is set at the start of importProject, so the
     * save methods rely on that assignment having happened.
     */
    private String twProjectId;
    
    /**
     * Maps a document use case row id to the saved use case. Filled by saveUseCases and read by
     * saveUseCaseStatements and saveUserStories.
     */
    private Map<Integer, UxUseCase> useCasesById = new HashMap<>();

    /**
     * Maps a document statement row id to the saved statement. Filled by saveUseCaseStatements and
     * read by saveUserStories to get the new statement id.
     */
    private Map<Integer, UxUseCaseStatement> useCaseStatementsById = new HashMap<>();
    
    /**
     * Maps a document tag row id to the saved tag. Filled by saveTags and read by saveUserStories
     * when building each story's tag links.
     */
    private Map<Integer, UxTag> tagsById = new HashMap<>();
    
    /**
     * Maps a document enum type row id to the saved type. Filled by saveEnumTypes and read by
     * saveTaggedValues.
     */
    private Map<Integer, UxTaggedValueEnumType> enumTypesById = new HashMap<>();
    
    /**
     * Maps a document sprint row id to the saved sprint. Filled by saveSprints, read by
     * saveUserStories, and iterated by saveSprintMembers, whose keys are the document sprint ids
     * used to fetch sprint member rows.
     */
    private Map<Integer, UxSprint> sprintsById = new HashMap<>();
    
    /**
     * Maps a document user story row id to the saved story. Filled by saveUserStories and read by
     * saveSprintMembers, saveTaggedValues and the diagram index rewrite for items carrying "vpId".
     */
    private Map<Integer, UxUserStory> userStoriesById = new HashMap<>();
    
    /**
     * Maps the server id recorded in the document to the saved story, for index items that carry
     * only "serverId". As a HashMap it keeps only the last story put for a repeated server id.
     */
    private Map<Integer, UxUserStory> userStoriesByServerId = new HashMap<>();

    /**
     * Returns true when every step succeeded, false when any save returned false or a persistence
     * or SQL exception was caught, and null when runInTransaction reports true before any record
     * is created. A false result can leave earlier records saved, since nothing here removes
     * records written before the failure.
     */
    public Boolean importProject(String twProjectId, File file, File diagramIndexFile, boolean includeUexcelerId, TWProject tProject) {
        this.twProjectId = twProjectId;
        
        ExportDocument document = ExportDocument.open(file, false, ImportMode.IMPORT, false, null);

        boolean success= true;
        // A true result aborts the import with null, a value distinct from both success and
        // failure, so callers of the Boolean must check for it.
        if (runInTransaction(document)) {
            return null;
        }
        
        DocumentUtil.prepare(document);
        
        // An SQLException from connecting or later work is caught by the outer handler. A
        // PersistentException is caught by the inner handler, which still disconnects.
        try {
            document.connect();
            try {
                // The info row is stamped with this project id and the current time before
                // anything else. The stored modified time is then read back into the project, so
                // both carry the same value.
                var info = document.getInfo();
                info.setProjectId(twProjectId);
                info.setModifiedAt(System.currentTimeMillis());
                document.updateInfo(info);
                
                tProject.setUexcelerModifiedAt(document.getInfo().getModifiedAt());
                tProject.setUxUseCaseStatement(info.getUxUseCaseStatement());
                
                // The &= operator evaluates its right side every time, so each save method runs
                // even after an earlier one returned false. The order still matters because later
                // methods resolve document ids through maps filled by earlier ones; for example,
                // saveUserStories needs sprintsById from saveSprints.
                success &= saveStatuses(document);
                success &= saveUseCases(document);
                success &= saveUseCaseStatements(document, tProject);
                success &= saveTags(document);
                success &= saveEnumTypes(document);
                success &= saveSprints(document);
                success &= saveUserStories(document);
                success &= saveSprintMembers(document);
                success &= saveTaggedValues(document, tProject);
                
                // Finds the highest numeric userId among all stored user stories whose project is
                // tProject's id, not only those just imported, and keeps it on the project. For
                // ids "7", "12" and "3" the loop ends with 12, and with no stories the value stays
                // 0.
                long lastUserId= 0;
                var criteria= new UxUserStoryCriteria();
                criteria.twProjectId.eq(tProject.getTwId());
                // The projection makes list() return only the userId column values, hence the cast
                // to a list of strings.
                criteria.setProjection(Projections.property("userId"));
                for (String id : (List<String>) criteria.list()) {
                    long userId= NumberUtil.toLong(id);
                    if (userId > lastUserId) {
                        lastUserId= userId;
                    }
                }
                tProject.setLastUserStoryUserIdValue(lastUserId);
                
                // This only turns Scrum off: a non-Scrum document on a Scrum project switches the
                // project to UeXceler. A Scrum document leaves both flags untouched.
                if (!document.isScrum()) {
                    if (tProject.getScrum()) {
                        tProject.setScrum(false);
                        tProject.setUeXceler(true);
                    }
                }
                
                // Saved after the steps above, so the new modified time, statement setting, last
                // user id and flags are written in one save.
                TWProjectDAO.save(tProject);
                
                // The diagram index is optional. A null or missing file skips both the diagram
                // references and the id rewrite.
                if (diagramIndexFile!= null  &&  diagramIndexFile.exists()) {
                    // The index is opened with !includeUexcelerId as its second argument, while
                    // the item updates below happen only when includeUexcelerId is true.
                    var diagramIndex= DependencyIndex.open(diagramIndexFile, !includeUexcelerId, false);
                    try {
                        // Only the first UeXcelerInfo element is read. Its JSON holds a
                        // "useCaseDiagramIds" string array.
                        var elements= diagramIndex.getInfoTable().findByType("UeXcelerInfo");
                        if (elements!= null  &&  elements.length> 0) {
                            try {
                                var jInfo= JsonParser2.parse(elements[0].getContent()).get("useCaseDiagramIds");
                                if (jInfo!= null  &&  jInfo.isPresent()) {
                                    String[] diagramIds= jInfo.asStringArray();
                                    if (diagramIds!= null) {
                                        // Diagrams keep their array order through list indexes 0,
                                        // 1, 2, and so on. A diagram id not found in the diagram
                                        // table still gets a record, just without a name.
                                        int index= 0;
                                        for (String diagramId : diagramIds) {
                                            var refDiagram= UxReferencedDiagramDAO.createUxReferencedDiagram();
                                            refDiagram.setTwProjectId(tProject.getTwId());
                                            refDiagram.setCompositePropertyName("UeXceler");
                                            var change= diagramIndex.getDiagramTable().findById(diagramId);
                                            if (change!= null) {
                                                refDiagram.setName(change.getName());
                                            }
                                            refDiagram.setDiagramVpId(diagramId);
                                            refDiagram.setUeXcelerDiagramListIndex(index++);
                                            // Every referenced diagram record starts out marked
                                            // outdated.
                                            refDiagram.setOutdated(true);
                                            UxReferencedDiagramDAO.save(refDiagram);
                                        }
                                    }
                                }
                            }
                            catch (JsonException e) {
                                // A malformed info element is logged, and only the diagram
                                // references are skipped; the id rewrite below still runs.
                                ErrorLogger.error(e);
                            }
                        }
                        
                        // Example: an item with vpId 5, whose document story 5 became user story
                        // id N, loses vpId and gains serverId N. An item with only serverId S has
                        // it replaced when some document story had server id S. Items whose id
                        // matches no imported story stay unchanged.
                        if (includeUexcelerId) {
                            var items= diagramIndex.getItemTable().findByType("UserStory");
                            if (items!= null) {
                                for (var item : items) {
                                    try {
                                        // Point each stored user story at its newly assigned server id
                                        var jDiff= JsonParser2.parse(item.getContent());
                                        // Only changed items are written back, so unmatched items
                                        // are never rewritten.
                                        boolean change= false;
                                        var jValue= jDiff.get("vpId");
                                        if (jValue!= null  &&  jValue.isPresent()) {
                                            var useCase= userStoriesById.get(jValue.asInteger());
                                            if (useCase!= null) {
                                                // The key is removed by the name of the value just
                                                // read, which is "vpId".
                                                jDiff.remove(jValue.getName());
                                                jDiff.put("serverId", useCase.getUserStoryId(), false);
                                                change= true;
                                            }
                                        }
                                        else {
                                            jValue = jDiff.get("serverId");
                                            if (jValue!= null  &&  jValue.isPresent()) {
                                                var useCase= userStoriesByServerId.get(jValue.asInteger());
                                                if (useCase!= null) {
                                                    jValue.setValue(useCase.getUserStoryId());
                                                    change= true;
                                                }
                                            }
                                        }

                                        if (change) {
                                            try {
                                                item.setContent(JsonWriter2.write(jDiff));
                                                diagramIndex.getItemTable().update(item);
                                            }
                                            catch (IOException e) {
                                                // A failed write is logged and the loop goes on to
                                                // the next item.
                                                ErrorLogger.error(e);
                                            }
                                        }
                                    }
                                    catch (JsonException e) {
                                        // A single item that fails to parse is logged and skipped
                                        // without stopping the loop.
                                        ErrorLogger.error(e);
                                    }
                                }
                            }
                        }
                    }
                    finally {
                        // The index is closed on every path, including when the loop throws an
                        // unchecked exception.
                        diagramIndex.close();
                    }
                }
            }
            catch (PersistentException e) {
                // A persistence failure from any step above ends the remaining work in this block
                // and marks the import failed; records already saved stay.
                success= false;
                ErrorLogger.error(e);
            }
            finally {
                // Disconnect runs whether the block finished or threw.
                document.disconnect();
            }
        }
        catch (SQLException e) {
            success= false;
            ErrorLogger.error(e);
        }
        
        return success;
    }
    
    /**
     * Runs a ScrumFlagQuery built with this importer against the document and passes its boolean
     * result straight back. importProject treats true as a reason to stop with null.
     */
    private boolean runInTransaction(ExportDocument document) {
        var query= new ScrumFlagQuery(this);
        return document.execute(query);
    }
    
    /**
     * Copies every status row, giving each one fresh vpId and baggageId values. Statuses are not
     * mapped by id, because user stories carry the status id itself. A null result from getAll
     * counts as success with nothing copied, and the first status the DAO refuses returns false,
     * leaving earlier ones saved.
     */
    private boolean saveStatuses(ExportDocument document) throws PersistentException {
        var statuses= document.getStatusTable().getAll();
        if (statuses != null) {
            for (StatusItem sourceStatus : statuses) {
                var status= UxUserStoryStatusDAO.createUxUserStoryStatus();
                status.setVpId(IdGenerator.newId());
                status.setBaggageId(IdGenerator.newId());
                status.setAllConfirmationsCompleted(sourceStatus.isAllConfirmationsCompleted());
                // Color(int) reads the low 24 bits as red, green and blue and ignores the top
                // byte. So 0xFF8000 gives red 255, green 128 and blue 0, and the string "#FF8000".
                var color= new Color(sourceStatus.getBgColor().intValue());
                status.setBgColor(String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
                status.setDescription(sourceStatus.getDescription());
                color= new Color(sourceStatus.getFgColor().intValue());
                status.setFgColor(String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
                status.setModifiedAt(System.currentTimeMillis());
                status.setName(sourceStatus.getName());
                status.setProjectListIndex(sourceStatus.getProjectListIndex());
                status.setReadOnly(sourceStatus.isReadOnly());
                status.setReadOnlyExceptConfirmations(sourceStatus.isReadOnlyExceptConfirmations());
                // The Integer is narrowed to short, so values outside -32768..32767 wrap around.
                status.setStatusId(sourceStatus.getStatusId().shortValue());
                status.setTwProjectId(twProjectId);
                if (!UxUserStoryStatusDAO.save(status)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Creates one use case per document row, with a new id from the organisation sequencer, marked
     * outdated and with sync flag 'n'. A row is mapped only after its save succeeds, so on failure
     * that row and every later one are absent from useCasesById.
     */
    private boolean saveUseCases(ExportDocument document) throws PersistentException {
        for (UseCaseItem sourceUseCase : document.getUseCaseTable().getAll()) {
            var uuc= UxUseCaseDAO.createUxUseCase();
            uuc.setUseCaseId(OrganizationIdSequencer.getCurrent().nextUseCaseId());
            uuc.setName(sourceUseCase.getName());
            uuc.setModelId(sourceUseCase.getModelId());
            uuc.setDescription(sourceUseCase.getDescription());
            uuc.setSyncWithVPP('n');
            uuc.setTwProjectId(this.twProjectId);
            uuc.setDesignPropertyOutdated(true);
            uuc.setModifiedAt(System.currentTimeMillis());
            
            if (!UxUseCaseDAO.save(uuc)) {
                return false;
            }
            
            useCasesById.put(sourceUseCase.getId(), uuc);
        }
        return true;
    }
    
    /**
     * Statements get list indexes 100, 200, 300 and so on in document order, leaving gaps of 100
     * between neighbours. The use case link is translated from the document id to the new use case
     * id, and a null or unmapped id leaves the link unset.
     */
    private boolean saveUseCaseStatements (ExportDocument document, TWProject tProject) throws PersistentException {
        int listIndex= 100;
        
        for (UseCaseStatementItem srcStatement : document.getUseCaseStatementTable().getAll()) {
            var statement= UxUseCaseStatementDAO.createUxUseCaseStatement();
            statement.setActor(srcStatement.getActor());
            statement.setFunction(srcStatement.getFunction());
            statement.setBusinessValue(srcStatement.getBusinessValue());
            statement.setModelId(srcStatement.getModelId());

            if (srcStatement.getUseCaseId() != null) {
                UxUseCase useCase= useCasesById.get(srcStatement.getUseCaseId());
                if (useCase!= null) {
                    statement.setUseCaseId(useCase.getUseCaseId());
                }
            }
            
            statement.setTwProjectId(twProjectId);
            // This sets the new statement's modified time to the current time, as for the other
            // entities.
            statement.setModifiedAt(System.currentTimeMillis());
            statement.setUexcelerListIndex(listIndex);
            listIndex+= 100;

            // The statement id comes from the organisation sequencer, not from the document.
            statement.setUseCaseStatementId(OrganizationIdSequencer.getCurrent().nextUseCaseStatementId());
            
            if (!UxUseCaseStatementDAO.save(statement)) {
                return false;
            }
            
            useCaseStatementsById.put(srcStatement.getId(), statement);
        }
        return true;
    }

    /**
     * Colors are converted the same way as for statuses, and each tag also gets a sequencer id.
     * Each saved tag is mapped so that saveUserStories can turn document tag ids into new tag ids.
     */
    private boolean saveTags(ExportDocument document) throws PersistentException {
        for (TagItem sourceTag : document.getTagTable().getAll()) {
            var tag= UxTagDAO.createUxTag();
            tag.setName(sourceTag.getName());
            tag.setDescription(sourceTag.getDescription());
            var color= new Color(sourceTag.getBgColor().intValue());
            tag.setBgColor(String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
            color= new Color(sourceTag.getFgColor().intValue());
            tag.setFgColor(String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
            tag.setModelId(sourceTag.getModelId());
            tag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
            tag.setVpId(IdGenerator.newId());
            tag.setBaggageId(IdGenerator.newId());
            tag.setInactive(sourceTag.isInactive());
            tag.setModifiedAt(System.currentTimeMillis());
            tag.setTwProjectId(twProjectId);
            if (!UxTagDAO.save(tag)) {
                return false;
            }
            tagsById.put(sourceTag.getId(), tag);
        }
        
        return true;
    }

    /**
     * Enum ids are numbered 1, 2, 3 and so on for each call, in document order, rather than coming
     * from the sequencer; the second type in the document gets 2. Each type's values, found by the
     * document type id, are added to its enumValues collection before the type is saved, with no
     * separate save here.
     */
    private boolean saveEnumTypes(ExportDocument document) throws PersistentException {
        int enumId= 1;
        for (EnumTypeItem sourceType : document.getEnumTypeTable().getAll()) {
            var enumType= UxTaggedValueEnumTypeDAO.createUxTaggedValueEnumType();
            enumType.setName(sourceType.getName());
            enumType.setModelId(sourceType.getModelId());
            enumType.setEnumId(enumId++);
            enumType.setModifiedAt(System.currentTimeMillis());
            enumType.setTwProjectId(twProjectId);
            for (EnumValueItem sourceValue : document.getEnumValueTable().getByEnumType(sourceType.getId())) {
                var enumValue= UxTaggedValueEnumValueDAO.createUxTaggedValueEnumValue();
                enumValue.setEnumTypeListIndex(sourceValue.getListIndex());
                enumValue.setValue(sourceValue.getValue());
                enumType.enumValues.add(enumValue);
            }
            if (!UxTaggedValueEnumTypeDAO.save(enumType)) {
                return false;
            }
            enumTypesById.put(sourceType.getId(), enumType);
        }
        return true;
    }

    /**
     * Each sprint gets a sequencer id and fresh vpId and baggageId values. Status values 0, 1 and
     * 2 are copied; any other value matches no case, and the status setter is not called.
     */
    private boolean saveSprints(ExportDocument document) throws PersistentException {
        for (SprintItem sourceSprint : document.getSprintTable().getAll()) {
            var sprint= UxSprintDAO.createUxSprint();
            sprint.setSprintId(OrganizationIdSequencer.getCurrent().nextSprintId());
            sprint.setVpId(IdGenerator.newId());
            sprint.setBaggageId(IdGenerator.newId());
            sprint.setName(sourceSprint.getName());
            sprint.setModifiedAt(System.currentTimeMillis());
            switch (sourceSprint.getStatus()) {
            case 0:
                sprint.setStatus((short) 0);
                break;
            case 1:
                sprint.setStatus((short) 1);
                break;
            case 2:
                sprint.setStatus((short) 2);
                break;
            }
            sprint.setTwProjectId(twProjectId);
            sprint.setStartDate(sourceSprint.getStartDate());
            sprint.setFinishDate(sourceSprint.getFinishDate());
            sprint.setModelId(sourceSprint.getModelId());
           
            if (!UxSprintDAO.save(sprint)) {
                return false;
            }
            sprintsById.put(sourceSprint.getId(), sprint);
        }
        return true;
    }

    /**
     * Builds and saves one user story per document row, resolving sprint, use case, statement and
     * tag references through the maps filled by earlier steps. It then saves the story's
     * conversations, confirmations with their steps, estimations and followers. The story is saved
     * and mapped before these children, which point to it. A refused save returns false at once,
     * leaving the current story and earlier ones saved.
     */
    private boolean saveUserStories(ExportDocument document) throws PersistentException {
        for (UserStoryItem sourceUserStory : document.getUserStoryTable().getAll()) {
            var userStory= UxUserStoryDAO.createUxUserStory();
            userStory.setName(sourceUserStory.getName());
            userStory.setDescription(sourceUserStory.getDescription());
            // The story id is new. vpId and modelId both take the document's vpId, and userId is
            // copied unchanged; importProject later scans userId for the highest value.
            userStory.setUserStoryId(OrganizationIdSequencer.getCurrent().nextUserStoryId());
            userStory.setBaggageId(IdGenerator.newId());
            userStory.setVpId(sourceUserStory.getVpId());
            userStory.setModelId(sourceUserStory.getVpId());
            userStory.setUserId(sourceUserStory.getUserId());

            // A sprint id missing from sprintsById yields a null sprint, while the sprint and
            // kanban indexes are still copied.
            if (sourceUserStory.getSprintId()!= null) {
                userStory.setSprint(sprintsById.get(sourceUserStory.getSprintId()));
                userStory.setSprintListIndex(sourceUserStory.getSprintListIndex());
                userStory.setKanbanStatusListIndex(sourceUserStory.getKanbanStatusListIndex());
            }
            userStory.setTwProjectId(twProjectId);
            
            // A non-null branch id must have a branch row, since the row is used without a check.
            if (sourceUserStory.getBranchId()!= null) {
                BranchRow branch= (BranchRow) document.getBranchTable().getRow(sourceUserStory.getBranchId());
                userStory.setTwBranchId(branch.getTwBranchId());
            }

            // An unmapped use case id sets the use case to null.
            if (sourceUserStory.getUseCaseId()!= null) {
                userStory.setUseCase(useCasesById.get(sourceUserStory.getUseCaseId()));
            }
            
            userStory.setUseCaseListIndex(sourceUserStory.getUseCaseListIndex());
            
            // The statement must have been imported by saveUseCaseStatements, because the lookup
            // result is dereferenced directly.
            if (sourceUserStory.getUseCaseStatementId() != null) {
                userStory.setUseCaseStatementId(useCaseStatementsById.get(sourceUserStory.getUseCaseStatementId()).getUseCaseStatementId());
                userStory.setUseCaseStatementListIndex(sourceUserStory.getUseCaseStatementListIndex());
            }
            
            // Tag links store the new tag id, and each document tag id must be present in
            // tagsById.
            UserStoryTagItem[] tagItems= document.getUserStoryTagTable().getByUserStory(sourceUserStory.getId());
            if (tagItems!= null  &&  tagItems.length> 0) {
                for (UserStoryTagItem itemTag : tagItems) {
                    var userStoryTag= UxUserStoryTagDAO.createUxUserStoryTag();
                    userStoryTag.setTagId(tagsById.get(itemTag.getTagId()).getTagId());
                    userStory.tags.add(userStoryTag);
                }
            }
            
            ReferenceItem[] refItems= document.getReferenceTable().getByUserStory(sourceUserStory.getId());
            if (refItems!= null  &&  refItems.length> 0) {
                // References get a sequencer id and list indexes 100, 200, 300 and so on. Ref
                // types 1 to 6 are copied, and any other type leaves refType unset.
                int index= 100;
                for (ReferenceItem itemRef : refItems) {
                    var reference= UxReferenceDAO.createUxReference();
                    reference.setReferenceId(OrganizationIdSequencer.getCurrent().nextReferenceId());
                    reference.setName(itemRef.getName());
                    reference.setPath(itemRef.getPath());
                    reference.setContentType(itemRef.getContentType());
                    reference.setDescription(itemRef.getDescription());
                    switch (itemRef.getRefType()) {
                    case 1:
                        reference.setRefType((short) 1);
                        break;
                    case 2:
                        reference.setRefType((short) 2);
                        break;
                    case 3:
                        reference.setRefType((short) 3);
                        break;
                    case 4:
                        reference.setRefType((short) 4);
                        break;
                    case 5:
                        reference.setRefType((short) 5);
                        break;
                    case 6:
                        reference.setRefType((short) 6);
                        break;
                    }
                    reference.setModelId(itemRef.getModelId());
                    reference.setModifiedAt(System.currentTimeMillis());
                    reference.setListIndex(index);
                    index+= 100;
                    userStory.references.add(reference);
                }
            }
            
            // The status is stored as the document status id narrowed to short, not as a link to a
            // saved status record. completedAt is kept only when that status is read-only or
            // read-only except confirmations; for any other status it stays unset.
            userStory.setStatus(sourceUserStory.getStatusId().shortValue());
            var statusItem= sourceUserStory.getStatus(document);
            if (statusItem.isReadOnly() || statusItem.isReadOnlyExceptConfirmations()) {
                userStory.setCompletedAt(sourceUserStory.getCompletedAt());
            }

            userStory.setMilestoneId(sourceUserStory.getMilestoneId());
            userStory.setDesignPropertyOutdated(true);
            userStory.setModifiedAt(System.currentTimeMillis());
            
            if (!UxUserStoryDAO.save(userStory)) {
                return false;
            }
            
            // Stories are mapped only after a successful save. If two document stories share a
            // server id, the later one is the one kept in userStoriesByServerId.
            userStoriesById.put(sourceUserStory.getId(), userStory);
            userStoriesByServerId.put(sourceUserStory.getServerId(), userStory);
            
            ConversationItem[] conversationItems= document.getConversationTable().getByUserStory(sourceUserStory.getId());
            if (conversationItems!= null  &&  conversationItems.length> 0) {
                // Conversations keep document order as 100, 200, and so on, and carry over their
                // indent and model id.
                int conversationListIndex= 100;
                for (ConversationItem sourceConversation : conversationItems) {
                    var conversation= UxUserStoryConversationDAO.createUxUserStoryConversation();
                    conversation.setConversationId(OrganizationIdSequencer.getCurrent().nextConversationId());
                    conversation.setVpId(IdGenerator.newId());
                    conversation.setBaggageId(IdGenerator.newId());
                    conversation.setName(sourceConversation.getName());
                    conversation.setUserStory(userStory);
                    conversation.setUserStoryListIndex(conversationListIndex);
                    conversationListIndex+= 100;
                    conversation.setModifiedAt(System.currentTimeMillis());
                    conversation.setIndent(sourceConversation.getIndent());
                    conversation.setModelId(sourceConversation.getModelId());
                    if (!UxUserStoryConversationDAO.save(conversation)) {
                        return false;
                    }
                }
            }
            
            ConfirmationItem[] confirmationItems= document.getConfirmationTable().getByUserStory(sourceUserStory.getId());
            if (confirmationItems!= null  &&  confirmationItems.length> 0) {
                // Confirmations are numbered 100, 200, and so on within the story, and each
                // confirmation's steps are numbered again from 100 within that confirmation. Steps
                // are added to the confirmation before it is saved, with no separate save here.
                int userStoryListIndex= 100;
                for (ConfirmationItem srcConfirmation : confirmationItems) {
                    var confirmation= UxUserStoryConfirmationDAO.createUxUserStoryConfirmation();
                    confirmation.setConfirmationId(OrganizationIdSequencer.getCurrent().nextConfirmationId());
                    confirmation.setVpId(IdGenerator.newId());
                    confirmation.setBaggageId(IdGenerator.newId());
                    confirmation.setName(srcConfirmation.getName());
                    confirmation.setConfirmed(srcConfirmation.isConfirmed());
                    confirmation.setUserStory(userStory);
                    confirmation.setUserStoryListIndex(userStoryListIndex);
                    userStoryListIndex+= 100;
                    confirmation.setModifiedAt(System.currentTimeMillis());
                    confirmation.setModelId(srcConfirmation.getModelId());
                    
                    ConfirmationStep[] srcSteps= document.getConfirmationStepTable().getByConfirmation(srcConfirmation.getId());
                    if (srcSteps!= null  &&  srcSteps.length> 0) {
                        var confirmationListIndex= 100;
                        for (ConfirmationStep srcStep : srcSteps) {
                            var step= UxConfirmationStepDAO.createUxConfirmationStep();
                            step.setStepId(OrganizationIdSequencer.getCurrent().nextStepId());
                            step.setStep(srcStep.getStep());
                            step.setExpectedResult(srcStep.getExpectedResult());
                            step.setConfirmationListIndex(confirmationListIndex);
                            confirmationListIndex+= 100;
                            confirmation.steps.add(step);
                        }
                    }
                    
                    if (!UxUserStoryConfirmationDAO.save(confirmation)) {
                        return false;
                    }
                }
            }
            
            // Estimations keep days and remark. A member id with no member row leaves userInfoId
            // unset, but the estimation is still saved.
            EstimationItem[] estimationItems= document.getEstimationTable().getByUserStory(sourceUserStory.getId());
            if (estimationItems!= null) {
                for (EstimationItem sourceEstimation : estimationItems) {
                    var estimation= UxUserStoryEstimationDAO.createUxUserStoryEstimation();
                    estimation.setDays(sourceEstimation.getDays());
                    estimation.setRemark(sourceEstimation.getRemark());
                    MemberRow member= (MemberRow) document.getMemberTable().getRow(sourceEstimation.getMemberId());
                    if (member!= null) {
                        estimation.setUserInfoId(member.getUserInfoId());
                    }
                    estimation.setUserStory(userStory);
                    if (!UxUserStoryEstimationDAO.save(estimation)) {
                        return false;
                    }
                }
            }

            // Followers whose member row is missing are skipped.
            Follower[] followerItems= document.getFollowerTable().getByUserStory(sourceUserStory.getId());
            if (followerItems!= null) {
                for (Follower sourceFollower : followerItems) {
                    MemberRow member= (MemberRow) document.getMemberTable().getRow(sourceFollower.getMemberId());
                    if (member!= null) {
                        var follower= UxFollowerDAO.createUxFollower();
                        follower.setUserInfoId(member.getUserInfoId());
                        userStory.followers.add(follower);
                        UxFollowerDAO.save(follower);
                    }
                }
            }
        }
        
        return true;
    }

    /**
     * Adds sprint members to every imported sprint, but only for users who are currently project
     * members according to ProjectResource. After each member is added, the sprint is saved, then
     * the member, then that member's story assignments. Sprints are visited in HashMap order, not
     * in document order.
     */
    private boolean saveSprintMembers(ExportDocument document) throws PersistentException {
        var members= ProjectResource.listMembersInternal(twProjectId);
        var memberIdSet= new HashSet<Integer>();
        for (UxMemberDTO member : members) {
            memberIdSet.add(member.getUserInfoId());
        }
        
        for (var sprintEntry : sprintsById.entrySet()) {
            // Sprint members are fetched by the document sprint id, which is the map key, not by
            // the new sprint id.
            for (var sourceMember : document.getSprintMemberTable().getBySprint(sprintEntry.getKey())) {
                Integer userInfoId= sourceMember.getMember(document).getUserInfoId();
                
                // Members no longer in the project are skipped
                if (!memberIdSet.contains(userInfoId)) {
                    ErrorLogger.warn("Import project with invalid UeXceler user id: " + userInfoId + ", skipped.");
                }
                else {
                    var member= UxSprintMemberDAO.createUxSprintMember();
                    member.setUserInfoId(userInfoId);
                    member.setModelId(sourceMember.getModelId());
                    
                    UxSprint sprint= sprintEntry.getValue();
                    sprint.sprintMembers.add(member);
                    
                    if (!UxSprintDAO.save(sprint)) {
                        return false;
                    }
                    
                    if (!UxSprintMemberDAO.save(member)) {
                        return false;
                    }
                    
                    // Assignments are looked up by document sprint id and document member id. Only
                    // stories found in userStoriesById are saved, and the index advances only for
                    // those, so the kept assignments are numbered 100, 200, and so on with no gaps
                    // for skipped ones.
                    SprintMemberStoryItem[] storyItems= document.getSprintMemberUserStoryTable().getBySprintMember(sprintEntry.getKey(), sourceMember.getId());
                    if (storyItems!= null  &&  storyItems.length> 0) {
                        int index= 100;
                        for (SprintMemberStoryItem storyItem : storyItems) {
                            UxUserStory userStory= userStoriesById.get(storyItem.getUserStoryId());
                            if (userStory== null) {
                                ErrorLogger.warn("Import project with invalid UeXceler sprint member user story id: " + storyItem.getUserStoryId() + ", skipped.");
                            }
                            else {
                                var sprintMemberStory= UxSprintMemberUserStoryDAO.createUxSprintMemberUserStory();
                                sprintMemberStory.setSprintMember(member);
                                sprintMemberStory.setUserStory(userStory);
                                sprintMemberStory.setSprintMemberListIndex(index);
                                index+= 100;
                                
                                if (!UxSprintMemberUserStoryDAO.save(sprintMemberStory)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Copies each tagged value with a sequencer id, and turns its enum link into the enumId
     * assigned by saveEnumTypes. A user story id missing from userStoriesById links the value to
     * null.
     */
    private boolean saveTaggedValues(ExportDocument document, TWProject tProject) throws PersistentException {
        for (TaggedValueItem sourceValue : document.getTaggedValueTable().getAll()) {
            var taggedValue= UxTaggedValueDAO.createUxTaggedValue();
            taggedValue.setTaggedValueId(OrganizationIdSequencer.getCurrent().nextTaggedValueId());
            taggedValue.setName(sourceValue.getName());
            taggedValue.setModelId(sourceValue.getModelId());
            taggedValue.setValue(sourceValue.getValue());
            taggedValue.setType(sourceValue.getType());
            // A tagged value with an enum type id must reference an imported enum type. An unknown
            // enum type id throws a NullPointerException.
            if (sourceValue.getEnumTypeId()!= null) {
                taggedValue.setEnumId(enumTypesById.get(sourceValue.getEnumTypeId()).getEnumId());
            }
            
            // Values without a user story belong to the project
            if (sourceValue.getUserStoryId()== null) {
                taggedValue.setProject(tProject);
            }
            else {
                taggedValue.setUserStory(userStoriesById.get(sourceValue.getUserStoryId()));
            }
            
            taggedValue.setModifiedAt(System.currentTimeMillis());
            if (!UxTaggedValueDAO.save(taggedValue)) {
                return false;
            }
        }
        return true;
    }
}
