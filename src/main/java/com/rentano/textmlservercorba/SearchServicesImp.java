/*
 * Runs searches against one docbase over a shared Connection. SearchDocuments returns only the
 * matching names, wrapped in a ResultSpaceImp that keeps the same Connection and fetches each
 * document when it is asked for. The index methods send the single docbase in the form the
 * server's multi-docbase calls expect.
 */
package com.rentano.textmlservercorba;

import java.util.Collections;
import java.util.List;

import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaQueryAnalyzer;
import com.rentano.textmlserver.IxiaResultSpace;
import com.rentano.textmlserver.IxiaSearchServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * Searches one docbase.
 */
public class SearchServicesImp implements IxiaSearchServices
{
    private Connection m_connection;
    private final String m_docBase;

    SearchServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    @Override
    public IxiaResultSpace SearchDocuments(String searchQuery) throws TextmlserverError
    {
        String[] names = Connection.Call(m_connection, (s, c) -> s.SearchDocuments(c, m_docBase, searchQuery));
        // The result space gets its own reference to this connection, so Release here does not
        // clear the result space's reference.
        return new ResultSpaceImp(m_connection, m_docBase, searchQuery, names);
    }

    @Override
    public String SearchIndexes(String searchQuery) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.SearchIndexes(c, new String[] {m_docBase}, searchQuery));
    }

    @Override
    public String GetIndexedValues(String indexnamecsv, String[] ids) throws TextmlserverError
    {
        // The server takes docBases[i] as the docbase of ids[i], so the one docbase is repeated
        // ids.length times. An empty ids array sends two empty arrays.
        String[] docBases = Collections.nCopies(ids.length, m_docBase).toArray(new String[0]);
        return Connection.Call(m_connection, (s, c) -> s.GetIndexedValues(c, docBases, ids, indexnamecsv));
    }

    @Override
    public String GetIndexedValues(String indexnamecsv, List<IxiaDocument> docs) throws TextmlserverError
    {
        return GetIndexedValues(indexnamecsv, DocumentServicesImp.Names(docs));
    }

    @Override
    public IxiaQueryAnalyzer GetQueryAnalyzer() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> new QueryAnalyzerImp(m_connection));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
