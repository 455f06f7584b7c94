/*
 * Orders milestone totals from most time to least: hours descending, then minutes descending, then
 * milestone name ascending to break ties.
 */
package app.task;

import java.util.Comparator;

class MilestoneHoursComparator implements Comparator
{
   public int compareSummaries(MilestoneHours m1, MilestoneHours m2)
   {
      if (m1.getHours() > m2.getHours()) {
         return -1;
      } else if (m1.getHours() < m2.getHours()) {
         return 1;
      } else if (m1.getMinutes() > m2.getMinutes()) {
         return -1;
      } else if (m1.getMinutes() < m2.getMinutes()) {
         return 1;
      } else {
         // Milestone names must be non-null here, or compareTo throws.
         return m1.milestoneName.compareTo(m2.milestoneName);
      }
   }

   public int compare(Object o1, Object o2)
   {
      MilestoneHours m1 = (MilestoneHours) o1;
      MilestoneHours m2 = (MilestoneHours) o2;
      return compareSummaries(m1, m2);
   }

}
