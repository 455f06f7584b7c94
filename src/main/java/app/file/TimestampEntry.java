/*
 * Pairs an int value with the millisecond time it was created or last refreshed, which
 * RecentUpdateCache uses to expire claims.
 */
package app.file;

class TimestampEntry {

		long timestamp;
		int value;
		
		public TimestampEntry(int value) {
			this.value = value;
			refresh();
		}
		
		public void refresh() {
			this.timestamp = System.currentTimeMillis();
		}
	}
