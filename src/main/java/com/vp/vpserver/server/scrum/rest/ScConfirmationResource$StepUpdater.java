package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import org.orm.PersistentException;

/**
 * One step edit: updateStep changes the confirmation's steps, then createLog records who made the
 * change.
 */
public interface ScConfirmationResource$StepUpdater
{

    void updateStep (UxUserStoryConfirmation confirmation)
        throws PersistentException;

    void createLog (UxUserStoryConfirmation confirmation)
        throws PersistentException;
}
