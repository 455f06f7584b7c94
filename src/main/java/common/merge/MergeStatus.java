package common.merge;

/**
 * The states of a branch merge request, as stored in TWMergeRequest.RequestStatus: a request is
 * pending (open) until the project's owner approves or rejects it; a closed one is no longer
 * listed.
 */
public enum MergeStatus {
	PENDING(MergeStatusCodes.OPEN), APPROVED((short) 1), REJECTED((short) 2), CLOSED((short) 3);

	public final short value;

	MergeStatus(short value) {
		this.value = value;
	}

	/** The stored codes, for criteria on the status column. */
	public static final class MergeStatusCodes {
		public static final short OPEN = 0;
	}
}
