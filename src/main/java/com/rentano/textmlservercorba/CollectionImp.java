/*
 * Represents one collection as a docbase name and a path over a shared Connection. Each method
 * forwards these, with the connection's id, to the remote server and returns its answer. Even the
 * getters that need no server go through Connection.Call, so once Release has dropped the
 * connection every method throws "The object was released" instead of answering.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.CollectionPermission;
import com.rentano.textmlserver.IxiaCollection;
import com.rentano.textmlserver.TextmlserverError;

/**
 * One collection of a docbase, known by its path.
 */
public class CollectionImp extends IxiaCollection
{
    /**
     * Not final because Release sets it to null. Other objects holding the same Connection keep
     * working.
     */
    private Connection m_connection;
    private final String m_docBase;
    private final String m_path;

    CollectionImp(Connection connection, String docBase, String path)
    {
        m_connection = connection;
        m_docBase = docBase;
        m_path = path;
    }

    @Override
    public String GetName() throws TextmlserverError
    {
        // The name is the text after the last '/', e.g. "/books/dune" gives "dune". A path with no
        // '/' comes back whole, and a trailing '/' gives an empty name.
        return Connection.Call(m_connection, (s, c) -> m_path.substring(m_path.lastIndexOf('/') + 1));
    }

    @Override
    public String[] GetChildCollections(boolean deep, boolean deleted) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetChildCollections(c, m_docBase, m_path, deep, deleted));
    }

    @Override
    public String[] GetDocuments(boolean includedeleted, boolean includechild) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetCollectionDocuments(c, m_docBase, m_path, includedeleted, includechild));
    }

    @Override
    public String GetDocBaseName() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> m_docBase);
    }

    @Override
    public String GetPath() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> m_path);
    }

    @Override
    public String GetProperties() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetCollectionProperties(c, m_docBase, m_path));
    }

    @Override
    public void SetPermissions(CollectionPermission[] permissions, boolean childrenAlso) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetPermissions(c, m_docBase, m_path, permissions, childrenAlso));
    }

    @Override
    public CollectionPermission[] GetPermissions() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetPermissions(c, m_docBase, m_path));
    }

    @Override
    public boolean IsPermissionsInherited() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.IsPermissionsInherited(c, m_docBase, m_path));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
