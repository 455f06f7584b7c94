package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import org.orm.PersistentException;

/**
 * Callback used by updateConfirmationStep2. Both methods run inside its transaction, with
 * updateStep before the save and createLog after it.
 */
public interface ConfirmationStepResource$StepUpdater {
	void updateStep(UxUserStoryConfirmation confirmation)
			throws PersistentException;

	void createLog(UxUserStoryConfirmation confirmation)
			throws PersistentException;
}
