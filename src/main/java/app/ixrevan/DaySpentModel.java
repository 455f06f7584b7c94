/*
 * Mutable record of how many days a member spent on a milestone between two dates. Code reads it
 * through IxrevanDaySpent, and DaySpentSerializer fills it through the setters.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanDaySpent;

/**
 * Value object for the days spent by a member on a milestone over a period.
 */
public class DaySpentModel extends BaseIxrevanModel implements IxrevanDaySpent
{
    
    /**
     * Both dates are longs and start at 0; nothing here checks that fromDate is not after toDate.
     */
    private long fromDate;
    
    private long toDate;
    
    /**
     * A float, so a fractional count such as 0.5 days can be held; it starts at 0.0f until set.
     */
    private float daySpent;
    
    private String milestoneName;
    
    private String memberName;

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

    public float getDaySpent()
    {
        return daySpent;
    }

    public void setDaySpent(float daySpent)
    {
        this.daySpent = daySpent;
    }

    public String getMilestoneName()
    {
        return milestoneName;
    }

    public void setMilestoneName(String milestoneName)
    {
        this.milestoneName = milestoneName;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public void setMemberName(String memberName)
    {
        this.memberName = memberName;
    }
    
}
