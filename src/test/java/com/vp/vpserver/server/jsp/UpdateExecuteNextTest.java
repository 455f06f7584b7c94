package com.vp.vpserver.server.jsp;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateExecuteNextTest {

	@Test
	void aNextStepWhoseJarIsMissingEnds(@TempDir Path tmp) {
		UpdateExecuteNext.ReadyCommandsArgs args = new UpdateExecuteNext.ReadyCommandsArgs(1, "18.1", tmp.toString(), false, null, null, false, false, null);
		UpdateExecuteNext.UpdateProcessorJava updater = new UpdateExecuteNext.UpdateProcessorJava(args, tmp.resolve("updater.jar").toFile());
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			updater.onOutput("[execute_next]execute next:" + tmp.resolve("missing.jar"));
			updater.onOutput("[execute_next]end args;");
		});
	}
}
