package com.vp.vpserver.server.jsp;

import java.util.ArrayDeque;
import java.util.Deque;

import v.AppLog.ErrorLogger;

/**
 * The most recent failures reported by the render server, newest last; older ones drop out once
 * MAX_ERRORS are kept. Each is logged as it is added.
 */
public class RenderServerErrors {

	static final int MAX_ERRORS = 100;

	private static final Deque<RenderError> errors = new ArrayDeque<RenderError>();

	public static void addError(RenderError error) {
		ErrorLogger.warn("Render server error: " + error);
		synchronized (errors) {
			errors.addLast(error);
			while (errors.size() > MAX_ERRORS) {
				errors.removeFirst();
			}
		}
	}

	public static class RenderError {
		public final long time = System.currentTimeMillis();
	}

	/** The render server refused to render a diagram's images. */
	public static class RenderDiagramImagesFailed extends RenderError {
		public final int responseCode;
		public final String workspaceId;
		public final int userId;
		public final int diagramId;
		public final String publicToken;
		public final short tileType;
		public final boolean allPages;
		public final boolean retry;

		public RenderDiagramImagesFailed(int responseCode, String workspaceId, int userId, int diagramId, String publicToken,
				short tileType, boolean allPages, boolean retry) {
			this.responseCode = responseCode;
			this.workspaceId = workspaceId;
			this.userId = userId;
			this.diagramId = diagramId;
			this.publicToken = publicToken;
			this.tileType = tileType;
			this.allPages = allPages;
			this.retry = retry;
		}

		@Override
		public String toString() {
			return "render diagram images failed: status " + responseCode + ", workspace " + workspaceId + ", user " + userId
					+ ", diagram " + diagramId + ", tile type " + tileType + (allPages ? ", all pages" : "") + (retry ? ", retry" : "");
		}
	}
}
