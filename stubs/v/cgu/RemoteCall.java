package v.cgu;

import core.util.ValueSource;
import v.chb.LicenseFormType;
import v.chb.RequestType;

/**
 * Stand-in for the client library's call to the maker's licence server (not served by any
 * registry). The stand-in licence server refuses: every request answers with an error, so no
 * licence validates online.
 */
public class RemoteCall {

	/** The licence server's answer. */
	public static class Result {
		private final String error;

		Result(String error) {
			this.error = error;
		}

		public boolean hasError() {
			return error != null;
		}

		public String getError() {
			return error;
		}
	}

	public static Result execute(ValueSource<?> parent, RequestType type, String[] keys, String[] params,
			LicenseFormType form) {
		return new Result("Licence server unavailable: " + type + " (" + form + ") refused");
	}
}
