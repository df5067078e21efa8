/*
 * Holds the hits of a meta search as two parallel arrays, the docbase and the name of each hit,
 * and serves them by position. Sort reorders both arrays together from an order the server
 * computes. ResultSpace cuts out the hits of one docbase as an ordinary ResultSpaceImp.
 */
package com.rentano.textmlservercorba;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaMetaResultSpace;
import com.rentano.textmlserver.IxiaResultSpace;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The documents that a meta search found; item i is the document names[i] of docbase docBases[i].
 */
public class MetaResultSpaceImp extends IxiaMetaResultSpace
{
    private Connection m_connection;
    private final String m_spaceName;
    private final String m_query;
    private final String[] m_docBases;
    private final String[] m_names;
    private String m_sort = null;

    MetaResultSpaceImp(Connection connection, String spaceName, String query, String[] docBases, String[] names)
    {
        m_connection = connection;
        m_spaceName = spaceName;
        m_query = query;
        m_docBases = docBases;
        m_names = names;
    }

    @Override
    public int Count()
    {
        // The count is local, but it goes through Connection.Call so that a released space throws
        // instead of answering.
        return Connection.Call(m_connection, (s, c) -> m_names.length);
    }

    @Override
    public IxiaDocument Item(int vIndex, String documentGetFlags) throws TextmlserverError
    {
        // vIndex must be in the range 0 to Count()-1; outside that range the array access throws
        // ArrayIndexOutOfBoundsException.
        return ResultSpaceImp.Fetch(m_connection, m_docBases[vIndex], m_names[vIndex], documentGetFlags);
    }

    @Override
    public void Sort(String fieldcsv) throws TextmlserverError
    {
        // Applying the server's one order to both arrays keeps each docbase beside its name.
        // m_sort changes only after both arrays are reordered, so a failed call keeps the previous
        // sort string.
        int[] order = Connection.Call(m_connection, (s, c) -> s.SortDocuments(c, m_docBases, m_names, fieldcsv));
        ResultSpaceImp.Reorder(m_docBases, order);
        ResultSpaceImp.Reorder(m_names, order);
        m_sort = fieldcsv;
    }

    @Override
    public String SpaceName()
    {
        return m_spaceName;
    }

    @Override
    public String TextmlQuery()
    {
        return m_query;
    }

    @Override
    public String TextmlSort()
    {
        return m_sort;
    }

    /**
     * The documents of this space in the docbase name, narrowed to those that the query also
     * finds there when a query is given.
     */
    @Override
    public IxiaResultSpace ResultSpace(String name, String query)
    {
        boolean narrow = query != null && !query.isEmpty();
        // found stays null when there is no query, and the short-circuit && in the loop keeps it
        // from being read then.
        List<String> found = narrow
            ? Arrays.asList(Connection.Call(m_connection, (s, c) -> s.SearchDocuments(c, name, query)))
            : null;
        List<String> names = new ArrayList<String>();
        // Hits keep this space's order. For hits (A,x), (B,y), (A,z) with docbase A and a server
        // answer of {z}, the result is {z}. With no query the result is {x, z}, under this space's
        // own query.
        for (int i = 0; i < m_names.length; i++) {
            if (m_docBases[i].equals(name) && (!narrow || found.contains(m_names[i])))
                names.add(m_names[i]);
        }
        return new ResultSpaceImp(m_connection, name, narrow ? query : m_query, names.toArray(new String[0]));
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
