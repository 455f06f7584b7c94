package core.comm;

import core.dto.OperationResponse;
import java.io.IOException;

/**
 * Writes a OperationResponse for the desktop client in its XML form (see {@link BeanXml}).
 */
public class OperationResponseWriter {

	public String write(OperationResponse value) throws IOException {
		return BeanXml.toXml("operationResponse", value);
	}
}
