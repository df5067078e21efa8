/*
 * Entry object for a connected server. It opens docbases and hands out admin services, all sharing
 * its one Connection, and reads the server name and the docbase list through it.
 */
package com.rentano.textmlservercorba;

import java.util.Arrays;
import java.util.Iterator;

import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaServerAdminServices;
import com.rentano.textmlserver.IxiaServerServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The services of a connected server.
 */
public class ServerServicesImp implements IxiaServerServices
{
    private Connection m_connection;

    ServerServicesImp(Connection connection)
    {
        m_connection = connection;
    }

    @Override
    public IxiaDocBaseServices ConnectDocBase(String docBaseName) throws TextmlserverError
    {
        // The docbase is opened on the server, with no password bytes, before the wrapper is
        // built.
        Connection.Run(m_connection, (s, c) -> s.OpenDocBase(c, docBaseName, null));
        return new DocBaseServicesImp(m_connection, docBaseName);
    }

    @Override
    public IxiaServerAdminServices AdminServices() throws TextmlserverError
    {
        // No server call is made here; the admin object just shares this connection.
        return new ServerAdminServicesImp(m_connection);
    }

    @Override
    public String GetServerName() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> m_connection.m_serverName);
    }

    @Override
    public Iterator<String> GetDocBaseNamesEnum() throws TextmlserverError
    {
        // The iterator comes from Arrays.asList, so its remove throws
        // UnsupportedOperationException.
        return Arrays.asList(Connection.Call(m_connection, (s, c) -> s.GetDocBaseNames(c))).iterator();
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
