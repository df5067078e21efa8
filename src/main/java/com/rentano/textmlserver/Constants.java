package com.rentano.textmlserver;

/**
* a class that is only a namespace (in .NET terms), provides a number of constants used to identify various features of TEXTML Server.<BR>
* You reference these constants as static const classname.varname.  
*/
public class Constants
{
    /**
     * This class only holds constants, and the private constructor prevents instances. Groups
     * reuse the same numbers (TEXTML_UPDATE_INDEXATION and TEXTML_UPDATE_INDEXEDCONTENT are both
     * 1), and every value is a plain long, so passing a constant from the wrong group still
     * compiles.
     */
    private Constants() {}

    // TextmlDocUpdate
    public static final long TEXTML_UPDATE_INDEXATION = 1;
    /**
     * Update modes are consecutive codes, not bits. INDEXATION | DEINDEXATION gives 3, which is
     * REBUILDINDEXES.
     */
    public static final long TEXTML_UPDATE_DEINDEXATION = 2;
    public static final long TEXTML_UPDATE_REBUILDINDEXES = 3;
    public static final long TEXTML_UPDATE_INDEXATION_CUSTOMPROPERTIES = 4;
    public static final long TEXTML_UPDATE_INDEXATION_CLEANSUMMARIES = 5;
    
    // TextmlDocType
    public static final long TEXTML_DOCUMENT = 1;
    public static final long TEXTML_SYSTEM_DOCUMENT = 2;
    
    // TextmlServiceState
    public static final long TEXTML_STOPPED = 1;
    /**
     * Service states are consecutive codes 1 to 7. Compare them with equality, not bit masks.
     */
    public static final long TEXTML_START_PENDING = 2;
    public static final long TEXTML_STOP_PENDING = 3;
    public static final long TEXTML_RUNNING = 4;
    public static final long TEXTML_CONTINUE_PENDING = 5;
    public static final long TEXTML_PAUSE_PENDING = 6;
    public static final long TEXTML_PAUSED = 7;

    // TextmlServiceInstallMode
    public static final long TEXTML_INSTALL_NEW = 1;
    /**
     * Install modes are distinct codes 1 to 4. OR-ing two of them yields another code, not a
     * combination.
     */
    public static final long TEXTML_INSTALL_ALWAYS = 2;
    public static final long TEXTML_INSTALL_EXISTING = 3;
    public static final long TEXTML_INSTALL_BYFORCE = 4;
    
    // TextmlDocParts
    /// Represent the set of properties indicated by the TEXTML_PROP_ constant pools
    public static final long TEXTML_DOCUMENT_PROPERTIES = 1;
    /// Represent the whole unparsed document file
    public static final long TEXTML_DOCUMENT_CONTENT = 2;
    /// Represent the specific errors that where encountered during the indexing process
    public static final long TEXTML_DOCUMENT_ERRORS = 4;
    /// Represent the search result information that was generated during the indexing process
    public static final long TEXTML_DOCUMENT_SEARCHRESULTINFO = 8;
    /// Represent the list of versions for this document
    public static final long TEXTML_DOCUMENT_VERSIONS_LIST = 16;
    /// Bring the indexed content. (ignored for GetProperties and GetDocumentParts)
    public static final long TEXTML_DOCUMENT_INDEXEDCONTENT = 32;
    /// Bring the custom properties. (ignored for GetProperties and GetDocumentParts)
    public static final long TEXTML_DOCUMENT_CUSTOMPROPERTIES = 64;
    /**
     * Union of every part flag: 1+2+4+8+16+32+64 = 127. A further part flag (128) would require
     * raising this to 255.
     */
    public static final long TEXTML_DOCUMENT_ALL_FLAGS = 127;
    
    // TextmlFormatterType
    /// Document to enter only by TEXTML_DOCUMENT_CONTENT flag
    public static final long TEXTML_ADD_DOCUMENT = 1;
    /// Document to substitute in the docbase
    public static final long TEXTML_REPLACE_DOCUMENT = 2;
    /// Document to enter only by adding a document to the collection.
    /// cf TEXTML_ADD_DOCUMENT and TEXTML_REPLACE_DOCUMENT.
    public static final long TEXTML_INDEX_DOCUMENT = 4;
    /// If the document already existed, create a NEW VERSION of it.
    /// If the document didn't exist, do exactly the same as if you hadn't specified this option.
    /// In case there is already a document with the same name and CREATE_NEW_VERSION is specified, 
    ///  an new version of the document is added into the docbase.
    /// Property indexing is done on the master document only.
    /// If NONE of TEXTML_CREATE_NEW_VERSION, TEXTML_REPLACE_CURRENT_VERSION is specified, then:
    ///  in case there is already a document with the same name, it is replaced
    public static final long TEXTML_CREATE_NEW_VERSION = 8;
    /// The new document entered must replace the current version of the existing document if that one exists.
    /// If the document didn't already existed for that version, do additionnally exactly the same as if you hadn't specified this option.
    /// Property indexing is done on the changing version only.
    /// See the TEXTML_CREATE_NEW_VERSION documentation.
    public static final long TEXTML_REPLACE_CURRENT_VERSION = 16;
    /// Version purging  (old-version cleanup) is done after the document has been entered/updated
    ///  if the maximum number of non-locked versions is exceeded.
    public static final long TEXTML_PURGE_OLDEST_IF_LIMIT_REACHED = 32;
    
    /// Migrate Document - move document along with all its indexed data and all of its custom properties to new location of TextML Server
    /// copying a document to another doc base does not copy custom properties and versions
    public static final long TEXTML_MIGRATEDOCUMENT = 64;
    
    // COLLECTIONS:
    
    // TextmlCollectionCreationMode
    public static final long COLLECTION_CREATION_MODE_CREATE_NEW = 1;
    public static final long COLLECTION_CREATION_MODE_CREATE_ALWAYS = 2;
    /**
     * Creation modes are distinct codes 1 to 3, not combinable bits.
     */
    public static final long COLLECTION_CREATION_MODE_OPEN_EXISTING = 3;
    
    // TextmlCollectionLockType
    public static final long COLLECTION_LOCK_TYPE_CURRENT_COLLECTION = 0;
    /**
     * Lock types 1, 2 and 4 are bits, so 1 | 2 = 3 sets both INCLUDE_DOCUMENTS and
     * INCLUDE_SUBCOLLECTIONS. CURRENT_COLLECTION is 0, so it can only be tested by equality, never
     * with &.
     */
    public static final long COLLECTION_LOCK_TYPE_INCLUDE_DOCUMENTS = 1;
    public static final long COLLECTION_LOCK_TYPE_INCLUDE_SUBCOLLECTIONS = 2;
    public static final long COLLECTION_LOCK_TYPE_EXCLUDE_CURRENT_COLLECTION = 4;

    // TextmlCollectionPermission
    public static final long COLLECTION_PERMISSIONS_ACCESS_READ = 1;
    /**
     * ADMIN (3) equals READ | WRITE numerically, so a bit test for WRITE also matches ADMIN.
     */
    public static final long COLLECTION_PERMISSIONS_ACCESS_WRITE = 2;
    public static final long COLLECTION_PERMISSIONS_ACCESS_ADMIN = 3;
    
    // TextmlDocumentLifeCycle
    public static final long TEXTML_DOCUMENT_LIFE_CYCLE_CURRENT_DOCUMENT = 1;
    public static final long TEXTML_DOCUMENT_LIFE_CYCLE_VERSION_DOCUMENT = 2;
    
    // TextmlDocBaseUserType
    /// Account type for administration of the DocBase.
    public static final long DOCBASE_USER_TYPE_ADMIN = 1;
    /// Account type for users of the DocBase.
    public static final long DOCBASE_USER_TYPE_USER = 2;

    // TextmlServerUserType
    /// Account type for the TEXTML Server administration. This is the account used to configure TEXTML Server.
    /// For all other administration and access tasks, other accounts must be used.
    public static final long SERVER_USER_TYPE_SERVER_ADMIN = 1;
    /// Account type for the TEXTML Server users. this kind of account can only have read access to the server configuration.
    public static final long SERVER_USER_TYPE_SERVER_USER = 2;
    /// Account type for the administration of one docBase.
    public static final long SERVER_USER_TYPE_DOCBASE_ADMIN = 3;
    /// Account type for the users of a docBase.
    public static final long SERVER_USER_TYPE_DOCBASE_USER = 4;

    // TextmlDocBaseUpdate
    /// If this flag is on, allow calls of AddNewUpdate to put in the update queue indexation orders
    public static final long TEXTML_UPDATE_INDEXEDCONTENT = 1;
    /// If this flag is on, allow calls of AddNewUpdate to put in the update queue custom-property indexation orders
    public static final long TEXTML_UPDATE_CUSTOMPROPERTIES = 2;
    /// If this code is on, the document will be marked as indexable
    public static final long TEXTML_UPDATE_INDEXABLE_TRUE = 4;
    /// If this code is on, the document will be marked as non-indexable
    public static final long TEXTML_UPDATE_INDEXABLE_FALSE = 8;
    
    /**
     * Backup flags are int, matching Backup(String, int), unlike the long constants above. Passing
     * 1 | 2 = 3 requests both.
     */
    public static final int TEXTML_BACKUP_OVERWRITE   = 1;
    public static final int TEXTML_BACKUP_ASYNC       = 2;
}
