/*
 * Collects the readable change messages for one user story until a digest is built. Each on*
 * method records a message with a numeric type and either an int id or a string vpId naming the
 * element. addMessage replaces an earlier message of the same type for the same element, and
 * paired events cancel out, so an element added and then removed leaves no message. buildEmailBody
 * reads the list through getMessages and takes its link section from the first message's type.
 */
package story.notify;

import com.vp.vpserver.shared.uexceler.UxModificationMessageDTO;

import java.util.ArrayList;
import java.util.List;

public class StoryChangeLog{
//each type is followed by a paramter, id or name etc

    private List<UxModificationMessageDTO> messages = new ArrayList<UxModificationMessageDTO>();
    
    /**
     * Story-level events use id 0, so repeated calls keep a single message of that type.
     */
    public synchronized void onNameUpdated(){
        addMessageForId((short) 1, 0, "Name has been updated.");
    }
    
    public synchronized void onIdUpdated(){
        addMessageForId((short) 2, 0, "ID has been updated.");
    }
    
    public synchronized void onDescriptionUpdated(){
        addMessageForId((short) 3, 0, "Description has been updated.");
    }

    public synchronized void onTaskPoolUpdated(){
        addMessageForId((short) 4, 0, "The association with task pool has been updated.");
    }
    
    public synchronized void onStatusChanged(String newStatus){
        addMessageForId((short) 5, 0, "Status is changed to \"" + newStatus + "\".");
    }
    
    /**
     * Clearing first discards every earlier message, so the deletion notice stands alone until
     * another event is recorded.
     */
    public synchronized void onStoryDeleted(){
        messages.clear();
        addMessageForId((short) 30, 0, "User story has been deleted.");
    }
    
    public synchronized void onEstimationMade(int estimationId, String userName){
        addMessageForId((short) 6, estimationId, "Estimation has been made for " + userName + ".");
    }
    
    /**
     * Skipped while a type 6 'made' message for the same estimation is pending, so a new
     * estimation is reported only as made.
     */
    public synchronized void onEstimationDaysUpdated(int estimationId, String userName){
        if(!hasTypeForId((short) 6, estimationId)){
            addMessageForId((short) 7, estimationId, "The number of days estimated for " + userName + " has been updated.");
        }
    }
    
    public synchronized void onRemarksUpdated(int estimationId, String userName){
        if(!hasTypeForId((short) 6, estimationId)){
            addMessageForId((short) 8, estimationId, "Remarks entered for " + userName + "’s estimation have been updated.");
        }
    }
    
    /**
     * Drops pending update messages (7, 8) for this estimation. If a pending 'made' message (6) is
     * also removed, the estimation never reaches the digest; otherwise a removal message (9) is
     * added. Example: made and then removed for id 5 leaves nothing for 5.
     */
    public synchronized void onEstimationRemoved(int estimationId, String userName){
        removeByTypeAndId(estimationId, (short) 7, (short) 8);
        if(!removeByTypeAndId(estimationId, (short) 6)){
            addMessageForId((short) 9, estimationId, "Estimation for " + userName + " has been removed.");
        }
    }
    
    public synchronized void onAssigned(int assignId, String userName){
        addMessageForId((short) 10, assignId, "\"" + userName + "\" has been assigned this user story.");
    }
    
    /**
     * A pending assignment (10) is simply withdrawn; an unassignment (11) is reported only when
     * none was pending.
     */
    public synchronized void onUnassigned(int assignId, String userName){
        if(!removeByTypeAndId(assignId, (short) 10)){
            addMessageForId((short) 11, assignId, "\"" + userName + "\" has been removed from the assignee of this user story.");
        }
    }
    
    public synchronized void onConversationUpdated(){
        addMessageForId((short) 12, 0, "Conversation notes have been updated.");
    }
    
    public synchronized void onConfirmationUpdated(){
        addMessageForId((short) 13, 0, "Confirmation items have been updated.");
    }
    
    /**
     * Removes every type 14 message, whatever its id.
     */
    public synchronized void removeConfirmedMessages(){
        removeByType((short) 14);
    }
    
    public synchronized void onAllConfirmed(){
        // Uses the fixed id 0, so repeated calls keep one message.
        addMessageForId((short) 14, 0, "All confirmation items  are confirmed.");
    }
    
    public synchronized void onScenarioAdded(String vpId, String scenarioName){
        addMessageForVpId((short) 15, vpId, "New scenario \"" + scenarioName + "\" has been added.");
    }
    
    public synchronized void onScenarioRenamed(String vpId, String scenarioName){
        addMessageForVpId((short) 16, vpId, "Scenario \"" + scenarioName + "\" has been renamed.");
    }
    
    /**
     * Suppressed while the 'added' message (15) for the same vpId is pending.
     */
    public synchronized void onScenarioUpdated(String vpId, String scenarioName){
        if(!hasTypeForVpId((short) 15, vpId)){
            addMessageForVpId((short) 17, vpId, "Scenario \"" + scenarioName + "\" has been updated.");
        }
    }
    
    /**
     * Follows the same cancel-out rule as estimations: renames and updates go, and a pending add
     * (15) means no removal message.
     */
    public synchronized void onScenarioRemoved(String vpId, String scenarioName){
        removeByTypeAndVpId(vpId, (short) 16, (short) 17);
        if(!removeByTypeAndVpId(vpId, (short) 15)){
            addMessageForVpId((short) 18, vpId, "Scenario \"" + scenarioName + "\" has been removed.");
        }
    }
    
    public synchronized void onStoryboardAdded(String storyboarVpId, String storyboardNname){
        addMessageForVpId((short) 19, storyboarVpId, "New storyboard \"" + storyboardNname + "\" has been added.");
    }
    
    public synchronized void onStoryboardRenamed(String storyboarVpId, String storyboardNname){
        addMessageForVpId((short) 20, storyboarVpId, "Storyboard \"" + storyboardNname + "\" has been renamed.");
    }
    
    public synchronized void onStoryboardUpdated(String storyboarVpId, String storyboardNname){
        if(!hasTypeForVpId((short) 19, storyboarVpId)){
            addMessageForVpId((short) 21, storyboarVpId, "Storyboard \"" + storyboardNname + "\" has been updated.");
        }
    }
    
    /**
     * Also drops moved-to (23) and moved-from (24) messages, then applies the add/remove
     * cancel-out with types 19 and 22.
     */
    public synchronized void onStoryboardRemoved(String storyboarVpId, String storyboardNname){
        removeByTypeAndVpId(storyboarVpId, 
                (short) 20, 
                (short) 21,
                (short) 24,
                (short) 23);
        if(!removeByTypeAndVpId(storyboarVpId, (short) 19)){
            addMessageForVpId((short) 22, storyboarVpId, "Storyboard \"" + storyboardNname + "\" has been removed.");
        }
    }
    
    public synchronized void onStoryboardMovedTo(String storyboarVpId, String storyboardNname, String targetUserStoryName){
        addMessageForVpId((short) 23, storyboarVpId, "Storyboard \"" + storyboardNname + "\" has been moved to \"" + targetUserStoryName + "\".");
    }
    
    public synchronized void onStoryboardMovedFrom(String storyboarVpId, String storyboardNname, String sourceUserStoryName){
        addMessageForVpId((short) 24, storyboarVpId, "Storyboard \"" + storyboardNname + "\" has been moved from \"" + sourceUserStoryName + "\".");
    }
    
    public synchronized void onDiagramAdded(String diagramVpId, String diagramName){
        addMessageForVpId((short) 25, diagramVpId, "New diagram \"" + diagramName + "\" has been added as a design artifact.");
    }
    
    /**
     * A diagram added and removed within one window produces no message.
     */
    public synchronized void onDiagramRemoved(String diagramVpId, String diagramName){
        if(!removeByTypeAndVpId(diagramVpId, (short) 25)){
            addMessageForVpId((short) 26, diagramVpId, "Diagram \"" + diagramName + "\" has been removed.");
        }
    }
    
    public synchronized void onReferenceAdded(int refId, String refName){
        addMessageForId((short) 27, refId, "New reference \"" + refName + "\" has been added.");
    }
    
    public synchronized void onReferenceUpdated(int refId, String refName){
        if(!hasTypeForId((short) 27, refId)){
            addMessageForId((short) 28, refId, "Reference \"" + refName + "\" has been updated.");
        }
    }
    
    /**
     * Drops a pending update (28); a pending add (27) means the removal is not reported.
     */
    public synchronized void onReferenceRemoved(int refId, String refName){
        removeByTypeAndId(refId, (short) 28);
        if(!removeByTypeAndId(refId, (short) 27)){
            addMessageForId((short) 29, refId, "Reference \"" + refName + "\" has been removed.");
        }
    }
    
    public synchronized void onTagged(int tagId, String tagName){
        addMessageForId((short) 31, tagId, "Tagged \"" + tagName + "\".");
    }
    
    /**
     * A tag added and removed within one window produces no message.
     */
    public synchronized void onTagRemoved(int tagId, String tagName){
        if(!removeByTypeAndId(tagId, (short) 31)){
            addMessageForId((short) 32, tagId, "Tag \"" + tagName + "\" has been removed.");
        }
    }
    
    public synchronized void onTaggedValueAdded(int id, String name){
        addMessageForId((short) 33, id, "New tagged value \"" + name + "\" has been added.");
    }
    
    public synchronized void onTaggedValueUpdated(int id, String name){
        if(!hasTypeForId((short) 33, id)){
            addMessageForId((short) 34, id, "Tagged value \"" + name + "\" has been updated.");
        }
    }
    
    /**
     * Drops a pending update (34); a pending add (33) means the removal is not reported.
     */
    public synchronized void onTaggedValueRemoved(int id, String name){
        removeByTypeAndId(id, (short) 34);
        if(!removeByTypeAndId(id, (short) 33)){
            addMessageForId((short) 35, id, "Tagged value \"" + name + "\" has been removed.");
        }
    }

    /**
     * Returns the live list, not a copy; removeEmptyStories and buildEmailBody read it directly.
     */
    public synchronized List<UxModificationMessageDTO> getMessages(){
        return messages;
    }

    private void addMessageForId(short type, int id, String content){
        addMessage(type, id, null, content);
    }
    
    private void addMessageForVpId(short type, String vpId, String content){
        addMessage(type, null, vpId, content);
    }
    
    /**
     * Callers pass either an id with a null vpId or a vpId with a null id. A non-null vpId selects
     * string matching; otherwise messages are matched by id.
     */
    private void addMessage(short type, Integer id, String vpId, String content){
        //replace an earlier message of the same type for the same element
        if(vpId != null){
            removeByTypeAndVpId(vpId, type);
        }
        else{
            removeByTypeAndId(id, type);
        }
        
        UxModificationMessageDTO dto = new UxModificationMessageDTO();
        dto.setType(type);
        dto.setId(id);
        dto.setVpId(vpId);
        dto.setContent(content);
        
        messages.add(dto);
    }
    
    public boolean removeByType(short ... typesToRemove){
        return removeByTypeAndId(null, typesToRemove);
    }
    
    /**
     * Walks backwards so each removal leaves the unchecked indices unchanged; a null id matches
     * every id. The return value tells the on*Removed methods whether a pending add was cancelled.
     */
    public boolean removeByTypeAndId(Integer idToRemove, short ... typesToRemove){
        boolean removed = false;
        
        for(int i=messages.size() - 1; i>=0; i--){
            if(matchesType(messages.get(i), typesToRemove) && (idToRemove == null || idToRemove.intValue() == messages.get(i).getId())){
                messages.remove(i);
                removed = true;
            }
        }
                
        return removed;
    }
    
    /**
     * Uses the same backward walk, keyed on vpId; a null vpId matches every message of the given
     * types.
     */
    public boolean removeByTypeAndVpId(String vpId, short ... typesToRemove){
        boolean removed = false;
        
        for(int i=messages.size() - 1; i>=0; i--){
            if(matchesType(messages.get(i), typesToRemove) && (vpId == null || vpId.equals(messages.get(i).getVpId()))){
                messages.remove(i);
                removed = true;
            }
        }
            
        return removed;
    }
    
    /**
     * Returns true at the first message of that type for the element; a null id matches any.
     */
    private boolean hasTypeForId(short type, Integer id){
        for(UxModificationMessageDTO dto:messages){
            if(matchesType(dto, type) && (id == null || id.intValue() == dto.getId())){
                return true;
            }
        }
        
        return false;
    }
    
    private boolean hasTypeForVpId(short type, String vpId){
        for(UxModificationMessageDTO dto:messages){
            if(matchesType(dto, type) && (vpId == null || vpId.equals(dto.getVpId()))){
                return true;
            }
        }
        
        return false;
    }
    
    private boolean matchesType(UxModificationMessageDTO message, short ...types){
        short typeId = message.getType();
        for(short type:types){
            if(type==typeId){
                return true;
            }
        }
        return false;
    }
}
