package app.profile;

import java.util.Hashtable;

/**
 * Counters and a tag table; the raise methods only move a value upward and are synchronized, while
 * plain getters and setters are not.
 */
public abstract class Stats {
	
	private long elapsedMs;
	
	/**
	 * Highest depth reached through raiseQueueDepth, not a live depth; setQueueDepth can still
	 * lower it.
	 */
	private long queueDepth;	
	private long packetCount;
	
	private long byteCount;	
	private long errorCount;
	
	private long retryCount;
	private long dropCount;

	private long ackCount;
	private long timeoutCount;

	private long sessionCount;
	private long openCount;
	private long closeCount;

	private long readCount;
	private long writeCount;
	private long flushCount;

	/**
	 * Returned by reference from getTags, so callers share and mutate this same table.
	 */
	private Hashtable<String, Long> tags = new Hashtable<String, Long>();


	// ------------------------------------------------------------------
	// Statistics Methods
	// ------------------------------------------------------------------


	public long getElapsedMs() { return elapsedMs; }

	/**
	 * Unconditional set, so this can lower the value that raiseElapsedMs keeps monotonic, and it
	 * takes no lock.
	 */
	public void setElapsedMs(long value) { elapsedMs = value; }

	// Elapsed is monotonically updated
	public synchronized void raiseElapsedMs(long value) {
		// Set statistic if you have larger duration
		if (value > elapsedMs) {
			// Only strictly larger values replace the stored one, so equal or smaller values,
			// including negatives, leave it unchanged.
			elapsedMs = value;
		}
	}

	public long getQueueDepth() { return queueDepth; }

	public void setQueueDepth(long value) { queueDepth = value; }

	// Depth is monotonically updated
	public synchronized void raiseQueueDepth(long value) {
		// Set statistic if you have deeper depth
		if (value > queueDepth) {
			queueDepth = value;
		}
	}

	public long getPacketCount() { return packetCount; }

	public void setPacketCount(long value) { packetCount = value; }

	// Packet count is monotonically updated
	public synchronized void raisePacketCount(long value) {
		// Set statistic if you have more packets
		if (value > packetCount) {
			packetCount = value;
		}
	}

	public long getByteCount() { return byteCount; }

	/**
	 * Byte count has no raise method, so it is only ever changed by direct set.
	 */
	public void setByteCount(long value) { byteCount = value; }

	public long getErrorCount() { return errorCount; }

	public void setErrorCount(long value) { errorCount = value; }

	// Error count is monotonically updated
	public synchronized void raiseErrorCount(long value) {
		// Set statistic if you have more errors
		if (value > errorCount) {
			errorCount = value;
		}
	}

	public long getRetryCount() { return retryCount; }

	// Retry count is monotonically updated
	public synchronized void raiseRetryCount(long value) {
		// Set statistic if you have more retries
		if (value > retryCount) {
			retryCount = value;
		}
	}

	/**
	 * Overwrites without comparison and without synchronization, so a concurrent raiseRetryCount
	 * may be undone.
	 */
	public void setRetryCount(long value) { retryCount = value; }

	public long getDropCount() { return dropCount; }

	// Drop count is monotonically updated
	public synchronized void raiseDropCount(long value) {
		// Set statistic if you have more drops
		if (value > dropCount) {
			dropCount = value;
		}
	}

	public void setDropCount(long value) { dropCount = value; }

	public long getAckCount() { return ackCount; }

	// Ack count is monotonically updated
	public synchronized void raiseAckCount(long value) {
		// Set statistic if you have more acknowledgements
		if (value > ackCount) {
			ackCount = value;
		}
	}

	public void setAckCount(long value) { ackCount = value; }

	public long getTimeoutCount() { return timeoutCount; }

	// Timeout count is monotonically updated
	public synchronized void raiseTimeoutCount(long value) {
		// Set statistic if you have more timeouts
		if (value > timeoutCount) {
			timeoutCount = value;
		}
	}

	public void setTimeoutCount(long value) { timeoutCount = value; }

	public long getSessionCount() { return sessionCount; }

	// Session count is monotonically updated
	public synchronized void raiseSessionCount(long value) {
		// Set statistic if you have more sessions
		if (value > sessionCount) {
			sessionCount = value;
		}
	}

	public void setSessionCount(long value) { sessionCount = value; }

	public long getOpenCount() { return openCount; }

	// Open count is monotonically updated
	public synchronized void raiseOpenCount(long value) {
		// Set statistic if you have more opens
		if (value > openCount) {
			openCount = value;
		}
	}

	public void setOpenCount(long value) { openCount = value; }

	public long getCloseCount() { return closeCount; }

	// Close count is monotonically updated
	public synchronized void raiseCloseCount(long value) {
		// Set statistic if you have more closes
		if (value > closeCount) {
			closeCount = value;
		}
	}

	public void setCloseCount(long value) { closeCount = value; }

	public long getReadCount() { return readCount; }

	// Read count is monotonically updated
	public synchronized void raiseReadCount(long value) {
		// Set statistic if you have more reads
		if (value > readCount) {
			readCount = value;
		}
	}

	public void setReadCount(long value) { readCount = value; }

	public long getWriteCount() { return writeCount; }

	// Write count is monotonically updated
	public synchronized void raiseWriteCount(long value) {
		// Set statistic if you have more writes
		if (value > writeCount) {
			writeCount = value;
		}
	}

	public void setWriteCount(long value) { writeCount = value; }

	public long getFlushCount() { return flushCount; }

	// Flush count is monotonically updated
	public synchronized void raiseFlushCount(long value) {
		// Set statistic if you have more flushes
		if (value > flushCount) {
			flushCount = value;
		}
	}

	public void setFlushCount(long value) { flushCount = value; }

	/**
	 * Hashtable synchronizes its own methods, so single get and put calls need no outer lock, but
	 * compound updates do.
	 */
	public Hashtable<String, Long> getTags() { return tags; }

	// ------------------------------------------------------------------
	// The UeXceler refresh marks, by part, as the resources and the refresher name them: the last
	// modification time of each part a client holds (Settings) and the project's newest one
	// (DefaultStats). Use cases are the elapsed marker and use-case summaries the queue depth, as
	// UxUseCaseService sets them; user stories the byte count, tags the timeout count, statuses the
	// session count, references the read count, confirmations the close count, conversations the
	// open count, use-case statements the error count and logs the ack count, as the resources set
	// them; the rest take the counters left. Terms are kept per project in the tag table.
	// ------------------------------------------------------------------

	public long getUseCaseTimestamp() { return elapsedMs; }
	public void setUseCaseTimestamp(long value) { elapsedMs = value; }
	public long getUseCaseVersion() { return elapsedMs; }
	public long getUseCaseSummaryVersion() { return queueDepth; }
	public void setUseCaseUserStoryTimestamp(long value) { packetCount = value; }
	public long getUserStoryInUseCaseVersion() { return packetCount; }
	public long getUserStoryTimestamp() { return byteCount; }
	public void setUserStoryTimestamp(long value) { byteCount = value; }
	public long getUserStoryVersion() { return byteCount; }
	public long getTagTimestamp() { return timeoutCount; }
	public void setTagTimestamp(long value) { timeoutCount = value; }
	public long getTagVersion() { return timeoutCount; }
	public long getStatusTimestamp() { return sessionCount; }
	public void setStatusTimestamp(long value) { sessionCount = value; }
	public long getStatusVersion() { return sessionCount; }
	public long getReferenceVersion() { return readCount; }
	public long getConfirmationVersion() { return closeCount; }
	public long getConversationVersion() { return openCount; }
	public long getUseCaseStatementTimestamp() { return errorCount; }
	public void setUseCaseStatementTimestamp(long value) { errorCount = value; }
	public long getUseCaseStatementVersion() { return errorCount; }
	public long getLogVersion() { return ackCount; }
	public long getSprintTimestamp() { return retryCount; }
	public void setSprintTimestamp(long value) { retryCount = value; }
	public long getSprintVersion() { return retryCount; }
	public long getSprintBasicTimestamp() { return dropCount; }
	public void setSprintBasicTimestamp(long value) { dropCount = value; }
	public long getSprintBasicsVersion() { return dropCount; }
	public long getTaggedValueTimestamp() { return writeCount; }
	public void setTaggedValueTimestamp(long value) { writeCount = value; }
	public long getTaggedValueDefinitionVersion() { return writeCount; }
	public void setEnumTimestamp(long value) { flushCount = value; }
	public long getTaggedValueEnumVersion() { return flushCount; }
	public Hashtable<String, Long> getTermTimestamps() { return tags; }
	public Hashtable<String, Long> getTermVersions() { return tags; }

}
