/*
 * Keeps a default port and the login credentials, and turns each connect request into a Connection
 * opened with them. Init may set the port from the factory arguments and Login stores the account.
 * Each Internal* method then opens its own Connection and wraps it in the matching services
 * object. Nothing reaches a server until a connect method runs, so Login must come first for the
 * account to be used.
 */
package com.rentano.textmlservercorba;

import java.rmi.registry.Registry;
import java.util.Map;

import com.rentano.textmlserver.ClientServices;
import com.rentano.textmlserver.ClientServicesInit;
import com.rentano.textmlserver.IxiaMetaServices;
import com.rentano.textmlserver.IxiaPowerServices;
import com.rentano.textmlserver.IxiaServerServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The entry point that ClientServicesFactory loads for the "CORBA" package. A server name is
 * "host" or "host:port"; the port defaults to the "port" entry of the factory's arguments, else
 * to 1099.
 */
public class ClientServicesImp extends ClientServices implements ClientServicesInit
{
    /**
     * Registry.REGISTRY_PORT is 1099, and it is used only when the server name carries no ":port".
     */
    private int m_port = Registry.REGISTRY_PORT;
    private String m_account = null;
    private String m_domain = null;
    private String m_password = null;

    public ClientServicesImp()
    {
    }

    @Override
    public void Init(Map<String, String> params) throws IllegalArgumentException
    {
        // A null map or a missing "port" entry keeps the default. A value that is not a number
        // from 1 to 65535 throws IllegalArgumentException from Connection.Port.
        if (params != null && params.get("port") != null)
            m_port = Connection.Port(params.get("port"));
    }

    @Override
    public void Login(String accountName, String accountDomain, String password) throws TextmlserverError
    {
        m_account = accountName;
        m_domain = accountDomain;
        m_password = password;
    }

    @Override
    public void Logout() throws TextmlserverError
    {
        // Clearing the credentials affects only later connects; connections already opened keep
        // the id the server gave them.
        Login(null, null, null);
    }

    @Override
    protected IxiaPowerServices InternalGetPowerServices(String programId, boolean secure) throws TextmlserverError
    {
        // Power services always connect to "localhost", whatever server name is used elsewhere.
        return new PowerServicesImp(Open("localhost", null, secure), programId);
    }

    @Override
    protected IxiaServerServices InternalConnectServer(String serverName, boolean secure) throws TextmlserverError
    {
        return InternalConnectServer(serverName, null, secure);
    }

    @Override
    protected IxiaServerServices InternalConnectServer(String serverName, byte[] shm, boolean secure) throws TextmlserverError
    {
        return new ServerServicesImp(Open(serverName, shm, secure));
    }

    @Override
    protected IxiaMetaServices InternalGetMetaServices(String machineName, boolean secure) throws TextmlserverError
    {
        return new MetaServicesImp(Open(machineName, null, secure));
    }

    /**
     * Each call opens a new Connection, so each services object gets its own server id, using the
     * credentials stored at that moment.
     */
    private Connection Open(String serverName, byte[] shm, boolean secure)
    {
        return Connection.Open(serverName, m_port, secure, m_account, m_domain, m_password, shm);
    }
}
