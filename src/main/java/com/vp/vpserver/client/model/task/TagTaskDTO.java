/*
 * TaskDTO subtype carrying the assignee's name, email and modified time, which it can assemble
 * into a MemberLookupDTO.
 */
package com.vp.vpserver.client.model.task;

public class TagTaskDTO extends TaskDTO {
    private String _assignToName;
    private String _assignToEmail;
    private long _assignToModifiedAt;


    public TagTaskDTO() {
    }

    /**
     * Hands the task to the matching TaskDTO constructor; the assignee fields here stay null or 0
     * until set.
     */
    public TagTaskDTO(TaskDTO task) {
        super(task);
    }

    public String getAssignToName() {
        return _assignToName;
    }

    public void setAssignToName(String assignToName) {
        this._assignToName = assignToName;
    }

    public String getAssignToEmail() {
        return _assignToEmail;
    }

    public void setAssignToEmail(String assignToEmail) {
        this._assignToEmail = assignToEmail;
    }

    public long getAssignToModifiedAt() {
        return _assignToModifiedAt;
    }

    public void setAssignToModifiedAt(long assignToModifiedAt) {
        this._assignToModifiedAt = assignToModifiedAt;
    }

    /**
     * Builds a new MemberLookupDTO on each call from getAssignTo() and the three assignee fields
     * here, and returns null when getAssignTo() is null.
     */
    public MemberLookupDTO getAssignee() {
        if(getAssignTo() != null) {
            MemberLookupDTO m = new MemberLookupDTO();
            m.setId(getAssignTo());
            m.setName(getAssignToName());
            m.setEmail(getAssignToEmail());
            m.setModifiedAt(getAssignToModifiedAt());

            return m;
        }
        return null;
    }
}
