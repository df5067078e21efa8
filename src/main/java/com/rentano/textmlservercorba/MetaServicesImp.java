/*
 * Runs searches and document calls over a list of docbases that AddDocumentBase builds up and
 * RemoveDocumentBase shrinks. A search queries each listed docbase in turn and gathers the hits
 * into a MetaResultSpaceImp. Document calls take IxiaDocument lists that may mix docbases;
 * PerDocBase splits them into one remote call per docbase and puts each answer back at its
 * document's position. The index calls send a single request covering the whole set.
 */
package com.rentano.textmlservercorba;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices;
import com.rentano.textmlserver.IxiaMetaResultSpace;
import com.rentano.textmlserver.IxiaMetaServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * Searches and reaches documents in the set of docbases added to it. Each document call goes to
 * the docbase of the documents concerned.
 */
public class MetaServicesImp extends IxiaMetaServices
{
    /** A call on the named documents of one docbase. */
    private interface DocBaseCall<T>
    {
        /**
         * It must return one element per name, in the order of names, for PerDocBase to place each
         * answer at the right document.
         */
        T[] Run(TextmlServer server, String id, String docBase, String[] names) throws RemoteException;
    }

    private Connection m_connection;
    /**
     * Holds docbases in the order they were added, with no duplicates, and SearchDocuments visits
     * them in this order.
     */
    private final List<String> m_docBases = new ArrayList<String>();

    MetaServicesImp(Connection connection)
    {
        m_connection = connection;
    }

    /** Sends the call once per docbase of the documents, and puts each answer at its document's place. */
    private <T> T[] PerDocBase(List<IxiaDocument> list, T[] results, DocBaseCall<T> call)
    {
        // A LinkedHashMap groups positions by docbase in first-seen order. For example, documents
        // A/x, B/y, A/z give A→[0,2] and B→[1], so A is called with {x, z} and its two answers
        // land in results[0] and results[2]. An empty list makes no call at all.
        Map<String, List<Integer>> positions = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < list.size(); i++)
            positions.computeIfAbsent(list.get(i).GetDocbaseName(), k -> new ArrayList<Integer>()).add(i);
        positions.forEach((docBase, at) -> {
            String[] names = at.stream().map(i -> list.get(i).GetName()).toArray(String[]::new);
            // A failure in one docbase's call throws out of the loop, so no array is returned;
            // calls already made to earlier docbases have still run.
            T[] part = Connection.Call(m_connection, (s, c) -> call.Run(s, c, docBase, names));
            for (int k = 0; k < part.length; k++)
                results[at.get(k)] = part[k];
        });
        return results;
    }

    @Override
    public IxiaMetaResultSpace SearchDocuments(String searchQuery) throws TextmlserverError
    {
        // Hits are collected as parallel lists, so entry i of docBases and entry i of names
        // describe the same document.
        List<String> docBases = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (String docBase : m_docBases) {
            for (String name : Connection.Call(m_connection, (s, c) -> s.SearchDocuments(c, docBase, searchQuery))) {
                docBases.add(docBase);
                names.add(name);
            }
        }
        // The space name is the added docbases joined with commas, e.g. "lib1,lib2".
        return new MetaResultSpaceImp(m_connection, String.join(",", m_docBases), searchQuery,
                                      docBases.toArray(new String[0]), names.toArray(new String[0]));
    }

    @Override
    public String SearchIndexes(String searchQuery) throws TextmlserverError
    {
        // A single call covers every added docbase.
        return Connection.Call(m_connection, (s, c) -> s.SearchIndexes(c, m_docBases.toArray(new String[0]), searchQuery));
    }

    @Override
    public String GetIndexedValues(String listOfIndexNames, List<IxiaDocument> documents) throws TextmlserverError
    {
        // docBases and the names from DocumentServicesImp.Names are parallel: entry i of each
        // gives the docbase and name of document i.
        String[] docBases = documents.stream().map(IxiaDocument::GetDocbaseName).toArray(String[]::new);
        return Connection.Call(m_connection, (s, c) -> s.GetIndexedValues(c, docBases, DocumentServicesImp.Names(documents), listOfIndexNames));
    }

    @Override
    public void AddDocumentBase(String docBaseName, String admin) throws TextmlserverError
    {
        AddDocumentBase(docBaseName, admin, (byte[]) null);
    }

    @Override
    public void AddDocumentBase(String docBaseName, String admin, byte[] devPwd) throws TextmlserverError
    {
        // The server opens the docbase before the duplicate check, so a docbase the server rejects
        // raises its error first. A duplicate throws TEXTML_E_MS_DOCBASE_ALREADY_EXISTS and leaves
        // the list unchanged.
        Connection.Run(m_connection, (s, c) -> s.OpenDocBase(c, docBaseName, devPwd));
        if (m_docBases.contains(docBaseName))
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_MS_DOCBASE_ALREADY_EXISTS, docBaseName + " was already added");
        m_docBases.add(docBaseName);
    }

    @Override
    public void RemoveDocumentBase(String docBaseName, String admin) throws TextmlserverError
    {
        // Running the removal inside Connection.Call makes a released object throw before the list
        // changes. List.remove returns false for a name that was never added, which raises
        // TEXTML_E_MS_DOCBASE_DOESNT_EXIST.
        if (!Connection.Call(m_connection, (s, c) -> m_docBases.remove(docBaseName)))
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_MS_DOCBASE_DOESNT_EXIST, docBaseName + " was not added");
    }

    @Override
    public IxiaDocumentServices.Result[] GetDocuments(List<IxiaDocument> list, long XMLflags, long outputMode) throws TextmlserverError
    {
        // The result array gets one slot per document, and PerDocBase fills it by position.
        return PerDocBase(list, new IxiaDocumentServices.Result[list.size()], (s, c, docBase, names) -> s.GetDocuments(c, docBase, names, XMLflags));
    }

    @Override
    public TextmlserverError[] RemoveDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError
    {
        return PerDocBase(list, new TextmlserverError[list.size()], (s, c, docBase, names) -> s.RemoveDocuments(c, docBase, names));
    }

    @Override
    public TextmlserverError[] LockDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError
    {
        // This form sends a null owner.
        return LockDocuments(list, flag, null);
    }

    @Override
    public TextmlserverError[] LockDocuments(List<IxiaDocument> list, long flag, String owner) throws TextmlserverError
    {
        return PerDocBase(list, new TextmlserverError[list.size()], (s, c, docBase, names) -> s.LockDocuments(c, docBase, names, owner));
    }

    @Override
    public TextmlserverError[] UnlockDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError
    {
        return PerDocBase(list, new TextmlserverError[list.size()], (s, c, docBase, names) -> s.UnlockDocuments(c, docBase, names));
    }

    @Override
    public IxiaDocumentServices.ResultData[] GetDocumentsData(List<IxiaDocument> list, String XmlInput) throws TextmlserverError
    {
        // The single XPath input is wrapped into a one-element array with no parameter.
        return PerDocBase(list, new IxiaDocumentServices.ResultData[list.size()],
                          (s, c, docBase, names) -> s.GetDocumentsData(c, docBase, names, new String[] {XmlInput}, null));
    }

    @Override
    public long GetInitialSort() throws TextmlserverError
    {
        // Meta settings travel as strings, so a stored value that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(Connection.Call(m_connection, (s, c) -> s.GetMetaSetting(c, "InitialSort")));
    }

    @Override
    public void SetInitialSort(long sort) throws TextmlserverError
    {
        // The value is stored with String.valueOf, e.g. 10 is sent as "10", which GetInitialSort
        // parses back.
        Connection.Run(m_connection, (s, c) -> s.SetMetaSetting(c, "InitialSort", String.valueOf(sort)));
    }

    @Override
    public long GetSortIncrement() throws TextmlserverError
    {
        return Long.parseLong(Connection.Call(m_connection, (s, c) -> s.GetMetaSetting(c, "SortIncrement")));
    }

    @Override
    public void SetSortIncrement(long step) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetMetaSetting(c, "SortIncrement", String.valueOf(step)));
    }

    @Override
    public void SetUser(String user) throws TextmlserverError
    {
        // The user goes into the same setting store, under the name "User".
        Connection.Run(m_connection, (s, c) -> s.SetMetaSetting(c, "User", user));
    }

    @Override
    public void Release()
    {
        // Only this object's reference is cleared, and the MetaResultSpaceImp objects it returned
        // keep their own.
        m_connection = null;
    }
}
