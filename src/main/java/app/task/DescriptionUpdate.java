/*
 * Replaces the active stage's description, storing emoji as HTML decimal entities.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import org.orm.PersistentException;

import app.project.TextUtil;

class DescriptionUpdate extends StageUpdate {

	final TaskService owner;

	final String description;

	DescriptionUpdate(TaskService owner, String description) {
		super();
		this.owner = owner;
		this.description = description;
	}

	@Override
	public boolean needsUpdate(TmTaskStage activeStage) {
		// The new text is converted the same way before the trimmed comparison, so text differing
		// only in surrounding whitespace needs no update.
		return TextUtil.equalsTrimmed(activeStage.getDescription(), description == null ? null : EmojiParser.parseToHtmlDecimal(description)) == false;
	}

	/**
	 * Returns no type code for this change.
	 */
	@Override
	public Short getType() {
		return null;
	}

	@Override
	public Object applyToStage(TmTask task, TmTaskStage activeStage) throws PersistentException {
		return applyDescription(task, activeStage);
	}

	public Void applyDescription(TmTask task, TmTaskStage activeStage) throws PersistentException {
		// A null description clears the stored one.
		activeStage.setDescription(description == null ? null : EmojiParser.parseToHtmlDecimal(description));
		return null;
	}
}
