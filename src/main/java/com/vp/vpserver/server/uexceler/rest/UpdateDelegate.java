package com.vp.vpserver.server.uexceler.rest;

import org.orm.PersistentException;

public interface UpdateDelegate<T> {
    
    /**
     * Executes the modification logic, and returns true if any changes were actually made
     */
    public boolean perform(T obj) throws PersistentException;
    
    public void postCommit(T obj) throws PersistentException;
    
}
