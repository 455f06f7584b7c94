package app.task;

import java.util.HashMap;
import java.util.Map;

import app.org.InstanceConfig;

/**
 * Lets one member at a time reorder the task pool statuses of an organisation: the member
 * registers first, reorders, and releases. A hold older than five minutes (a client that went
 * away) is taken over by the next member.
 */
class DuplicateGuard {
	private static final long HOLD_MILLIS = 5 * 60 * 1000L;
	private static final DuplicateGuard INSTANCE = new DuplicateGuard();

	private final Map<Integer, long[]> holders = new HashMap<Integer, long[]>();

	static DuplicateGuard getInstance() {
		return INSTANCE;
	}

	/** Answers the member who now holds the guard: the caller when it was free or the caller's own. */
	synchronized Integer tryRegister(int userInfoId) {
		int orgId = InstanceConfig.getDefaultOrganizationId();
		long now = System.currentTimeMillis();
		long[] holder = holders.get(orgId);
		if (holder == null || holder[0] == userInfoId || now - holder[1] > HOLD_MILLIS) {
			holders.put(orgId, new long[] { userInfoId, now });
			return Integer.valueOf(userInfoId);
		}
		return Integer.valueOf((int) holder[0]);
	}

	synchronized void release(int userInfoId) {
		int orgId = InstanceConfig.getDefaultOrganizationId();
		long[] holder = holders.get(orgId);
		if (holder != null && holder[0] == userInfoId)
			holders.remove(orgId);
	}
}
