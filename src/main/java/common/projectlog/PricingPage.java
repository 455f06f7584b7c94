package common.projectlog;

import core.comm.BeanXml;
import core.dto.ProjectLogSink;
import java.io.IOException;

/**
 * Writes a ProjectLogSink for the desktop client in its XML form (see {@link BeanXml}).
 */
public class PricingPage {

	public String serialize(ProjectLogSink value) throws IOException {
		return BeanXml.toXml("projectLog", value);
	}
}
