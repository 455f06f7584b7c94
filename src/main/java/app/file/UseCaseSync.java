/*
 * After a transaction completes, applies a type update for each use case id under the project's
 * twId. When clearAll is set, it then applies an integer update with a null id and a null string.
 * The status is not read.
 */
package app.file;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.UxUseCase;

import javax.transaction.Synchronization;

final class UseCaseSync implements Synchronization {
		final UxUseCase[] useCases;
		final TWProject project;
		final boolean clearAll;
		UseCaseSync(UxUseCase[] useCases, TWProject project, boolean clearAll) {
			this.useCases = useCases;
			this.project = project;
			this.clearAll = clearAll;
		}
		public void beforeCompletion() {
			// nothing
		}
		@Override
		public void afterCompletion(int status) {
			for (UxUseCase ucx: useCases) {
				RefreshController.getInstance().applyTypeUpdate(project.getTwId(), ucx.getUseCaseId(), null);
			}
			if (clearAll) {
				// The casts on the null arguments pick which overload of applyIntegerUpdate is
				// called.
				RefreshController.getInstance().applyIntegerUpdate(project.getTwId(), (Integer)null, (String)null);
			}
		}
	}
