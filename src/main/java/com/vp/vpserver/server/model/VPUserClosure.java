/*
 * Adapter for the ORM collection support that forwards getSet and setOwner, with their integer
 * key, to the wrapped VPUser's this_getSet and this_setOwner.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;

class VPUserClosure extends AbstractORMAdapter {
    final com.vp.vpserver.server.model.VPUser user;

    VPUserClosure(com.vp.vpserver.server.model.VPUser vpuser) {
        super();
        user = vpuser;
    }

    public Set getSet(int key) {
        return user.this_getSet(key);
    }

    public void setOwner(Object owner, int key) {
        user.this_setOwner(owner, key);
    }
}
