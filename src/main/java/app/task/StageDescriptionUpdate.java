/*
 * Records a stage description edit for the shared stage-update transaction. apply turns emoji in
 * the new text into HTML decimal entities. It stores the result on the stage only when
 * TextUtil.equalsTrimmed does not report it equal to the stored text, and it remembers that a
 * change happened.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTaskStage;
import app.project.TextUtil;

class StageDescriptionUpdate implements TaskStageUpdate {
  final String description;
  final TaskStageService owner;
  private boolean changed;

  StageDescriptionUpdate(TaskStageService owner, String description) {
    this.owner = owner;
    this.description = description;
    this.changed = false;
  }

  public Void applyDescription(TmTaskStage stage) {
    String newDescription = description == null ? null : EmojiParser.parseToHtmlDecimal(description);
    if (!TextUtil.equalsTrimmed(stage.getDescription(), newDescription)) {
      // isChanged reads this flag after apply; if it stays false, the transaction rolls back
      // instead of saving the stage and a story.
      changed = true;
      stage.setDescription(newDescription);
    }
    return null;
  }

  @Override
  public boolean isChanged() {
    return changed;
  }

  @Override
  public void applyToStory(TmStory story) {
    // No extra info to log, use changeType only
  }

  @Override
  public Object apply(TmTaskStage stage) {
    return applyDescription(stage);
  }
}
