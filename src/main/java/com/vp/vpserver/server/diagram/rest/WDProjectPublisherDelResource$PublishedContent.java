package com.vp.vpserver.server.diagram.rest;

	/**
	 * Immutable row for one accessible publish; branchTwId is null when the publish belongs to the
	 * project itself.
	 */
	public class WDProjectPublisherDelResource$PublishedContent {
		public final String urlSlug;
		/**
		 * Stored as 0 when the database value is null.
		 */
		public final long publishDate;
		public final boolean isLocked;
		public final String projectTwId;
		public final String branchTwId;
		
		public WDProjectPublisherDelResource$PublishedContent(String urlSlug, long publishDate, boolean isLocked,
				String projectTwId, String branchTwId) {
			this.urlSlug = urlSlug;
			this.publishDate = publishDate;
			this.isLocked = isLocked;
			this.projectTwId = projectTwId;
			this.branchTwId = branchTwId;
		}
	}
