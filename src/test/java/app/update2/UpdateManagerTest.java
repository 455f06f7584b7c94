package app.update2;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.service.ChooserGroup;

class UpdateManagerTest {

	@Test
	void anUpdateWhoseInstallerCannotStartEnds(@TempDir Path tmp) {
		// WEB-INF holds no lib/platforminstaller.jar
		UpdateManager manager = UpdateManager.getInstance(tmp.resolve("WEB-INF").toString());
		manager.update(new ChooserGroup(UpdateManager.VPSUITE, true));
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			while (manager.update(new ChooserGroup(UpdateManager.VPSUITE, false)).isUpdating()) {
				Thread.sleep(100);
			}
		});
	}
}
