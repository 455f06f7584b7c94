/*
 * Links one service's handler to the clients allowed to call it, as stored by ServerComm.register.
 */
package servercomm;

class Registration {
  final ServiceHandler handler;
  final ClientInfo[] clients;
  Registration(ServiceHandler handler, ClientInfo... clients) {
    this.handler = handler;
    // The varargs array is kept as given; findClientInfo also accepts a null array.
    this.clients = clients;
  }
}
