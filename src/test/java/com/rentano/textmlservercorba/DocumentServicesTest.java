/*
 * Tests the document services of the stub server on the docbase "books": storing text and binary
 * documents and reading them back under selected flags, version keeping, owner locks, copy, move
 * and remove, partial updates, XPath data extraction and XSLT transforms. The batch calls return
 * one TextmlserverError or Result per input, in input order, with null meaning success. Most
 * checks therefore compare against an array of nulls or read the event type from a single slot.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.Document;
import static com.rentano.textmlservercorba.StubServerRule.EventType;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices;
import com.rentano.textmlserver.IxiaDocumentServices.Result;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlserver.TextmlserverError.Event;

public class DocumentServicesTest
{
    private static final String A = "/books/a.xml";

    @Rule
    public StubServerRule m_stub = new StubServerRule();

    private IxiaDocumentServices m_docs;

    @Before
    public void SetUp() throws Exception
    {
        m_docs = m_stub.DocBase("books").DocumentServices();
    }

    private static String Text(IxiaDocument doc)
    {
        // Only for text content: the cast fails on binary content, and a document without content
        // gives a null pointer.
        return ((IxiaDocument.StringContent) doc.GetContent()).GetContent();
    }

    private Result Get(String name, long flags)
    {
        // Asks for one name and returns its only result slot.
        return m_docs.GetDocuments(new String[] {name}, flags)[0];
    }

    @Test
    public void storesAndFetchesDocuments()
    {
        IxiaDocument text = Document(A, "<book><title>Dune</title></book>");
        text.SetProperties("<props>p</props>");
        IxiaDocument binary = IxiaDocument.getInstance();
        binary.SetName("/books/cover.png");
        binary.SetMimeType("image/png");
        binary.AttachContent(IxiaDocument.MakeContent(new byte[] {1, 2, 3}));
        // new TextmlserverError[2] is two nulls, meaning both documents were stored without error.
        assertArrayEquals(new TextmlserverError[2], m_docs.SetDocuments(new IxiaDocument[] {text, binary}));

        // Results keep request order, so the missing name gets slot 1, with a DOCNOTEXIST error
        // and no document, between the two found ones.
        Result[] results = m_docs.GetDocuments(new String[] {A, "/books/none.xml", "/books/cover.png"},
            Constants.TEXTML_DOCUMENT_PROPERTIES | Constants.TEXTML_DOCUMENT_CONTENT);
        assertEquals("<book><title>Dune</title></book>", Text(results[0].document));
        assertEquals("<props>p</props>", results[0].document.GetProperties());
        assertEquals("text/xml", results[0].document.GetMimeType());
        // The collection, docbase and server name are filled in from the stored path and the
        // connection; the server reads as localhost plus the stub's port.
        assertEquals("/books", results[0].document.GetCollection());
        assertEquals("books", results[0].document.GetDocbaseName());
        assertEquals("localhost:" + m_stub.m_port, results[0].document.GetServerName());
        assertEquals(Event.TEXTML_EVENT_DOCNOTEXIST, EventType(results[1].error));
        assertNull(results[1].document);
        assertArrayEquals(new byte[] {1, 2, 3}, ((IxiaDocument.BinaryContent) results[2].document.GetContent()).GetContent());
        assertEquals("image/png", results[2].document.GetMimeType());

        // Without the CONTENT flag, the document comes back with no content.
        assertNull(Get(A, Constants.TEXTML_DOCUMENT_PROPERTIES).document.GetContent());
        // Storing into a missing collection is reported in the error slot rather than thrown.
        assertEquals(Event.TEXTML_EVENT_COLLECTION_NOT_EXISTS,
            EventType(m_docs.SetDocuments(new IxiaDocument[] {Document("/none/a.xml", "<a/>")})[0]));
    }

    @Test
    public void keepsVersions()
    {
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<v>1</v>")});
        // CREATE_NEW_VERSION keeps the earlier content: after two of them the document is at
        // version 3, with 1 and 2 listed as previous.
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<v>2</v>")}, 1, Constants.TEXTML_CREATE_NEW_VERSION);
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<v>3</v>")}, 1, Constants.TEXTML_CREATE_NEW_VERSION);
        IxiaDocument doc = Get(A, Constants.TEXTML_DOCUMENT_ALL_FLAGS).document;
        assertEquals(3, doc.GetVersion());
        assertArrayEquals(new int[] {1, 2}, doc.GetPreviousVersionList());
        assertEquals("<v>3</v>", Text(doc));

        // A name;n path addresses a single version; removing version 1 a second time reports
        // DOCNOTEXIST.
        assertArrayEquals(new TextmlserverError[1], m_docs.RemoveVersions(new String[] {A + ";1"}));
        assertEquals(Event.TEXTML_EVENT_DOCNOTEXIST, EventType(m_docs.RemoveVersions(new String[] {A + ";1"})[0]));
        assertArrayEquals(new int[] {2}, Get(A, Constants.TEXTML_DOCUMENT_VERSIONS_LIST).document.GetPreviousVersionList());

        // REPLACE_CURRENT_VERSION rewrites version 3 in place instead of adding a version 4, and
        // ADD_DOCUMENT refuses an existing name, so 3b stays the content.
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<v>3b</v>")}, 1, Constants.TEXTML_REPLACE_CURRENT_VERSION);
        assertEquals(3, Get(A, Constants.TEXTML_DOCUMENT_PROPERTIES).document.GetVersion());
        TextmlserverError[] errors = m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<v>4</v>")}, 1, Constants.TEXTML_ADD_DOCUMENT);
        assertEquals(Event.TEXTML_EVENT_DOCALREADYEXISTS, EventType(errors[0]));
        assertEquals("<v>3b</v>", Text(Get(A, Constants.TEXTML_DOCUMENT_CONTENT).document));
    }

    @Test
    public void locksKeepOtherOwnersOut() throws Exception
    {
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<a/>")});
        IxiaDocumentServices bob = m_stub.Connect("bob").ConnectDocBase("books").DocumentServices();
        // This service locks a.xml on behalf of bob; its own lock, replace and remove then fail,
        // while bob's connection can still replace the document.
        assertArrayEquals(new TextmlserverError[1], m_docs.LockDocuments(new String[] {A}, 1, "bob"));
        assertEquals(Event.TEXTML_EVENT_DOCALREADYLOCKED, EventType(m_docs.LockDocuments(new String[] {A})[0]));
        IxiaDocument[] change = {Document(A, "<b/>")};
        assertEquals(Event.TEXTML_EVENT_DOCALREADYLOCKED, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
        assertEquals(Event.TEXTML_EVENT_DOCALREADYLOCKED, EventType(m_docs.RemoveDocuments(new String[] {A})[0]));
        assertArrayEquals(new TextmlserverError[1], bob.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT));

        // Unlock also accepts the document list; a second unlock reports DOCNOTLOCKED, and writes
        // work again.
        assertArrayEquals(new TextmlserverError[1], m_docs.UnlockDocuments(Arrays.asList(change)));
        assertEquals(Event.TEXTML_EVENT_DOCNOTLOCKED, EventType(m_docs.UnlockDocuments(new String[] {A})[0]));
        assertArrayEquals(new TextmlserverError[1], m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<c/>")}, 1, Constants.TEXTML_REPLACE_DOCUMENT));
    }

    @Test
    public void listFormKeepsErrorsInPlace()
    {
        // A null entry gets SYSTEM_ERROR in its own slot without stopping the entries around it,
        // and both of those are stored and readable.
        TextmlserverError[] errors = m_docs.SetDocuments(Arrays.asList(Document(A, "<a/>"), null, Document("/books/b.xml", "<b/>")));
        assertNull(errors[0]);
        assertEquals(TextmlserverError.TEXTML_E_SYSTEM_ERROR, errors[1].GetErrorCode());
        assertNull(errors[2]);
        assertEquals(2, Arrays.stream(m_docs.GetDocuments(new String[] {A, "/books/b.xml"})).filter(r -> r.error == null).count());
    }

    @Test
    public void copiesMovesAndRemoves()
    {
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<a/>"), Document("/books/b.xml", "<b/>")});
        // The destination comes first and the source second; false refuses to overwrite an
        // existing destination.
        assertNull(m_docs.CopyDocument("/books/c.xml", A, false));
        assertEquals("<a/>", Text(Get("/books/c.xml", Constants.TEXTML_DOCUMENT_CONTENT).document));
        assertEquals(Event.TEXTML_EVENT_DOCALREADYEXISTS, EventType(m_docs.MoveDocument("/books/b.xml", A, false)));
        // With true the move overwrites b.xml with the content of a.xml and removes a.xml.
        assertNull(m_docs.MoveDocument("/books/b.xml", A, true));
        assertEquals("<a/>", Text(Get("/books/b.xml", Constants.TEXTML_DOCUMENT_CONTENT).document));
        assertEquals(Event.TEXTML_EVENT_DOCNOTEXIST, EventType(Get(A, Constants.TEXTML_DOCUMENT_CONTENT).error));

        assertArrayEquals(new TextmlserverError[1], m_docs.RemoveDocuments(new String[] {"/books/c.xml"}));
        assertEquals(Event.TEXTML_EVENT_DOCNOTEXIST, EventType(Get("/books/c.xml", Constants.TEXTML_DOCUMENT_CONTENT).error));
    }

    @Test
    public void updatesReadsDataAndTransforms()
    {
        m_docs.SetDocuments(new IxiaDocument[] {Document(A, "<book><title>Dune</title><year>1965</year></book>")});
        IxiaDocument update = IxiaDocument.getInstance();
        update.SetName(A);
        update.SetCustomProperties("<custom/>");
        update.SetIndexedContent("ignored");
        // The stored info flag keeps only the INDEXABLE_FALSE bit; custom properties are applied
        // and the indexed content passed in is not kept.
        update.SetInfoFlag(Constants.TEXTML_UPDATE_CUSTOMPROPERTIES | Constants.TEXTML_UPDATE_INDEXABLE_FALSE);
        assertArrayEquals(new TextmlserverError[1], m_docs.UpdateDocuments(new IxiaDocument[] {update}, 1));
        IxiaDocument doc = Get(A, Constants.TEXTML_DOCUMENT_ALL_FLAGS).document;
        assertEquals("<custom/>", doc.GetCustomProperties());
        assertNull(doc.GetIndexedContent());
        assertEquals(Constants.TEXTML_UPDATE_INDEXABLE_FALSE, doc.GetInfoFlag());

        // A single XPath yields the text of its match, and a missing document fills its slot with
        // DOCNOTEXIST.
        IxiaDocumentServices.ResultData[] data = m_docs.GetDocumentsData(new String[] {A, "/books/none.xml"}, "/book/title");
        assertEquals("Dune", data[0].data);
        assertEquals(Event.TEXTML_EVENT_DOCNOTEXIST, EventType(data[1].error));
        // Several XPaths give their matches joined by a newline; a malformed one yields an
        // XMLXPATHERROR event instead of an exception.
        assertEquals("Dune\n1965", m_docs.GetDocumentsData(new String[] {A}, new String[] {"/book/title", "/book/year"}, null)[0].data);
        assertEquals(Event.TEXTML_EVENT_XMLXPATHERROR, EventType(m_docs.GetDocumentsData(new String[] {A}, "/book[")[0].error));

        IxiaDocument stylesheet = Document("/style.xsl", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"xml\" omit-xml-declaration=\"yes\"/>"
            + "<xsl:template match=\"/book\"><title><xsl:value-of select=\"title\"/></title></xsl:template></xsl:stylesheet>");
        // The transform output replaces the stored content of a.xml, here only the title element.
        assertArrayEquals(new TextmlserverError[1], m_docs.TransformDocuments(new String[] {A}, stylesheet, 0));
        assertEquals("<title>Dune</title>", Text(Get(A, Constants.TEXTML_DOCUMENT_CONTENT).document));
    }
}
