/*
 * Mutable holder of a milestone's id, name, project, nature, date range and tasks, read through
 * IxrevanMilestone. MilestoneSerializer writes it to XML through the getters and fills it from XML
 * through the setters.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanMilestone;
import com.vp.vpserver.api.model.IxrevanTaskBasic;

/**
 * Basic milestone model: a named period of a project with its tasks.
 */
public class MilestoneModel extends BaseIxrevanModel implements IxrevanMilestone
{

    private int id;
    
    private String name;
    
    private String project;
    
    /**
     * Stays 'U' until setNature is called; MilestoneSerializer's readModel and writeModel do not
     * touch this field.
     */
    private char nature = 'U';
    
    private IxrevanTaskBasic[] tasks;
    
    /**
     * The date range is held as two longs that start at 0; MilestoneSerializer also passes 0 as
     * the default when reading them.
     */
    private long fromDate;
    
    private long toDate;
    
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getProject()
    {
        return this.project;
    }

    public void setProject(String project)
    {
        this.project = project;
    }

    public char getNature()
    {
        return nature;
    }

    public void setNature(char nature)
    {
        this.nature = nature;
    }

    public long getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(long fromDate)
    {
        this.fromDate = fromDate;
    }

    public long getToDate()
    {
        return toDate;
    }

    public void setToDate(long toDate)
    {
        this.toDate = toDate;
    }

    public IxrevanTaskBasic[] getTasks()
    {
        return tasks;
    }

    /**
     * The array reference is stored as given, so later changes the caller makes to its elements
     * show through getTasks.
     */
    public void setTasks(IxrevanTaskBasic[] tasks)
    {
        this.tasks = tasks;
    }

}
