/*
 * Compares a task stage's assignee with a requested user info id and, when they differ, loads that
 * user and assigns it. It records whether a change happened so callers can check isChanged and
 * copy the id onto a story.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import org.orm.PersistentException;

import v.AppLog;

class AssignToUpdate
   implements TaskStageUpdate
{
   private boolean changed;
   final Integer userInfoId;
   
   AssignToUpdate(Integer userInfoId) {
      this.userInfoId = userInfoId;
      changed = false;
   }
   
   public Void applyAssignTo(TmTaskStage stage)
   {
      // A null on either side counts as a change unless both are null; otherwise the numeric ids
      // are compared.
      if (stage.getAssignTo() == null) {
         if (userInfoId != null)
            changed = true;
      } else {
         if (userInfoId == null)
            changed = true;
         else if (stage.getAssignTo().getUserInfoId() != userInfoId.intValue())
            changed = true;
      }
      if (changed) {
         try {
            stage.setAssignTo(userInfoId == null ? null : 
                  VPUserInfoDAO.loadByUserInfoId(userInfoId.intValue()));
         } catch (PersistentException e) {
            // If the user cannot be loaded, the stage keeps its assignee and no change is
            // reported.
            changed = false;
            AppLog.error(e);
         }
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
      story.setUserInfoId(userInfoId);
   }
   

   @Override
   public Object apply(TmTaskStage stage)
   {
      return applyAssignTo(stage);
   }

   
}
