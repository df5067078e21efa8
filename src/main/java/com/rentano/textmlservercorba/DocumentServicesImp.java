/*
 * Forwards the document operations of one docbase to the server through a shared Connection, with
 * one remote call per method. Each list overload turns its IxiaDocument list into a name array
 * with Names and calls the matching array overload, so both forms send the same request. The
 * server's answer arrays, such as one TextmlserverError per document, are returned as received.
 */
package com.rentano.textmlservercorba;

import java.util.List;

import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices;
import com.rentano.textmlserver.TextmlserverError;

/**
 * Access to the documents of one docbase. The list forms send the names of the documents.
 */
public class DocumentServicesImp extends IxiaDocumentServices
{
    private Connection m_connection;
    private final String m_docBase;

    DocumentServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    /** Returns the names of the documents. */
    static String[] Names(List<IxiaDocument> documents)
    {
        // The list must not be null, since stream() is called on it. An empty list gives an empty
        // array, and order follows the list, e.g. documents /a.xml and /b.xml give {"/a.xml",
        // "/b.xml"}.
        return documents.stream().map(IxiaDocument::GetName).toArray(String[]::new);
    }

    @Override
    public Result[] GetDocuments(String[] names, long getFlag, long options) throws TextmlserverError
    {
        // One call fetches all the named documents, and the Result array comes straight from the
        // server.
        return Connection.Call(m_connection, (s, c) -> s.GetDocuments(c, m_docBase, names, getFlag));
    }

    @Override
    public Result[] GetDocuments(List<IxiaDocument> documents, long getFlag, long options) throws TextmlserverError
    {
        return GetDocuments(Names(documents), getFlag, options);
    }

    @Override
    public TextmlserverError[] SetDocuments(IxiaDocument[] documents, long validityLock, long options) throws TextmlserverError
    {
        // The whole document array, content included, goes in one remote call together with the
        // options value.
        return Connection.Call(m_connection, (s, c) -> s.SetDocuments(c, m_docBase, documents, options));
    }

    @Override
    public TextmlserverError[] RemoveDocuments(String[] documentNames, long validityLock) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.RemoveDocuments(c, m_docBase, documentNames));
    }

    @Override
    public TextmlserverError[] RemoveDocuments(List<IxiaDocument> documents, long validityLock) throws TextmlserverError
    {
        return RemoveDocuments(Names(documents), validityLock);
    }

    @Override
    public TextmlserverError[] LockDocuments(String[] docName, long validityLock) throws TextmlserverError
    {
        // The two-argument form sends a null owner; the list overloads without an owner do the
        // same.
        return LockDocuments(docName, validityLock, null);
    }

    @Override
    public TextmlserverError[] LockDocuments(String[] docName, long validityLock, String owner) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.LockDocuments(c, m_docBase, docName, owner));
    }

    @Override
    public TextmlserverError[] LockDocuments(List<IxiaDocument> documents, long validityLock) throws TextmlserverError
    {
        return LockDocuments(Names(documents), validityLock, null);
    }

    @Override
    public TextmlserverError[] LockDocuments(List<IxiaDocument> documents, long validityLock, String owner) throws TextmlserverError
    {
        return LockDocuments(Names(documents), validityLock, owner);
    }

    @Override
    public TextmlserverError[] UnlockDocuments(String[] documentNames, long validityLock) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.UnlockDocuments(c, m_docBase, documentNames));
    }

    @Override
    public TextmlserverError[] UnlockDocuments(List<IxiaDocument> documentNames, long validityLock) throws TextmlserverError
    {
        return UnlockDocuments(Names(documentNames), validityLock);
    }

    @Override
    public TextmlserverError[] RemoveVersions(String[] versionNames, long validityLock) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.RemoveVersions(c, m_docBase, versionNames));
    }

    @Override
    public TextmlserverError CopyDocument(String newName, String oldName, boolean forceOverride) throws TextmlserverError
    {
        // Copy and move share CopyDocument, and a final true makes MoveDocument a move. The new
        // name comes before the old one, matching the server call's parameter order.
        return Connection.Call(m_connection, (s, c) -> s.CopyDocument(c, m_docBase, newName, oldName, forceOverride, false));
    }

    @Override
    public TextmlserverError MoveDocument(String sNewName, String sOldName, boolean forceOverrideFlag) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.CopyDocument(c, m_docBase, sNewName, sOldName, forceOverrideFlag, true));
    }

    @Override
    public ResultData[] GetDocumentsData(String[] documentName, String sxpath) throws TextmlserverError
    {
        // A single XPath is wrapped into a one-element array with no parameter, so this form and
        // the three-argument form share one remote call.
        return GetDocumentsData(documentName, new String[] {sxpath}, null);
    }

    @Override
    public ResultData[] GetDocumentsData(String[] documentName, String[] simpleXPath, String parameter) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetDocumentsData(c, m_docBase, documentName, simpleXPath, parameter));
    }

    @Override
    public ResultData[] GetDocumentsData(List<IxiaDocument> document, String sxpath) throws TextmlserverError
    {
        return GetDocumentsData(Names(document), sxpath);
    }

    @Override
    public void Release()
    {
        m_connection = null;
    }

    @Override
    public TextmlserverError[] UpdateDocuments(IxiaDocument[] iDoc, long lockUpdate) throws TextmlserverError
    {
        // UpdateDocuments sends the document objects themselves rather than their names.
        return Connection.Call(m_connection, (s, c) -> s.UpdateDocuments(c, m_docBase, iDoc));
    }

    @Override
    public TextmlserverError[] TransformDocuments(String[] docNames, IxiaDocument stylesheet, long options) throws TextmlserverError
    {
        // The stylesheet document travels in the same call as the names it is applied to.
        return Connection.Call(m_connection, (s, c) -> s.TransformDocuments(c, m_docBase, docNames, stylesheet, options));
    }

    @Override
    public TextmlserverError[] TransformDocuments(List<IxiaDocument> docsList, IxiaDocument stylesheet, long options) throws TextmlserverError
    {
        return TransformDocuments(Names(docsList), stylesheet, options);
    }
}
