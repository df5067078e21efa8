/*
 * Part of the stand-in for the document server, which can't be had here: the server's calls,
 * done in memory. Every call passes through invoke, which counts it and runs one call at a time.
 * See StubServer.
 */
package com.rentano.textmlserverstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.rentano.textmlserver.CollectionPermission;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaIndexManagerServices;
import com.rentano.textmlserver.IxiaDocumentServices.Result;
import com.rentano.textmlserver.IxiaDocumentServices.ResultData;
import com.rentano.textmlserver.QueryAnalyzerDefaultOperator;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlservercorba.TextmlServer;
import com.rentano.textmlservercorba.TextmlserverErrorImp;

/**
 * Carries out the server's remote calls against state held in memory by this one object. Proxy
 * makes dynamic proxies that send each call to invoke. Because invoke is synchronized, calls from
 * both proxies that StubServer exports run one at a time against the shared maps and counters, and
 * a failing call rethrows the called method's own exception rather than the reflection wrapper.
 * Docbase calls find their docbase through DocBase, which fails for a missing or invalidated one.
 * Most calls that change documents or collections go through Writable, which also checks the
 * server lock. The document, collection and search work is handed on to StubDocBase and
 * StubSearch.
 */
class StubServices implements TextmlServer, InvocationHandler
{
    private final String m_serverName;
    private final byte[] m_shm;
    private long m_calls = 0;
    private final Map<String, String> m_accounts = new HashMap<String, String>();
    private String m_properties = "<properties/>";
    private boolean m_locked = false;
    private final Map<Long, String[]> m_roles = new HashMap<Long, String[]>();
    private final TreeMap<String, StubDocBase> m_docBases = new TreeMap<String, StubDocBase>();
    private final Map<String, StubDocBase> m_uninstalled = new HashMap<String, StubDocBase>();
    private final Map<String, Long> m_indexers = new HashMap<String, Long>();
    private final Map<String, String> m_meta = new HashMap<String, String>();
    private final TreeMap<String, String[]> m_subscriptions = new TreeMap<String, String[]>();
    private final Map<String, Boolean> m_activityLogs = new HashMap<String, Boolean>();
    private final Map<String, Integer> m_peerCalls = new HashMap<String, Integer>();
    private final Map<String, Long> m_logIds = new HashMap<String, Long>();
    private int m_replicationCalls = 0;
    private int m_replicas = 0;

    StubServices(String serverName, byte[] shm)
    {
        m_serverName = serverName;
        m_shm = shm;
    }

    /** A new remote-ready object whose calls come here. */
    TextmlServer Proxy()
    {
        return (TextmlServer) java.lang.reflect.Proxy.newProxyInstance(TextmlServer.class.getClassLoader(), new Class<?>[] {TextmlServer.class}, this);
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        m_calls++;
        try {
            return method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static TextmlserverErrorImp Fail(int code, String message)
    {
        return StubDocBase.Fail(code, message);
    }

    /** The installed, usable docbase. */
    private StubDocBase DocBase(String name)
    {
        StubDocBase docBase = m_docBases.get(name);
        if (docBase == null || docBase.m_invalid)
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_UNAVAILABLE, "No docbase " + name);
        return docBase;
    }

    /** The docbase, if it takes writes now. */
    private StubDocBase Writable(String name)
    {
        StubDocBase docBase = DocBase(name);
        docBase.CheckWritable(m_locked);
        return docBase;
    }

    private void CheckShm(byte[] shm)
    {
        if (shm != null && !Arrays.equals(shm, m_shm))
            throw Fail(TextmlserverError.TEXTML_E_SERVER_NOACCESS, "Wrong shared memory password");
    }

    //
    // Server
    //

    @Override
    public String Connect(String account, String domain, String password, byte[] shm)
    {
        CheckShm(shm);
        String id = String.valueOf(m_accounts.size() + 1);
        m_accounts.put(id, account == null ? "" : account);
        return id;
    }

    @Override
    public String[] GetDocBaseNames(String connection)
    {
        return m_docBases.keySet().toArray(new String[0]);
    }

    @Override
    public void OpenDocBase(String connection, String docBase, byte[] password)
    {
        CheckShm(password);
        DocBase(docBase);
    }

    @Override
    public String GetServerProperties(String connection)
    {
        return m_properties;
    }

    @Override
    public void SetServerProperties(String connection, String properties)
    {
        m_properties = properties;
    }

    @Override
    public void InstallDocBase(String connection, String docBase, String ccs, long flags)
    {
        boolean installed = m_docBases.containsKey(docBase);
        if (flags == Constants.TEXTML_INSTALL_NEW && installed)
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_ALREADY_EXISTS, docBase + " exists");
        if (flags == Constants.TEXTML_INSTALL_EXISTING && !installed && !m_uninstalled.containsKey(docBase))
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_INVALID_NAME, "No docbase " + docBase + " to open");
        if (flags < Constants.TEXTML_INSTALL_NEW || flags > Constants.TEXTML_INSTALL_BYFORCE)
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_INVALID_INSTALL_TYPE, "Invalid install mode " + flags);
        if (flags == Constants.TEXTML_INSTALL_NEW || flags == Constants.TEXTML_INSTALL_ALWAYS)
            m_docBases.put(docBase, new StubDocBase());
        else if (!installed)
            m_docBases.put(docBase, m_uninstalled.containsKey(docBase) ? m_uninstalled.remove(docBase) : new StubDocBase());
    }

    @Override
    public void RenameDocBase(String connection, String oldName, String newName)
    {
        DocBase(oldName);
        if (m_docBases.containsKey(newName))
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_ALREADY_EXISTS, newName + " exists");
        m_docBases.put(newName, m_docBases.remove(oldName));
    }

    @Override
    public void UninstallDocBase(String connection, String docBase, boolean deleteFiles)
    {
        if (!m_docBases.containsKey(docBase))
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_UNAVAILABLE, "No docbase " + docBase);
        StubDocBase removed = m_docBases.remove(docBase);
        if (!deleteFiles)
            m_uninstalled.put(docBase, removed);
    }

    @Override
    public void LockServer(String connection, boolean locked)
    {
        m_locked = locked;
    }

    @Override
    public String[] GetServerNamesInRole(String connection, long role)
    {
        return m_roles.getOrDefault(role, new String[0]);
    }

    @Override
    public void SetServerNamesInRole(String connection, long role, String[] names)
    {
        m_roles.put(role, names);
    }

    @Override
    public String GetServerStatistics(String connection)
    {
        long documents = m_docBases.values().stream()
            .mapToLong(docBase -> docBase.m_documents.values().stream().filter(doc -> !doc.m_deleted).count()).sum();
        return "docbases=" + m_docBases.size() + " documents=" + documents + " calls=" + m_calls;
    }

    @Override
    public long IndexerCommand(String connection, String programId, String command)
    {
        long state = m_indexers.getOrDefault(programId, Constants.TEXTML_STOPPED);
        long next = command.equals("Status") ? state
            : command.equals("Start") && state == Constants.TEXTML_STOPPED ? Constants.TEXTML_RUNNING
            : command.equals("Stop") && state != Constants.TEXTML_STOPPED ? Constants.TEXTML_STOPPED
            : command.equals("Pause") && state == Constants.TEXTML_RUNNING ? Constants.TEXTML_PAUSED
            : command.equals("Continue") && state == Constants.TEXTML_PAUSED ? Constants.TEXTML_RUNNING
            : 0;
        if (next == 0)
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "Can't " + command + " the indexer in state " + state);
        m_indexers.put(programId, next);
        return next;
    }

    //
    // Docbase administration
    //

    @Override
    public String GetDocBaseProperties(String connection, String docBase)
    {
        return DocBase(docBase).m_properties;
    }

    @Override
    public void SetDocBaseProperties(String connection, String docBase, String properties)
    {
        DocBase(docBase).m_properties = properties;
    }

    @Override
    public void StartTask(String connection, String docBase, String task)
    {
        DocBase(docBase).StartTask(task);
    }

    @Override
    public void StopTask(String connection, String docBase, String task)
    {
        DocBase(docBase).StopTask(task);
    }

    @Override
    public void LockDocBase(String connection, String docBase, boolean locked)
    {
        DocBase(docBase).m_locked = locked;
    }

    @Override
    public void StartBackup(String connection, String docBase)
    {
        DocBase(docBase).m_backup = true;
    }

    @Override
    public void EndBackup(String connection, String docBase, String file)
    {
        DocBase(docBase).EndBackup(file);
    }

    @Override
    public void Backup(String connection, String docBase, String file, int flags)
    {
        DocBase(docBase).Save(file, (flags & Constants.TEXTML_BACKUP_OVERWRITE) != 0);
    }

    @Override
    public void CancelBackup(String connection, String docBase)
    {
        DocBase(docBase).m_backup = false;
    }

    @Override
    public void UndoLockDocuments(String connection, String docBase, String[] names)
    {
        StubDocBase base = DocBase(docBase);
        base.m_documents.forEach((name, doc) -> {
            if (names == null || Arrays.asList(names).contains(name))
                doc.m_lockOwner = null;
        });
    }

    @Override
    public void UndoLockCollections(String connection, String docBase, String[] paths, long options)
    {
        DocBase(docBase).UndoLockCollections(paths, options);
    }

    @Override
    public void SetDocBaseUser(String connection, String docBase, String user)
    {
        DocBase(docBase).m_user = user;
    }

    @Override
    public String[] GetDocBaseNamesInRole(String connection, String docBase, long role)
    {
        return DocBase(docBase).m_roles.getOrDefault(role, new String[0]);
    }

    @Override
    public void SetDocBaseNamesInRole(String connection, String docBase, long role, String[] names)
    {
        DocBase(docBase).m_roles.put(role, names);
    }

    @Override
    public void CreateReplica(String connection, String docBase, String newName)
    {
        StubDocBase base = DocBase(docBase);
        if (m_docBases.containsKey(newName))
            throw Fail(TextmlserverError.TEXTML_E_DOCBASE_ALREADY_EXISTS, newName + " exists");
        m_docBases.put(newName, StubDocBase.Copy(base));
    }

    @Override
    public void InvalidateReplica(String connection, String docBase)
    {
        DocBase(docBase).m_invalid = true;
    }

    //
    // Documents
    //

    @Override
    public Result[] GetDocuments(String connection, String docBase, String[] names, long getFlag)
    {
        return DocBase(docBase).GetDocuments(names, getFlag, m_serverName, docBase);
    }

    @Override
    public TextmlserverError[] SetDocuments(String connection, String docBase, IxiaDocument[] documents, long options)
    {
        return Writable(docBase).SetDocuments(m_accounts.get(connection), documents, options);
    }

    @Override
    public TextmlserverError[] RemoveDocuments(String connection, String docBase, String[] names)
    {
        return Writable(docBase).RemoveDocuments(m_accounts.get(connection), names);
    }

    @Override
    public TextmlserverError[] RemoveVersions(String connection, String docBase, String[] versionNames)
    {
        return Writable(docBase).RemoveVersions(m_accounts.get(connection), versionNames);
    }

    @Override
    public TextmlserverError CopyDocument(String connection, String docBase, String newName, String oldName, boolean forceOverride, boolean move)
    {
        return Writable(docBase).CopyDocument(m_accounts.get(connection), newName, oldName, forceOverride, move);
    }

    @Override
    public TextmlserverError[] LockDocuments(String connection, String docBase, String[] names, String owner)
    {
        return DocBase(docBase).LockDocuments(owner != null ? owner : m_accounts.get(connection), names);
    }

    @Override
    public TextmlserverError[] UnlockDocuments(String connection, String docBase, String[] names)
    {
        return DocBase(docBase).UnlockDocuments(names);
    }

    @Override
    public TextmlserverError[] UpdateDocuments(String connection, String docBase, IxiaDocument[] documents)
    {
        return Writable(docBase).UpdateDocuments(m_accounts.get(connection), documents);
    }

    @Override
    public ResultData[] GetDocumentsData(String connection, String docBase, String[] names, String[] xpaths, String parameter)
    {
        return DocBase(docBase).GetDocumentsData(names, xpaths);
    }

    @Override
    public TextmlserverError[] TransformDocuments(String connection, String docBase, String[] names, IxiaDocument stylesheet, long options)
    {
        return Writable(docBase).TransformDocuments(m_accounts.get(connection), names, stylesheet);
    }

    //
    // Collections
    //

    @Override
    public void CreateCollection(String connection, String docBase, String path, long mode)
    {
        Writable(docBase).CreateCollection(path, mode);
    }

    @Override
    public void OpenCollection(String connection, String docBase, String path)
    {
        DocBase(docBase).Collection(path);
    }

    @Override
    public void CopyCollection(String connection, String docBase, String oldPath, String newPath, boolean move)
    {
        Writable(docBase).CopyCollection(oldPath, newPath, move);
    }

    @Override
    public void RemoveCollection(String connection, String docBase, String path)
    {
        Writable(docBase).RemoveCollection(path);
    }

    @Override
    public void LockCollection(String connection, String docBase, String path, boolean locked)
    {
        DocBase(docBase).Collection(path).m_locked = locked;
    }

    @Override
    public String[] GetChildCollections(String connection, String docBase, String path, boolean deep, boolean deleted)
    {
        return DocBase(docBase).GetChildCollections(path, deep, deleted);
    }

    @Override
    public String[] GetCollectionDocuments(String connection, String docBase, String path, boolean includeDeleted, boolean includeChild)
    {
        return DocBase(docBase).GetCollectionDocuments(path, includeDeleted, includeChild);
    }

    @Override
    public String GetCollectionProperties(String connection, String docBase, String path)
    {
        StubCollection collection = DocBase(docBase).Collection(path);
        return "<collection path=\"" + StubSearch.Escape(path) + "\" locked=\"" + collection.m_locked
            + "\" inherited=\"" + (collection.m_permissions == null) + "\"/>";
    }

    @Override
    public void SetPermissions(String connection, String docBase, String path, CollectionPermission[] permissions, boolean childrenAlso)
    {
        Writable(docBase).SetPermissions(path, permissions, childrenAlso);
    }

    @Override
    public CollectionPermission[] GetPermissions(String connection, String docBase, String path)
    {
        return DocBase(docBase).GetPermissions(path);
    }

    @Override
    public boolean IsPermissionsInherited(String connection, String docBase, String path)
    {
        return DocBase(docBase).Collection(path).m_permissions == null;
    }

    //
    // Search and indexes
    //

    @Override
    public String[] SearchDocuments(String connection, String docBase, String query)
    {
        return DocBase(docBase).Search(query).toArray(new String[0]);
    }

    /** The live documents names[i] of docBases[i], null where one is missing. */
    private List<StubDocument> Documents(String[] docBases, String[] names)
    {
        List<StubDocument> docs = new ArrayList<StubDocument>();
        for (int i = 0; i < names.length; i++)
            docs.add(DocBase(docBases[i]).Live(names[i]));
        return docs;
    }

    @Override
    public int[] SortDocuments(String connection, String[] docBases, String[] names, String fieldcsv)
    {
        return StubSearch.Sort(Documents(docBases, names), fieldcsv);
    }

    @Override
    public String SearchIndexes(String connection, String[] docBases, String query)
    {
        List<StubDocument> found = new ArrayList<StubDocument>();
        for (String name : docBases) {
            StubDocBase docBase = DocBase(name);
            docBase.Search(query).forEach(doc -> found.add(docBase.Live(doc)));
        }
        StringBuilder xml = new StringBuilder("<Indexes>");
        StubSearch.AppendIndexes(xml, StubSearch.Merge(found));
        return xml.append("</Indexes>").toString();
    }

    @Override
    public String GetIndexedValues(String connection, String[] docBases, String[] names, String indexnamecsv)
    {
        List<StubDocument> docs = Documents(docBases, names);
        List<String> wanted = Arrays.asList(indexnamecsv.split("\\s*,\\s*"));
        StringBuilder xml = new StringBuilder("<IndexedValues>");
        for (int i = 0; i < names.length; i++) {
            Map<String, List<String>> all = docs.get(i) == null ? Map.of() : StubSearch.Elements(docs.get(i));
            Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
            wanted.forEach(index -> all.computeIfPresent(index, values::put));
            xml.append("<Document NAME=\"").append(StubSearch.Escape(names[i])).append("\">");
            StubSearch.AppendIndexes(xml, values);
            xml.append("</Document>");
        }
        return xml.append("</IndexedValues>").toString();
    }

    @Override
    public String GetXMLQueryString(String connection, String query, String language, QueryAnalyzerDefaultOperator opDefault)
    {
        String operator = opDefault == QueryAnalyzerDefaultOperator.QA_OR_OPERATOR ? "OR"
            : opDefault == QueryAnalyzerDefaultOperator.QA_ADJ_OPERATOR ? "ADJ" : "AND";
        StringBuilder xml = new StringBuilder("<Query OPERATOR=\"" + operator + "\"");
        if (language != null)
            xml.append(" LANGUAGE=\"").append(StubSearch.Escape(language)).append("\"");
        xml.append(">");
        StubSearch.Words(query).forEach(word -> xml.append("<Word>").append(word).append("</Word>"));
        return xml.append("</Query>").toString();
    }

    @Override
    public String GetQueryStringFromXML(String connection, String queryXML)
    {
        return String.join(" ", StubSearch.Words(queryXML));
    }

    @Override
    public String[][] GetIndexes(String connection, String docBase)
    {
        return DocBase(docBase).Indexes().stream()
            .map(name -> new String[] {name, String.valueOf(IxiaIndexManagerServices.Index.TEXTML_INDEXFAMILY_INDEX)})
            .toArray(String[][]::new);
    }

    @Override
    public void RebuildIndex(String connection, String docBase, String indexName, int family)
    {
        if (!DocBase(docBase).Indexes().contains(indexName))
            throw new TextmlserverErrorImp(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No index " + indexName,
                                           TextmlserverError.Event.TEXTML_EVENT_INVALID_INDEX_NAME, null);
    }

    //
    // Meta services settings
    //

    @Override
    public String GetMetaSetting(String connection, String key)
    {
        return m_meta.getOrDefault(key, "0");
    }

    @Override
    public void SetMetaSetting(String connection, String key, String value)
    {
        m_meta.put(key, value);
    }

    //
    // Replication
    //

    /** Counts a replication call, and the peer it names. */
    private void Count(String peer)
    {
        m_replicationCalls++;
        if (peer != null)
            m_peerCalls.merge(peer, 1, Integer::sum);
    }

    @Override
    public String GetReplicationStatistics(String connection)
    {
        String line = "calls=" + m_replicationCalls + " subscriptions=" + m_subscriptions.size() + " replicas=" + m_replicas;
        m_replicationCalls = 0;
        return line;
    }

    @Override
    public String GetPeerStatistics(String connection, String peer)
    {
        if (!m_peerCalls.containsKey(peer))
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No calls named " + peer);
        return "peer=" + peer + " calls=" + m_peerCalls.get(peer) + " subscribed=" + m_subscriptions.containsKey(peer)
            + " activityLog=" + m_activityLogs.getOrDefault(peer, false);
    }

    @Override
    public int CreateReplicaFile(String connection, String pathname)
    {
        Count(null);
        return ++m_replicas;
    }

    @Override
    public int InvalidateSecondary(String connection, String peer)
    {
        Count(peer);
        if (!m_subscriptions.containsKey(peer))
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No subscription of " + peer);
        return 0;
    }

    @Override
    public int AddSubscription(String connection, String peer, String[] details)
    {
        Count(peer);
        m_subscriptions.put(peer, details);
        return 0;
    }

    @Override
    public int RemoveSubscription(String connection, String peer)
    {
        Count(peer);
        if (m_subscriptions.remove(peer) == null)
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "No subscription of " + peer);
        return 0;
    }

    @Override
    public int SetMaintainActivityLog(String connection, String peer, boolean enabled)
    {
        Count(peer);
        m_activityLogs.put(peer, enabled);
        return 0;
    }

    /** Looks the other server up in its registry at "host:port" and calls it. */
    @Override
    public int PingSecondary(String connection, String server)
    {
        Count(server);
        int colon = server.lastIndexOf(':');
        try {
            ((TextmlServer) LocateRegistry.getRegistry(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)))
                .lookup(TextmlServer.NAME)).GetDocBaseNames(null);
            return 0;
        }
        catch (Exception e) {
            return TextmlserverError.TEXTML_E_SERVER_NOACCESS;
        }
    }

    @Override
    public void SetUserCommandLogStartId(String connection, String user, String id)
    {
        Count(null);
        try {
            long value = id.equals("zero") ? 0 : id.equals("now") ? m_calls
                : id.equals("last") ? m_logIds.getOrDefault(user, 0L) : Long.parseLong(id);
            m_logIds.put(user, value);
        }
        catch (NumberFormatException e) {
            throw Fail(TextmlserverError.TEXTML_E_WRONG_PARAMETER, "Invalid log id " + id);
        }
    }

    @Override
    public String GetUserCommandLogId(String connection, String user)
    {
        Count(null);
        return String.valueOf(m_logIds.getOrDefault(user, 0L));
    }
}
