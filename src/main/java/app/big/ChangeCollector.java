/*
 * Buffers membership changes between one user group and its users, or one user and its groups, and
 * later replays them into the external PSQL model table. Callers get an instance from forGroup or
 * forUser, record pairs with addAddition and addRemoval, then call sync. Each buffered pair
 * becomes its own PsqlSync task, which is handed to Database.transact. sync does nothing unless
 * the data studio is configured and the owner's organization has ProjectExplorer on.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;

import java.util.ArrayList;
import java.util.Collection;

import app.org.InstanceConfig;

/**
 * Collects changes of group-user relation for future synchronization into external PSQL database
 */
public class ChangeCollector<subT> {

    /**
     * Group or user whose related users or groups are collected
     */
    private final Object owner;

    /**
     * The type parameter follows the owner: a group collects the users that join or leave it.
     */
    public static ChangeCollector<VPUser> forGroup(VPUserGroup group) {
        return new ChangeCollector<>(group);
    }

    /**
     * A user collects the groups it joins or leaves.
     */
    public static ChangeCollector<VPUserGroup> forUser(VPUser user) {
        return new ChangeCollector<>(user);
    }

    /**
     * These are plain lists, so a pair added twice is synced twice; nothing is deduplicated.
     */
    private final Collection<subT> additions = new ArrayList<>();
    private final Collection<subT> removals = new ArrayList<>();

    /**
     * The constructor is private, so the two factories are the only way in and owner is always a
     * VPUserGroup or a VPUser; the casts in sync rely on this.
     */
    private ChangeCollector(Object owner) {
        this.owner = owner;
    }

    public void addAddition(subT modified) {
        additions.add(modified);
    }

    public void addRemoval(subT modified) {
        removals.add(modified);
    }

    public void sync() {
        if (!InstanceConfig.isDataStudioConfigured()) {
            return;
        }
        ConnectionKey settings = InstanceConfig.getDataStudioSettings();
        String schema = InstanceConfig.getDatabaseSchema();
        // Removals run before additions, so a pair that was both removed and added ends up
        // present: its delete task runs first, then its create task.
        if (owner instanceof VPUserGroup) {
            if (!PsqlSync.isProjectExplorerOff(((VPUserGroup) owner).getOrgId())) {
                VPUserGroup group = (VPUserGroup) owner;
                for (Object user : removals) {
                    // delete GroupUser
                    PsqlSync removeGroupUser = PsqlSync.createDelete(schema, settings)
                            .setGroupUser(group, (VPUser) user);
                    if (removeGroupUser != null) {
                        Database.transact(removeGroupUser);
                    }
                }
                for (Object user : additions) {
                    // create GroupUser
                    PsqlSync addGroupUser = PsqlSync.create(schema, settings)
                            .setGroupUser(group, (VPUser) user);
                    if (addGroupUser != null) {
                        Database.transact(addGroupUser);
                    }
                }
            }
        } else if (!PsqlSync.isProjectExplorerOff(((VPUser) owner).getOrgId())) {
            VPUser user = (VPUser) owner;
            for (Object group : removals) {
                // delete GroupUser
                PsqlSync removeGroupUser = PsqlSync.createDelete(schema, settings)
                        .setGroupUser((VPUserGroup) group, user);
                if (removeGroupUser != null) {
                    Database.transact(removeGroupUser);
                }
            }
            for (Object group : additions) {
                // create GroupUser
                PsqlSync addGroupUser = PsqlSync.create(schema, settings)
                        .setGroupUser((VPUserGroup) group, user);
                if (addGroupUser != null) {
                    Database.transact(addGroupUser);
                }
            }
        }
    }
}
