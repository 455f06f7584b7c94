package app.teamwork;

import java.security.SecureRandom;

import javax.xml.namespace.QName;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.MarshallingException;

import v.AppLog;

/**
 * Builds, names and logs the SAML objects of the single sign-on requests.
 */
public class SamlUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Builds an empty SAML object of the given type from the registered builders, under the type's
	 * DEFAULT_ELEMENT_NAME.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T buildSamlObject(Class<T> type) {
		try {
			QName name = (QName) type.getField("DEFAULT_ELEMENT_NAME").get(null);
			return (T) XMLObjectProviderRegistrySupport.getBuilderFactory().getBuilder(name).buildObject(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Not a SAML object type: " + type.getName(), e);
		}
	}

	/**
	 * A message ID: an underscore (IDs must not start with a digit) and 32 random hex digits.
	 */
	public static String generateId() {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder("_");
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	public static void logSamlObject(XMLObject object) {
		try {
			AppLog.ErrorLogger.info(SerializeSupport.prettyPrintXML(
					XMLObjectProviderRegistrySupport.getMarshallerFactory().getMarshaller(object).marshall(object)));
		} catch (MarshallingException e) {
			AppLog.ErrorLogger.info(e);
		}
	}
}
