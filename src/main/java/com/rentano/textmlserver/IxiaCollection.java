package com.rentano.textmlserver;

/** 
* a single collection representing a set of documents and other collections.<P>
* The name of the collection is a complete path starting in the root, beginning with a '/' (slash)<BR>
* The name of the document is a complete path starting in its collection.<BR>
* <P>
* The "contained by" relation is hierarchical: 
* a collection is contained by the directly superior collection, and contains all its child collections as well as documents. 
* <BR>
* The root collection is contained by null (Nothing in VB).
* <P> 
* A collection is an object which contains a list of childs and is contained by a given parent (except the root).<BR> 
* This organisation method doesn't affect the way contained documents are indexed. 
* <P>
* Administrator's access is needed to add, remove, move, copy and restore collections.<BR> 
* Administrator's access is needed to add, remove, move, copy and restore documents into a collection, 
*  so it can be locked and unlocked.<BR> 
* Read access is the only one needed for searches.
*/
public abstract class IxiaCollection
{
    /**
     * Return the name of the collection. If you need to get the complete path, use GetPath. 
     * 
     * @return the name of the collection
     * 
     * @see #GetPath
     */
    public abstract String GetName() throws TextmlserverError;
    
    
    /**
     * Return the names of all the sub-collections of the current collection.
     * 
     * @return array of the names of the sub-collections
     * 
     * @see #GetDocuments(boolean, boolean)
     * @see #GetPath
     */
    // using the second one to avoid code duplication
    public final String[] GetChildCollections() throws TextmlserverError
    {
        // The shorter overloads are final, so subclasses implement only the full versions and
        // cannot change these defaults. This one returns first-level children only and excludes
        // deleted collections. All these methods return names, not IxiaCollection objects.
        return GetChildCollections(false, false);
    }
        
   /**
    * Return the names of all the sub-collections of the current collection.
    * @param deep whether you want only the first level of child, or all of them
    * @return array of the names of the sub-collections
    * @see #GetDocuments(boolean, boolean)
    * @see #GetPath
    */
   // using the second one to avoid code duplication
   public final String[] GetChildCollections(boolean deep) throws TextmlserverError 
   {
        // Deleted collections are always excluded here. Use the two-argument form to include them.
        return GetChildCollections(deep, false);
    }
   
    /**
     * Return the names of all the sub-collections of the current collection.
     * 
     * @param deep whether you want only the first level of child, or all of them
     * @param deleted whether to also get the collections that are logically deleted by the call of RemoveCollection
     * @return array of the names of the sub-collections
     * 
     * @see #GetDocuments(boolean, boolean)
     * @see #GetPath  
     */
    public abstract String[] GetChildCollections(boolean deep, boolean deleted) throws TextmlserverError;
    
    /**
     * Return the names of all the documents of the current collection.
     * 
     * @return array of the names of the documents
     * 
     * @see #GetDocuments(boolean, boolean)
     * @see #GetChildCollections
     * @see #GetPath
     */
    public final String[] GetDocuments() throws TextmlserverError
    {
        // Returns the current collection only, with deleted documents excluded. The argument order
        // differs from GetChildCollections: here it is (includedeleted, includechild), there it is
        // (deep, deleted). Swapping the two booleans compiles silently.
        return GetDocuments(false, false);
    }
    
   /**
    * Return the names of all the documents of the current collection.
    * @param includedeleted whether to also get the documents that are logically deleted by the call of RemoveDocument, and that will stay in the collection until the Purge
    * @return array of the names of the documents
    * @see #GetDocuments(boolean, boolean)
    * @see #GetChildCollections
    * @see #GetPath
    */
   //using the second one to avoid code duplication
   public final String[] GetDocuments(boolean includedeleted) throws TextmlserverError
   {
       // Child collections are never included through this overload, because includechild is fixed
       // at false.
       return GetDocuments(includedeleted, false);
   }
   
    /**
     * Return the names of all the documents of the current collection.
     * 
     * @param includedeleted whether to also get the documents that are logically deleted by the call of RemoveDocument, and that will stay in the collection until the Purge
     * @param includechild whether you want to also get the documents in all child collections.
     * @return array of the names of the documents
     * 
     * @see #GetDocuments(boolean)
     * @see #GetChildCollections
     * @see #GetPath
     */
    public abstract String[] GetDocuments(boolean includedeleted, boolean includechild) throws TextmlserverError;
    
    
    /**
     * Return the name of the docbase of this collection.
     * 
     * @return a string representing the docbase name
     * 
     * @see #GetName
     * @see #GetPath
     */
    public abstract String GetDocBaseName() throws TextmlserverError;
    
    
    /**
     * Return the full path of the collection.
     * 
     * @return the path of the collection
     * 
     * @see #GetName
     * @see #GetChildCollections
     */
    public abstract String GetPath() throws TextmlserverError;
    
    
    /**
     * Return the properties of the current collection, without the names of the sub-collections or documents it contains.
     * 
     * @return a XML representation of the properties of the current collection
     * 
     * @see #GetDocuments(boolean, boolean)
     * @see #GetChildCollections
     * @see #SetPermissions
     */
    public abstract String GetProperties() throws TextmlserverError;
    
    /**
     * Set this collection's permissions for each different account. 
     * 
     * @param permissions an array of CollectionPermission objects that will be used to set the permissions of the collection. 
     * @param childrenAlso a boolean indicating wether permissions are to be set also on all the children of this collection.
     * 
     * @see #GetProperties
     * @see CollectionPermission
     */
    public abstract void SetPermissions
    (CollectionPermission[] permissions,
    boolean childrenAlso) throws TextmlserverError;
    
    
    /** Get this collection's permission for each different account.
     * @return an array of CollectionPermission objects that represents all the accounts that have special permissions on the collection.
     * @see #SetPermissions
     */
    public abstract CollectionPermission[] GetPermissions() throws TextmlserverError;
    
    /** Tell if the children (document and collections) have the same permissions of this one.
     * @return true if the children have the same permissions, false if they don't have them
     * @see #GetPermissions
     */
    public abstract boolean IsPermissionsInherited() throws TextmlserverError;
    
    /**
     * Declares no checked exception, so implementations cannot report a TextmlserverError here,
     * unlike every other member of this class.
     */
    public abstract void Release();
}
