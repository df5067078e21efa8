package com.rentano.textmlservercorba;

import java.util.Collections;

import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices.Result;
import com.rentano.textmlserver.IxiaResultSpace;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The documents that a search found in one docbase. The space keeps their names and fetches a
 * document when it is asked for.
 */
public class ResultSpaceImp extends IxiaResultSpace
{
    /** The parts that GetDocuments(names) asks for, used when Item gets empty flags. */
    private static final long DEFAULT_FLAGS = Constants.TEXTML_DOCUMENT_PROPERTIES
        | Constants.TEXTML_DOCUMENT_CONTENT | Constants.TEXTML_DOCUMENT_SEARCHRESULTINFO;

    private Connection m_connection;
    private final String m_docBase;
    private final String m_query;
    private final String[] m_names;
    private String m_sort = null;

    ResultSpaceImp(Connection connection, String docBase, String query, String[] names)
    {
        m_connection = connection;
        m_docBase = docBase;
        m_query = query;
        m_names = names;
    }

    /**
     * Fetches one document; empty flags ask for the default parts, others are the decimal
     * TEXTML_DOCUMENT_* flags.
     */
    static IxiaDocument Fetch(Connection connection, String docBase, String name, String documentGetFlags)
    {
        // Null flags throw from isEmpty. Non-empty flags must be a decimal long: "0x3" throws
        // NumberFormatException before any remote call.
        long flags = documentGetFlags.isEmpty() ? DEFAULT_FLAGS : Long.parseLong(documentGetFlags);
        // Only one name is sent, so [0] is its result. An error in that result is thrown here
        // instead of returning a null document.
        Result result = Connection.Call(connection, (s, c) -> s.GetDocuments(c, docBase, new String[] {name}, flags))[0];
        if (result.error != null)
            throw result.error;
        return result.document;
    }

    /** Puts the items in the given order, in place. */
    static void Reorder(String[] items, int[] order)
    {
        // The copy is needed because items is overwritten while it is read. For example, items
        // {a,b,c} with order {2,0,1} becomes {c,a,b}. Entries past order.length are left as they
        // were.
        String[] copy = items.clone();
        for (int i = 0; i < order.length; i++)
            items[i] = copy[order[i]];
    }

    @Override
    public int Count()
    {
        // No remote method runs here; the count is the number of names kept when the search ran.
        return Connection.Call(m_connection, (s, c) -> m_names.length);
    }

    @Override
    public IxiaDocument Item(int vIndex, String documentGetFlags) throws TextmlserverError
    {
        // vIndex is zero-based into the stored names. An index out of range throws
        // ArrayIndexOutOfBoundsException before anything is fetched.
        return Fetch(m_connection, m_docBase, m_names[vIndex], documentGetFlags);
    }

    @Override
    public void Sort(String fieldcsv) throws TextmlserverError
    {
        // Every name belongs to this space's docbase, so the docbase is repeated once for each
        // name, keeping the two arrays parallel.
        String[] docBases = Collections.nCopies(m_names.length, m_docBase).toArray(new String[0]);
        // SortDocuments returns the position in m_names of the document that goes first, second
        // and so on, which is the form Reorder expects.
        Reorder(m_names, Connection.Call(m_connection, (s, c) -> s.SortDocuments(c, docBases, m_names, fieldcsv)));
        // Set only after the reorder. If the remote call throws, both the order and the old sort
        // are kept.
        m_sort = fieldcsv;
    }

    @Override
    public String SpaceName()
    {
        return m_docBase;
    }

    @Override
    public String SpaceId()
    {
        // The identity hash tells apart spaces on the same docbase, for example
        // "library:1b6d3586". It is not guaranteed unique.
        return m_docBase + ":" + Integer.toHexString(System.identityHashCode(this));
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

    @Override
    public void Release()
    {
        m_connection = null;
    }
}
