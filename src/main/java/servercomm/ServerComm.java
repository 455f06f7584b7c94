/*
 * Runs a binary request protocol over HTTP POST for named services, held as a single shared
 * instance. Each request starts with DataInputStream fields: auth string, service name, action and
 * client id. After these come data that depend on the action. verifyRequest checks these fields
 * against registrations and puts the result in a RequestContext. handlePost then dispatches to
 * token issue, token release, Execute or ExecuteRsa. Execute decrypts a zipped XmlDocument with a
 * chosen ByteCipher and the token, passes it to the service handler, and returns the encrypted
 * answer prefixed with its length. register must run for a service before its requests are
 * accepted.
 */
package servercomm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ByteCipher;
import app.servercomm.ByteSwapCipher;
import app.servercomm.CommConstants;
import app.servercomm.ProjectArchiver;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import common.xml.XmlDocument;

public class ServerComm implements CommConstants {
  /**
   * Created lazily on the first getInstance call and shared by every servlet request after that.
   */
  private static ServerComm instance;

  private static final SecureRandom RANDOM = new SecureRandom();

  public static ServerComm getInstance() {
    if (instance == null) {
      instance = new ServerComm();
    }
    return instance;
  }

  /**
   * Keyed by service name; register writes to this map together with communications.
   */
  private Map<String, Registration> registrations = new Hashtable<String, Registration>();
  /**
   * Per service, maps PasswordHasher.hash(token) to the raw token issued by getCommunicationToken.
   */
  private Map<String, Map<String, String>> communications = new Hashtable<String, Map<String, String>>();

  /**
   * Ciphers that Execute can pick by name; the name sent by the client is compared with getKey.
   */
  public static final ByteCipher[] handlers = new ByteCipher[] { new ByteSwapCipher() };

  public void handleGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // GET is refused with 405 and the body is not read.
    resp.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  public void handlePost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    try {
      // Read verification string...
      RequestContext ctx = verifyRequest(req, resp);
      // A rejected verification (401 or 403) becomes the response status, and no action runs.
      if (ctx.status == HttpServletResponse.SC_ACCEPTED) {
        if ("GetCommunicationToken".equals(ctx.action)) {
          getCommunicationToken(ctx, req, resp);
        } else if ("ReleaseCommunicationToken".equals(ctx.action)) {
          releaseCommunicationToken(ctx, req, resp);
        } else if ("Execute".equals(ctx.action)) {
          execute(ctx, req, resp);
        } else if ("ExecuteRsa".equals(ctx.action)) {
          executeRsa(ctx, req, resp);
        } else {
          ErrorLogger.error("Invalid servercomm action: " + ctx.action);
          resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
        }
      } else {
        resp.setStatus(ctx.status);
      }
    } catch (Throwable t) {
      // Logs every failure. ServletException, IOException and RuntimeException are rethrown, while
      // any other Throwable ends with logging only.
      ErrorLogger.logException(t);
      if (t instanceof ServletException)
        throw (ServletException) t;
      if (t instanceof IOException)
        throw (IOException) t;
      if (t instanceof RuntimeException)
        throw (RuntimeException) t;
    }
  }

  /**
   * The raw token goes to the client, while the map keeps it under its hash. Later requests must
   * therefore present the hashed form for the lookups in execute and releaseCommunicationToken to
   * succeed.
   */
  protected void getCommunicationToken(RequestContext ctx, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    String token = generateToken();
    ctx.communications.put(PasswordHasher.hash(token), token);
    resp.setStatus(HttpServletResponse.SC_ACCEPTED);
    DataOutputStream os = new DataOutputStream(resp.getOutputStream());
    os.writeUTF(token);
    os.flush();
    os.close();
  }

  protected void releaseCommunicationToken(RequestContext ctx, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    String token = ctx.input.readUTF();
    // Removes the entry on a hit and answers 202; an unknown key gets 406 and no body.
    if (ctx.communications.containsKey(token)) {
      ctx.communications.remove(token);
      resp.setStatus(HttpServletResponse.SC_ACCEPTED);
    } else {
      resp.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
    }
  }

  /**
   * Reads the token key, the cipher name, an int length and that many payload bytes, in that
   * order. The response body is an int length followed by that many encrypted bytes, or a single 0
   * when the handler returns null.
   */
  protected void execute(RequestContext ctx, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    String token = ctx.input.readUTF();
    if (!ctx.communications.containsKey(token)) {
      resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    } else {
      // The stored raw token, not the presented key, is the secret given to the cipher for both
      // decryption and encryption.
      String key = ctx.communications.get(token);
      String byteCipherType = ctx.input.readUTF();
      if (byteCipherType != null) {
        ByteCipher bc = null;
        // Takes the first handler whose key equals the name; when none matches, bc stays null.
        for (ByteCipher handler : handlers) {
          if (handler.getKey().equals(byteCipherType)) {
            bc = handler;
            break;
          }
        }
        ErrorLogger.info("\tExecute: " + ctx.serviceName + " [" + bc + "]");
        // An unknown cipher gets 406 before the payload is read.
        if (bc == null) {
          resp.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
        } else {
          int length = ctx.input.readInt();
          byte[] bytes = readBytes(ctx.input, length);
          XmlDocument requestDoc = ProjectArchiver.importEncryptedZip(bytes, bc, key);

          XmlDocument responseDoc;
          try {
            // If the handler throws a StatusException that has a status, the response gets only
            // that status and no body. Without a status, the exception is wrapped in a
            // ServletException, which handlePost logs and rethrows.
            responseDoc = ctx.registration.handler.handle(req, resp, requestDoc);
            resp.setStatus(HttpServletResponse.SC_ACCEPTED);
          } catch (final StatusException e) {
            if (e.getStatus() != null) {
              resp.setStatus(e.getStatus());
              return;
            } else {
              throw new ServletException(e);
            }
          }

          DataOutputStream os = new DataOutputStream(resp.getOutputStream());
          if (responseDoc == null) {
            // A zero length tells the client there is no payload to read.
            os.writeInt(0);
          } else {
            bytes = ProjectArchiver.exportEncryptedZip(responseDoc, bc, key);
            os.writeInt(bytes.length);
            os.write(bytes);
          }
          os.flush();
          os.close();
        }
      } else {
        resp.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
      }
    }
  }

  /**
   * Reads exactly length bytes in chunks of at most 8192, because read may return fewer bytes than
   * asked. For example, length 20000 reads 8192, 8192 and then 3616. The initial buffer is capped
   * at 8192, so a large declared length is not allocated at once. A negative length, or end of
   * stream before all bytes arrive, throws an IOException.
   */
  private static byte[] readBytes(DataInputStream input, int length) throws IOException {
    if (length < 0)
      throw new IOException("Invalid length: " + length);
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] buffer = new byte[8192];
    int remaining = length;
    while (remaining > 0) {
      int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
      if (n < 0)
        throw new EOFException();
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  // 32 random characters from a-z, A-Z and 0-9
  private String generateToken() {
    char[] tokenArray = new char[32];
    for (int i = 0; i < tokenArray.length; i++) {
      // Maps 62 values: x=3 gives 'd' and x=30 gives 'E'. For 52 to 61, '=' (61) minus x gives the
      // numbers 9 down to 0, so x=55 gives 6, then "6", then '6'.
      int x = RANDOM.nextInt(26 + 26 + 10);
      if (x < 26)
        tokenArray[i] = (char) ((int) ('a') + x);
      else if (x < 52)
        tokenArray[i] = (char) ((int) ('A') + (x - 26));
      else
        tokenArray[i] = String.valueOf('=' - x).charAt(0);
    }
    String token = new String(tokenArray);
    return token;
  }

  /**
   * Stops at 401 if the first field does not equal the expected string, and no other field is
   * read. Otherwise it reads the service, action and client id, and sets 202 only when the service
   * is registered and the client is found and verified.
   */
  protected RequestContext verifyRequest(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    RequestContext ctx = new RequestContext();

    DataInputStream input = new DataInputStream(req.getInputStream());
    String auth = input.readUTF();
    // shared secret expected as the first value of every request
    if (!"SERVERCOMM_AUTH_PLACEHOLDER".equals(auth)) {
      ctx.status = HttpServletResponse.SC_UNAUTHORIZED;
    } else {
      String serviceName = input.readUTF();
      String action = input.readUTF();
      Registration registration = registrations.get(serviceName);
      // The client id is read even for an unknown service; findClientInfo then returns null.
      ctx.clientInfo = findClientInfo(registration, input.readUTF(), req);
      ctx.action = action;
      ctx.input = input;
      ctx.serviceName = serviceName;
      ctx.registration = registration;
      ctx.communications = communications.get(serviceName);

      if (ctx.clientInfo == null || ctx.communications == null) {
        ErrorLogger.error("Servercomm verify failed");
        if (ctx.clientInfo == null)
          ErrorLogger.error("_clientInfo==null");
        if (ctx.communications == null)
          ErrorLogger.error("aliveCommunications==null, " + serviceName);
        ctx.status = HttpServletResponse.SC_FORBIDDEN;
        // registration can be null on this path, so it is checked before the handler class is
        // named. On the accept path it is always set, because a found client implies a
        // registration.
        ErrorLogger.info("Reject request :" + req.getRemoteAddr() + " [Service:" + serviceName + "(" + (registration == null ? "null" : registration.handler.getClass().getName()) + ")]");
      } else {
        ctx.status = HttpServletResponse.SC_ACCEPTED;
        ErrorLogger.info("Accept request :" + req.getRemoteAddr() + " from " + ctx.clientInfo.getClientName() + " [Service:" + serviceName + "(" + registration.handler.getClass().getName() + "); Action:" + action + "]");
      }
    }
    return ctx;
  }

  /**
   * Returns the first client whose id equals the one given. If that client's verifier rejects the
   * request, the result is null and later clients with the same id are not tried.
   */
  protected ClientInfo findClientInfo(Registration registration, String clientInfoId, HttpServletRequest req) {
    if (registration != null && registration.clients != null) {
      for (ClientInfo clientInfo : registration.clients) {
        if (clientInfo.getClientId().equals(clientInfoId)) {
          RequestVerifier verifier = clientInfo.getVerifier();
          return verifier != null && !verifier.verify(req) ? null : clientInfo;
        }
      }
    }
    return null;
  }

  /**
   * Registering a name again replaces its handler and clients and starts a new, empty token map,
   * so tokens issued earlier stop working.
   */
  public void register(String serviceName, ServiceHandler handler, ClientInfo... clients) {
    ErrorLogger.info("Registering server " + serviceName + "[" + handler + "]...");
    for (ClientInfo client : clients) {
      ErrorLogger.info("\tfor client " + client);
    }
    registrations.put(serviceName, new Registration(handler, clients));
    communications.put(serviceName, new Hashtable<String, String>());
  }

  /**
   * Uses no token: it reads an int length and the payload, and decodes it with the client's own
   * key. That key is null unless the client was built with the four-argument constructor. Handler
   * results and StatusException are treated the same way as in execute.
   */
  protected void executeRsa(RequestContext ctx, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    ErrorLogger.info("\tExecute RSA: " + ctx.serviceName);
    int length = ctx.input.readInt();
    byte[] bytes = readBytes(ctx.input, length);
    XmlDocument requestDoc = ProjectArchiver.importEncoded(bytes, ctx.clientInfo.getKey());
    
    XmlDocument responseDoc;
    try {
      responseDoc = ctx.registration.handler.handle(req, resp, requestDoc);
      resp.setStatus(HttpServletResponse.SC_ACCEPTED);
    } catch (final StatusException e) {
      if (e.getStatus() != null) {
        resp.setStatus(e.getStatus());
        return;
      } else {
        throw new ServletException(e);
      }
    }

    DataOutputStream os = new DataOutputStream(resp.getOutputStream());
    if (responseDoc == null) {
      os.writeInt(0);
    } else {
      bytes = ProjectArchiver.exportEncoded(responseDoc, ctx.clientInfo.getKey());
      os.writeInt(bytes.length);
      os.write(bytes);
    }
    os.flush();
    os.close();
  }
}
