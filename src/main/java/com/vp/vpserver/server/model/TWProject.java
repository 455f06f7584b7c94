/*
 * Holds one project record for the ORM layer: plain columns with getter and setter pairs and fixed
 * defaults, a folder reference, and fourteen collections of related records. Each collection keeps
 * its rows in a private HashSet. A typed SetCollection wrapper reaches that set through the shared
 * _ormAdapter, whose getSet passes an integer key to this_getSet, which picks the matching field.
 * Field initializers run top to bottom before the constructor body, so the adapter exists before
 * any wrapper is built, and the constructor then replaces the organization id with the instance
 * default. The PROP_ constants spell each property name the way the fields or accessors expose it.
 */
package com.vp.vpserver.server.model;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * No equals or hashCode is declared, so identity decides equality: two instances carrying the same
 * Id are separate members of a HashSet.
 */
public class TWProject {
	/**
	 * Integer key returned by both getId and getORMID; its only setter is private, and a newly
	 * built object reports 0.
	 */
	private int Id;

	private String TwId;

	private String Name;

	private String Description;

	private String ProjectDir;

	private int Version;

	private boolean Active;

	private Timestamp DateTime;

	private int PurgeRepositoryCount;

	private boolean Deleted;

	private boolean Publisher;
	
	/**
	 * Starts at 1, but the class's only constructor always overwrites it with InstanceConfig's
	 * default organization id, so this literal never survives construction.
	 */
	private int orgId = 1;
	
	private long projectDiskUsage = 0L;
	
	private long fileDiskUsage = 0L;
	
	private long selritiaDiskUsage = 0L;
	
	/**
	 * Boxed so it can hold null, which is its state until a setter runs; the Integer overload can
	 * put it back to null.
	 */
	private Integer diskUsageOutDatedSinceRevision;
	
	private String keyDiagramTwId;
	
	/**
	 * Same nullable pattern as diskUsageOutDatedSinceRevision: null until set, and only the Long
	 * overload can clear it again.
	 */
	private Long keyDiagramOutdatedPriority;
	
	private boolean Ixrevan = false;
	
	private long ixrevanDiskUsage = 0;
	
	private int projectId = 0;
	
	private String DisplayName;
	
	private boolean PublisherBulkShare = false;

	private boolean UeXceler = false;

	private long ueXcelerDiskUsage = 0L;
	
	private long LastUserStoryUserIdValue = 0L;
	
	private long uexcelerModifiedAt = 0L;
	
	private boolean uxUseCaseStatement = false;
	
	private long LastTermDeletedAt = 0L;
	
	private TWProjectFolder projectFolder;

	/**
	 * Default 10 until set; the setter checks no bounds, so zero or negative values are stored as
	 * given.
	 */
	private int maxRisk = 10;

	private int maxEffort = 10;
	
	/**
	 * Defaults to 14 and, like the other counts here, is stored without any range check.
	 */
	private int sprintDuration = 14;
	
	private boolean scrum= false;

	private short status = 0; 

	/**
	 * Default axis label texts; the setters accept any string, null included.
	 */
	private String affinityColTitle = "Effort";

	private String affinityRowTitle = "Risk";
	
	private short affinityPointCalMode = 1;

	/**
	 * Left null until a setter runs, so unlike the primitive flags it has three states: null, true
	 * and false.
	 */
	private Boolean extendSubscription;

	private String UeXcelerVpId;
	
	/**
	 * Starts at -1 rather than the 0 a short field would otherwise default to.
	 */
	private short userStoryMapStructure = -1;
	
	private boolean sprintDurationSkipHoliday = false;
	
	private int modifyReferenceProjectRevision = 0;
	
	private int modifyProcessRevision = 0;
	
	private long formsDiskUsage = 0L;
	
	private boolean query = false;
	
	/**
	 * All field initializers, including every HashSet and every collection wrapper below, have
	 * already run when this body executes; the call only changes orgId.
	 */
	public TWProject() {
	  this.setOrgId(InstanceConfig.getDefaultOrganizationId());	
	}
	
	/**
	 * Private, so no caller outside this class can assign Id through a setter.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns exactly what getId returns, under a second name.
	 */
	public int getORMID() {
		return getId();
	}

	public void setTwId(String value) {
		this.TwId = value;
	}

	public String getTwId() {
		return TwId;
	}

	public void setName(String value) {
		this.Name = value;
	}

	public String getName() {
		return Name;
	}

	public void setDescription(String value) {
		this.Description = value;
	}

	public String getDescription() {
		return Description;
	}

	public void setProjectDir(String value) {
		this.ProjectDir = value;
	}

	public String getProjectDir() {
		return ProjectDir;
	}

	public void setVersion(int value) {
		this.Version = value;
	}

	public int getVersion() {
		return Version;
	}

	public void setActive(boolean value) {
		this.Active = value;
	}

	public boolean getActive() {
		return Active;
	}

	public void setDateTime(Timestamp value) {
		this.DateTime = value;
	}

	public Timestamp getDateTime() {
		return DateTime;
	}

	public void setPurgeRepositoryCount(int value) {
		this.PurgeRepositoryCount = value;
	}

	public int getPurgeRepositoryCount() {
		return PurgeRepositoryCount;
	}

	/**
	 * Only flips the flag; nothing here removes the record or empties any of its related sets.
	 */
	public void setDeleted(boolean value) {
		this.Deleted = value;
	}

	public boolean getDeleted() {
		return Deleted;
	}

	public void setPublisher(boolean publisher) {
		Publisher = publisher;
	}

	public boolean getPublisher() {
		return Publisher;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getOrgId() {
		return this.orgId;
	}
	
	public void setProjectDiskUsage(long projectDiskUsage) {
		this.projectDiskUsage = projectDiskUsage;
	}

	public long getProjectDiskUsage() {
		return this.projectDiskUsage;
	}
	
	public void setFileDiskUsage(long fileDiskUsage) {
		this.fileDiskUsage = fileDiskUsage;
	}

	public long getFileDiskUsage() {
		return this.fileDiskUsage;
	}
	
	public void setSelritiaDiskUsage(long selritiaDiskUsage) {
		this.selritiaDiskUsage = selritiaDiskUsage;
	}

	public long getSelritiaDiskUsage() {
		return this.selritiaDiskUsage;
	}
	
	/**
	 * Boxes the primitive and delegates, so both overloads write the same field; this path can
	 * never store null.
	 */
	public void setDiskUsageOutDatedSinceRevision(int diskUsageOutDatedSinceRevision) {
		setDiskUsageOutDatedSinceRevision(Integer.valueOf(diskUsageOutDatedSinceRevision));
	}
	
	/**
	 * Accepts null, which is the only way to return the field to its unset state.
	 */
	public void setDiskUsageOutDatedSinceRevision(Integer diskUsageOutDatedSinceRevision) {
		this.diskUsageOutDatedSinceRevision = diskUsageOutDatedSinceRevision;
	}

	public Integer getDiskUsageOutDatedSinceRevision() {
		return this.diskUsageOutDatedSinceRevision;
	}	
	
	public void setKeyDiagramTwId(String keyDiagramTwId) {
		this.keyDiagramTwId = keyDiagramTwId;
	}
	
	public String getKeyDiagramTwId() {
		return this.keyDiagramTwId;
	}
	
	/**
	 * Boxes and delegates like the int overload above, so a primitive argument never clears the
	 * field.
	 */
	public void setKeyDiagramOutdatedPriority(long keyDiagramOutdatedPriority) {
        setKeyDiagramOutdatedPriority(Long.valueOf(keyDiagramOutdatedPriority));
    }
    
    public void setKeyDiagramOutdatedPriority(Long keyDiagramOutdatedPriority) {
        this.keyDiagramOutdatedPriority = keyDiagramOutdatedPriority;
    }
    
    public Long getKeyDiagramOutdatedPriority() {
        return this.keyDiagramOutdatedPriority;
    }
	
	public void setIxrevan(boolean ixrevan) {
        Ixrevan = ixrevan;
    }
	
	public boolean getIxrevan() {
        return Ixrevan;
    }
	
	public void setIxrevanDiskUsage(long ixrevanDiskUsage) {
        this.ixrevanDiskUsage = ixrevanDiskUsage;
    }

    public long getIxrevanDiskUsage() {
        return this.ixrevanDiskUsage;
    }
    
	public void setProjectId(int projectId) {
	    this.projectId = projectId;
	}
	
	public int getProjectId() {
	    return this.projectId;
	}
	
	public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
    
    public String getDisplayName() {
        return DisplayName;
    }
    
    public void setPublisherBulkShare(boolean publisherBulkShare) {
        PublisherBulkShare = publisherBulkShare;
    }
    
    public boolean getPublisherBulkShare() {
        return PublisherBulkShare;
    }
    
    public void setUeXceler(boolean value) {
        UeXceler = value;
    }

    public boolean getUeXceler() {
        return UeXceler;
    }
    
    public void setUeXcelerDiskUsage(long value) {
        ueXcelerDiskUsage = value;
    }
    
    public long getUeXcelerDiskUsage() {
        return ueXcelerDiskUsage;   
    }

    public void setUeXcelerVpId(String value) {
        UeXcelerVpId = value;
    }

    public String getUeXcelerVpId() {
        return UeXcelerVpId;
    }
    
    public void setLastUserStoryUserIdValue(long lastUserStoryUserIdValue) {
        LastUserStoryUserIdValue = lastUserStoryUserIdValue;
    }
    
    public long getLastUserStoryUserIdValue() {
        return LastUserStoryUserIdValue;
    }
    
    public void setUexcelerModifiedAt(long uexcelerModifiedAt) {
        this.uexcelerModifiedAt = uexcelerModifiedAt;
    }

    public long getUexcelerModifiedAt() {
        return uexcelerModifiedAt;
    }
    
    public void setUxUseCaseStatement(boolean uxUseCaseStatement) {
        this.uxUseCaseStatement = uxUseCaseStatement;
    }

    public boolean getUxUseCaseStatement() {
        return uxUseCaseStatement;
    }
    
    public void setLastTermDeletedAt(long lastTermDeletedAt) {
        LastTermDeletedAt = lastTermDeletedAt;
    }

    public long getLastTermDeletedAt() {
        return LastTermDeletedAt;
    }

    public void setMaxRisk(int maxRisk) {
        this.maxRisk = maxRisk;
    }

    public int getMaxRisk() {
        return this.maxRisk;
    }

    public void setMaxEffort(int maxEffort) {
        this.maxEffort = maxEffort;
    }

    public int getMaxEffort() {
        return this.maxEffort;
    }    
    
    public void setSprintDuration(int sprintDuration) {
        this.sprintDuration = sprintDuration;
    }

    public int getSprintDuration() {
        return this.sprintDuration;
    }  
    
    public void setScrum(boolean scrum) {
        this.scrum = scrum;
    }

    public boolean getScrum() {
        return this.scrum;
    }     

    public void setStatus(short status) {
        this.status = status;
    }

    public short getStatus() {
        return this.status;
    }    
        
    public void setAffinityColTitle(String affinityColTitle) {
        this.affinityColTitle = affinityColTitle;
    }

    public String getAffinityColTitle() {
        return this.affinityColTitle;
    }
    
    public void setAffinityRowTitle(String affinityRowTitle) {
        this.affinityRowTitle = affinityRowTitle;
    }

    public String getAffinityRowTitle() {
        return this.affinityRowTitle;
    }    
    
    public void setAffinityPointCalMode(short affinityPointCalMode) {
        this.affinityPointCalMode = affinityPointCalMode;
    }

    public short getAffinityPointCalMode() {
        return this.affinityPointCalMode;
    }    
    
    public void setUserStoryMapStructure(short userStoryMapStructure) {
        this.userStoryMapStructure = userStoryMapStructure;
    }

    public short getUserStoryMapStructure() {
        return this.userStoryMapStructure;
    }
    
    /**
     * Boxes through Boolean.valueOf and delegates, so both overloads end in the same nullable
     * field.
     */
    public void setExtendSubscription(boolean extendSubscription) {
        setExtendSubscription(Boolean.valueOf(extendSubscription));
    }

    public void setExtendSubscription(Boolean extendSubscription) {
        this.extendSubscription = extendSubscription;
    }

    /**
     * May return null when neither setter has run, so assigning the result straight to a primitive
     * boolean would throw NullPointerException.
     */
    public Boolean getExtendSubscription() {
        return this.extendSubscription;
    }    
    

    public void setSprintDurationSkipHoliday(boolean sprintDurationSkipHoliday) {
        this.sprintDurationSkipHoliday = sprintDurationSkipHoliday;
    }

    public boolean getSprintDurationSkipHoliday() {
        return this.sprintDurationSkipHoliday;
    }       
    
    public void setModifyReferenceProjectRevision(int modifyReferenceProjectRevision) {
        this.modifyReferenceProjectRevision = modifyReferenceProjectRevision;
    }

    public int getModifyReferenceProjectRevision() {
        return this.modifyReferenceProjectRevision;
    } 

    public void setModifyProcessRevision(int modifyProcessRevision) {
        this.modifyProcessRevision = modifyProcessRevision;
    }

    public int getModifyProcessRevision() {
        return this.modifyProcessRevision;
    }  
    
    public void setFormsDiskUsage(long formsDiskUsage) {
        this.formsDiskUsage = formsDiskUsage;
    }
    
    public long getFormsDiskUsage() {
        return this.formsDiskUsage;
    }
    
    public void setQuery(boolean query) {
   		this.query = query;
   	}
       
    public boolean getQuery() {
   		return this.query;
   	}

	/**
	 * Anonymous adapter bound to this instance. It must be declared before the collection fields,
	 * because initializers run in order and a wrapper built above it would receive null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		// Forwards every lookup to this_getSet, which reads the field at call time, so a set
		// swapped in through one of the private ORM_ setters is what the next lookup returns.
		public Set getSet(int key) {
			return TWProject.this.this_getSet(key);
		}
	};
	
	/**
	 * Backing set for queryBaseMembers. Its private accessors carry the name held in
	 * PROP_QUERY_BASE_MEMBERS, so renaming either accessor breaks that pairing.
	 */
	private Set ORM_queryBaseMembers = new HashSet();
    private void setORM_QueryBaseMembers(Set value) {
    	this.ORM_queryBaseMembers = value;
    }
    private Set getORM_QueryBaseMembers() {
    	return ORM_queryBaseMembers;
    }
    /**
     * The first integer must equal the key that this_getSet maps to ORM_queryBaseMembers,
     * -2011160279; changing one without the other makes that lookup fall through to null.
     */
    public final VPQueryBaseMemberSetCollection queryBaseMembers = new VPQueryBaseMemberSetCollection(this, _ormAdapter, -2011160279, -1464606093, 1);
	
	
	/**
	 * Same pattern: a raw set whose private accessor names match PROP_V_PUSER_GROUP__TWPROJECT.
	 */
	private Set ORM_vPUserGroup_TWProject = new HashSet();
    private void setORM_vPUserGroup_TWProject(Set value) {
    	this.ORM_vPUserGroup_TWProject = value;
    }
    private Set getORM_vPUserGroup_TWProject() {
    	return ORM_vPUserGroup_TWProject;
    }
    /**
     * Keyed -1898203992, the second test in this_getSet.
     */
    public final VPUserGroup_TWProjectSetCollection vPUserGroup_TWProject = new VPUserGroup_TWProjectSetCollection(this, _ormAdapter, -1898203992, -14681752, 1);
	
	
	private Set ORM_vPUser_TWProject = new HashSet();
    private void setORM_vPUser_TWProject(Set value) {
    	this.ORM_vPUser_TWProject = value;
    }
    private Set getORM_vPUser_TWProject() {
    	return ORM_vPUser_TWProject;
    }
    /**
     * Keyed 1052695269; the key must stay in step with its branch in this_getSet.
     */
    public final VPUser_TWProjectSetCollection vPUser_TWProject = new VPUser_TWProjectSetCollection(this, _ormAdapter, 1052695269, -1352781, 1);
	
	
	private Set ORM_tWMergedRevisionInfo = new HashSet();
    private void setORM_tWMergedRevisionInfo(Set value) {
    	this.ORM_tWMergedRevisionInfo = value;
    }
    private Set getORM_tWMergedRevisionInfo() {
    	return ORM_tWMergedRevisionInfo;
    }
    /**
     * Keyed -1058533951, which this_getSet maps to ORM_tWMergedRevisionInfo.
     */
    public final TWMergedRevisionInfoSetCollection tWMergedRevisionInfo = new TWMergedRevisionInfoSetCollection(this, _ormAdapter, -1058533951, -1370413041, 1);
	
	
	private Set ORM_tWBranch = new HashSet();
    private void setORM_tWBranch(Set value) {
    	this.ORM_tWBranch = value;
    }
    private Set getORM_tWBranch() {
    	return ORM_tWBranch;
    }
    /**
     * Keyed -203635474, the fifth test in this_getSet.
     */
    public final TWBranchSetCollection tWBranch = new TWBranchSetCollection(this, _ormAdapter, -203635474, 292377980, 1);
	
	
	private Set ORM_tWCheckoutLogs = new HashSet();
    private void setORM_tWCheckoutLogs(Set value) {
    	this.ORM_tWCheckoutLogs = value;
    }
    private Set getORM_tWCheckoutLogs() {
    	return ORM_tWCheckoutLogs;
    }
    /**
     * Takes one integer fewer than most wrappers here; its first argument is still the key
     * 985623137 that this_getSet maps to ORM_tWCheckoutLogs.
     */
    public final TWCheckoutLogSetCollection tWCheckoutLogs = new TWCheckoutLogSetCollection(this, _ormAdapter, 985623137, 1);
	
	
	private Set ORM_tWProjectRevision = new HashSet();
    private void setORM_tWProjectRevision(Set value) {
    	this.ORM_tWProjectRevision = value;
    }
    private Set getORM_tWProjectRevision() {
    	return ORM_tWProjectRevision;
    }
    /**
     * Keyed 1486230600, which this_getSet maps to ORM_tWProjectRevision.
     */
    public final TWProjectRevisionSetCollection tWProjectRevision = new TWProjectRevisionSetCollection(this, _ormAdapter, 1486230600, 1081687432, 1);
	
	
	private Set ORM_tWFileInfo = new HashSet();
    private void setORM_tWFileInfo(Set value) {
    	this.ORM_tWFileInfo = value;
    }
    private Set getORM_tWFileInfo() {
    	return ORM_tWFileInfo;
    }
    public final TWFileInfoSetCollection tWFileInfo = new TWFileInfoSetCollection(this, _ormAdapter, 1164356758, 1371214180, 1);

	/**
	 * From here on the accessor names capitalize the word after ORM_ while the fields do not, for
	 * example field ORM_publisherViewers and getter getORM_PublisherViewers; the PROP_ values
	 * follow the accessors.
	 */
	private Set ORM_publisherViewers = new HashSet();
    private void setORM_PublisherViewers(Set value) {
    	this.ORM_publisherViewers = value;
    }
    private Set getORM_PublisherViewers() {    	
    	return this.ORM_publisherViewers;
    }
    /**
     * Keyed 700855566, which this_getSet maps to ORM_publisherViewers.
     */
    public final TWPublisherViewerSetCollection publisherViewers = new TWPublisherViewerSetCollection(this, _ormAdapter, 700855566, 2126110981, 1);

	private Set ORM_publishDiagrams = new HashSet();
    private void setORM_PublishDiagrams(Set value) {
    	this.ORM_publishDiagrams = value;
    }
    private Set getORM_PublishDiagrams() {
    	return this.ORM_publishDiagrams;
    }
    public final TWPublishDiagramSetCollection publishDiagrams = new TWPublishDiagramSetCollection(this, _ormAdapter, -46979834, 362413313, 1);
		
	private Set ORM_publisherGroupViewers = new HashSet();
    private void setORM_PublisherGroupViewers(Set value) {
    	this.ORM_publisherGroupViewers = value;
    }
    private Set getORM_PublisherGroupViewers() {
    	return this.ORM_publisherGroupViewers;
    }
    /**
     * Keyed 1474481365, which this_getSet maps to ORM_publisherGroupViewers.
     */
    public final TWPublisherGroupViewerSetCollection publisherGroupViewers = new TWPublisherGroupViewerSetCollection(this, _ormAdapter, 1474481365, 1864991442, 1);

	private Set ORM_referencedProjects = new HashSet();
    private void setORM_ReferencedProjects(Set value) {
    	this.ORM_referencedProjects = value;
    }
    private Set getORM_ReferencedProjects() {
    	return this.ORM_referencedProjects;
    }
    /**
     * Same shorter constructor form as tWCheckoutLogs, keyed 2083348956.
     */
    public final TWReferencedProjectSetCollection referencedProjects = new TWReferencedProjectSetCollection(this, _ormAdapter, 2083348956, 1);

	/**
	 * A single-valued relation held directly as a field, so it has no branch in this_getSet and no
	 * wrapper; it stays null until set.
	 */
	public void setProjectFolder(TWProjectFolder projectFolder) {
        this.projectFolder = projectFolder;
    }
    
    public TWProjectFolder getProjectFolder() {
        return this.projectFolder;
    }
    
	private Set ORM_stakeholderGroups = new HashSet();
    private void setORM_StakeholderGroups(Set value) {
    	this.ORM_stakeholderGroups = value;
    }
    private Set getORM_StakeholderGroups() {
    	return this.ORM_stakeholderGroups;
    }
    /**
     * Keyed 945823281, which this_getSet maps to ORM_stakeholderGroups.
     */
    public final TWStakeholderGroupSetCollection stakeholderGroups = new TWStakeholderGroupSetCollection(this, _ormAdapter, 945823281, -1881731338, 1);

	private Set ORM_projectWatchers = new HashSet();
    private void setORM_ProjectWatchers(Set value) {
    	this.ORM_projectWatchers = value;
    }
    private Set getORM_ProjectWatchers() {
    	return this.ORM_projectWatchers;
    }
    /**
     * Keyed -291709625, the last branch this_getSet tests.
     */
    public final TWProjectWatcherSetCollection projectWatchers = new TWProjectWatcherSetCollection(this, _ormAdapter, -291709625, -1535268448, 1);

	// Maps an ORM relation key to the set that backs it
	final Set this_getSet(int key) {
		// Compares the key with each wrapper's first constructor argument in turn. For example,
		// 985623137 fails the first five tests and returns ORM_tWCheckoutLogs.
		if (key == -2011160279) {
    		return ORM_queryBaseMembers;
    	} else if (key == -1898203992) {
    		return ORM_vPUserGroup_TWProject;
    	} else if (key == 1052695269) {
    		return ORM_vPUser_TWProject;
    	} else if (key == -1058533951) {
    		return ORM_tWMergedRevisionInfo;
    	} else if (key == -203635474) {
    		return ORM_tWBranch;
    	} else if (key == 985623137) {
    		return ORM_tWCheckoutLogs;
    	} else if (key == 1486230600) {
    		return ORM_tWProjectRevision;
    	} else if (key == 1164356758) {
    		return ORM_tWFileInfo;
    	} else if (key == 700855566) { 
    		return ORM_publisherViewers;
    	} else if (key == -46979834) {
    		return ORM_publishDiagrams;
    	} else if (key == 1474481365) {
    		return ORM_publisherGroupViewers;
    	} else if (key == 2083348956) {
    		return ORM_referencedProjects;
    	} else if (key == 945823281) {
    		return ORM_stakeholderGroups;
    	} else if (key == -291709625) {
    		return ORM_projectWatchers;
    	}
		// Any key not listed, such as 0, yields null, so a caller of getSet has to cope with a
		// null set.
		return null;
	}
	
	
	/**
	 * Return the id of this object as text
	 */
	@Override
	public String toString() {
		// Before any Id is assigned, this yields "0".
		return String.valueOf(getId());
	}
	
	/**
	 * The values copy the field names letter for letter, including the mixed capitalization (Id
	 * and TwId but orgId and projectDiskUsage), so renaming a field means updating its constant.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_TW_ID = "TwId";
	public static final String PROP_NAME = "Name";
	public static final String PROP_DESCRIPTION = "Description";
	public static final String PROP_PROJECT_DIR = "ProjectDir";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_ACTIVE = "Active";
	public static final String PROP_DATE_TIME = "DateTime";
	public static final String PROP_PURGE_REPOSITORY_COUNT = "PurgeRepositoryCount";
	public static final String PROP_DELETED = "Deleted";
	public static final String PROP_PUBLISHER = "Publisher";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_DISK_USAGE = "projectDiskUsage";
	public static final String PROP_FILE_DISK_USAGE = "fileDiskUsage";
	public static final String PROP_SELRITIA_DISK_USAGE = "selritiaDiskUsage";
	public static final String PROP_DISK_USAGE_OUT_DATED_SINCE_REVISION = "diskUsageOutDatedSinceRevision";
	public static final String PROP_KEY_DIAGRAM_TW_ID = "keyDiagramTwId";
	public static final String PROP_KEY_DIAGRAM_OUTDATED_PRIORITY = "keyDiagramOutdatedPriority";
	public static final String PROP_IXREVAN = "Ixrevan";
	public static final String PROP_IXREVAN_DISK_USAGE = "ixrevanDiskUsage";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_DISPLAY_NAME = "DisplayName";
	public static final String PROP_PUBLISHER_BULK_SHARE = "PublisherBulkShare";
	public static final String PROP_UE_XCELER = "UeXceler";
	public static final String PROP_UE_XCELER_DISK_USAGE = "ueXcelerDiskUsage";
	public static final String PROP_LAST_USER_STORY_USER_ID_VALUE = "LastUserStoryUserIdValue";
	public static final String PROP_UEXCELER_MODIFIED_AT= "uexcelerModifiedAt";
	public static final String PROP_UX_USE_CASE_STATEMENT="uxUseCaseStatement";
	public static final String PROP_LAST_TERM_DELETED_AT = "LastTermDeletedAt";
	/**
	 * Names the projectFolder field, the one single-valued relation among these properties.
	 */
	public static final String PROP_PROJECT_FOLDER = "projectFolder";

	public static final String PROP_MAX_RISK = "maxRisk";
	public static final String PROP_MAX_EFFORT = "maxEffort";
	
	public static final String PROP_SPRINT_DURATION = "sprintDuration";
	public static final String PROP_SCRUM = "scrum";
	public static final String PROP_STATUS = "status";
	public static final String PROP_AFFINITY_COL_TITLE = "affinityColTitle";
	public static final String PROP_AFFINITY_ROW_TITLE = "affinityRowTitle";
	public static final String PROP_AFFINITY_POINT_CAL_MODE = "affinityPointCalMode";
	public static final String PROP_EXTEND_SUBSCRIPTION = "extendSubscription";
	public static final String PROP_UE_XCELER_VP_ID = "UeXcelerVpId";
	
	public static final String PROP_USER_STORY_MAP_STRUCTURE = "userStoryMapStructure";
	
	public static final String PROP_SPRINT_DURATION_SKIP_HOLIDAY = "sprintDurationSkipHoliday";
	public static final String PROP_MODIFY_REFERENCE_PROJECT_REVISION = "modifyReferenceProjectRevision";
    public static final String PROP_MODIFY_PROCESS_REVISION = "modifyProcessRevision";
	public static final String PROP_FORMS_DISK_USAGE = "formsDiskUsage";
	public static final String PROP_QUERY = "query";
	
	
	/**
	 * These name the set properties by their ORM_ accessor names rather than by the public wrapper
	 * fields; for example, PROP_QUERY_BASE_MEMBERS matches getORM_QueryBaseMembers, not
	 * queryBaseMembers.
	 */
	public static final String PROP_QUERY_BASE_MEMBERS = "ORM_QueryBaseMembers";
	public static final String PROP_V_PUSER_GROUP__TWPROJECT = "ORM_vPUserGroup_TWProject";
	public static final String PROP_V_PUSER__TWPROJECT = "ORM_vPUser_TWProject";
	public static final String PROP_T_WMERGED_REVISION_INFO = "ORM_tWMergedRevisionInfo";
	public static final String PROP_T_WBRANCH = "ORM_tWBranch";
	public static final String PROP_T_WCHECKOUT_LOGS = "ORM_tWCheckoutLogs";
	public static final String PROP_T_WPROJECT_REVISION = "ORM_tWProjectRevision";
	public static final String PROP_T_WFILE_INFO = "ORM_tWFileInfo";
	public static final String PROP_PUBLISHER_VIEWERS = "ORM_PublisherViewers";
	public static final String PROP_PUBLISH_DIAGRAMS = "ORM_PublishDiagrams";
	public static final String PROP_PUBLISHER_GROUP_VIEWERS = "ORM_PublisherGroupViewers";
	public static final String PROP_REFERENCED_PROJECTS = "ORM_ReferencedProjects";
	public static final String PROP_STAKEHOLDER_GROUPS = "ORM_StakeholderGroups";
	public static final String PROP_PROJECT_WATCHERS = "ORM_ProjectWatchers";

}
