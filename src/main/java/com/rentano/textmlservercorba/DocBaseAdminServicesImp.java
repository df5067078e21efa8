/*
 * Sends administration requests for one docbase to the server, each as a single remote call that
 * carries the connection id and the docbase name. Long jobs are run as named server tasks:
 * StartUpdate, StartPurge and StartRepair start the task "update", "purge" or "repair", and the
 * matching Stop method stops the task of the same name. Like the other services objects, it shares
 * its Connection and on Release drops only its own reference, after which every call throws.
 */
package com.rentano.textmlservercorba;

import java.util.List;

import com.rentano.textmlserver.IxiaDocBaseAdminServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.TextmlserverError;

/**
 * The administration services of one docbase.
 */
public class DocBaseAdminServicesImp extends IxiaDocBaseAdminServices
{
    private Connection m_connection;
    private final String m_docBase;

    DocBaseAdminServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    @Override
    public String GetProperties() throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetDocBaseProperties(c, m_docBase));
    }

    @Override
    public void SetProperties(String properties) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetDocBaseProperties(c, m_docBase, properties));
    }

    @Override
    public void StartUpdate(long options) throws TextmlserverError
    {
        // The Start and Stop methods of a task must send the same task string, since the server
        // tells tasks apart only by this name.
        Connection.Run(m_connection, (s, c) -> s.StartTask(c, m_docBase, "update"));
    }

    @Override
    public void StopUpdate() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.StopTask(c, m_docBase, "update"));
    }

    @Override
    public void LockDocBase() throws TextmlserverError
    {
        // Lock and unlock are one server call told apart by the boolean.
        Connection.Run(m_connection, (s, c) -> s.LockDocBase(c, m_docBase, true));
    }

    @Override
    public void UnlockDocBase() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.LockDocBase(c, m_docBase, false));
    }

    @Override
    public void StartBackup() throws TextmlserverError
    {
        // StartBackup sends only the docbase, while EndBackup carries the backup file name. Backup
        // instead sends the file and flags in one call.
        Connection.Run(m_connection, (s, c) -> s.StartBackup(c, m_docBase));
    }

    @Override
    public void EndBackup(String backupFileName) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.EndBackup(c, m_docBase, backupFileName));
    }

    @Override
    public void Backup(String file, int flags) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.Backup(c, m_docBase, file, flags));
    }

    @Override
    public void CancelBackup() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.CancelBackup(c, m_docBase));
    }

    @Override
    public void UndoLockDocuments(String[] ids, long options) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.UndoLockDocuments(c, m_docBase, ids));
    }

    @Override
    public void UndoLockDocuments(List<IxiaDocument> list, long options) throws TextmlserverError
    {
        // A null list is passed on as null names, so Names is never called on it. Otherwise the
        // documents are reduced to their names, in list order, as DocumentServicesImp does.
        UndoLockDocuments(list == null ? null : DocumentServicesImp.Names(list), options);
    }

    @Override
    public void UndoLockCollections(String[] paths, long options) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.UndoLockCollections(c, m_docBase, paths, options));
    }

    @Override
    public void StartPurge(int thisPurge, int thisLastPurge, int withLiveVersions, int withRevision) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.StartTask(c, m_docBase, "purge"));
    }

    @Override
    public void StopPurge() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.StopTask(c, m_docBase, "purge"));
    }

    @Override
    public void StartRepair(boolean doNotRebuildTables) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.StartTask(c, m_docBase, "repair"));
    }

    @Override
    public void StopRepair() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.StopTask(c, m_docBase, "repair"));
    }

    @Override
    public void SetUser(String wantedUser) throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.SetDocBaseUser(c, m_docBase, wantedUser));
    }

    @Override
    public void SetNamesInRole(long type, String[] listRoleMembers) throws TextmlserverError
    {
        // Both role methods send the role type number to the server unchanged alongside the
        // docbase name.
        Connection.Run(m_connection, (s, c) -> s.SetDocBaseNamesInRole(c, m_docBase, type, listRoleMembers));
    }

    @Override
    public String[] GetNamesInRole(long type) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetDocBaseNamesInRole(c, m_docBase, type));
    }

    @Override
    public void CreateReplica(String strNewName) throws TextmlserverError
    {
        // CreateReplica sends the current docbase name together with the new name.
        Connection.Run(m_connection, (s, c) -> s.CreateReplica(c, m_docBase, strNewName));
    }

    @Override
    public void InvalidateReplica() throws TextmlserverError
    {
        Connection.Run(m_connection, (s, c) -> s.InvalidateReplica(c, m_docBase));
    }

    @Override
    public void Release()
    {
        // Only this object's reference is cleared, and the Connection stays usable by every other
        // object that holds it.
        m_connection = null;
    }
}
