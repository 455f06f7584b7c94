/*
 * Pairs one ProjectDTO with one MilestoneDTO in a single Serializable object so they travel
 * together; either is null until its setter runs.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class ProjectMilestoneDTO implements Serializable {
    private ProjectDTO _project;
    private MilestoneDTO _milestone;

    public ProjectDTO getProject() {
        return _project;
    }

    public void setProject(ProjectDTO project) {
        _project = project;
    }

    public MilestoneDTO getMilestone() {
        return _milestone;
    }

    public void setMilestone(MilestoneDTO milestone) {
        _milestone = milestone;
    }
}
