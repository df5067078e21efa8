package com.rentano.textmlserver;

import java.util.List;

/** Administration services of the docbase.
*/
public abstract class IxiaDocBaseAdminServices
{
    
    /** 
     * Class is abstract, only derived classes can be created.
     * 
     */
    protected IxiaDocBaseAdminServices()
    {
    }
    
    /** Gets the special properties of the current docBase object.
     * @return The string of properties
     * @see #SetProperties
     */
    public abstract String GetProperties () throws TextmlserverError;
    
    /**
     * Sets the properties of the docbase
     * 
     * @param properties the properties as a XML string
     * 
     * @see #GetProperties
     */
    public abstract void SetProperties
    (
        String  properties
    ) throws TextmlserverError;
    
    
    
    /** 
     * Launch the update procedure. 
     * 
     * @param options To signal which mode of update should be run 
     * 
     * @see #StopUpdate
     * @see #StartPurge
     * @see #SetProperties
     */
    public abstract void StartUpdate(long options) throws TextmlserverError;
    
    /**
     * Launch the update procedure in TEXTML_UPDATE_INDEXATION mode. 
     * <P>See the more specific overload, that alows you to decide what is done. 
     * 
     * @see #StopUpdate
     * @see #StartPurge
     * @see #SetProperties
     */    
    public final void StartUpdate() throws TextmlserverError
    {
        // Equivalent to StartUpdate(1). It is final, so subclasses cannot change the default mode.
        StartUpdate(Constants.TEXTML_UPDATE_INDEXATION);
    }

    
    /** 
     * Asks the server to stop the update.
     * 
     * @see #StartUpdate
     */
    public abstract void StopUpdate() throws TextmlserverError;
    
    
    /** 
     * Locks the docbase.
     */
    public abstract void LockDocBase() throws TextmlserverError;
    
    /**
     * Undoes what [LockDocBase] did
     */
    public abstract void UnlockDocBase() throws TextmlserverError;
    
    /**
     * Starts a backup of the docbase.
     * @see #EndBackup
     * @see #CancelBackup
     */
    public abstract void StartBackup() throws TextmlserverError;
    
    /**
     * Ends the backup over a docBase.
     * @see #StartBackup
     * @see #CancelBackup
     * @param backupFileName the file that contains the whole docbase backup; this file is on the server machine.
     */
    public abstract void EndBackup
    (
        String  backupFileName
    ) throws TextmlserverError;
    
    
    /** 
     * Does a whole backup of the docbase.
     * 
     * @param file the backup file, local to the server machine.
     * @param flags backup flags (TEXTML_BACKUP_OVERWRITE, TEXTML_BACKUP_ASYNC).
     */
    public abstract void Backup
    (
        String  file,
        int  flags
    ) throws TextmlserverError;
    
    
    /**
     * Cancels the backup that was being performed.
     * @see #StartBackup
     * @see #EndBackup
     */
    public abstract void CancelBackup() throws TextmlserverError;
    
    
    /**
     * Removes the locks on all the indicated documents, or for the whole DocBase.
     * 
     * @param ids the ids of the document to the unlocked. null for the whole document base.
     * @param options option flags
     * @see #LockDocBase
     */
    public abstract void UndoLockDocuments
    (
        String[]  ids,
        long  options
    ) throws TextmlserverError;
    
    /**
     * Removes the locks on all the documents of the list, or for the whole DocBase.
     * @param list the documents to be unlocked.
     * @param options option flags
     * @see #LockDocBase 
     * @see #UndoLockCollections
     * @see IxiaDocument
     */
    public abstract void UndoLockDocuments
    (
        List<IxiaDocument> list,
        long  options
    ) throws TextmlserverError;
    
    /**
     * The three shortcut overloads all pass the literal options value 1 rather than a named
     * constant. Keep them in step if that default changes.
     */
    public final void UndoLockDocuments(List<IxiaDocument> list) throws TextmlserverError
    {
        UndoLockDocuments(list, 1);
    }
    
    /**
     * @param ids the ids of the document to the unlocked. null for the whole document base.
     */
    public final void UndoLockDocuments(String[] ids) throws TextmlserverError
    {
        // A null array here means the whole docbase, as in the two-argument form.
        UndoLockDocuments(ids, 1);
    }
    
    public final void UndoLockDocuments() throws TextmlserverError
    {
        // The cast is required: a bare null matches both the String[] and the List overload, and
        // the call would not compile. Null selects the whole docbase.
        UndoLockDocuments((String[]) null, 1);
    }
    
    /**
     * @param paths
     * @param options lock type flags
     * 
     * @see IxiaCollection
     */
    public abstract void UndoLockCollections
    (
        String[]  paths,
        long  options
    ) throws TextmlserverError;
    
    /**
     * Asks the server to purge the deleted items, with all parameters set to 0.
     * 
     * @see #LockDocBase 
     * @see #StopPurge
     */
    public final void StartPurge() throws TextmlserverError
    {
        // The StartPurge shortcuts fill trailing arguments with 0 from the right. A nonzero
        // withRevision therefore needs all four arguments.
        StartPurge(0, 0, 0, 0);
    }

    /**
     * Asks the server to purge the deleted items; the remaining parameters are set to 0.
     * 
     * @see #LockDocBase 
     * @see #StopPurge
     */
    public final void StartPurge(int thisPurge) throws TextmlserverError
    {
        StartPurge(thisPurge, 0, 0, 0);
    }
    
    /**
     * Asks the server to purge the deleted items; the remaining parameters are set to 0.
     * 
     * @see #StopPurge
     */
    public final void StartPurge(int thisPurge, int thisLastPurge) throws TextmlserverError
    {
        StartPurge(thisPurge, thisLastPurge, 0, 0);
    }
    
    /**
     * Asks the server to purge the deleted items; the remaining parameter is set to 0.
     * 
     * @see #StopPurge
     */
    public final void StartPurge(int thisPurge, int thisLastPurge, int withLiveVersions) throws TextmlserverError
    {
        StartPurge(thisPurge, thisLastPurge, withLiveVersions, 0);
    }
    
    /**
     * Asks the server to purge the deleted items.
     * 
     * @param thisPurge
     * @param thisLastPurge
     * @param withLiveVersions
     * @param withRevision
     * 
     * @see #LockDocBase 
     * @see #StopPurge
     */
    public abstract void StartPurge
    (
        int thisPurge,
        int thisLastPurge,
        int withLiveVersions,
        int withRevision
    ) throws TextmlserverError;
    
    /** 
     * Asks to stop the purge process.
     * 
     * @see #StartPurge
     */
    public abstract void StopPurge() throws TextmlserverError;
    
    
    /**
     * Starts the repair with doNotRebuildTables set to true.
     * 
     * @see #StartRepair(boolean)
     * @see #StopRepair
     */
    public final void StartRepair() throws TextmlserverError
    {
        // Defaults to true, so the short form does not rebuild the index tables.
        StartRepair(true);
    }
    
    /**
     * Starts the repair of the docbase.
     * 
     * @param doNotRebuildTables when true, won't rebuild the index tables the server uses.
     * 
     * @see #StartUpdate
     * @see #StopUpdate 
     * @see #StopRepair
     */
    public abstract void StartRepair(boolean doNotRebuildTables) throws TextmlserverError;
    
    
    /** 
     * Stops the repair operation.
     * 
     * @see #StartUpdate 
     * @see #StartRepair 
     * @see #StopUpdate
     */
    public abstract void StopRepair() throws TextmlserverError;
    
    
    /** 
     * Sets the running user.
     * 
     * @param wantedUser The wanted user name. 
     * 
     * @see #SetNamesInRole 
     * @see #GetNamesInRole
     */
    
    public abstract void SetUser
    (
        String wantedUser
    ) throws TextmlserverError;

    
    /**
     * Set the names of users or user groups in the given role
     * 
     * @param type the role
     * @param listRoleMembers List of user names
     * 
     * @see #SetUser
     * @see #GetNamesInRole
     */
    public abstract void SetNamesInRole
    (
         long  type,
         String[] listRoleMembers
    ) throws TextmlserverError;
    
    
    /**
     * Get a <B>list</B> of names of users or groups who are in a role 
     * <P>
     * @param type the role
     * 
     * @see #SetUser
     * @see #SetNamesInRole 
     */
    
    public abstract String[] GetNamesInRole
    (
        long  type
    ) throws TextmlserverError;
    
    
    /** 
     * Creates a replica of the docbase.
     * @param strNewName the name of the replica. 
     * 
     * @see #InvalidateReplica
     */
    public abstract void CreateReplica
    (
         String strNewName
    ) throws TextmlserverError;
    
    
    /**
     * Invalidates the replica.
     * 
     * @see #CreateReplica
     */
    public abstract void InvalidateReplica() throws TextmlserverError;
    
    /**
     * Declares no checked exception, unlike the other members of this class.
     */
    public abstract void Release();
    
    
}
