/*
 * Stand-in for the document server, which can't be had here. It serves the client library's
 * remote interface (com.rentano.textmlservercorba.TextmlServer) over Java RMI on localhost, keeps
 * everything in memory and writes nothing but backup files. It exports one plain object and one
 * whose calls and replies go over TLS, with the key store named by javax.net.ssl.keyStore.
 *
 * Run: java -Djavax.net.ssl.keyStore=stubs/com/rentano/textmlserverstub/stub.p12 -Djavax.net.ssl.keyStorePassword=textmlstub \
 *      -cp target/classes com.rentano.textmlserverstub.StubServer PORT [SHM_PASSWORD_HEX]
 */
package com.rentano.textmlserverstub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HexFormat;

import javax.net.ssl.SSLServerSocketFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

import com.rentano.textmlservercorba.TextmlServer;

public class StubServer
{
    private final Registry m_registry;
    private final Remote m_plain;
    private final Remote m_secure;

    /**
     * Starts a server with a fresh store: a registry on the port, bound to localhost, with the
     * plain and the TLS object in it.
     * @param shm the shared memory password that shm connections must give, or null.
     */
    public StubServer(int port, byte[] shm) throws IOException
    {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "localhost");
        RMIServerSocketFactory loopback = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
        SslRMIServerSocketFactory secureLoopback = new SslRMIServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket(int p) throws IOException
            {
                return SSLServerSocketFactory.getDefault().createServerSocket(p, 50, InetAddress.getLoopbackAddress());
            }
        };
        StubServices services = new StubServices("localhost:" + port, shm);
        m_plain = services.Proxy();
        m_secure = services.Proxy();
        m_registry = LocateRegistry.createRegistry(port, null, loopback);
        m_registry.rebind(TextmlServer.NAME, UnicastRemoteObject.exportObject(m_plain, 0, null, loopback));
        m_registry.rebind(TextmlServer.SECURE_NAME,
                          UnicastRemoteObject.exportObject(m_secure, 0, new SslRMIClientSocketFactory(), secureLoopback));
    }

    /** Unexports the objects and the registry. */
    public void Stop() throws NoSuchObjectException
    {
        UnicastRemoteObject.unexportObject(m_plain, true);
        UnicastRemoteObject.unexportObject(m_secure, true);
        UnicastRemoteObject.unexportObject(m_registry, true);
    }

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        new StubServer(port, args.length > 1 ? HexFormat.of().parseHex(args[1]) : null);
        System.out.println("Stand-in server on localhost:" + port);
    }
}
