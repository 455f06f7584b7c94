/*
 * Stage update that sets a task's subject, storing it with emoji turned into HTML decimal entities
 * (null stays null). applyToStage hands off to replaceSubject, which either rewrites only the
 * active stage or, with replaceAll, every stage of the task whose trimmed subject equals the
 * active stage's old subject, recording those stage ids for getStageIds.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import java.util.ArrayList;
import java.util.List;

import app.project.TextUtil;
import org.orm.PersistentException;

class StageSubjectUpdate extends StageUpdate {
  final TaskService owner;
  final String subject;
  final boolean replaceAll;
  /**
   * Filled only by replaceSubject in replaceAll mode, so getStageIds reports these ids only after
   * applyToStage has run.
   */
  private List<Integer> changedStageIds;

  StageSubjectUpdate(TaskService owner, String subject, boolean replaceAll) {
    super();
    this.owner = owner;
    this.subject = subject;
    this.replaceAll = replaceAll;
    changedStageIds = new ArrayList<Integer>();
  }

  @Override
  public boolean needsUpdate(TmTaskStage stage) {
    // The comparison encodes emoji as decimal entities, matching how the stored value is written.
    return !TextUtil.equalsTrimmed(
        stage.getSubject(), subject == null ? null : EmojiParser.parseToHtmlDecimal(subject));
  }

  @Override
  public Short getType() {
    return (short) 3;
  }

  public Void replaceSubject(TmTask task, TmTaskStage activeStage) {
    if (replaceAll) {
      // Read once before the loop, so stages visited after the active stage has been rewritten are
      // still compared with the old subject.
      String activeSubject = activeStage.getSubject();
      TmTaskStage[] stages = task.stages.toArray();
      for (TmTaskStage stage : stages) {
        String stageSubject = stage.getSubject();
        if (TextUtil.equalsTrimmed(stageSubject, activeSubject)) {
          stage.setSubject(subject == null ? null : EmojiParser.parseToHtmlDecimal(subject));
          changedStageIds.add(stage.getStageId());
        }
      }
    } else {
      activeStage.setSubject(
          subject == null ? null : EmojiParser.parseToHtmlDecimal(subject));
    }
    return null;
  }

  @Override
  public Integer[] getStageIds() {
    if (replaceAll) {
      return changedStageIds.toArray(new Integer[changedStageIds.size()]);
    } else {
      return super.getStageIds();
    }
  }

  @Override
  public Object applyToStage(TmTask task, TmTaskStage activeStage) throws PersistentException {
    return replaceSubject(task, activeStage);
  }
}
