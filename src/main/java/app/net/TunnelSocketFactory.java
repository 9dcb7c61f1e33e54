/*
 * Adds a call that tunnels an existing socket to a host and port, optionally authenticating.
 */
package app.net;

import java.io.IOException;
import java.net.Socket;

public interface TunnelSocketFactory extends SocketFactory
{
    public Socket createTunnelSocket( Socket socket, String host, int port, boolean authenticate )
        throws IOException;
  
}/*END INTERFACE*/
