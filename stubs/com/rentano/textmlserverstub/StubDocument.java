/*
 * Part of the stand-in for the document server, which can't be had here: one stored document of
 * a docbase, kept in memory. See StubServer.
 */
package com.rentano.textmlserverstub;

import java.io.Serializable;
import java.util.TreeMap;

import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentImp;

class StubDocument implements Serializable
{
    IxiaDocument.Content m_content;
    String m_mimeType;
    String m_properties;
    String m_customProperties;
    String m_indexedContent;
    boolean m_indexable = true;
    boolean m_deleted = false;
    String m_lockOwner = null;
    int m_version = 1;
    /** The previous versions' contents by their numbers. */
    TreeMap<Integer, IxiaDocument.Content> m_versions = new TreeMap<Integer, IxiaDocument.Content>();

    /** Takes the content and the parts the client set on the document. */
    void Take(IxiaDocument doc)
    {
        m_content = doc.GetContent();
        m_mimeType = doc.GetMimeType();
        m_properties = doc.GetProperties();
        m_customProperties = doc.GetCustomProperties();
        m_indexedContent = doc.GetIndexedContent();
        m_indexable = (doc.GetInfoFlag() & Constants.TEXTML_UPDATE_INDEXABLE_FALSE) == 0;
    }

    /** Changes the parts that the document's info flag names. */
    void Update(IxiaDocument doc)
    {
        long flag = doc.GetInfoFlag();
        if ((flag & Constants.TEXTML_UPDATE_INDEXEDCONTENT) != 0)
            m_indexedContent = doc.GetIndexedContent();
        if ((flag & Constants.TEXTML_UPDATE_CUSTOMPROPERTIES) != 0)
            m_customProperties = doc.GetCustomProperties();
        if ((flag & (Constants.TEXTML_UPDATE_INDEXABLE_TRUE | Constants.TEXTML_UPDATE_INDEXABLE_FALSE)) != 0)
            m_indexable = (flag & Constants.TEXTML_UPDATE_INDEXABLE_TRUE) != 0;
    }

    /** Returns the document, with its docbase and server names and the parts that getFlag asks for. */
    IxiaDocument ToDocument(String name, long getFlag, String docBaseName, String serverName)
    {
        IxiaDocumentImp doc = (IxiaDocumentImp) IxiaDocument.getInstance();
        doc.SetName(name);
        doc.SetDocbaseName(docBaseName);
        doc.SetServerName(serverName);
        if ((getFlag & Constants.TEXTML_DOCUMENT_PROPERTIES) != 0) {
            doc.SetProperties(m_properties);
            doc.SetMimeType(m_mimeType);
            doc.SetCollection(StubDocBase.CollectionOf(name));
            doc.SetVersion(m_version);
            doc.SetInfoFlag(m_indexable ? Constants.TEXTML_UPDATE_INDEXABLE_TRUE : Constants.TEXTML_UPDATE_INDEXABLE_FALSE);
        }
        if ((getFlag & Constants.TEXTML_DOCUMENT_CONTENT) != 0)
            doc.AttachContent(m_content);
        if ((getFlag & Constants.TEXTML_DOCUMENT_VERSIONS_LIST) != 0)
            doc.SetPreviousVersionList(m_versions.keySet().stream().mapToInt(Integer::intValue).toArray());
        if ((getFlag & Constants.TEXTML_DOCUMENT_INDEXEDCONTENT) != 0)
            doc.SetIndexedContent(m_indexedContent);
        if ((getFlag & Constants.TEXTML_DOCUMENT_CUSTOMPROPERTIES) != 0)
            doc.SetCustomProperties(m_customProperties);
        return doc;
    }
}
