package app.color;

import java.util.Date;
import java.util.TimeZone;

/**
 * How a date selection model keeps its dates: one day, or one interval. DateRangeSelectionModel
 * holds one and changes it with the selection mode; each change goes out through its owner.
 */
abstract class AbstractDateRangeModel implements Cloneable {

    public abstract void addRange(Date startDate, Date endDate);

    public abstract void setRange(Date startDate, Date endDate);

    public abstract void clear();

    public abstract boolean isSelected(Date date);

    public abstract boolean isEmpty();

    public abstract void removeRange(Date startDate, Date endDate);

    /** The selection mode the model serves (0 one day, 1 one interval). */
    public abstract int getMode();

    public abstract Date getEnd();

    public abstract void setEnd(Date date);

    public abstract Date getStart();

    public abstract void setStart(Date date);

    public abstract Date getLastSelected();

    public abstract void selectSingle(Date date);

    public abstract Date[] getSelectedDates();

    public abstract void setSelectedDates(Date[] dates);

    public abstract void setTimeZone(TimeZone zone);

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
