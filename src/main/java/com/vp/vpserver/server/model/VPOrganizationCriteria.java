/*
 * Builds typed query conditions over VPOrganization records and runs them. The constructors chain
 * downward: the no-argument constructor takes its session from the VPServerDesignPersistentManager
 * singleton, the session constructor asks that session for a criteria on VPOrganization.class, and
 * the criteria constructor binds one expression to each property. Callers add conditions through
 * the public expression fields, then call uniqueVPOrganization or listVPOrganization to fetch the
 * results as VPOrganization objects.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

/**
 * Each expression type follows the Java type of the matching VPOrganization field: int and Integer
 * map to IntegerExpression, long to LongExpression, Short to ShortExpression, Timestamp to
 * TimestampExpression, boolean and Boolean to BooleanExpression, and String to StringExpression.
 */
public class VPOrganizationCriteria extends AbstractORMCriteria {

    public final IntegerExpression id;

    public final StringExpression name;

    public final StringExpression domain;

    public final TimestampExpression createDate;

    public final StringExpression repositoryFolder;

    public final LongExpression currentDiskUsage;

    public final LongExpression diskUsageLimit;

    public final TimestampExpression expiryDate;

    public final StringExpression sn;

    public final StringExpression product;

    public final BooleanExpression upgradePending;

    public final LongExpression docTemplateLastSyncAt;

    public final BooleanExpression showPaneDiagramNavigator;

    public final BooleanExpression showPaneModelExplorer;

    public final BooleanExpression showPaneClassRepository;

    public final BooleanExpression showPaneLogicalView;

    public final StringExpression serverBaseUrl;

    public final StringExpression before141;

    public final BooleanExpression allowCreateProject;

    public final BooleanExpression allowCreateMember;

    public final StringExpression confirmationToken;

    public final BooleanExpression supportGoogleAccount;

    public final BooleanExpression showPaneDiagramBacklog;

    public final StringExpression evaluationExpiryDate;

    public final BooleanExpression vpDesktopOptions;

    public final ShortExpression type;

    public final StringExpression restrictedEmailDomains;

    public final StringExpression workspaceId;

    public final TimestampExpression activateDate;

    public final TimestampExpression lockEndDate;

    public final StringExpression csAccountEmail;

    /**
     * The capitalized name mirrors the VPOrganization field, and the string passed to its
     * constructor keeps the same spelling.
     */
    public final LongExpression CurrentOnlineStorageUsage;

    public final LongExpression OnlineStorageUsageLimit;

    public final IntegerExpression ttsQuota;

    public final BooleanExpression deletePending;

    public final IntegerExpression trustedDeviceExpiration;

    public final StringExpression spaceBaseUrl;

    public final LongExpression spaceStorageUsage;

    public final BooleanExpression projectExplorer;

    public final StringExpression queryBaseLicense;

    /**
     * Java requires super(criteria) to run first, so the criteria is wrapped before any expression
     * receives this. Each string must name a VPOrganization property, and the compiler does not
     * check these strings, so a misspelled one compiles without error.
     */
    public VPOrganizationCriteria(Criteria criteria) {
        super(criteria);
        // The fields are final, so they are assigned once here and stay bound to this instance for
        // its whole life.
        id = new IntegerExpression("id", this);
        name = new StringExpression("name", this);
        domain = new StringExpression("domain", this);
        createDate = new TimestampExpression("createDate", this);
        repositoryFolder = new StringExpression("repositoryFolder", this);
        currentDiskUsage = new LongExpression("currentDiskUsage", this);
        diskUsageLimit = new LongExpression("diskUsageLimit", this);
        expiryDate = new TimestampExpression("expiryDate", this);
        sn = new StringExpression("sn", this);
        product = new StringExpression("product", this);
        upgradePending = new BooleanExpression("upgradePending", this);
        docTemplateLastSyncAt = new LongExpression("docTemplateLastSyncAt", this);
        showPaneDiagramNavigator = new BooleanExpression("showPaneDiagramNavigator", this);
        showPaneModelExplorer = new BooleanExpression("showPaneModelExplorer", this);
        showPaneClassRepository = new BooleanExpression("showPaneClassRepository", this);
        showPaneLogicalView = new BooleanExpression("showPaneLogicalView", this);
        serverBaseUrl = new StringExpression("serverBaseUrl", this);
        before141 = new StringExpression("before141", this);
        allowCreateProject = new BooleanExpression("allowCreateProject", this);
        allowCreateMember = new BooleanExpression("allowCreateMember", this);
        confirmationToken = new StringExpression("confirmationToken", this);
        supportGoogleAccount = new BooleanExpression("supportGoogleAccount", this);
        showPaneDiagramBacklog = new BooleanExpression("showPaneDiagramBacklog", this);
        evaluationExpiryDate = new StringExpression("evaluationExpiryDate", this);
        vpDesktopOptions = new BooleanExpression("vpDesktopOptions", this);
        type = new ShortExpression("type", this);
        restrictedEmailDomains = new StringExpression("restrictedEmailDomains", this);
        workspaceId = new StringExpression("workspaceId", this);
        activateDate = new TimestampExpression("activateDate", this);
        lockEndDate = new TimestampExpression("lockEndDate", this);
        csAccountEmail = new StringExpression("csAccountEmail", this);
        CurrentOnlineStorageUsage = new LongExpression("CurrentOnlineStorageUsage", this);
        OnlineStorageUsageLimit = new LongExpression("OnlineStorageUsageLimit", this);
        ttsQuota = new IntegerExpression("ttsQuota", this);
        deletePending = new BooleanExpression("deletePending", this);
        trustedDeviceExpiration = new IntegerExpression("trustedDeviceExpiration", this);
        spaceBaseUrl = new StringExpression("spaceBaseUrl", this);
        spaceStorageUsage = new LongExpression("spaceStorageUsage", this);
        projectExplorer = new BooleanExpression("projectExplorer", this);
        queryBaseLicense = new StringExpression("queryBaseLicense", this);
    }

    public VPOrganizationCriteria(PersistentSession session) {
        // Creates the criteria for the VPOrganization class, which is what makes the casts in
        // uniqueVPOrganization and listVPOrganization match the query's results.
        this(session.createCriteria(VPOrganization.class));
    }

    public VPOrganizationCriteria() throws PersistentException {
        // A PersistentException raised while getting the session propagates out of the
        // constructor, so no partly built criteria is returned.
        this(VPServerDesignPersistentManager.instance().getSession());
    }

    public VPOrganization uniqueVPOrganization() {
        // Casts the single result to VPOrganization; the cast holds when the criteria was created
        // for VPOrganization.class, as the session constructor does.
        return (VPOrganization) super.uniqueResult();
    }

    public VPOrganization[] listVPOrganization() {
        List list = super.list();
        // Passing an array already sized to the list lets toArray fill it in place. An empty list
        // gives a zero-length array, and three matches give an array of length 3.
        return (VPOrganization[]) list.toArray(new VPOrganization[list.size()]);
    }
}
