package com.rentano.textmlservercorba;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.rentano.textmlserver.CollectionPermission;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaDocumentServices.Result;
import com.rentano.textmlserver.IxiaDocumentServices.ResultData;
import com.rentano.textmlserver.QueryAnalyzerDefaultOperator;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The server's remote interface, reached through Java RMI. Every call names the connection that
 * ConnectServer opened, then the docbase, paths and document names it acts on.
 */
public interface TextmlServer extends Remote
{
    /** Registry name of the plain object. */
    String NAME = "TextmlServer";

    /** Registry name of the object whose calls and replies are encrypted with TLS. */
    String SECURE_NAME = "TextmlServerSecure";

    //
    // Server
    //

    /** Opens a connection for the account; shm bytes, when given, must match the server's. */
    String Connect(String account, String domain, String password, byte[] shm) throws RemoteException;

    /**
     * The result reaches callers as the iterator of ServerServicesImp.GetDocBaseNamesEnum.
     */
    String[] GetDocBaseNames(String connection) throws RemoteException;

    /** Fails unless the docbase is installed and usable; password bytes are checked as in Connect. */
    void OpenDocBase(String connection, String docBase, byte[] password) throws RemoteException;

    String GetServerProperties(String connection) throws RemoteException;

    void SetServerProperties(String connection, String properties) throws RemoteException;

    /**
     * ccs and flags come unchanged from ServerAdminServicesImp.InstallDocBase.
     */
    void InstallDocBase(String connection, String docBase, String ccs, long flags) throws RemoteException;

    void RenameDocBase(String connection, String oldName, String newName) throws RemoteException;

    void UninstallDocBase(String connection, String docBase, boolean deleteFiles) throws RemoteException;

    /**
     * true locks and false unlocks; LockServer and UnlockServer both use this one method.
     */
    void LockServer(String connection, boolean locked) throws RemoteException;

    /**
     * role is a long here and in the docbase role calls.
     */
    String[] GetServerNamesInRole(String connection, long role) throws RemoteException;

    void SetServerNamesInRole(String connection, long role, String[] names) throws RemoteException;

    String GetServerStatistics(String connection) throws RemoteException;

    /** Runs Start, Stop, Pause, Continue or Status on the indexer of the program; returns its state. */
    long IndexerCommand(String connection, String programId, String command) throws RemoteException;

    //
    // Docbase administration
    //

    String GetDocBaseProperties(String connection, String docBase) throws RemoteException;

    void SetDocBaseProperties(String connection, String docBase, String properties) throws RemoteException;

    /** Starts the "update", "purge" or "repair" task. */
    void StartTask(String connection, String docBase, String task) throws RemoteException;

    void StopTask(String connection, String docBase, String task) throws RemoteException;

    /**
     * As in LockServer, true locks and false unlocks.
     */
    void LockDocBase(String connection, String docBase, boolean locked) throws RemoteException;

    void StartBackup(String connection, String docBase) throws RemoteException;

    void EndBackup(String connection, String docBase, String file) throws RemoteException;

    /**
     * flags here is an int, while most other option arguments are long.
     */
    void Backup(String connection, String docBase, String file, int flags) throws RemoteException;

    void CancelBackup(String connection, String docBase) throws RemoteException;

    /** Unlocks the named documents, or all of them when names is null. */
    void UndoLockDocuments(String connection, String docBase, String[] names) throws RemoteException;

    void UndoLockCollections(String connection, String docBase, String[] paths, long options) throws RemoteException;

    void SetDocBaseUser(String connection, String docBase, String user) throws RemoteException;

    String[] GetDocBaseNamesInRole(String connection, String docBase, long role) throws RemoteException;

    void SetDocBaseNamesInRole(String connection, String docBase, long role, String[] names) throws RemoteException;

    void CreateReplica(String connection, String docBase, String newName) throws RemoteException;

    /**
     * This acts on a docbase; InvalidateSecondary acts on a peer server instead.
     */
    void InvalidateReplica(String connection, String docBase) throws RemoteException;

    //
    // Documents
    //

    Result[] GetDocuments(String connection, String docBase, String[] names, long getFlag) throws RemoteException;

    /**
     * Errors come back as returned values, next to RemoteException for the call itself.
     */
    TextmlserverError[] SetDocuments(String connection, String docBase, IxiaDocument[] documents, long options) throws RemoteException;

    TextmlserverError[] RemoveDocuments(String connection, String docBase, String[] names) throws RemoteException;

    TextmlserverError[] RemoveVersions(String connection, String docBase, String[] versionNames) throws RemoteException;

    /** Copies, or moves when move is true, a document to a new name. */
    TextmlserverError CopyDocument(String connection, String docBase, String newName, String oldName, boolean forceOverride, boolean move) throws RemoteException;

    /** Locks the documents for the owner, or for the connection's account when owner is null. */
    TextmlserverError[] LockDocuments(String connection, String docBase, String[] names, String owner) throws RemoteException;

    TextmlserverError[] UnlockDocuments(String connection, String docBase, String[] names) throws RemoteException;

    TextmlserverError[] UpdateDocuments(String connection, String docBase, IxiaDocument[] documents) throws RemoteException;

    ResultData[] GetDocumentsData(String connection, String docBase, String[] names, String[] xpaths, String parameter) throws RemoteException;

    TextmlserverError[] TransformDocuments(String connection, String docBase, String[] names, IxiaDocument stylesheet, long options) throws RemoteException;

    //
    // Collections
    //

    void CreateCollection(String connection, String docBase, String path, long mode) throws RemoteException;

    /** Fails unless the collection exists. */
    void OpenCollection(String connection, String docBase, String path) throws RemoteException;

    /** Copies, or moves when move is true, a collection with its documents and sub-collections. */
    void CopyCollection(String connection, String docBase, String oldPath, String newPath, boolean move) throws RemoteException;

    void RemoveCollection(String connection, String docBase, String path) throws RemoteException;

    /**
     * As in LockServer, true locks and false unlocks.
     */
    void LockCollection(String connection, String docBase, String path, boolean locked) throws RemoteException;

    String[] GetChildCollections(String connection, String docBase, String path, boolean deep, boolean deleted) throws RemoteException;

    String[] GetCollectionDocuments(String connection, String docBase, String path, boolean includeDeleted, boolean includeChild) throws RemoteException;

    String GetCollectionProperties(String connection, String docBase, String path) throws RemoteException;

    void SetPermissions(String connection, String docBase, String path, CollectionPermission[] permissions, boolean childrenAlso) throws RemoteException;

    CollectionPermission[] GetPermissions(String connection, String docBase, String path) throws RemoteException;

    boolean IsPermissionsInherited(String connection, String docBase, String path) throws RemoteException;

    //
    // Search and indexes; docBases[i] is the docbase of names[i]
    //

    /** Returns the names of the matching documents, in path order. */
    String[] SearchDocuments(String connection, String docBase, String query) throws RemoteException;

    /** Returns the positions of the documents in sorted order. */
    int[] SortDocuments(String connection, String[] docBases, String[] names, String fieldcsv) throws RemoteException;

    /**
     * Takes docbases with no names. SearchServicesImp sends a one-element array.
     */
    String SearchIndexes(String connection, String[] docBases, String query) throws RemoteException;

    /**
     * docBases is built parallel to names, one docbase per name.
     */
    String GetIndexedValues(String connection, String[] docBases, String[] names, String indexnamecsv) throws RemoteException;

    /**
     * The two-argument GetXMLQueryString sends QA_DEFAULT_OPERATOR as opDefault.
     */
    String GetXMLQueryString(String connection, String query, String language, QueryAnalyzerDefaultOperator opDefault) throws RemoteException;

    /**
     * This is the reverse of GetXMLQueryString, from XML back to a query string.
     */
    String GetQueryStringFromXML(String connection, String queryXML) throws RemoteException;

    /** Returns each index as its name and family. */
    String[][] GetIndexes(String connection, String docBase) throws RemoteException;

    /**
     * family is an int here, while GetIndexes reports it as a string next to each name.
     */
    void RebuildIndex(String connection, String docBase, String indexName, int family) throws RemoteException;

    //
    // Meta services settings
    //

    String GetMetaSetting(String connection, String key) throws RemoteException;

    void SetMetaSetting(String connection, String key, String value) throws RemoteException;

    //
    // Replication
    //

    /** Returns a line counting the replication calls since the last report. */
    String GetReplicationStatistics(String connection) throws RemoteException;

    /**
     * peer is the server name given to getSecondaryStatistics or GetPrimaryStatistics.
     */
    String GetPeerStatistics(String connection, String peer) throws RemoteException;

    /**
     * The int result is returned as it is by createReplica.
     */
    int CreateReplicaFile(String connection, String pathname) throws RemoteException;

    int InvalidateSecondary(String connection, String peer) throws RemoteException;

    /**
     * details is empty from the primary services. The secondary sends docbase, user and log
     * identifier. The admin services send primary address, connection name and remote connection
     * name.
     */
    int AddSubscription(String connection, String peer, String[] details) throws RemoteException;

    int RemoveSubscription(String connection, String peer) throws RemoteException;

    /**
     * enabled is primitive, so the secondary's Boolean is unboxed before this call.
     */
    int SetMaintainActivityLog(String connection, String peer, boolean enabled) throws RemoteException;

    int PingSecondary(String connection, String server) throws RemoteException;

    void SetUserCommandLogStartId(String connection, String user, String id) throws RemoteException;

    /**
     * Both replication services read the log id here, whatever their own method is called.
     */
    String GetUserCommandLogId(String connection, String user) throws RemoteException;
}
