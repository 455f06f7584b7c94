/*
 * Carries per-request state that verifyRequest fills in and the action methods of ServerComm then
 * read. If the auth string is rejected, only status is set and every other field stays null.
 */
package servercomm;

import java.io.DataInputStream;
import java.util.Map;

class RequestContext {
  int status;
  String action;
  ClientInfo clientInfo;
  String serviceName;
  Registration registration;
  DataInputStream input;
  Map<String, String> communications;
}
