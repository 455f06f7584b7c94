/*
 * A change to a task stage, reported by isChanged and copyable onto a story.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTaskStage;

interface TaskStageUpdate<T>
{
   T apply(TmTaskStage stage);
   
   boolean isChanged();
   void applyToStory(TmStory story);
}
