package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryLogTagDAO;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Folds every tag with the given id into the log text and removes those tag links.
 */
final class TagDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final int	tagId;
	final String replacement;

	TagDeletedLogRewriter(int tagId, String replacement) {
		this.tagId = tagId;
		this.replacement = replacement;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// Existing content is kept; replacements are appended after it, separated by a comma.
		StringBuffer content = new StringBuffer();
		if (log.getContent() != null) {
			content.append(log.getContent());
		}
		// Iterates over an array snapshot because tags are removed from the set inside the loop.
		UxUserStoryLogTag tmpLogTags[] = log.tags.toArray();
		for (int i = 0; i < tmpLogTags.length; i++) {
			if (tmpLogTags[i].getTagId() == this.tagId) {
				// Example: content "A" and two matching tags with replacement "X" yield "A, X, X".
				if (content.length() > 0) {
					content.append(", ");
				}
				content.append(this.replacement);
				try {
					log.tags.remove(tmpLogTags[i]);
					UxUserStoryLogTagDAO.delete(tmpLogTags[i]);
				} catch (PersistentException ex) {
					ErrorLogger.logException(ex);
				}
			}
		}

		log.setContent(content.toString());
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		if (!log.tags.isEmpty()) {
			UxUserStoryLogTag tmpLogTags[] = log.tags.toArray();
			for (int i = 0; i < tmpLogTags.length; i++) {
				if (tmpLogTags[i].getTagId() == this.tagId) {
					return true;
				}
			}
		}

		return false;
	}
}
