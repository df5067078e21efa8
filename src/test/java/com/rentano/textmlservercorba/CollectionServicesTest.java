/*
 * Exercises collection services against the stub server from StubServerRule. Each test starts from
 * the docbase "books", which holds the collections sf, sf/old and poetry, a.xml in /books and
 * b.xml in /books/sf. The tests cover child and document listings with the recursive and deleted
 * switches, deep copy and move, removal that only marks items until a purge, permission
 * propagation and inheritance, and how collection and document locks turn writes into per-document
 * error events instead of exceptions.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.AssertFails;
import static com.rentano.textmlservercorba.StubServerRule.Document;
import static com.rentano.textmlservercorba.StubServerRule.EventType;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.rentano.textmlserver.CollectionPermission;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaCollection;
import com.rentano.textmlserver.IxiaCollectionServices;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlserver.TextmlserverError.Event;

public class CollectionServicesTest
{
    @Rule
    public StubServerRule m_stub = new StubServerRule();

    private IxiaDocBaseServices m_docBase;
    private IxiaCollectionServices m_collections;
    private IxiaDocumentServices m_docs;

    @Before
    public void SetUp() throws Exception
    {
        m_docBase = m_stub.DocBase("books");
        m_collections = m_docBase.CollectionServices();
        m_docs = m_docBase.DocumentServices();
        m_collections.CreateCollection("/books/sf", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);
        m_collections.CreateCollection("/books/sf/old", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);
        m_collections.CreateCollection("/books/poetry", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);
        m_docs.SetDocuments(new IxiaDocument[] {Document("/books/a.xml", "<a/>"), Document("/books/sf/b.xml", "<b/>")});
    }

    @Test
    public void buildsCopiesMovesRemovesAndPurgesATree()
    {
        IxiaCollection books = m_collections.GetCollection("/books");
        assertEquals("books", books.GetName());
        assertEquals("books", books.GetDocBaseName());
        // Without the flag only direct children are listed, in sorted order; passing true walks
        // down to /books/sf/old as well.
        assertArrayEquals(new String[] {"/books/poetry", "/books/sf"}, books.GetChildCollections());
        assertArrayEquals(new String[] {"/books/poetry", "/books/sf", "/books/sf/old"}, books.GetChildCollections(true));
        assertArrayEquals(new String[] {"/books/a.xml"}, books.GetDocuments());
        // For GetDocuments the second argument turns on recursion, so b.xml in /books/sf is
        // included; note that the boolean order differs from GetChildCollections.
        assertArrayEquals(new String[] {"/books/a.xml", "/books/sf/b.xml"}, books.GetDocuments(false, true));
        AssertFails(TextmlserverError.TEXTML_E_COLLECTION_EXISTS, () -> m_collections.CreateCollection("/books/sf", Constants.COLLECTION_CREATION_MODE_CREATE_NEW));
        // CREATE_ALWAYS still needs the parent: /none does not exist, so no chain of collections
        // is created.
        AssertFails(TextmlserverError.TEXTML_E_COLLECTION_NOT_EXISTS, () -> m_collections.CreateCollection("/none/x", Constants.COLLECTION_CREATION_MODE_CREATE_ALWAYS));
        AssertFails(TextmlserverError.TEXTML_E_COLLECTION_NOT_EXISTS, () -> m_collections.GetCollection("/books/none"));

        // The copy is deep: the new tree gets its own old subcollection and its own b.xml.
        m_collections.CopyCollection("/books/sf", "/books/sf2");
        assertArrayEquals(new String[] {"/books/sf2/old"}, m_collections.GetCollection("/books/sf2").GetChildCollections());
        assertArrayEquals(new String[] {"/books/sf2/b.xml"}, m_collections.GetCollection("/books/sf2").GetDocuments());
        AssertFails(TextmlserverError.TEXTML_E_COLLECTION_EXISTS, () -> m_collections.CopyCollection("/books/sf", "/books/sf2"));
        // Moving takes the whole subtree, so b.xml now sits under /books/poetry/sf and /books/sf2
        // is gone.
        m_collections.MoveCollection("/books/sf2", "/books/poetry/sf");
        assertArrayEquals(new String[] {"/books/poetry/sf/b.xml"}, m_collections.GetCollection("/books/poetry").GetDocuments(false, true));
        AssertFails(TextmlserverError.TEXTML_E_COLLECTION_NOT_EXISTS, () -> m_collections.GetCollection("/books/sf2"));

        // Removal only marks /books/sf as deleted: the plain listing drops it, while asking for
        // deleted items (second argument for collections, first for documents) still shows it and
        // its b.xml.
        m_collections.RemoveCollection("/books/sf");
        assertArrayEquals(new String[] {"/books/poetry"}, books.GetChildCollections());
        assertArrayEquals(new String[] {"/books/poetry", "/books/sf"}, books.GetChildCollections(false, true));
        assertArrayEquals(new String[] {"/books/a.xml", "/books/poetry/sf/b.xml", "/books/sf/b.xml"}, books.GetDocuments(true, true));
        // The purge physically drops the deleted sf tree, so even the listings that include
        // deleted items lose it, while the moved copy under poetry stays.
        m_docBase.AdminServices().StartPurge();
        m_docBase.AdminServices().StopPurge();
        assertArrayEquals(new String[] {"/books/poetry"}, books.GetChildCollections(false, true));
        assertArrayEquals(new String[] {"/books/a.xml", "/books/poetry/sf/b.xml"}, books.GetDocuments(true, true));
    }

    @Test
    public void permissionsReachChildrenAndAreInherited()
    {
        IxiaCollection books = m_collections.GetCollection("/books");
        IxiaCollection sf = m_collections.GetCollection("/books/sf");
        // A collection that was never given permissions reports them as inherited from its parent.
        assertTrue(sf.IsPermissionsInherited());
        // With true the list is pushed down to the existing children: sf then holds its own copy
        // and stops reporting inheritance.
        books.SetPermissions(new CollectionPermission[] {new CollectionPermission("alice", Constants.COLLECTION_PERMISSIONS_ACCESS_READ)}, true);
        assertFalse(sf.IsPermissionsInherited());
        assertEquals("alice", sf.GetPermissions()[0].GetAccount());
        assertEquals(Constants.COLLECTION_PERMISSIONS_ACCESS_READ, sf.GetPermissions()[0].GetPermissionLevel());

        // With false the change stays on /books: sf keeps alice, while a collection created
        // afterwards inherits bob.
        books.SetPermissions(new CollectionPermission[] {new CollectionPermission("bob", Constants.COLLECTION_PERMISSIONS_ACCESS_ADMIN)}, false);
        assertEquals("alice", sf.GetPermissions()[0].GetAccount());
        IxiaCollection fresh = m_collections.CreateCollection("/books/fresh", Constants.COLLECTION_CREATION_MODE_CREATE_ALWAYS);
        assertTrue(fresh.IsPermissionsInherited());
        assertEquals("bob", fresh.GetPermissions()[0].GetAccount());
    }

    @Test
    public void lockedCollectionRefusesWritesUntilUndone()
    {
        IxiaDocument[] change = {Document("/books/a.xml", "<b/>")};
        m_collections.LockCollection("/books");
        // A collection lock is reported per document as a COLLECTION_LOCKED event; an event type
        // of -1 after unlocking marks a write with no error.
        assertEquals(Event.TEXTML_EVENT_COLLECTION_LOCKED, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
        m_collections.UnlockCollection("/books");
        assertEquals(-1, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));

        m_collections.LockCollection("/books");
        m_collections.LockCollection("/books/sf");
        m_docs.LockDocuments(new String[] {"/books/sf/b.xml"}, 1, "bob");
        // These flags skip /books itself but release its subcollections and their document locks,
        // so a.xml stays blocked while bob's lock on sf/b.xml and the sf lock are gone.
        m_docBase.AdminServices().UndoLockCollections(new String[] {"/books"}, Constants.COLLECTION_LOCK_TYPE_EXCLUDE_CURRENT_COLLECTION
            | Constants.COLLECTION_LOCK_TYPE_INCLUDE_SUBCOLLECTIONS | Constants.COLLECTION_LOCK_TYPE_INCLUDE_DOCUMENTS);
        assertEquals(Event.TEXTML_EVENT_COLLECTION_LOCKED, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
        assertEquals(-1, EventType(m_docs.SetDocuments(new IxiaDocument[] {Document("/books/sf/b.xml", "<c/>")}, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
        // With a null list and CURRENT_COLLECTION, the remaining lock on /books is released, and
        // a.xml can be written again.
        m_docBase.AdminServices().UndoLockCollections(null, Constants.COLLECTION_LOCK_TYPE_CURRENT_COLLECTION);
        assertEquals(-1, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));

        // A lock held for bob blocks this service's own write until UndoLockDocuments removes it.
        m_docs.LockDocuments(new String[] {"/books/a.xml"}, 1, "bob");
        assertEquals(Event.TEXTML_EVENT_DOCALREADYLOCKED, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
        m_docBase.AdminServices().UndoLockDocuments();
        assertEquals(-1, EventType(m_docs.SetDocuments(change, 1, Constants.TEXTML_REPLACE_DOCUMENT)[0]));
    }
}
