/*
 * Holds at most one selected date for a DateRangeSelectionModel owner and collapses every range
 * call to a single date. All changes go through selectSingle, which skips equal dates, saves a
 * snapshot on the owner unless it is adjusting, and fires a change event.
 */
package app.color;

import java.util.Date;
import java.util.TimeZone;

class SingleDateModel extends AbstractDateRangeModel {

    /** Currently selected date.
     */
    private Date date;

    /** Current selection model for firing event changes
     */
    private DateRangeSelectionModel owner;

    SingleDateModel(DateRangeSelectionModel owner){
        super();
        this.owner = owner;
    }

    @Override
    public void addRange(Date startDate, Date endDate){
        // Only the end date is kept, so setRange(Mar 1, Mar 9) selects Mar 9.
        selectSingle(endDate);
    }

    @Override
    public void setRange(Date startDate, Date endDate){
        selectSingle(endDate);
    }

    @Override
    public void clear(){
        selectSingle(null);
    }

    @Override
    public boolean isSelected(Date date){
        if(this.date==null){
            return false;
        }
        if(date==null){
            return false;
        }
        return DateRangeSelectionModel.isSameDay(date,this.date);
    }

    @Override
    public boolean isEmpty(){
        return date==null;
    }

    @Override
    public void removeRange(Date startDate, Date endDate){
        // Removing clears the selection when either end falls on the same day as the selected
        // date; the span between the ends is not examined.
        if(!DateRangeSelectionModel.isSameDay(date,startDate)){
            if(!DateRangeSelectionModel.isSameDay(date,endDate)){
                return;
            }
        }
        clear();
    }

    @Override
    public int getMode(){
        return 0;
    }

    @Override
    public Date getEnd(){
        return date;
    }

    @Override
    public void setEnd(Date date){
        selectSingle(date);
    }

    @Override
    public Date getStart(){
        return date;
    }

    @Override
    public void setStart(Date date){
        selectSingle(date);
    }

    @Override
    public Date getLastSelected(){
        return date;
    }

    @Override
    public void selectSingle(Date date){
        if(DateRangeSelectionModel.datesEqual(this.date,date)){
            return;
        }
        if(!owner.adjusting)
            owner.saveSnapshot();
        this.date = date;
        owner.fireChange(new RangeChangeEvent(owner));
    }

    @Override
    public Date[] getSelectedDates(){
        // With no selection, the array holds one null entry rather than being empty.
        return new Date[]{date};
    }

    @Override
    public void setSelectedDates(Date[] dates){
        if(dates==null){
            selectSingle(null);
            return;
        }
        // Only the first entry is used, and an empty array clears the selection.
        if(dates.length >0){
            selectSingle(dates[0]);
            return;
        }
        selectSingle(null);
    }

    @Override
    public void setTimeZone(TimeZone zone){
        DateRangeSelectionModel.startCalendar.setTimeZone(zone);
        // These calendars are static on DateRangeSelectionModel, so the zone applies to every
        // model that uses them.
        DateRangeSelectionModel.endCalendar.setTimeZone(zone);
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        SingleDateModel clone = (SingleDateModel)super.clone();
        // The Date is copied because it is mutable; the owner is shared with the clone.
        if(date!=null) {
            clone.date = (Date)date.clone();
        }
        return clone;
    }
}
