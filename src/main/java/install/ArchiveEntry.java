/*
 * Holds one entry's data: a group of public final fields fixed by one of two constructors, plus
 * many mutable settings read and written through plain accessors. The name-only constructor leaves
 * the times, size, count, path and checksum empty. The other constructor fills those and leaves
 * name null, so the group a constructor does not take is always empty. Setters store values as
 * given, with no checks and no links between fields.
 */
package install;

import java.sql.Timestamp;

public class ArchiveEntry {
	
	/**
	 * Set only by the single-argument constructor; null for entries built from times and sizes.
	 */
	public final String name;
	
	public final Timestamp startTime;
	public final Timestamp endTime;
	/**
	 * size and count are 0 for name-only entries.
	 */
	public final long size;
	public final long count;
	public final String path;
	public final String checksum;
	
	private long duration = 0L;
	/**
	 * The boxed Boolean flags start null, so callers can tell an unset flag from an explicit
	 * false. Unboxing one before it is set throws NullPointerException.
	 */
	private Boolean valid;
	private Boolean locked;
	private Boolean active;
	private Boolean deleted;
	private Boolean hidden;
	private String description;
	private String label;
	/**
	 * visible, editable and readOnly default to true, while archived and compressed default to
	 * false.
	 */
	private boolean visible = true;
	private boolean editable = true;
	private String comment;
	private boolean readOnly = true;
	private String note;
    private boolean archived = false;
    /**
     * Null until setPriority is called.
     */
    private Short priority;
    private String host;
    private String scheme;
    private String user;
    private Timestamp createdAt;
    private Timestamp updatedAt;
    private String token;
    private long offset = 0L;
    /**
     * Defaults to 1024 * 1024 = 1,048,576.
     */
    private long limit = 1024L * 1024L;
    /**
     * Defaults to 20; setPageSize accepts any int, including zero or negative values.
     */
    private int pageSize = 20;
    private String filter;
    /**
     * Stays null until setMaxAge is called. The setter takes a primitive int, so once set the
     * field cannot return to null.
     */
    private Integer maxAge;
    private long bytesRead = 0L;
    private boolean compressed = false;
    private String encoding;
	
	public ArchiveEntry(String name) {
		this.name = name;
		startTime = null;
		endTime = null;
		size = 0L;
		count = 0L;
		path = null;
		checksum = null;
	}
	
	/**
	 * Leaves name null and stores the arguments as given, including null timestamps.
	 */
	public ArchiveEntry(Timestamp startTime, Timestamp endTime, long size, long count, String path, String checksum) {
		name = null;
		this.startTime = startTime;
		this.endTime = endTime;
		this.size = size;
		this.count = count;
		this.path = path;
		this.checksum = checksum;
	}
	
	/**
	 * Returns 0 until setDuration is called; nothing here derives it from startTime and endTime.
	 */
	public long getDuration() {
		return duration;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public Boolean getValid() {
		return valid;
	}
	
	public void setValid(Boolean valid) {
		this.valid = valid;
	}
	
	public Boolean getLocked() {
		return locked;
	}
	
	public void setLocked(Boolean locked) {
		this.locked = locked;
	}
	
	public Boolean getActive() {
		return active;
	}
	
	public void setActive(Boolean active) {
		this.active = active;
	}
	
	public Boolean getDeleted() {
		return deleted;
	}
	
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public void setArchived(boolean archived) {
	    this.archived = archived;
	}
	
	public boolean isArchived() {
	    return archived;
	}
	
	public void setPriority(Short priority) {
	    this.priority = priority;
	}
	
	public Short getPriority() {
	    return priority;
	}
    
    public void setHost(String host) {
	    this.host = host;
	}
	
	public String getHost() {
	    return host;
	}
	
	public void setUser(String user) {
	    this.user = user;
	}
	
	public String getUser() {
	    return user;
	}
	
	public void setCreatedAt(Timestamp createdAt) {
	    this.createdAt = createdAt;
	}
	
	public Timestamp getCreatedAt() {
	    return createdAt;
	}
	
	public void setUpdatedAt(Timestamp updatedAt) {
	    this.updatedAt = updatedAt;
	}
	
	public Timestamp getUpdatedAt() {
	    return updatedAt;
	}
    
    public void setToken(String token) {
	    this.token = token;
	}
	
	public String getToken() {
	    return token;
	}
    
    public void setOffset(long offset) {
        this.offset = offset;
    }
    
    public long getOffset() {
        return offset;
    }
    
    public void setLimit(long limit) {
        this.limit = limit;
    }
    
    public long getLimit() {
        return limit;
    }
   
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public int getPageSize() {
        return pageSize;
    }
    
    public void setFilter(String filter) {
        this.filter = filter;
    }
    
    public String getFilter() {
        return filter;
    }
    
    public void setMaxAge(int maxAge) {
        this.maxAge = Integer.valueOf(maxAge);
    }
    
    public Integer getMaxAge() {
        return maxAge;
    }
    
    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }
    
    public long getBytesRead() {
        return bytesRead;
    }
    
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
    
    public boolean isCompressed() {
        return compressed;
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    public String getEncoding() {
        return encoding;
    }
}
