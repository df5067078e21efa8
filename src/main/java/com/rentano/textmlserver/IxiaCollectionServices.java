package com.rentano.textmlserver;

/**
* Services for collection manipulation.
*/
public interface IxiaCollectionServices {
    /** 
     * Creates a new collection with the complete given path
     * @param path the complete name of the new collection (it begins with a slash "/" that indicates that it is absolute)
     * @param mode the mode flag for operation
     * @return the collection that was created 
     * @see #GetCollection
     */
    IxiaCollection CreateCollection(String path, long mode) throws TextmlserverError;

    /** 
     * Get the collection with the given complete path
     * @param path the wanted collection's absolute path in the document database, on this server.
     * @see #CreateCollection 
     */
    IxiaCollection GetCollection(String path) throws TextmlserverError;

    /** 
     * Copies a collection to a new location
     * @param oldCollection the collection that will be copied, including its children, into destination.
     * @param newCollection the name of the new collection that will contain a copy of the collection to be copied.
     * @see #CreateCollection
     * @see #MoveCollection
     */
    void CopyCollection(String oldCollection, String newCollection) throws TextmlserverError;

    /**
     * Moves a collection under another parent collection.
     * @param oldCollection the absolute path in the document database of the collection to be moved
     * @param newCollection the new absolute path in the document database of the collection to be moved
     * @see #CopyCollection
     * @see #CreateCollection
     */
    void MoveCollection(String oldCollection, String newCollection) throws TextmlserverError;
    
    /**
     * Removes a collection.
     * @param collection The absolute path in the document database of the collection to be removed
     * @see #MoveCollection
     * @see #CreateCollection
     */
    void RemoveCollection(String collection) throws TextmlserverError;
    
    /**
     * Locks a collection.
     * @param collection the wanted collection that should be locked
     * @see #UnlockCollection
     */
    void LockCollection(String collection) throws TextmlserverError;
    
    /**
     * Takes a collection path, like LockCollection. IxiaDocBaseAdminServices.UndoLockCollections
     * removes collection locks in bulk, using lock-type flags.
     */
    void UnlockCollection(String collection) throws TextmlserverError;
    
    /**
     * Unlike the collection methods above, this declares no TextmlserverError, so implementations
     * cannot report a checked failure from it.
     */
    void Release();
}
