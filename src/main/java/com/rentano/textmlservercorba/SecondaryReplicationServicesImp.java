/*
 * Reaches a secondary server's replication calls through its own Connection, opened by setServer
 * on the standard RMI registry port. m_connection stays null until then, so setServer must come
 * first. It uses the same TextmlServer calls as the primary side, but names the primary as the
 * peer.
 */
package com.rentano.textmlservercorba;

import java.rmi.registry.Registry;

import com.rentano.textmlserver.IxiaSecondaryReplicationServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The replication services of a secondary server, pointed at it by setServer.
 */
public class SecondaryReplicationServicesImp implements IxiaSecondaryReplicationServices
{
    private Connection m_connection = null;

    public SecondaryReplicationServicesImp()
    {
    }

    @Override
    public void setServer(String server, boolean forceUselessUpdates)
    {
        m_connection = Connection.Open(server, Registry.REGISTRY_PORT, false, null, null, null, null);
    }

    @Override
    public int RegisterSubscription(String primaryname, String docbasename, String username, String logIdentifier, String password) throws TextmlserverError
    {
        // Sends the primary as the peer, with the details docbase name, user name and log
        // identifier in that order.
        return Connection.Call(m_connection, (s, c) -> s.AddSubscription(c, primaryname, new String[] {docbasename, username, logIdentifier}));
    }

    @Override
    public int UnregisterSubscription(String primaryname) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.RemoveSubscription(c, primaryname));
    }

    @Override
    public int setMaintainActivityLog(String primaryname, Boolean newValue) throws TextmlserverError
    {
        // newValue is a Boolean that is unboxed for the server's boolean parameter, so passing
        // null throws NullPointerException when the lambda runs.
        return Connection.Call(m_connection, (s, c) -> s.SetMaintainActivityLog(c, primaryname, newValue));
    }

    @Override
    public String GetStatistics() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetReplicationStatistics(c));
    }

    @Override
    public String GetPrimaryStatistics(String primary) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetPeerStatistics(c, primary));
    }

    @Override
    public void SetUserCommandLogStartId(String user, String id) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetUserCommandLogStartId(c, user, id));
    }

    @Override
    public String GetUserCommandLogStartId(String user) throws TextmlserverError
    {
        // Reads the id through the same GetUserCommandLogId call that the primary side's
        // getCurrentUserLogId uses.
        return Connection.Call(m_connection, (s, c) -> s.GetUserCommandLogId(c, user));
    }
}
