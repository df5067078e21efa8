/*
 * Reaches a primary server's replication calls through its own Connection, which setServer opens
 * on the standard RMI registry port, 1099. Until setServer runs, m_connection is null and every
 * other method passes that null on to Connection.Call or Connection.Run. Each method wraps one
 * TextmlServer replication call and returns its reply, if it has one.
 */
package com.rentano.textmlservercorba;

import java.rmi.registry.Registry;

import com.rentano.textmlserver.IxiaPrimaryReplicationServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The replication services of a primary server, pointed at it by setServer.
 */
public class PrimaryReplicationServicesImp implements IxiaPrimaryReplicationServices
{
    private Connection m_connection = null;

    public PrimaryReplicationServicesImp()
    {
    }

    @Override
    public void setServer(String servername, boolean checkAlways)
    {
        // Calling setServer again replaces the held connection with a new one to the named server.
        m_connection = Connection.Open(servername, Registry.REGISTRY_PORT, false, null, null, null, null);
    }

    @Override
    public String getStatistics() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetReplicationStatistics(c));
    }

    @Override
    public int createReplica(String pathname) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.CreateReplicaFile(c, pathname));
    }

    @Override
    public int invalidateReplica(String name) throws TextmlserverError
    {
        // The replica name is sent as the peer argument of InvalidateSecondary.
        return Connection.Call(m_connection, (s, c) -> s.InvalidateSecondary(c, name));
    }

    @Override
    public int addSubscription(String secondary) throws TextmlserverError
    {
        // A primary subscribes the secondary with an empty details array, whereas
        // SecondaryReplicationServicesImp.RegisterSubscription fills it with docbase, user and log
        // identifier.
        return Connection.Call(m_connection, (s, c) -> s.AddSubscription(c, secondary, new String[0]));
    }

    @Override
    public int removeSubscription(String secondary) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.RemoveSubscription(c, secondary));
    }

    @Override
    public int setMaintainActivityLog(String name, boolean enabled) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.SetMaintainActivityLog(c, name, enabled));
    }

    @Override
    public int pingSecondary(String server) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.PingSecondary(c, server));
    }

    @Override
    public String getSecondaryStatistics(String secondary) throws TextmlserverError
    {
        // Peer statistics use the same server call as the secondary side's GetPrimaryStatistics;
        // only the peer that is named differs.
        return Connection.Call(m_connection, (s, c) -> s.GetPeerStatistics(c, secondary));
    }

    @Override
    public void SetUserCommandLogStartId(String user, String id) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetUserCommandLogStartId(c, user, id));
    }

    @Override
    public String getCurrentUserLogId(String user) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetUserCommandLogId(c, user));
    }
}
