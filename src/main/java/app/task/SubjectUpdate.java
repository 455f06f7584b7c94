/*
 * Applies a new stage subject inside the shared stage-update transaction. Emoji are turned into
 * HTML decimal entities, and the stage is updated and flagged as changed only when the result
 * differs from the stored subject.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTaskStage;

import java.util.Objects;

class SubjectUpdate implements TaskStageUpdate {
  final String subject;
  final TaskStageService owner;
  private boolean changed;

  SubjectUpdate(TaskStageService owner, String subject) {
    this.owner = owner;
    this.subject = subject;
    this.changed = false;
  }

  public Void applySubject(TmTaskStage stage) {
    String newSubject = subject == null ? null : EmojiParser.parseToHtmlDecimal(subject);
    // The stored subject may be null, so it is compared null-safely.
    if (!Objects.equals(stage.getSubject(), newSubject)) {
      // The comparison here is exact, so a change in whitespace alone still counts as a change and
      // gets saved.
      changed = true;
      stage.setSubject(newSubject);
    }
    return null;
  }

  @Override
  public boolean isChanged() {
    return changed;
  }

  @Override
  public void applyToStory(TmStory story) {
    // No extra info to log, simply use changeType
  }

  @Override
  public Object apply(TmTaskStage stage) {
    return applySubject(stage);
  }
}
