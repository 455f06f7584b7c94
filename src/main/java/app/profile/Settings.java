/*
 * Holds one profile's configuration and runtime flags on top of the counters inherited from Stats,
 * plus a second, separate DefaultStats instance. Name, tag, level and zone are set together
 * through configure. Slot, frame and mode form a one-of-three choice: each setter clears the other
 * two. Most flags are plain getters and setters; ready and paired can be overwritten or OR-merged,
 * and lastSeen only moves forward, marking changed when it does.
 */
package app.profile;

import java.util.Hashtable;
import java.util.TimeZone;

public class Settings extends Stats {
	
	private int channel;
	private String name;

	private String tag;
	private int level;

	/**
	 * Null until configure runs; after any configure call it is non-null because a null argument
	 * is replaced.
	 */
	private TimeZone zone;

	private long timeoutMs;
	private byte kind;
	
	/**
	 * Kept apart from the counters this object inherits; no setter exists, so getStats returns the
	 * same instance for the object's lifetime.
	 */
	private DefaultStats stats = new DefaultStats();
	
	public DefaultStats getStats() { return stats; }
	/**
	 * Defaults to 180; setRetryLimit applies no range check, so zero or negative values are stored
	 * as given.
	 */
	private int retryLimit = 180;

	/**
	 * Named values for kind, but setKind takes any byte and kind starts at 0, which matches
	 * neither constant.
	 */
	public static final byte KIND_ONE = 1;
	public static final byte KIND_TWO = 2;

	/**
	 * Level constants 1 to 5 are not enforced: configure stores any int level.
	 */
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;

	private int state = 0;
	private Track track;
	private Slot slot;
	private Frame2 frame;
	/**
	 * Slot, frame and mode are exclusive: each of their setters nulls the other two before storing
	 * its own value, so at most one is non-null.
	 */
	private Mode mode;
	private IntList sequence;
	private String title;

	private boolean enabled;
	private boolean muted;
	private boolean locked;
	private boolean hidden;
	private boolean pinned;
	private boolean archived;
	private boolean deleted;

	private boolean visible;
	private boolean selected;
	private boolean expanded;
	private boolean focused;

	private boolean dirty;
	private boolean loaded;
	private boolean ready;
	private boolean started;
	private boolean stopped;
	private boolean paused;
	private boolean paired;
	private boolean active;
	private boolean closed;
	private boolean open;
	private boolean busy;
	private boolean waiting;

	private boolean attached;
	private boolean running;
	private boolean checked;
	private boolean valid;
	private boolean synced;
	private boolean compact;
	private boolean changed;

	/**
	 * Created once and handed out by reference from getFlagTable, so callers edit entries
	 * directly; Hashtable rejects null keys and values.
	 */
	private Hashtable<String, Boolean> flagTable = new Hashtable<String, Boolean>();
	/**
	 * Starts true, unlike the other flags, which start false.
	 */
	private boolean autoFlush = true;
	private boolean confirmed;

	/**
	 * Starts at 0, so before any update only a positive value passes the check in updateLastSeen.
	 */
	private long lastSeen;


	

	public int getChannel() { return channel; }

	public void setChannel(int value) { channel = value; }

	public String getName() { return name; }

	public String getTag() { return tag; }

	public TimeZone getZone() { return zone; }

	public int getLevel() { return level; }

	/**
	 * Name, tag and level are stored without any checks; only the zone gets a fallback.
	 */
	public void configure(String name, String tag, int level, TimeZone zone) {
		this.name = name;
		this.tag = tag;
		this.level = level;

		// Prefer default zone if none provided
		if (zone == null) {
			// The default zone is read at the moment configure runs, not on each later getZone
			// call.
			this.zone = TimeZone.getDefault();
		} else {
			this.zone = zone;
		}
	}

	public long getTimeoutMs() { return timeoutMs; }

	public void setTimeoutMs(long value) { timeoutMs = value; }

	public Track getTrack() { return track; }

	public void setTrack(Track value) { track = value; }

	public Slot getSlot() { return slot; }

	public void setSlot(Slot value) {
		// Setting slot resets frame and mode
		frame = null;
		mode = null;
		slot = value;
	}

	public Frame2 getFrame() { return frame; }

	public void setFrame(Frame2 value) {
		// Setting frame resets slot and mode
		slot = null;
		mode = null;
		frame = value;
	}

	public int getState() { return state; }

	public void setState(int value) { state = value; }

	public Mode getMode() { return mode; }

	public void setMode(Mode value) {
		// Setting mode resets slot and frame
		slot = null;
		frame = null;
		mode = value;
	}

	public IntList getSequence() { return sequence; }

	public void setSequence(IntList value) { sequence = value; }

	public void setTitle(String value) { title = value; }

	public String getTitle() { return title; }

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean value) { enabled = value; }

	public boolean isMuted() { return muted; }

	public void setMuted(boolean value) { muted = value; }

	public boolean isLocked() { return locked; }

	public void setLocked(boolean value) { locked = value; }

	public boolean isHidden() { return hidden; }

	public void setHidden(boolean value) { hidden = value; }

	public boolean isPinned() { return pinned; }

	public void setPinned(boolean value) { pinned = value; }

	public boolean isArchived() { return archived; }

	public void setArchived(boolean value) { archived = value; }

	public boolean isDeleted() { return deleted; }

	public void setDeleted(boolean value) { deleted = value; }

	public boolean isVisible() { return visible; }

	public void setVisible(boolean value) { visible = value; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean value) { selected = value; }

	public boolean isExpanded() { return expanded; }

	public void setExpanded(boolean value) { expanded = value; }

	public boolean isFocused() { return focused; }

	public void setFocused(boolean value) { focused = value; }

	public boolean isDirty() { return dirty; }

	public void setDirty(boolean value) { dirty = value; }

	public boolean isLoaded() { return loaded; }

	public void setLoaded(boolean value) { loaded = value; }

	public boolean isReady() { return ready; }

	public boolean isPaired() { return paired; }

	public void mergeFlags(boolean ready, boolean paired) {
		// Merge ready and paired flags
		this.ready |= ready;
		this.paired |= paired;
	}

	public void setFlags(boolean ready, boolean paired) {
		// Store ready and paired flags
		this.ready = ready;
		this.paired = paired;
	}

	public boolean isStarted() { return started; }

	public void setStarted(boolean value) { started = value; }

	public boolean isStopped() { return stopped; }

	public void setStopped(boolean value) { stopped = value; }

	public boolean isPaused() { return paused; }

	public void setPaused(boolean value) { paused = value; }

	public byte getKind() { return kind; }

	public void setKind(byte value) { kind = value; }

	public boolean isActive() { return active; }

	public void setActive(boolean value) { active = value; }

	public boolean isClosed() { return closed; }

	public void setClosed(boolean value) { closed = value; }

	public boolean isOpen() { return open; }

	public void setOpen(boolean value) { open = value; }

	public boolean isBusy() { return busy; }

	public void setBusy(boolean value) { busy = value; }

	public boolean isAttached() { return attached; }

	public void setAttached(boolean value) { attached = value; }

	public boolean isChecked() { return checked; }

	public void setChecked(boolean value) { checked = value; }

	public boolean isValid() { return valid; }

	public void setValid(boolean value) { valid = value; }

	public boolean isSynced() { return synced; }

	public void setSynced(boolean value) { synced = value; }

	public void updateLastSeen(long lastSeen) {
		// Update last seen value when newer
		if (lastSeen > this.lastSeen) {
			this.lastSeen = lastSeen;
			// Changed is only ever set true here; clearing it is left to setChanged.
			this.changed = true;
		}
	}

	public long getLastSeen() { return lastSeen; }

	public boolean isCompact() { return compact; }

	public void setCompact(boolean value) { compact = value; }

	public boolean isChanged() { return changed; }

	public void setChanged(boolean value) { changed = value; }

	public int getRetryLimit() { return retryLimit; }

	public void setRetryLimit(int value) { retryLimit = value; }

	public void setAutoFlush(boolean value) { autoFlush = value; }

	public boolean isAutoFlush() { return autoFlush; }

	public boolean isWaiting() { return waiting; }

	public void setWaiting(boolean value) { waiting = value; }

	public boolean isRunning() { return running; }

	public void setRunning(boolean value) { running = value; }

	public Hashtable<String, Boolean> getFlagTable() { return flagTable; }

	public boolean isConfirmed() { return confirmed; }

	public void setConfirmed(boolean value) { confirmed = value; }
}
