/*
 * Tracks which claim id currently holds each project, in one shared map locked on the single
 * instance. claim returns the id of a different holder whose entry is at most 30 seconds old;
 * otherwise it stores a new entry for the caller and returns null. touch and release act only for
 * the current holder.
 */
package app.file;

import java.util.HashMap;

import app.org.InstanceConfig;

public class RecentUpdateCache {

		private static RecentUpdateCache instance = new RecentUpdateCache();
		
		private RecentUpdateCache() {}
		
		public static RecentUpdateCache getInstance() {
			return instance;
		}
		
		private HashMap<String, TimestampEntry> claims = new HashMap<String, TimestampEntry>();
		
		public synchronized Integer claim(String projectId, int claimId) {
			String key = buildKey(projectId);
			TimestampEntry te = claims.get(key);
			// An entry stamped at 1000 ms blocks other ids until 31000 ms; a stale entry, or the
			// caller's own, is replaced below.
			if ((te != null) && (te.timestamp + 30000) >= System.currentTimeMillis()) {
				// return the currently registered id
				if (te.value != claimId) {
					return te.value;
				}
			}
			claims.put(key, new TimestampEntry(claimId));
			return null;
		}
		
		public synchronized void release(String projectId, int claimId) {
			String key = buildKey(projectId);
			TimestampEntry te = claims.get(key);
			if ((te != null) && (te.value == claimId)) {
				claims.remove(key);
			}
		}
		
		private String buildKey(String projectId) {
			return InstanceConfig.getDefaultOrganizationId() + projectId;
		}
		
		/**
		 * Synchronized, like claim and release, so it reads the map under the lock.
		 */
		public synchronized void touch(String projectId, int claimId) {
			TimestampEntry te = claims.get(buildKey(projectId));
			if ((te != null) && (te.value == claimId)) {
				te.refresh();
			}
		}
		
	}
