package com.rentano.textmlserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects of this class provide access to documents.
 */

public abstract class IxiaDocumentServices 
{
    /** 
    * Protected constructor.
    */
    protected IxiaDocumentServices()
    {
    }
    
    //
    // Get documents
    //
   
    /**
     * Used to return the document. It holds either a non null reference to 
     * <CODE>IxiaDocument</CODE> or a non null error description. The 
     * <CODE>error</CODE> field is <B>null</B> if the corresponding document was 
     * retrieved successfully.
    */
    static public class Result 
        implements java.io.Serializable
    {
        /** Corresponding document, if any */
        public IxiaDocument document = null;

        /** Corresponding <CODE>TextmlserverError</CODE> if any, <CODE>null</CODE> otherwise */
        public TextmlserverError error = null;
    }
    
    
    /**
     * Retrieves documents information from the server. The <B>names</B> list 
     * denotes the document names to be retrieved. <CODE>getFlag</CODE> specifies the type of information to be retrieved 
     * from the server.
     * 
     * @param names        Document names to retrieve.
     * @param getFlag    Flags indicating amount of information to be retrieved.
     * @param options    Options for this method.
     * @see #GetDocuments(List, long, long)
     * @return The array of <CODE>Result</CODE> objects.
     */
    
    abstract public Result[] GetDocuments (String names[], long getFlag, long options)
    throws TextmlserverError;
    
    
    /**
     * Retrieves documents information from the server with the default options.
     * 
     * @param names        Document names to retrieve.
     * @param getFlag    Flags indicating amount of information to be retrieved.
     * @see #GetDocuments (String[], long, long)
     * @return The array of <CODE>Result</CODE> objects.
     */
    public final Result[] GetDocuments (String names[], long getFlag) throws TextmlserverError
    {
        // 1L is the default options value used by every shortened overload in this class.
        return GetDocuments(names, getFlag, 1L); 
    }
    
    
    /**
     * Retrieves documents information from the server with the default get flags
     * and options.
     * 
     * @param names     Document names to retrieve.
     * @see #GetDocuments (String[], long, long)
     * @return The array of <CODE>Result</CODE> objects.
     */
    public final Result[] GetDocuments (String names[]) throws TextmlserverError
    {
        // 11L is the default get flags value. It must match the List overload at the end of this
        // group.
        return GetDocuments(names, 11L, 1L); 
    }
    
    
    /**
     * Retrieves documents information from the server. The <B>documents</B> list 
     * denotes the documents to be retrieved. The information to be retrieved
     * is specified by the <CODE>getFlag</CODE> flags.
     * 
     * @param documents List of documents to retrieve.
     * @param getFlag    Flags indicating amount of information to be retrieved.
     * @param options    Options for this method.
     * @return The array of <CODE>Result</CODE> objects.
     */
    abstract public Result[] GetDocuments (List<IxiaDocument> documents, long getFlag, long options)
    throws TextmlserverError;
    
    
    /**
     * Retrieves documents information from the server with the default options.
     * 
     * @param documents List of documents to retrieve.
     * @param getFlag    Flags indicating amount of information to be retrieved.
     * @return The array of <CODE>Result</CODE> objects.
     */
    public final Result[] GetDocuments (List<IxiaDocument> documents, long getFlag) throws TextmlserverError
    {
        // Same default options value as the array overloads.
        return GetDocuments(documents, getFlag, 1L); 
    }
    

    /**
     * Retrieves documents information from the server with the default get flags
     * and options.
     * 
     * @param documents    List of documents to retrieve.
     * @return The array of <CODE>Result</CODE> objects.
     */
    public final Result[] GetDocuments (List<IxiaDocument> documents) throws TextmlserverError
    {
        // Uses the same default get flags and options as the String array form.
        return GetDocuments(documents, 11L, 1L); 
    }
    
    



    //
    // Set Documents
    //
 
    abstract public TextmlserverError[] SetDocuments (IxiaDocument[] documents, long validityLock, long options) 
        throws TextmlserverError;
    
        
    /** 
    * Update or insert the server documents described by <CODE>documents</CODE>
    * with the default options.
    * 
    * @param documents The IxiaDocument[] array.
    * @param validityLock Controls the locking behavior of the server.
    * @see #SetDocuments(IxiaDocument[] documents, long validityLock, long options)
    * @return The result.
    */
    public final TextmlserverError[] SetDocuments (IxiaDocument[] documents, long validityLock) 
        throws TextmlserverError
    {
        // Default options 1L. The validity lock is passed through unchanged.
        return SetDocuments(documents, validityLock, 1L); 
    }


    /** 
    * Update or insert the server documents described by <CODE>documents</CODE>
    * with the default validity lock and options.
    * 
    * @param documents The IxiaDocument[] array.
    * @return The result.
    */
    public final TextmlserverError[] SetDocuments (IxiaDocument[] documents) 
        throws TextmlserverError
    {
        // Default validity lock and options are both 1L.
        return SetDocuments(documents, 1L, 1L); 
    }

    
    /**
    * Update/Insert the server documents described by <CODE>documents</CODE>.
    * Entries that are not <CODE>IxiaDocument</CODE> objects get an error at their position;
    * the valid documents are passed on to the array form of this method.
    *
    * @param documents The documents to set.
    * @param validityLock Controls the locking behavior of the server.
    * @param options The options for this method.
    * @return The result.
    */
    public TextmlserverError[] SetDocuments (List<IxiaDocument> documents, long validityLock, long options) 
        throws TextmlserverError
    {
        // There is one slot per input position. Null means success, so the result lines up index
        // by index with the input list.
        TextmlserverError errors[] = new TextmlserverError[documents.size()];
        boolean bHasError = false;
        
        /* 
         * Checks valid documents
        */
        ArrayList<IxiaDocument> validDocs = new ArrayList<IxiaDocument>(documents.size());
        // Null entries and objects that are not IxiaDocument are rejected. A raw or unchecked list
        // can hold them despite its generic type.
        for (int i = 0; i < documents.size(); i++) {
            errors[i] = null;
            
            // If the document in `documents' is of type `IxiaDocument'
            // then it is a valid document
            java.lang.Object x = documents.get(i);
            if (x != null && x instanceof IxiaDocument) validDocs.add((IxiaDocument) x);           
            else {
                errors[i] = TextmlserverError.MakeError("Invalid document at position " + i);
                bHasError = true;
            }
        }
        
        // elements of the `validDocs' list are IxiaDocument instances
        if (validDocs.size() != 0) {
            // Only valid documents are sent, keeping their original relative order. The merge
            // below depends on getting one result per sent document in that order. When every
            // entry is valid, this array is returned as the server gave it.
            TextmlserverError tmpErrors[] = SetDocuments(validDocs.toArray(new IxiaDocument[validDocs.size()]),
                                                              validityLock, options);
            /* 
             * If some document were invalid, we have to reconstruct 
             * full error array
            */
            if (bHasError) {
                // Places each server result in the next slot not already holding an
                // invalid-document error. For example, input [A, null, B] gives errors [null, E,
                // null], and results [r0, r1] land at positions 0 and 2.
                int idx = 0; // Valid documents cursor
                for (int i = 0; i < tmpErrors.length; i++) {
                    
                    // Failed documents
                    while (idx < errors.length && errors[idx] != null) ++idx;
                    
                    // Stops if the server returns more results than there are free slots. The
                    // extra results are dropped.
                    if (idx >= errors.length)
                        break;
                        
                    // Successful documents
                    errors[idx++] = tmpErrors[i];
                }
            }
            else errors = tmpErrors;
        }
            
        // When no entry is valid, the array form is never called and only the invalid-document
        // errors come back. An empty list returns an empty array without any server call.
        return errors;
    }
    
    
    /** 
    * Update or insert the server documents described by <CODE>list</CODE>
    * with the default options.
    * @param list The documents to set.
    * @param validityLock Controls the locking behavior of the server.
    * @return The result.
    */
    public final TextmlserverError[] SetDocuments (List<IxiaDocument> list, long validityLock) 
        throws TextmlserverError
    {
        // Not final, so a subclass that overrides the three-argument List form also changes these
        // shorter overloads.
        return SetDocuments(list, validityLock, 1L); 
    }

    
    /** 
    * Update or insert the server documents described by <CODE>list</CODE>
    * with the default validity lock and options.
    * @param list The documents to set.
    * @return The result.
    */
    public final TextmlserverError[] SetDocuments (List<IxiaDocument> list) 
        throws TextmlserverError
    {
        return SetDocuments(list, 1L, 1L); 
    }

    
    
    //
    // Remove Documents 
    //

    /** 
    * Removes the specified <CODE>documentNames[]</CODE> from the 
    * server.
    * @param documentNames The document names.
    * @param validityLock Controls the locking behavior of the server.
    * @see #RemoveDocuments (List, long)
    * @return The results
    */
    abstract public TextmlserverError[] RemoveDocuments(String documentNames[], long validityLock) 
        throws TextmlserverError;
        
    
    /** 
    * Removes the specified <CODE>documentNames[]</CODE> from the 
    * server with the default validity lock.
    * @param documentNames The document names.
    * @return The results
    */
    public final TextmlserverError[] RemoveDocuments(String documentNames[]) 
        throws TextmlserverError
    {    
        // 1L is the default validity lock used by every overload in this class that omits it.
        return RemoveDocuments(documentNames, 1L);
    }

    
    /** 
    * Removes the specified <CODE>documents</CODE> from the 
    * server.
     *
     * @param documents The documents to remove.
     * @param validityLock Controls the locking behavior of the server.
     * @return The results.
    */
    abstract public TextmlserverError[] RemoveDocuments (List<IxiaDocument> documents, long validityLock) 
        throws TextmlserverError;
    
    
    /** 
    * Removes the specified <CODE>documents</CODE> from the 
    * server with the default validity lock.
     *
     * @param documents List of documents to remove.
     * @return The results.
    */
    public final TextmlserverError[] RemoveDocuments (List<IxiaDocument> documents) 
        throws TextmlserverError
    {
        // Same default validity lock as the array form.
        return RemoveDocuments(documents, 1L);
    }
    
    
    //
    // Lock Documents
    //
 
    /** 
    * Locks the specified documents on the server.
    *
     * @param docName The names of the documents to lock.
     * @param validityLock Controls the locking behavior of the server.
     * @return A TextmlserverError array with one element per document name.
   */
    abstract public TextmlserverError[] LockDocuments ( String docName[], long validityLock)
    throws TextmlserverError;


    /** 
    * Locks the specified documents on the server for the given owner.
         *
        * @return A TextmlserverError array with one element per document name.
    */
    abstract public TextmlserverError[] LockDocuments (String docName[] , long validityLock,
                                    String owner)
    throws TextmlserverError;

  /** Locks the specified <CODE>documents</CODE> on
    * the server.
    *
    * @param documents The <code>IxiaDocument</code>s to be locked.
    * @param validityLock Controls the locking behavior of the server.
    *
     * @return A TextmlserverError array with one element per document.
    */
    abstract public TextmlserverError[] LockDocuments (List<IxiaDocument> documents,  long validityLock)
    throws TextmlserverError;


  /** Locks the specified <CODE>documents</CODE> on
    * the server for the given owner.
    *
    * @param documents The <code>IxiaDocument</code>s to be locked.
    * @param validityLock Controls the locking behavior of the server.
    * @param owner The owner string of the lock.
    *
     * @return A TextmlserverError array with one element per document.
    */
    abstract public TextmlserverError[] LockDocuments (List<IxiaDocument> documents, long validityLock, 
                                                                                    java.lang.String owner)
    throws TextmlserverError;
    
    /**
     * Locks the documents identified by names, with the default validity lock. 
    * @param docNames The names of the documents to lock.
     * @return Array of TextmlserverError objects, one entry per lock. The array contains 
     * null if the corresponding lock was obtained successfully, or a TextmlserverError 
     * object that describes the actual error.
     * @throws TextmlserverError If exception at server occurs.
     */
    public final  TextmlserverError[] LockDocuments (String docNames[] ) 
    throws TextmlserverError
    {    
        // Uses the overload without an owner, with the default validity lock 1L.
        return LockDocuments(docNames, 1L);
    }
    
    /** 
    * Locks the specified <CODE>documents</CODE> on
    * the server with the default validity lock.
    *
     * @param documents List of document to lock.
     * @return Array of TextmlserverError objects, one entry per lock. The array contains 
     * null if the corresponding lock was obtained successfully, or a TextmlserverError 
     * object that describes the actual error.
     * 
     * @throws TextmlserverError If exception at server occurs.
    */
    public final TextmlserverError[] LockDocuments (List<IxiaDocument> documents)
    throws TextmlserverError
    {    
        // Uses the List overload without an owner, with the default validity lock 1L.
        return LockDocuments(documents, 1L);
    }
    

    //
    //  Unlock Documents


    /**
     * Unlocks the specified documents.
     * 
     * @param documentNames Names of documents to unlock.
     * @param validityLock Controls the locking behavior of the server.
     * @return Array of TextmlserverError objects, one entry per name. The array contains 
     * null if the corresponding document was unlocked successfully, or a TextmlserverError 
     * object that describes the actual error.
     * @throws TextmlserverError 
     */
    abstract public TextmlserverError[] UnlockDocuments (String documentNames[] ,long validityLock)
    throws TextmlserverError;
    
    
    /**
     * Unlocks the specified documents with the default validity lock.
     * @param documentNames Names of documents to unlock.
     * @return Array of TextmlserverError objects, one entry per name. The array contains 
     * null if the corresponding document was unlocked successfully, or a TextmlserverError 
     * object that describes the actual error.
     * @throws TextmlserverError 
     */
    public final TextmlserverError[] UnlockDocuments (String documentNames[] ) 
    throws TextmlserverError
    {    
        // Default validity lock 1L, as for locking and removal.
        return UnlockDocuments(documentNames, 1L);
    }
    
    
    /** 
     * Unlocks the specified documents on
     * the server. 
     * @param documentNames Documents to unlock.
     * @param validityLock Controls the locking behavior of the server.
     * @return Array of TextmlserverError objects, one entry per document. The array contains 
     * null if the corresponding document was unlocked successfully, or a TextmlserverError 
     * object that describes the actual error.
     * @throws TextmlserverError 
     */
    abstract public TextmlserverError[] UnlockDocuments (List<IxiaDocument> documentNames ,long validityLock)
    throws TextmlserverError;
    
    
    /** 
     * Unlocks the specified <CODE>documents</CODE> on
     * the server with the default validity lock. 
     * @param documents Documents to unlock.
     * @return Array of TextmlserverError objects, one entry per document. The array contains 
     * null if the corresponding document was unlocked successfully, or a TextmlserverError 
     * object that describes the actual error.
     * @throws TextmlserverError 
     */
    public final TextmlserverError[] UnlockDocuments (List<IxiaDocument> documents) 
    throws TextmlserverError
    {    
        // Default validity lock 1L, as for the array form.
        return UnlockDocuments(documents, 1L);
    }
    
    
    
    //
    //  Remove Versions of documents
    
    /**
     * Removes versions of documents with the default validity lock.
     * 
     * @param versionNames    Names of the document versions to remove.
     * @return Array of TextmlserverError with an entry for each name.
     * @see #RemoveVersions(String[], long) 
     * @throws TextmlserverError 
     */
    public final TextmlserverError[] RemoveVersions(String versionNames[]) 
    throws TextmlserverError
  {
  	// Default validity lock 1L, as for the other document operations.
  	return RemoveVersions(versionNames, 1L);
  }

    
  /**
    * Removes versions of documents.
    * 
     * @param versionNames    Names of the document versions to remove.
     * @param validityLock Controls the locking behavior of the server.
     * @return Array of TextmlserverError with an entry for each name.
     * @throws TextmlserverError 
    */
  abstract public TextmlserverError[] RemoveVersions(String versionNames[], long validityLock) 
  throws TextmlserverError;
  
    

    
    //
    //  Copy document
    
  /**
   * Copies a document to a new name.
   * @param newName    New document name.
   * @param oldName    Old name of the document.
   * @param forceOverride    Flag to indicate forceoverride.
   * @return A TextmlserverError if operation fails, null upon success.
    */
  abstract public TextmlserverError CopyDocument (String newName, String oldName, boolean forceOverride)
  throws TextmlserverError;
  

    //
    //  Move document


  /** 
    * Moves a document to a new name.
   * @param sNewName    New document name.
   * @param sOldName    Old name of the document.
   * @param forceOverrideFlag    Flag to indicate forceoverride.
   * @return A TextmlserverError if operation fails, null upon success.
    */
  abstract public TextmlserverError MoveDocument (String sNewName, String sOldName, boolean forceOverrideFlag)
  throws TextmlserverError;
  
    

    
  /**
   * Used to return document data. It holds either the data
   * or an error description. The 
   * <CODE>error</CODE> field is <B>null</B> if the corresponding document data was 
   * retrieved successfully.
   */
  static public class ResultData implements java.io.Serializable
  {
    /** Document data */
    public String data = null;

    /** Corresponding <CODE>TextmlserverError</CODE> if any, <CODE>null</CODE> otherwise */
    public TextmlserverError error = null;
  }
  

    //
    //  Get documents's data


    /**
     * Returns data for each document in the documentName array.
     * 
     * @param documentName The document names for which data is desired.
     * @param sxpath The query string
     * @return The ResultData[] object.
     */
    abstract public ResultData[] GetDocumentsData(String documentName[], String sxpath)
    throws TextmlserverError;
    

    /**
    * Returns data for each document in the documentName array.
    * 
     * @param documentName The document names for which data is desired.
     * @param simpleXPath
     * @param parameter
     * @return The ResultData[] object.
     */
    abstract public ResultData[] GetDocumentsData(String documentName[], String simpleXPath[], String parameter)
    throws TextmlserverError;


    /**
     * Returns data for each document in the document list.
     * @param document
     * @param sxpath The query string
     * @return The ResultData[] object.
     */
    abstract public ResultData[] GetDocumentsData(List<IxiaDocument> document, String sxpath)
    throws TextmlserverError;

  
  abstract public void Release();
  
  
 
  abstract public TextmlserverError[] UpdateDocuments (IxiaDocument[] iDoc, long lockUpdate) 
  throws TextmlserverError;
  
  abstract public TextmlserverError[] TransformDocuments (String[] docNames, IxiaDocument stylesheet, long options) 
   throws TextmlserverError;
  
  abstract public TextmlserverError[] TransformDocuments (List<IxiaDocument> docsList, IxiaDocument stylesheet, long options) 
  throws TextmlserverError;


}
