/*
 * Describes one client allowed to call a registered service. ServerComm.findClientInfo matches the
 * client id sent in the request against getClientId, then applies the optional verifier to the
 * HTTP request. The optional key is used only by ExecuteRsa to decode the request and encode the
 * response. A null verifier lets the client be accepted from any remote address.
 */
package servercomm;

public class ClientInfo {
  private final String clientName;
  private final RequestVerifier verifier;
  private final String clientId;
  /**
   * Not final and set only by the four-argument constructor; the other constructors leave it null.
   */
  private String key;
  
  public ClientInfo(String clientName, String clientId) {
    // The cast picks the RequestVerifier constructor over the String-address one, so this client
    // gets no host check.
    this(clientName, (RequestVerifier) null, clientId);
  }

  public ClientInfo(String clientName, String address, String clientId) {
    // The address becomes an IpVerifier, so the request's remote address must match it in full.
    this(clientName, new IpVerifier(address), clientId);
  }

  public ClientInfo(String clientName, RequestVerifier verifier, String clientId) {
    this.clientName = clientName;
    this.verifier = verifier;
    this.clientId = clientId;
  }

  public ClientInfo(String clientName, RequestVerifier verifier, String clientId, String key) {
    this.clientName = clientName;
    this.verifier = verifier;
    this.clientId = clientId;
    this.key = key;
  }

  public String getClientName() {
    return clientName;
  }
  
  public RequestVerifier getVerifier() {
    return verifier;
  }
  
  public String getClientId() {
    return clientId;
  }
  
  public String getKey() {
    return key;
  }
  
  @Override
  public String toString() {
    // Prints "all host" when no verifier is set, matching the accept-from-anywhere case.
    return clientName + " (" + (verifier == null ? "all host" : verifier.toString()) + ")";
  }
}
