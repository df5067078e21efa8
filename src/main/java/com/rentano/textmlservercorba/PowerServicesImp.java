/*
 * Sends indexer commands for one program over a shared Connection. Start, Stop, Pause and Continue
 * go through the same private Command helper as Status, and each passes its command name and the
 * stored program id to the server's IndexerCommand. Only Status returns the state the server sends
 * back.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.IxiaPowerServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * Controls the indexer of one program on the server.
 */
public class PowerServicesImp implements IxiaPowerServices
{
    private Connection m_connection;
    private final String m_programId;

    PowerServicesImp(Connection connection, String programId)
    {
        m_connection = connection;
        m_programId = programId;
    }

    @Override
    public void Start() throws TextmlserverError
    {
        Command("Start");
    }

    @Override
    public void Stop() throws TextmlserverError
    {
        Command("Stop");
    }

    @Override
    public void Pause() throws TextmlserverError
    {
        Command("Pause");
    }

    @Override
    public void Continue() throws TextmlserverError
    {
        Command("Continue");
    }

    @Override
    public long Status() throws TextmlserverError
    {
        return Command("Status");
    }

    private long Command(String command)
    {
        // The command string goes to the server as it is, so it must stay one of the names
        // IndexerCommand accepts.
        return Connection.Call(m_connection, (s, c) -> s.IndexerCommand(c, m_programId, command));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
