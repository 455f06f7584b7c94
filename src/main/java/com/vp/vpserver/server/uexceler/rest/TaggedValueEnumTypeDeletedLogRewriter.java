package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Replaces the reference on logs whose tagged value type is 9 and whose ref id matches.
 */
final class TaggedValueEnumTypeDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final String	refContent;
	final int		refContentId;

	TaggedValueEnumTypeDeletedLogRewriter(String refContent, int refContentId) {
		this.refContent = refContent;
		this.refContentId = refContentId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// The id is cleared first so the same log is not matched on a later pass.
		log.setRefContentId(null);
		log.setRefContent(this.refContent);
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return log.getTaggedValueType() != null
				&& log.getTaggedValueType().shortValue() == 9
				&& log.getRefContentId() != null
				&& log.getRefContentId().intValue() == this.refContentId;
	}
}
