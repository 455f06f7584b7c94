/*
 * Sets a task stage's due date when it differs from the requested value and records whether it
 * changed. Callers can then check isChanged and copy the date onto a story.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTaskStage;

class StageDueDateUpdate
   implements TaskStageUpdate
{
   private boolean changed;
   final Long dueDate;
   
   StageDueDateUpdate(Long dueDate) {
      this.dueDate = dueDate;
      changed = false;
   }
   
   public Void applyDueDate(TmTaskStage stage)
   {
      if (stage.getDueDate() == null) {
         if (dueDate != null)
            changed = true;
      } else {
         if (dueDate == null)
            changed = true;
         else if (!stage.getDueDate().equals(dueDate))
            changed = true;
      }
      if (changed) {
         stage.setDueDate(dueDate);
         // Clearing the due date also clears the owning task's remind-before value.
         if (dueDate == null)
            stage.getTask().setRemindBefore(null);
      }
      return null;
   }

   @Override
   public boolean isChanged()
   {
      return changed;
   }

   @Override
   public void applyToStory(TmStory story)
   {
      story.setDueDate(dueDate);
   }
   

   @Override
   public Object apply(TmTaskStage stage)
   {
      return applyDueDate(stage);
   }

   
}
