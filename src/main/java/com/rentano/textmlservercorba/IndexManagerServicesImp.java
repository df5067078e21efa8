/*
 * Lists and rebuilds the indexes of one docbase over a shared Connection. The server describes
 * each index as a row of strings.
 */
package com.rentano.textmlservercorba;

import java.util.Arrays;

import com.rentano.textmlserver.IxiaIndexManagerServices;

/**
 * The indexes of one docbase.
 */
public class IndexManagerServicesImp extends IxiaIndexManagerServices
{
    private Connection m_connection;
    private final String m_docBase;

    IndexManagerServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    @Override
    public Index[] getIndexes()
    {
        String[][] indexes = Connection.Call(m_connection, (s, c) -> s.GetIndexes(c, m_docBase));
        // Each server row becomes one Index through its String[] constructor, so two rows give two
        // Index objects in the same order.
        return Arrays.stream(indexes).map(Index::new).toArray(Index[]::new);
    }

    @Override
    public void RebuildIndex(String indexName, int family)
    {
        Connection.Run(m_connection, (s, c) -> s.RebuildIndex(c, m_docBase, indexName, family));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
