/*
 * Provides a do-nothing UpdateDelegate: perform changes nothing and returns false, and postCommit
 * is empty.
 */
package com.vp.vpserver.server.uexceler.rest;

import org.orm.PersistentException;

public class DefaultUpdateDelegate<T> implements UpdateDelegate<T> {
    @Override
    public boolean perform(T existing) throws PersistentException {
        return false;
    }
    
    @Override
    public void postCommit(T existingDAO) throws PersistentException {
    }
}
