/*
 * Accumulates the hours and minutes logged against one milestone, optionally tagged with a day
 * string, and converts the total to eight-hour days.
 */
package app.task;

class MilestoneHours
{
   final String date;
   final String milestoneName;
   int hours;
   int minutes;

   public MilestoneHours(String date, String milestoneName)
   {
      this.date = date;
      this.milestoneName = milestoneName;
   }

   public int getHours()
   {
      return hours;
   }

   public int getMinutes()
   {
      return minutes;
   }

   public void addTime(int hours, int minutes)
   {
      this.hours += hours;
      this.minutes += minutes;
      // Carries at most one hour per call, so each minutes argument must stay below 60; e.g. 50
      // min + 20 min gives +1 h and 10 min.
      if (this.minutes >= 60) {
         this.hours++;
         this.minutes -= 60;
      }
   }

   public float getDays()
   {
      // Rounds the minutes to the nearest hour before dividing: 7 h 30 min gives 8/8 = 1.0 day, 7
      // h 29 min gives 0.875.
      return ((float) (hours + (minutes >= 30 ? 1 : 0))) / 8f;
   }
}
