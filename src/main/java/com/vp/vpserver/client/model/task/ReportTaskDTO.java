/*
 * TaskDTO subtype adding a short report type.
 */
package com.vp.vpserver.client.model.task;

public class ReportTaskDTO extends TaskDTO {
    private short _reportType;
    private int _projectId;

    public short getReportType() {
        return _reportType;
    }

    public void setReportType(short reportType) {
        this._reportType = reportType;
    }

    /**
     * These overrides keep the project id in this class's own field, so reads through a TaskDTO
     * reference get the value set here.
     */
    @Override
    public int getProjectId() {
        return _projectId;
    }

    @Override
    public void setProjectId(int projectId) {
        this._projectId = projectId;
    }

}
