/*
 * Part of the stand-in for the document server, which can't be had here: one docbase, with its
 * documents keyed by full path, its collection tree and its administration state, all in memory.
 * See StubServer.
 */
package com.rentano.textmlserverstub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import com.rentano.textmlserver.CollectionPermission;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices.Result;
import com.rentano.textmlserver.IxiaDocumentServices.ResultData;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlserver.TextmlserverError.Event;
import com.rentano.textmlservercorba.TextmlserverErrorImp;

class StubDocBase implements Serializable
{
    private static final Map<String, Integer> TASK_ERRORS = Map.of(
        "update", TextmlserverError.TEXTML_E_DOCBASE_UPDATING,
        "purge", TextmlserverError.TEXTML_E_DOCBASE_PURGING,
        "repair", TextmlserverError.TEXTML_E_DOCBASE_REPAIRING);

    String m_properties = "<properties/>";
    boolean m_locked = false;
    String m_user = null;
    Map<Long, String[]> m_roles = new HashMap<Long, String[]>();
    /** The running update, purge or repair, if any. */
    String m_task = null;
    boolean m_backup = false;
    boolean m_invalid = false;
    TreeMap<String, StubDocument> m_documents = new TreeMap<String, StubDocument>();
    TreeMap<String, StubCollection> m_collections = new TreeMap<String, StubCollection>(Map.of("/", new StubCollection()));

    static TextmlserverErrorImp Fail(int code, String message)
    {
        return new TextmlserverErrorImp(code, message);
    }

    /** A per-document error with its event. */
    static TextmlserverError Event(int type, String name, String message)
    {
        return new TextmlserverErrorImp(TextmlserverError.TEXTML_E_SYSTEM_ERROR, message, type, name);
    }

    /** Runs the operation on each item, one error slot per item. */
    static <T> TextmlserverError[] Each(T[] items, Function<T, TextmlserverError> operation)
    {
        TextmlserverError[] errors = new TextmlserverError[items.length];
        for (int i = 0; i < items.length; i++)
            errors[i] = operation.apply(items[i]);
        return errors;
    }

    /** A deep copy, through serialization. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T Copy(T object)
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The collection of a document: its path up to the last slash. */
    static String CollectionOf(String name)
    {
        int slash = name.lastIndexOf('/');
        return slash <= 0 ? "/" : name.substring(0, slash);
    }

    /** Whether the path is the collection or lies below it. */
    static boolean Under(String path, String collection)
    {
        return path.equals(collection) || path.startsWith(collection.equals("/") ? "/" : collection + "/");
    }

    //
    // Administration
    //

    /** Refuses a write while the docbase (or the server) is locked or a task runs. */
    void CheckWritable(boolean serverLocked)
    {
        if (serverLocked || m_locked)
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_LOCKED, "The docbase is locked");
        CheckNoTask();
    }

    /** Refuses while an update, purge or repair runs. */
    private void CheckNoTask()
    {
        if (m_task != null)
            throw Fail(TASK_ERRORS.get(m_task), "The docbase is running its " + m_task);
    }

    void StartTask(String task)
    {
        CheckNoTask();
        m_task = task;
        if (task.equals("purge")) {
            m_documents.values().removeIf(doc -> doc.m_deleted);
            m_collections.values().removeIf(collection -> collection.m_deleted);
        }
    }

    void StopTask(String task)
    {
        if (!task.equals(m_task))
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No " + task + " is running");
        m_task = null;
    }

    /** Writes the docbase to the file, which must not exist unless overwrite is set. */
    void Save(String file, boolean overwrite)
    {
        Path path = Path.of(file);
        if (Files.exists(path) && !overwrite)
            throw Fail(TextmlserverError.TEXTML_E_FILE_ALREADY_EXIST, file + " exists");
        try (OutputStream out = Files.newOutputStream(path)) {
            new ObjectOutputStream(out).writeObject(this);
        }
        catch (IOException e) {
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_SYSTEM_ERROR, "Backup failed: " + e, Event.TEXTML_EVENT_BACKUP_FAILED, null);
        }
    }

    void EndBackup(String file)
    {
        if (!m_backup)
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No backup was started");
        Save(file, true);
        m_backup = false;
    }

    //
    // Documents
    //

    /** The document unless it is missing or deleted. */
    StubDocument Live(String name)
    {
        StubDocument doc = name == null ? null : m_documents.get(name);
        return doc == null || doc.m_deleted ? null : doc;
    }

    private static TextmlserverError NotFound(String name)
    {
        return Event(Event.TEXTML_EVENT_DOCNOTEXIST, name, "No document " + name);
    }

    /** Why the account may not write the document, or null. */
    private TextmlserverError CheckWrite(String account, String name)
    {
        StubCollection collection = m_collections.get(CollectionOf(name));
        if (collection == null || collection.m_deleted)
            return Event(Event.TEXTML_EVENT_COLLECTION_NOT_EXISTS, name, "No collection " + CollectionOf(name));
        if (collection.m_locked)
            return Event(Event.TEXTML_EVENT_COLLECTION_LOCKED, name, "The collection " + CollectionOf(name) + " is locked");
        StubDocument doc = Live(name);
        return doc == null ? null : LockedByOther(name, doc, account);
    }

    /** The error for a document that another owner than who has locked, or null. */
    private static TextmlserverError LockedByOther(String name, StubDocument doc, String who)
    {
        if (doc.m_lockOwner != null && !doc.m_lockOwner.equals(who))
            return Event(Event.TEXTML_EVENT_DOCALREADYLOCKED, name, name + " is locked by " + doc.m_lockOwner);
        return null;
    }

    Result[] GetDocuments(String[] names, long getFlag, String serverName, String docBaseName)
    {
        Result[] results = new Result[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = new Result();
            StubDocument doc = Live(names[i]);
            if (doc == null) {
                results[i].error = NotFound(names[i]);
                continue;
            }
            results[i].document = doc.ToDocument(names[i], getFlag, docBaseName, serverName);
        }
        return results;
    }

    TextmlserverError[] SetDocuments(String account, IxiaDocument[] documents, long options)
    {
        return Each(documents, doc -> {
            if (doc == null || doc.GetName() == null)
                return Event(Event.TEXTML_EVENT_INVALIDDOCNAME, null, "A document needs a name");
            String name = doc.GetName();
            TextmlserverError refused = CheckWrite(account, name);
            if (refused != null)
                return refused;
            StubDocument stored = Live(name);
            if (stored == null)
                stored = new StubDocument();
            else if ((options & Constants.TEXTML_CREATE_NEW_VERSION) != 0)
                stored.m_versions.put(stored.m_version++, stored.m_content);
            else if ((options & (Constants.TEXTML_REPLACE_DOCUMENT | Constants.TEXTML_REPLACE_CURRENT_VERSION)) == 0)
                return Event(Event.TEXTML_EVENT_DOCALREADYEXISTS, name, name + " exists");
            stored.Take(doc);
            m_documents.put(name, stored);
            return null;
        });
    }

    TextmlserverError[] RemoveDocuments(String account, String[] names)
    {
        return Each(names, name -> {
            StubDocument doc = Live(name);
            TextmlserverError refused = doc == null ? NotFound(name) : CheckWrite(account, name);
            if (refused == null)
                doc.m_deleted = true;
            return refused;
        });
    }

    TextmlserverError[] RemoveVersions(String account, String[] versionNames)
    {
        return Each(versionNames, version -> {
            int semicolon = version.lastIndexOf(';');
            StubDocument doc = semicolon < 0 ? null : Live(version.substring(0, semicolon));
            if (doc == null || doc.m_versions.remove(Integer.valueOf(version.substring(semicolon + 1))) == null)
                return NotFound(version);
            return null;
        });
    }

    TextmlserverError CopyDocument(String account, String newName, String oldName, boolean forceOverride, boolean move)
    {
        StubDocument doc = Live(oldName);
        if (doc == null)
            return NotFound(oldName);
        if (Live(newName) != null && !forceOverride)
            return Event(Event.TEXTML_EVENT_DOCALREADYEXISTS, newName, newName + " exists");
        TextmlserverError refused = CheckWrite(account, newName);
        if (refused == null && move)
            refused = CheckWrite(account, oldName);
        if (refused != null)
            return refused;
        if (move)
            m_documents.remove(oldName);
        m_documents.put(newName, move ? doc : Copy(doc));
        return null;
    }

    TextmlserverError[] LockDocuments(String owner, String[] names)
    {
        return Each(names, name -> {
            StubDocument doc = Live(name);
            TextmlserverError refused = doc == null ? NotFound(name) : LockedByOther(name, doc, owner);
            if (refused == null)
                doc.m_lockOwner = owner;
            return refused;
        });
    }

    TextmlserverError[] UnlockDocuments(String[] names)
    {
        return Each(names, name -> {
            StubDocument doc = Live(name);
            if (doc == null)
                return NotFound(name);
            if (doc.m_lockOwner == null)
                return Event(Event.TEXTML_EVENT_DOCNOTLOCKED, name, name + " is not locked");
            doc.m_lockOwner = null;
            return null;
        });
    }

    TextmlserverError[] UpdateDocuments(String account, IxiaDocument[] documents)
    {
        return Each(documents, update -> {
            StubDocument doc = Live(update.GetName());
            TextmlserverError refused = doc == null ? NotFound(update.GetName()) : CheckWrite(account, update.GetName());
            if (refused == null)
                doc.Update(update);
            return refused;
        });
    }

    ResultData[] GetDocumentsData(String[] names, String[] xpaths)
    {
        ResultData[] results = new ResultData[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = new ResultData();
            StubDocument doc = Live(names[i]);
            try {
                if (doc == null)
                    results[i].error = NotFound(names[i]);
                else
                    results[i].data = StubSearch.Data(doc, xpaths);
            }
            catch (Exception e) {
                results[i].error = Event(Event.TEXTML_EVENT_XMLXPATHERROR, names[i], e.toString());
            }
        }
        return results;
    }

    TextmlserverError[] TransformDocuments(String account, String[] names, IxiaDocument stylesheet)
    {
        return Each(names, name -> {
            StubDocument doc = Live(name);
            TextmlserverError refused = doc == null ? NotFound(name) : CheckWrite(account, name);
            try {
                if (refused == null)
                    doc.m_content = IxiaDocument.MakeContent(StubSearch.Transform(stylesheet.GetContent(), doc));
                return refused;
            }
            catch (Exception e) {
                return Event(Event.TEXTML_EVENT_DOCNOTWELLFORMED, name, e.toString());
            }
        });
    }

    //
    // Collections
    //

    /** The collection unless it is missing or deleted. */
    StubCollection Collection(String path)
    {
        StubCollection collection = m_collections.get(path);
        if (collection == null || collection.m_deleted)
            throw Fail(TextmlserverError.TEXTML_E_COLLECTION_NOT_EXISTS, "No collection " + path);
        return collection;
    }

    void CreateCollection(String path, long mode)
    {
        StubCollection existing = m_collections.get(path);
        boolean exists = existing != null && !existing.m_deleted;
        if (exists && mode == Constants.COLLECTION_CREATION_MODE_CREATE_NEW)
            throw Fail(TextmlserverError.TEXTML_E_COLLECTION_EXISTS, path + " exists");
        if (!exists && mode == Constants.COLLECTION_CREATION_MODE_OPEN_EXISTING)
            throw Fail(TextmlserverError.TEXTML_E_COLLECTION_NOT_EXISTS, "No collection " + path);
        Collection(CollectionOf(path));
        if (!exists || mode == Constants.COLLECTION_CREATION_MODE_CREATE_ALWAYS)
            m_collections.put(path, new StubCollection());
    }

    void CopyCollection(String oldPath, String newPath, boolean move)
    {
        Collection(oldPath);
        Collection(CollectionOf(newPath));
        if (m_collections.containsKey(newPath) && !m_collections.get(newPath).m_deleted)
            throw Fail(TextmlserverError.TEXTML_E_COLLECTION_EXISTS, newPath + " exists");
        CopyUnder(m_collections, oldPath, newPath, move);
        CopyUnder(m_documents, oldPath, newPath, move);
    }

    private static <T extends Serializable> void CopyUnder(TreeMap<String, T> map, String oldPath, String newPath, boolean move)
    {
        for (String path : new ArrayList<String>(map.keySet())) {
            if (Under(path, oldPath)) {
                T item = move ? map.remove(path) : Copy(map.get(path));
                map.put(newPath + path.substring(oldPath.length()), item);
            }
        }
    }

    void RemoveCollection(String path)
    {
        Collection(path);
        m_collections.forEach((key, collection) -> collection.m_deleted |= Under(key, path));
        m_documents.forEach((key, doc) -> doc.m_deleted |= Under(CollectionOf(key), path));
    }

    void UndoLockCollections(String[] paths, long options)
    {
        for (String path : paths == null ? m_collections.keySet().toArray(new String[0]) : paths) {
            boolean deep = (options & Constants.COLLECTION_LOCK_TYPE_INCLUDE_SUBCOLLECTIONS) != 0;
            m_collections.forEach((key, collection) -> {
                boolean current = key.equals(path) && (options & Constants.COLLECTION_LOCK_TYPE_EXCLUDE_CURRENT_COLLECTION) == 0;
                if (current || (deep && !key.equals(path) && Under(key, path)))
                    collection.m_locked = false;
            });
            if ((options & Constants.COLLECTION_LOCK_TYPE_INCLUDE_DOCUMENTS) != 0) {
                m_documents.forEach((key, doc) -> {
                    if (deep ? Under(CollectionOf(key), path) : CollectionOf(key).equals(path))
                        doc.m_lockOwner = null;
                });
            }
        }
    }

    String[] GetChildCollections(String path, boolean deep, boolean deleted)
    {
        Collection(path);
        List<String> children = new ArrayList<String>();
        m_collections.forEach((key, collection) -> {
            if (!key.equals(path) && Under(key, path) && (deleted || !collection.m_deleted)
                && (deep || CollectionOf(key).equals(path)))
                children.add(key);
        });
        return children.toArray(new String[0]);
    }

    String[] GetCollectionDocuments(String path, boolean includeDeleted, boolean includeChild)
    {
        Collection(path);
        List<String> names = new ArrayList<String>();
        m_documents.forEach((key, doc) -> {
            String collection = CollectionOf(key);
            if ((includeDeleted || !doc.m_deleted) && (includeChild ? Under(collection, path) : collection.equals(path)))
                names.add(key);
        });
        return names.toArray(new String[0]);
    }

    void SetPermissions(String path, CollectionPermission[] permissions, boolean childrenAlso)
    {
        Collection(path).m_permissions = permissions;
        if (childrenAlso) {
            m_collections.forEach((key, collection) -> {
                if (Under(key, path))
                    collection.m_permissions = permissions;
            });
        }
    }

    /** The collection's own permissions, else those of its nearest ancestor that has some. */
    CollectionPermission[] GetPermissions(String path)
    {
        Collection(path);
        for (String at = path; ; at = CollectionOf(at)) {
            StubCollection collection = m_collections.get(at);
            if (collection != null && collection.m_permissions != null)
                return collection.m_permissions;
            if (at.equals("/"))
                return new CollectionPermission[0];
        }
    }

    //
    // Search
    //

    /** The live, indexable documents that hold every word of the query, in path order. */
    List<String> Search(String query)
    {
        List<String> words = StubSearch.Words(query);
        List<String> names = new ArrayList<String>();
        m_documents.forEach((name, doc) -> {
            if (StubSearch.Matches(doc, words))
                names.add(name);
        });
        return names;
    }

    /** The element names of the indexed documents. */
    List<String> Indexes()
    {
        List<StubDocument> indexed = new ArrayList<StubDocument>();
        m_documents.values().forEach(doc -> {
            if (!doc.m_deleted && doc.m_indexable)
                indexed.add(doc);
        });
        return new ArrayList<String>(StubSearch.Merge(indexed).keySet());
    }
}
