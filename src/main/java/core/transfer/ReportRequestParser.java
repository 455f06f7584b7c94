package core.transfer;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;
import shared.model.ReportParams;

/**
 * Reads a ReportParams sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class ReportRequestParser {

	/** The ReportParams the stream holds, or null where it holds none. */
	public ReportParams parse(InputStream in) throws IOException {
		return BeanXml.read(in, ReportParams.class);
	}
}
