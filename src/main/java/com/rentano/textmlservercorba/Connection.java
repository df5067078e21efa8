package com.rentano.textmlservercorba;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import com.rentano.textmlserver.TextmlserverError;

/**
 * A connection to a server: the remote reference, the id the server gave it and the server name
 * as it was specified. The client objects share it and drop it on Release.
 */
final class Connection
{
    /** A remote call that returns a value. */
    interface Call<T>
    {
        /**
         * id is the value the server returned from Connect. It goes with every call.
         */
        T Run(TextmlServer server, String id) throws RemoteException;
    }

    /** A remote call that returns nothing. */
    interface Action
    {
        void Run(TextmlServer server, String id) throws RemoteException;
    }

    final TextmlServer m_server;
    final String m_id;
    final String m_serverName;

    private Connection(TextmlServer server, String id, String serverName)
    {
        m_server = server;
        m_id = id;
        m_serverName = serverName;
    }

    /**
     * Parses a port number.
     * @throws IllegalArgumentException if it is not a number from 1 to 65535.
     */
    static int Port(String port)
    {
        // trim accepts " 2000". A non-numeric value throws NumberFormatException, which is an
        // IllegalArgumentException.
        int value = Integer.parseInt(port.trim());
        if (value < 1 || value > 65535)
            throw new IllegalArgumentException("Invalid port: " + port);
        return value;
    }

    /**
     * Looks up the server named "host" or "host:port" and opens a connection for the account.
     */
    static Connection Open(String serverName, int defaultPort, boolean secure,
                           String account, String domain, String password, byte[] shm)
    {
        // The last colon separates the port: "host:2000" gives host "host" and port 2000. A
        // trailing ':' leaves an empty port string, which fails parsing.
        int colon = serverName.lastIndexOf(':');
        String host = colon < 0 ? serverName : serverName.substring(0, colon);
        int port = colon < 0 ? defaultPort : Port(serverName.substring(colon + 1));
        try {
            // secure only changes the name looked up, on the same registry host and port.
            TextmlServer server = (TextmlServer) LocateRegistry.getRegistry(host, port)
                .lookup(secure ? TextmlServer.SECURE_NAME : TextmlServer.NAME);
            // The server name is kept as given, including any port.
            return new Connection(server, server.Connect(account, domain, password, shm), serverName);
        }
        catch (RemoteException | NotBoundException e) {
            // An unreachable registry and a missing binding both become TEXTML_E_SERVER_NOACCESS.
            // Port's IllegalArgumentException is raised before the try and is not wrapped.
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_SERVER_NOACCESS,
                                           "Can't reach server " + serverName, e);
        }
    }

    /**
     * Runs a call on the connection; a released connection (null) or a call that does not go
     * through gives a TextmlserverError.
     */
    static <T> T Call(Connection connection, Call<T> call)
    {
        // A null connection is how every Release marks an object as unusable.
        if (connection == null)
            throw TextmlserverError.MakeError("The object was released");
        try {
            return call.Run(connection.m_server, connection.m_id);
        }
        catch (RemoteException e) {
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_SERVER_NOACCESS, e.getMessage(), e);
        }
    }

    static void Run(Connection connection, Action action)
    {
        // Action is adapted to Call so that the release check and error mapping live in one place.
        Call(connection, (server, id) -> {
            action.Run(server, id);
            return null;
        });
    }
}
