/*
 * When run, sends RefreshController a group update for the use case's project and id, with the
 * flag set to false and the use case's modification time as the timestamp.
 */
package app.file;

import com.vp.vpserver.server.model.UxUseCase;

class UseCaseUpdateTask implements Runnable {
		final ProjectWorker owner;
		final UxUseCase useCase;
		
		UseCaseUpdateTask(ProjectWorker projectWorker, UxUseCase uc) {
			owner = projectWorker;
			useCase = uc;
		}
		
		@Override
		public void run() {
			RefreshController.getInstance().applyGroupUpdate(useCase.getTwProjectId(), useCase.getUseCaseId(), false, useCase.getModifiedAt(), null);
		}
	}
