/*
 * Declares how sockets are created, connected through a given Proxy between a local and a remote
 * address, and checked for validity, leaving the behaviour to implementations.
 */
package app.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import connection.Proxy;

public interface SocketFactory
{
    public Socket createSocket( Proxy proxy )
	throws IOException;

    public Socket connectSocket
    (
        Socket            socket,
        InetSocketAddress localAddr,
        InetSocketAddress remoteAddr,
	Proxy             proxy
    )
	throws IOException;

    public boolean isSocketValid( Socket socket );
  
}/*END INTERFACE*/
