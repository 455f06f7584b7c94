package lib.processmap;

import com.vp.vpserver.shared.processmap.VpProcessTypeDTO;

/**
 * Modelling-engine stand-in (the engine is not in this tree): reads a process type (id, name,
 * kind, ...) from the content of its .dat file. The engine's file format is not rebuilt: no content
 * is understood, so parse answers null (the upload is refused as a bad request).
 */
public class ProcessTypeParser {

	public static VpProcessTypeDTO parse(String content) {
		return null;
	}
}
