/*
 * Forwards the collection operations of one docbase to the server over a shared Connection. It
 * hands out CollectionImp objects bound to the same connection and docbase name.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.IxiaCollection;
import com.rentano.textmlserver.IxiaCollectionServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The collections of one docbase.
 */
public class CollectionServicesImp implements IxiaCollectionServices
{
    private Connection m_connection;
    private final String m_docBase;

    CollectionServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    @Override
    public IxiaCollection CreateCollection(String path, long mode) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.CreateCollection(c, m_docBase, path, mode));
        // The collection object is built only after the server call succeeds. It shares this
        // connection, so it keeps working after this services object is released.
        return new CollectionImp(m_connection, m_docBase, path);
    }

    @Override
    public IxiaCollection GetCollection(String path) throws TextmlserverError
    {
        // The server is asked to open the path first, so any error it raises surfaces here and no
        // collection object is returned.
        Connection.Run(m_connection, (s, c) -> s.OpenCollection(c, m_docBase, path));
        return new CollectionImp(m_connection, m_docBase, path);
    }

    @Override
    public void CopyCollection(String oldCollection, String newCollection) throws TextmlserverError
    {
        // Copy and move use the same server call, and a final true makes it a move.
        Connection.Run(m_connection, (s, c) -> s.CopyCollection(c, m_docBase, oldCollection, newCollection, false));
    }

    @Override
    public void MoveCollection(String oldCollection, String newCollection) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.CopyCollection(c, m_docBase, oldCollection, newCollection, true));
    }

    @Override
    public void RemoveCollection(String collection) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.RemoveCollection(c, m_docBase, collection));
    }

    @Override
    public void LockCollection(String collection) throws TextmlserverError
    {
        // Lock and unlock likewise share LockCollection and differ only in the boolean.
        Connection.Run(m_connection, (s, c) -> s.LockCollection(c, m_docBase, collection, true));
    }

    @Override
    public void UnlockCollection(String collection) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.LockCollection(c, m_docBase, collection, false));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
