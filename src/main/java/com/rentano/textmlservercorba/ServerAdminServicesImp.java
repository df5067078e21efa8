/*
 * Administers a connected server through a shared Connection, such as the one
 * ServerServicesImp.AdminServices hands out. It covers properties, docbase installation, renaming
 * and removal, the server lock, role membership, subscriptions and statistics. Each method wraps
 * one TextmlServer call, through Connection.Call when a value comes back or Connection.Run when
 * none does. InstallDocBase returns a DocBaseServicesImp on the same connection for the new
 * docbase.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaServerAdminServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The administration services of a connected server.
 */
public class ServerAdminServicesImp extends IxiaServerAdminServices
{
    private Connection m_connection;

    ServerAdminServicesImp(Connection connection)
    {
        m_connection = connection;
    }

    @Override
    public String GetProperties() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetServerProperties(c));
    }

    @Override
    public void SetProperties(String properties) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetServerProperties(c, properties));
    }

    @Override
    public IxiaDocBaseServices InstallDocBase(String DocBaseName, String CCS, long flags) throws TextmlserverError
    {
        // The wrapper is built only after the install call returns, and it shares this object's
        // connection.
        Connection.Run(m_connection, (s, c) -> s.InstallDocBase(c, DocBaseName, CCS, flags));
        return new DocBaseServicesImp(m_connection, DocBaseName);
    }

    @Override
    public void RenameDocBase(String oldName, String newName) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.RenameDocBase(c, oldName, newName));
    }

    @Override
    public void UninstallDocBase(String DocBaseName, boolean deleteFiles) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.UninstallDocBase(c, DocBaseName, deleteFiles));
    }

    @Override
    public void LockServer() throws TextmlserverError
    {
        // Locking and unlocking use the same server call: LockServer with true here and with false
        // in UnlockServer.
        Connection.Run(m_connection, (s, c) -> s.LockServer(c, true));
    }

    @Override
    public void UnlockServer() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.LockServer(c, false));
    }

    @Override
    public String[] GetNamesInRole(long role) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetServerNamesInRole(c, role));
    }

    @Override
    public void SetNamesInRole(long role, String[] names) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetServerNamesInRole(c, role, names));
    }

    @Override
    public void RegisterSubscription(String primaryAddress, String connectionName, String remoteServerAddress, String remoteConnectionName)
    {
        // remoteServerAddress becomes the peer and the other three strings become the details, in
        // the order primaryAddress, connectionName, remoteConnectionName. The integer the call
        // returns is discarded.
        Connection.Call(m_connection, (s, c) -> s.AddSubscription(c, remoteServerAddress,
            new String[] {primaryAddress, connectionName, remoteConnectionName}));
    }

    @Override
    public String GetServerStatistics()
    {
        return Connection.Call(m_connection, (s, c) -> s.GetServerStatistics(c));
    }

    @Override
    public void Release()
    {
        // This only clears this object's reference to the connection.
        m_connection = null;
    }
}
