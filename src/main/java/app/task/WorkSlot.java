/*
 * Holds one meeting as start and end instants parsed from a date plus two times. It answers the
 * day and boundary checks used to shift working-day start and end.
 */
package app.task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WorkSlot
{
   static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   final Date startTime;
   final Date endTime;
   
   public WorkSlot(String date, String startTime, String endTime) throws ParseException
   {
      // SimpleDateFormat is not thread-safe and this one is shared, so both parses run under its
      // lock.
      synchronized (dateFormat)
      {
         this.startTime = dateFormat.parse(date + " " + startTime);
         this.endTime = dateFormat.parse(date + " " + endTime);
      }
   }
   
   public boolean isOnDay(Calendar cal) 
   {
      // Matches on the start time's calendar date only; Date.getYear counts from 1900, hence the
      // offset.
      return (this.startTime.getDate() == cal.get(Calendar.DAY_OF_MONTH)
          && this.startTime.getMonth() == cal.get(Calendar.MONTH)
          && this.startTime.getYear() + 1900 == cal.get(Calendar.YEAR));
   }
   
   public Long endIfStartsAtNine()
   {
      if (startTime.getHours() == 9 && startTime.getMinutes() == 0)
         return endTime.getTime();
      else
         return null;
   }

   /**
    * Returns start time of meeting if it ends at 18:00, otherwise null.
    */
   public Long startIfEndsAtSix()
   {
      if (endTime.getHours() == 18 && endTime.getMinutes() == 0)
         return startTime.getTime();
      else
         return null;
   }

}
