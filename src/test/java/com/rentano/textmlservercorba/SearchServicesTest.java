/*
 * Exercises searching a docbase through the client API, against the in-process server that
 * StubServerRule starts fresh for each test. SetUp installs the docbase "books" and stores three
 * books: two of genre "space", one of genre "romance", and all of kind "novel". The tests then
 * search, sort and slice result spaces, read index values, take queries through the query analyzer
 * and back, and run a meta search over two docbases. Most expected orders follow from the book
 * fields, so changing Book or the three documents changes many assertions.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.AssertFails;
import static com.rentano.textmlservercorba.StubServerRule.Document;
import static com.rentano.textmlservercorba.StubServerRule.EventType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.rentano.textmlserver.ClientServices;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaIndexManagerServices;
import com.rentano.textmlserver.IxiaMetaResultSpace;
import com.rentano.textmlserver.IxiaMetaServices;
import com.rentano.textmlserver.IxiaQueryAnalyzer;
import com.rentano.textmlserver.IxiaResultSpace;
import com.rentano.textmlserver.IxiaSearchServices;
import com.rentano.textmlserver.IxiaSubList;
import com.rentano.textmlserver.QueryAnalyzerDefaultOperator;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlserver.TextmlserverError.Event;

public class SearchServicesTest
{
    private static final String A = "/books/a.xml";
    private static final String B = "/books/b.xml";
    private static final String C = "/books/c.xml";

    @Rule
    public StubServerRule m_stub = new StubServerRule();

    private IxiaDocBaseServices m_docBase;
    private IxiaSearchServices m_search;

    /**
     * Builds XML with title, author and genre elements plus a fixed kind of "novel", so a search
     * for "novel" hits every book and these element names become the index names checked below.
     */
    private static IxiaDocument Book(String name, String title, String author, String genre)
    {
        return Document(name, "<book><title>" + title + "</title><author>" + author + "</author><genre>" + genre + "</genre><kind>novel</kind></book>");
    }

    /**
     * Maps documents to their names in list order; result spaces and sublists are passed here as
     * lists of documents.
     */
    private static List<String> Names(List<IxiaDocument> docs)
    {
        return docs.stream().map(IxiaDocument::GetName).collect(Collectors.toList());
    }

    @Before
    public void SetUp() throws Exception
    {
        // DocBase installs the docbase and creates the collection "/books", which must exist
        // before SetDocuments can store names under it.
        m_docBase = m_stub.DocBase("books");
        m_docBase.DocumentServices().SetDocuments(new IxiaDocument[] {
            Book(A, "Dune", "Herbert", "space"), Book(B, "Solaris", "Lem", "space"), Book(C, "Emma", "Austen", "romance")});
        m_search = m_docBase.SearchServices();
    }

    @Test
    public void searchesSortsAndListsDocuments()
    {
        // The query is in capitals while the genre text is lower case, so the two hits show that
        // matching ignores case; hits come in path order, A before B.
        IxiaResultSpace space = m_search.SearchDocuments("SPACE");
        assertEquals(2, space.Count());
        assertEquals(A, space.Item(0).GetName());
        assertEquals("text/xml", space.Item(0).GetMimeType());
        // Fetching item 1 with only the content flag leaves its MIME type unset, unlike the full
        // fetch of item 0 above.
        assertNull(space.Item(1, String.valueOf(Constants.TEXTML_DOCUMENT_CONTENT)).GetMimeType());
        assertEquals(List.of(A, B), Names(space));
        assertEquals("SPACE", space.TextmlQuery());
        assertEquals("books", space.SpaceName());

        // Descending title order puts Solaris before Dune, so B comes before A.
        space.Sort("title=descending");
        assertEquals(List.of(B, A), Names(space));
        assertEquals("title=descending", space.TextmlSort());
        IxiaResultSpace all = m_search.SearchDocuments("novel");
        // The direction applies only to title and genre stays ascending: romance (C) comes first,
        // then within space Solaris (B) before Dune (A).
        all.Sort("genre,title=descending");
        assertEquals(List.of(C, B, A), Names(all));

        // Every word of the query must occur in a document, and no book holds "nowhere", so the
        // result is empty although A holds "Dune".
        assertTrue(m_search.SearchDocuments("Dune nowhere").isEmpty());
        // The sublist covers positions 1 and 2 of the sorted list C, B, A, and baseItemNumber maps
        // its position 1 back to position 2 of the base list.
        IxiaSubList sub = all.subList(1, 3);
        assertEquals(List.of(B, A), Names(sub));
        assertEquals(2, sub.baseItemNumber(1));
        assertTrue(all.subList(1, 1).isEmpty());
    }

    @Test
    public void removedAndNonIndexableDocumentsAreNotFound()
    {
        // Removing A and marking C not indexable leaves B as the only novel found.
        m_docBase.DocumentServices().RemoveDocuments(new String[] {A});
        IxiaDocument update = IxiaDocument.getInstance();
        update.SetName(C);
        update.SetInfoFlag(Constants.TEXTML_UPDATE_INDEXABLE_FALSE);
        m_docBase.DocumentServices().UpdateDocuments(new IxiaDocument[] {update}, 1);
        assertEquals(List.of(B), Names(m_search.SearchDocuments("novel")));
        // The content holds no words but the separately set indexed content does, so this hit
        // shows that search reads the indexed content.
        IxiaDocument indexed = Document("/books/d.xml", "<x/>");
        indexed.SetIndexedContent("<words>hidden</words>");
        m_docBase.DocumentServices().SetDocuments(new IxiaDocument[] {indexed});
        assertEquals(List.of("/books/d.xml"), Names(m_search.SearchDocuments("Hidden")));
    }

    @Test
    public void indexesListAndGiveTheirValues()
    {
        IxiaIndexManagerServices indexes = m_docBase.IndexManagerServices();
        // The index names are every element name in the books, the root "book" included, in
        // alphabetical order.
        assertEquals(List.of("author", "book", "genre", "kind", "title"),
            Arrays.stream(indexes.getIndexes()).map(IxiaIndexManagerServices.Index::getName).collect(Collectors.toList()));
        assertEquals(IxiaIndexManagerServices.Index.TEXTML_INDEXFAMILY_INDEX, indexes.getIndexes()[0].getFamily());
        // SearchIndexes gives the index values of the documents that match the query, so only the
        // two space titles appear.
        assertTrue(m_search.SearchIndexes("space").contains("<Index NAME=\"title\"><Value>Dune</Value><Value>Solaris</Value></Index>"));
        // Values come back grouped per document, with the indexes in the order the comma-separated
        // list names them, title before author.
        assertEquals("<IndexedValues><Document NAME=\"/books/a.xml\"><Index NAME=\"title\"><Value>Dune</Value></Index>"
            + "<Index NAME=\"author\"><Value>Herbert</Value></Index></Document></IndexedValues>",
            m_search.GetIndexedValues("title, author", new String[] {A}));
        indexes.RebuildIndex("title", IxiaIndexManagerServices.Index.TEXTML_INDEXFAMILY_INDEX);
        // Rebuilding a known index succeeds, while an unknown name fails with the
        // invalid-index-name event as the error's first event.
        try {
            indexes.RebuildIndex("none", IxiaIndexManagerServices.Index.TEXTML_INDEXFAMILY_INDEX);
            fail("rebuilt an unknown index");
        }
        catch (TextmlserverError e) {
            assertEquals(Event.TEXTML_EVENT_INVALID_INDEX_NAME, EventType(e));
        }
    }

    @Test
    public void queryAnalyzerGoesToXmlAndBack()
    {
        IxiaQueryAnalyzer analyzer = m_search.GetQueryAnalyzer();
        // The analyzer puts each query word in its own Word element under a Query element that
        // carries the operator and language. Converting back yields the original string, and the
        // XML form is accepted as a query, finding only A.
        String xml = analyzer.GetXMLQueryString("Dune Herbert", "en", QueryAnalyzerDefaultOperator.QA_OR_OPERATOR);
        assertEquals("<Query OPERATOR=\"OR\" LANGUAGE=\"en\"><Word>Dune</Word><Word>Herbert</Word></Query>", xml);
        assertEquals("Dune Herbert", analyzer.GetQueryStringFromXML(xml));
        assertEquals(List.of(A), Names(m_search.SearchDocuments(xml)));
    }

    @Test
    public void metaSearchSpansDocBases() throws Exception
    {
        // A second docbase "more" with one space book, Contact by Sagan, gives the meta search a
        // hit outside "books".
        IxiaDocBaseServices more = m_stub.Connect("alice").AdminServices().InstallDocBase("more", "i2tDEFAULT", Constants.TEXTML_INSTALL_NEW);
        more.CollectionServices().CreateCollection("/books", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);
        more.DocumentServices().SetDocuments(new IxiaDocument[] {Book("/books/d.xml", "Contact", "Sagan", "space")});
        ClientServices client = m_stub.Client();
        IxiaMetaServices meta = client.GetMetaServices();
        meta.AddDocumentBase("books", "admin");
        // This form passes the server's shm password as hex text. Adding a base twice fails, a
        // well-formed but wrong password is refused access, and text that is not hex ("1ag0") is
        // rejected as an illegal argument.
        meta.AddDocumentBase("more", "admin", StubServerRule.SHM);
        AssertFails(TextmlserverError.TEXTML_E_MS_DOCBASE_ALREADY_EXISTS, () -> meta.AddDocumentBase("more", "admin"));
        AssertFails(TextmlserverError.TEXTML_E_SERVER_NOACCESS, () -> meta.AddDocumentBase("books", "admin", "1afe"));
        try {
            meta.AddDocumentBase("books", "admin", "1ag0");
            fail("accepted a malformed password");
        }
        catch (IllegalArgumentException expected) {
        }

        // Hits come base by base in the order the bases were added, each in path order, so d.xml
        // from "more" is last.
        IxiaMetaResultSpace space = meta.SearchDocuments("space");
        assertEquals(List.of(A, B, "/books/d.xml"), Names(space));
        assertEquals("more", space.get(2).GetDocbaseName());
        assertTrue(space.subList(1, 1).isEmpty());
        // Sorting by title merges the bases: Contact, Dune, Solaris gives d.xml, A, B.
        space.Sort("title");
        assertEquals(List.of("/books/d.xml", A, B), Names(space));
        // ResultSpace narrows the hits to one base, and a query given with it narrows them
        // further, so "Herbert" leaves only A.
        assertEquals(List.of(A, B), Names(space.ResultSpace("books", null)));
        assertEquals(List.of(A), Names(space.ResultSpace("books", "Herbert")));
        // After the title sort position 0 is Contact, so both the document and its /book/title
        // data come from "more".
        IxiaDocument contact = meta.GetDocuments(space)[0].document;
        assertEquals("Contact", meta.GetDocumentsData(space, "/book/title")[0].data);
        assertEquals("more", contact.GetDocbaseName());
        assertTrue(meta.SearchIndexes("space").contains("<Value>Contact</Value><Value>Dune</Value>"));

        // Once "more" is removed, a second removal fails and searches see only the two space books
        // of "books".
        meta.RemoveDocumentBase("more", "admin");
        AssertFails(TextmlserverError.TEXTML_E_MS_DOCBASE_DOESNT_EXIST, () -> meta.RemoveDocumentBase("more", "admin"));
        assertEquals(2, meta.SearchDocuments("space").Count());
        // The values set here are read back through the object that the client hands out later.
        meta.SetInitialSort(5);
        meta.SetSortIncrement(2);
        assertEquals(5, client.GetMetaServices().GetInitialSort());
        assertEquals(2, meta.GetSortIncrement());
    }
}
