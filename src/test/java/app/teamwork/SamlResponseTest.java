package app.teamwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.joda.time.DateTime;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.saml.common.SAMLVersion;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.core.NameID;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.core.Subject;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.support.SignatureConstants;
import org.opensaml.xmlsec.signature.support.Signer;
import org.w3c.dom.Element;

import app.security.IdpSettings;

/**
 * The SAML response a trial identity provider posts back (SsoManager started as the start does): the
 * e-mail of an assertion signed with the provider's certificate key is taken, unless it has expired; a
 * response without an assertion, an unsigned assertion, one signed by another key and a document with a DOCTYPE fail.
 */
public class SamlResponseTest {
	public static String certificate;
	public static PrivateKey idpKey;

	@BeforeAll
	public static void start() throws Exception {
		SsoManager.init(null);
		Path dir = Files.createTempDirectory("saml");
		String keystore = dir.resolve("idp.p12").toString();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		for (String[] cmd : new String[][] {
				{ keytool, "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "idp", "-keyalg", "RSA", "-dname", "CN=idp" },
				{ keytool, "-exportcert", "-rfc", "-keystore", keystore, "-storepass", "secret", "-alias", "idp", "-file", dir.resolve("idp.pem").toString() } })
			assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		certificate = Files.readString(dir.resolve("idp.pem"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, "secret".toCharArray());
		}
		idpKey = (PrivateKey) ks.getKey("idp", "secret".toCharArray());
	}

	static String response(boolean withAssertion, PublicKey pub, PrivateKey key) throws Exception {
		return response("jo@vpserver.test", withAssertion, pub, key);
	}

	public static String response(String email, boolean withAssertion, PublicKey pub, PrivateKey key) throws Exception {
		return response(email, withAssertion, pub, key, null);
	}

	/** The provider's answer for this e-mail: with an assertion signed by the key, when one is given, valid until the time given. */
	static String response(String email, boolean withAssertion, PublicKey pub, PrivateKey key, DateTime notOnOrAfter) throws Exception {
		Response response = SamlUtil.buildSamlObject(Response.class);
		response.setID(SamlUtil.generateId());
		response.setIssueInstant(new DateTime());
		Signature signature = null;
		if (withAssertion) {
			Assertion assertion = SamlUtil.buildSamlObject(Assertion.class);
			assertion.setID(SamlUtil.generateId());
			assertion.setIssueInstant(new DateTime());
			assertion.setVersion(SAMLVersion.VERSION_20);
			Subject subject = SamlUtil.buildSamlObject(Subject.class);
			NameID id = SamlUtil.buildSamlObject(NameID.class);
			id.setFormat(NameID.EMAIL);
			id.setValue(email);
			subject.setNameID(id);
			assertion.setSubject(subject);
			if (notOnOrAfter != null) {
				assertion.setConditions(SamlUtil.buildSamlObject(Conditions.class));
				assertion.getConditions().setNotOnOrAfter(notOnOrAfter);
			}
			if (key != null) {
				signature = SamlUtil.buildSamlObject(Signature.class);
				signature.setSigningCredential(new BasicCredential(pub, key));
				signature.setSignatureAlgorithm(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA256);
				signature.setCanonicalizationAlgorithm(SignatureConstants.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
				assertion.setSignature(signature);
			}
			response.getAssertions().add(assertion);
		}
		Element element = XMLObjectProviderRegistrySupport.getMarshallerFactory().getMarshaller(response).marshall(response);
		if (signature != null)
			Signer.signObject(signature);
		return SerializeSupport.nodeToString(element);
	}

	/** Posts the document to a fresh SSO session of the trial provider; the result status. */
	static String post(String xml) {
		IdpSettings idp = new IdpSettings();
		idp.setCertificate(certificate);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(SamlLoginHandler.TRIAL_IDP_KEY, idp);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class<?>[] { HttpSession.class },
				(p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
						: m.getName().equals("setAttribute") ? attributes.put((String) a[0], a[1]) : null);
		String encoded = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session
						: m.getName().equals("getParameter") && "SAMLResponse".equals(a[0]) ? encoded : null);
		SsoManager.getInstance().startSession(request);
		new SamlLoginHandler(request, null).handleResponse();
		return SsoManager.getInstance().getResult(request).getStatus();
	}

	@Test
	void assertionSignedByTheProviderIsTaken() throws Exception {
		PublicKey pub = java.security.cert.CertificateFactory.getInstance("X.509")
				.generateCertificate(new java.io.ByteArrayInputStream(certificate.getBytes())).getPublicKey();
		assertEquals(SsoManager.STATUS_SUCCESS, post(response(true, pub, idpKey)));
		assertEquals(SsoManager.STATUS_FAILURE, post(response("jo@vpserver.test", true, pub, idpKey, new DateTime().minusMinutes(5))));
	}

	@Test
	void unsignedForeignOrEmptyResponsesFail() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		java.security.KeyPair other = generator.generateKeyPair();
		assertEquals(SsoManager.STATUS_FAILURE, post(response(true, null, null)));
		assertEquals(SsoManager.STATUS_FAILURE, post(response(true, other.getPublic(), other.getPrivate())));
		assertEquals(SsoManager.STATUS_FAILURE, post(response(false, null, null)));
		String xml = response(true, null, null);
		assertEquals(SsoManager.STATUS_FAILURE, post("<!DOCTYPE r [<!ENTITY x \"y\">]>" + xml.substring(xml.indexOf("?>") + 2)));
	}
}
