/*
 * Holds one continuous date selection for a DateRangeSelectionModel owner, which supplies the
 * adjusting flag, snapshots, change events and shared calendars. addRange, clear, selectSingle and
 * setSelectedDates all go through setRange. setRange orders the pair into start and end, and
 * stores the two dates in call order as maxLimit and minLimit. Mutators save a snapshot before
 * writing unless the owner is adjusting. A RangeChangeEvent is fired only when a stored value
 * actually differs.
 */
package app.color;

import java.util.Date;
import java.util.TimeZone;

class ContinuousRangeModel extends AbstractDateRangeModel {

    /** Selection start date.
     */
    private Date start;

    /** Selection end date.
     */
    private Date end;

    /** Second date passed to the last range that was set.
     */
    private Date minLimit;

    /** First date passed to the last range that was set.
     */
    private Date maxLimit;

    /** Owner selection model.
     * The owner fires state change events.
     */
    private DateRangeSelectionModel owner;

    /**
     * The owner must be non-null, because setRange, setStart and setEnd read owner.adjusting
     * before doing anything else.
     */
    ContinuousRangeModel(DateRangeSelectionModel owner){
        super();
        this.owner = owner;
    }

    @Override
    public void addRange(Date startDate, Date endDate){
        setRange(startDate,endDate);
    }

    @Override
    public void setRange(Date startDate, Date endDate){
        // Tracks whether any stored field changed, so repeating the current range fires no event.
        boolean set = false;
        if(!owner.adjusting){
            // The snapshot is saved before any comparison, so a call that changes nothing still
            // records one.
            owner.saveSnapshot();
        }
        // A null on either side clears the selection; minLimit and maxLimit keep their old values.
        // If both ends were already null, nothing changes and no event fires.
        if(startDate==null || endDate==null){
            if((start!=null) || (end!=null)){
                start = null;
                end = null;
                set = true;
            }
        } else {
            // Example: setRange(Mar 5, Mar 2) stores start Mar 2 and end Mar 5, so start never
            // follows end.
            if(startDate.after(endDate)){ // reversed range
                if(!DateRangeSelectionModel.datesEqual(start, endDate)){
                    start = endDate;
                    set = true;
                }
                if(!DateRangeSelectionModel.datesEqual(end, startDate)){
                    end = startDate;
                    set = true;
                }
            } else { // ordered range
                if(!DateRangeSelectionModel.datesEqual(start, startDate)){
                    start = startDate;
                    set = true;
                }
                if(!DateRangeSelectionModel.datesEqual(end, endDate)){
                    end = endDate;
                    set = true;
                }
            }
            // The limits keep the arguments unswapped. After setRange(Mar 5, Mar 2), maxLimit is
            // Mar 5 and minLimit is Mar 2, and getStart and getEnd return these values.
            if(!DateRangeSelectionModel.datesEqual(maxLimit, startDate)){
                maxLimit = startDate;
                set = true;
            }
            if(!DateRangeSelectionModel.datesEqual(minLimit, endDate)){
                minLimit = endDate;
                set = true;
            }
        }
        if(set){
            owner.fireChange(new RangeChangeEvent(owner));
        }
    }

    @Override
    public void clear(){
        setRange(null, null);
    }

    @Override
    public boolean isSelected(Date date){
        if(date==null){
            return false;
        }
        if((start==null) || (end==null)){
            return false;
        }
        // The isSameDay checks run before the instant test, so a date that compares before start
        // or after end still counts when isSameDay matches it to that end.
        if(DateRangeSelectionModel.isSameDay(date,start)){
            return true;
        }
        if(DateRangeSelectionModel.isSameDay(date,end)){
            return true;
        }
        return !date.before(start) && !date.after(end);
    }

    @Override
    public boolean isEmpty(){
        return start == null || end == null;
    }

    /**
     * Only trims the selection. A removal spanning both ends clears it. One starting before start
     * moves start to its end, and one ending after end moves end to its start. Other overlaps
     * leave it unchanged.
     */
    @Override
    public void removeRange(Date startDate, Date endDate){
        // A null argument or an empty selection returns at once, with no snapshot and no event.
        if(startDate==null) return;
        if(endDate==null) return;
        if(start==null) return;
        if(end==null) return;
        // nothing to do when the range lies completely outside the selection
        if(startDate.before(start) && endDate.before(start)){
            return;
        }
        if(startDate.after(end) && endDate.after(end)){
            return;
        }
        if(!owner.adjusting){
            owner.saveSnapshot();
        }
        // The outside test above works in either argument order; from here the pair is ordered, so
        // a reversed removal trims the same way.
        Date tmpStartDate;
        Date tmpEndDate;
        if(startDate.before(endDate)){
            tmpStartDate = startDate;
            tmpEndDate = endDate;
        } else {
            tmpStartDate = endDate;
            tmpEndDate = startDate;
        }

        // Only start and end are trimmed; minLimit and maxLimit keep their last values.
        boolean change = false;

        // Example with a selection of Mar 2 to Mar 10: removing Mar 1 to Mar 12 clears it, Mar 1
        // to Mar 5 moves start to Mar 5, Mar 6 to Mar 12 moves end to Mar 6, and Mar 4 to Mar 6
        // changes nothing. Mar 1 to Mar 10 also changes nothing, because the strict before/after
        // tests send a removal ending exactly on end into no branch.
        if(tmpStartDate.before(start) && tmpEndDate.after(end)){
            // clear goes through setRange, which can save a second snapshot and fires its own
            // event.
            clear();
            return;
        }
        if(tmpStartDate.before(start) && tmpEndDate.before(end)){
            if(!DateRangeSelectionModel.datesEqual(start, tmpEndDate)){
                start = tmpEndDate;
                change = true;
            }
        } else if(tmpStartDate.after(start) && tmpEndDate.after(end)){
            if(!DateRangeSelectionModel.datesEqual(end, tmpStartDate)){
                end = tmpStartDate;
                change = true;
            }
        }

        // only fires if there was a modification
        if(change){
            owner.fireChange(new RangeChangeEvent(owner));
        }
    }

    @Override
    public int getMode(){
        return 1;
    }

    @Override
    public Date getEnd(){
        // Returns the second date of the last setRange, or the value given to setEnd, rather than
        // end. After a reversed setRange this is the earlier date.
        return minLimit;
    }

    @Override
    public void setEnd(Date date){
        // Changes only minLimit, so the selection that isSelected tests and getSelectedDates lists
        // stays the same.
        if(DateRangeSelectionModel.datesEqual(minLimit,date)){
            return;
        }
        if(!owner.adjusting)
            owner.saveSnapshot();
        minLimit = date;
        owner.fireChange(new RangeChangeEvent(owner));
    }

    @Override
    public Date getStart(){
        return maxLimit;
    }

    @Override
    public void setStart(Date date){
        // Like setEnd, this touches only maxLimit and leaves start and end as they are.
        if(DateRangeSelectionModel.datesEqual(maxLimit,date)){
            return;
        }
        if(!owner.adjusting)
            owner.saveSnapshot();
        maxLimit = date;
        owner.fireChange(new RangeChangeEvent(owner));
    }

    @Override
    public Date getLastSelected(){
        // end is the later date after ordering, which need not be the last date passed in.
        return end;
    }

    @Override
    public void selectSingle(Date date){
        setRange(date, date);
    }

    @Override
    public Date[] getSelectedDates(){
        return DateRangeSelectionModel.datesBetween(start,end);
    }

    @Override
    public void setSelectedDates(Date[] dates){
        // Only the first and last elements are used, and setRange orders them, so {Mar 9, Mar 4,
        // Mar 1} selects Mar 1 to Mar 9.
        if(dates==null || dates.length==0){
            clear();
            return;
        }
        setRange(dates[0],dates[dates.length-1]);
    }

    @Override
    public void setTimeZone(TimeZone zone){
        // The calendars are static members of DateRangeSelectionModel, so the zone applies to
        // every user of them, not just this model.
        DateRangeSelectionModel.startCalendar.setTimeZone(zone);
        DateRangeSelectionModel.endCalendar.setTimeZone(zone);
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // Each non-null Date is cloned so the copy never shares a mutable Date with this model;
        // this method does not replace owner.
        ContinuousRangeModel clone = (ContinuousRangeModel)super.clone();
        if(start!=null) {
            clone.start = (Date)start.clone();
        }
        if(end!=null){
            clone.end = (Date)end.clone();
        }
        if(minLimit!=null) {
            clone.minLimit = (Date)minLimit.clone();
        }
        if(maxLimit!=null) {
            clone.maxLimit = (Date)maxLimit.clone();
        }
        return clone;
    }
}
