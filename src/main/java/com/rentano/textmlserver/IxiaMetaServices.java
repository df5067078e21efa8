package com.rentano.textmlserver;

import java.util.List;

/**
 * This class is used to search and access documents in a <b>set</b>
 * of DocBases.
 *
 * The current version of the Meta Services gives access to searching, both on
 * indexes and on document content, and to publishing documents.
 */
public abstract class IxiaMetaServices
{
	/**
	 * Search documents in this document base. The search query string is built
	 * according to the rules defined in the TextML reference manual.
	 *
	 * Note: If the DocBase has not been indexed yet, no results will be found,
	 * even on full text search.
	 *
	 * @param searchQuery A TextML query string.
	 * @return The ResultSpace object, representing the virtual sub-space of
	 * documents corresponding to the search query.
	 */
	public abstract IxiaMetaResultSpace SearchDocuments(String searchQuery) throws TextmlserverError;

	/**
	 * Executes a search query, and returns an XML document describing
	 * the resultset in terms of index values. For example, if category is an
	 * index, a search query like 'indexes' will return an XML result like
	 * "<Categories><Category VALUE="Dogs"/><Category VALUE="Cats"/></Categories>
	 *
	 * The Document Pool is inverted, and a ResultSpace is initialized. This
	 * exercise is used to be sure that the following indexes query are extracted
	 * from the same server data.
	 * This search context is released after the call.
	 *
	 * @param searchQuery A TextML query string.
	 * @return An XML document describing the index values.
	 */
	public abstract String SearchIndexes(String searchQuery) throws TextmlserverError;

	/**
	 * Returns a list of values for the named indexes. The order of indexnames
	 * must match the order of the indexes in the index database. No checking is
	 * done, and you may, theoretically, confuse indexes. However you will just
	 * get lots of invalid values if you order them wrong, so there is no big
	 * danger.
	 *
	 * @param listOfIndexNames indexnamecsv a comma separated string with the
	 * index names whose values are requested. This is an easy shortcut,
	 * without having to load the whole indexes and parse them.
	 * For example, if you have done a search on indexes Category and
	 * Location, you can call
	 * GetIndexedValues("Category,Location") to get the corresponding values.
	 * The order or indexes is important, so that values will be in the same
	 * order.
	 * @param documents The documents which need to be processed.
	 * @return An XML document with the list of values for the index.
	 */
	public abstract String GetIndexedValues(String listOfIndexNames, List<IxiaDocument> documents) throws TextmlserverError;

	/**
	 * Add a document base to the document collection managed by this class.
	 * 
	 * @param docBaseName
	 * @param admin
	 * @throws TextmlserverError
	 */
	public abstract void AddDocumentBase(String docBaseName, String admin) throws TextmlserverError;

	/**
	 * Add a document base to the document collection managed by this class.
	 * 
	 * @param admin
	 * @param docBaseName
	 * @param devPwd
	 * @throws TextmlserverError
	 */
	public abstract void AddDocumentBase(String docBaseName, String admin, byte devPwd[]) throws TextmlserverError;

	/**
	 * Add a document base to the document collection managed by this class.
	 * The password is given as a hexadecimal string, converted to bytes.
	 * 
	 * @param admin
	 * @param docBaseName
	 * @param devPwd
	 * @throws TextmlserverError
	 */
	public void AddDocumentBase(String docBaseName, String admin, String devPwd) throws TextmlserverError
	{
		// Each byte needs two hex digits, so an odd length cannot be split into pairs; "0a1" is
		// rejected before any parsing.
		if (devPwd.length() % 2 != 0)
			throw new IllegalArgumentException("Invalid argument: devPassword, length must be even");
		// For example, "0aFF" gives 2 bytes.
		int lenPwd = devPwd.length() / 2;
		byte tab[] = new byte[lenPwd];

		// Stepping by two keeps i even, so i + 1 is always in range after the even-length check.
		for (int i = 0; i < devPwd.length(); i += 2)
		{
			// Character.digit accepts both cases, so "ff" and "FF" give the same byte, and it
			// returns -1 for anything that is not a hex digit.
			int val0 = Character.digit(devPwd.charAt(i), 16);
			int val1 = Character.digit(devPwd.charAt(i + 1), 16);
			// Each digit is checked separately, so the message reports the exact offending
			// position: i for the high nibble and i + 1 for the low one.
			if (val0 == -1)
				throw new IllegalArgumentException("Invalid argument: devPassword, invalid character at position " + i);
			if (val1 == -1)
				throw new IllegalArgumentException("Invalid argument: devPassword, invalid character at position " + (i + 1));
			// The high nibble is shifted four bits. With "a5", (10 << 4) + 5 = 165, which the cast
			// stores as the signed byte -91.
			tab[i / 2] = (byte) ((val0 << 4) + val1);
		}

		// Only the byte-array overload reaches the server; this overload just converts the string
		// and returns nothing of its own.
		AddDocumentBase(docBaseName,admin,tab);
	}

	/**
	 * Removes a document base from the collection. If the document base is in
	 * the process of being indexed, the task is cancelled and the document base
	 * is removed. Neither the index files nor the document is deleted on the
	 * server machine ( in case you need it ).
	 * 
	 * @param docBaseName
	 * @param admin
	 * @throws TextmlserverError
	 */
	public abstract void RemoveDocumentBase(String docBaseName, String admin) throws TextmlserverError;

	/**
	 * Retrieves a set of documents, as an Result Array. <b>This is valid only
	 * with Direct Access documents.</b> Only specified parts of documents
	 * will be retrieved.

	 * The default parameters for the query are: xdoclist +do.
	 * @param list A list of documents.
	 * @return The result of the operation.
	 */
	public final IxiaDocumentServices.Result[] GetDocuments(List<IxiaDocument> list) throws TextmlserverError
	{
		// This is the same as GetDocuments(list, 11L, 1L); changing these defaults changes every
		// caller of the one-argument form.
		return GetDocuments(list, 11L, 1L);
	}

	/**
	 * Retrieves a set of documents, as an Result Array. <b>This is valid only
	 * with Direct Access documents.</b> Only specified parts of documents
	 * will be retrieved.

	 * The default parameters for the query are: do.
	 * @param list A list of documents.
	 * @param XMLflags The flags that indicates the format of the request
	 * (see constants in Constants class, under "GetXml and GetDocument flags
	 * value").
	 * @return The result of the operation.
	 */
	public final IxiaDocumentServices.Result[] GetDocuments(List<IxiaDocument> list, long XMLflags) throws TextmlserverError
	{
		// The output mode is fixed at 1, matching the default that the one-argument form uses.
		return GetDocuments(list, XMLflags, 1L);
	}

	/**
	 * Retrieves a set of documents, as an Result Array. <b>This is valid only
	 * with Direct Access documents.</b> Only specified parts of documents
	 * will be retrieved.
	 * 
	 * @param list The documents to retrieve
	 * @param XMLflags The flags that indicates the format of the request
	 * (see constants in Constants class, under "GetXml and GetDocument flags
	 * value").
	 * @param outputMode The output mode desired
	 * @return The result of the operation.
	 */
	public abstract IxiaDocumentServices.Result[] GetDocuments(List<IxiaDocument> list, long XMLflags, long outputMode) throws TextmlserverError;


	/**
	 * Removes a set of documents, as a result array.
	 * 
	 * @param list The documents to remove
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public final TextmlserverError[] RemoveDocuments(List<IxiaDocument> list) throws TextmlserverError
	{
		// Flag 1 is passed as the default, as in the other list operations here.
		return RemoveDocuments(list, 1L);
	}

	/**
	 * Removes a set of documents, as a result array.
	 * 
	 * @param list The documents to remove
	 * @param flag The flags that indicates the format of the request. (Not
	 * really relevant here)
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public abstract TextmlserverError[] RemoveDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError;

	/**
	 * Lock a set of documents. Lock with no owner means 'added document lock'.
	 * Lock is clearly <b>not</b> a cooperative thing. Transactions have to be taken
	 * in care at the application level.
	 *
	 * @param list The documents to lock
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public final TextmlserverError[] LockDocuments(List<IxiaDocument> list) throws TextmlserverError
	{
		// Without an owner, the lock goes through the two-argument form with flag 1.
		return LockDocuments(list, 1L);
	}

	/**
	 * Lock a set of documents. Lock with no owner means 'added document lock'.
	 * Lock is clearly <b>not</b> a cooperative thing. Transactions have to be taken
	 * in care at the application level.
	 * 
	 * @param list The documents to lock
	 * @param flag The flags that indicates the format of the request. (Not
	 * really relevant here)
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public abstract TextmlserverError[] LockDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError;

	/**
	 * Lock a set of documents for the given owner.
	 * Lock is clearly <b>not</b> a cooperative thing. Transactions have to be taken
	 * in care at the application level.
	 *
	 * @param list The documents to lock
	 * @param flag The flags that indicates the format of the request.
	 * @param owner The owner name
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public abstract TextmlserverError[] LockDocuments(List<IxiaDocument> list, long flag, String owner) throws TextmlserverError;

	/**
	 * Unlock a set of documents. Unlock with no owner means 'added document unlock'.
	 * Lock is clearly <b>not</b> a cooperative thing. Transactions have to be taken
	 * in care at the application level.
	 *
	 * @param list The documents to unlock
	 * @return An errors array, if an error occurred. In all others cases, it
	 * is <b>null</b>.
	 */
	public final TextmlserverError[] UnlockDocuments(List<IxiaDocument> list) throws TextmlserverError
	{
		// Flag 1 here mirrors LockDocuments(list), so a default lock and a default unlock use the
		// same flag.
		return UnlockDocuments(list, 1L);
	}

	/**
	 * Unlock a set of documents. Unlock with no owner means 'added document unlock'.
	 * Lock is clearly <b>not</b> a cooperative thing. Transactions have to be taken
	 * in care at the application level.
	 *
	 * @param list The documents to unlock
	 * @param flag The flags that indicates the format of the request. (Not
	 * really relevant here)
	 * @return An errors array, if an error occurred, one item per document. In all others cases, it
	 * is <b>null</b>.
	 */
	public abstract TextmlserverError[] UnlockDocuments(List<IxiaDocument> list, long flag) throws TextmlserverError;

	/**
	 * Retrieve files associated with a document belonging to a set of documents. Only do and xdoc are OK
	 * for XMLFlags input. Procedural field values are overwritten by expr tag if present in input XML.
	 * Older mechanism is still in place for compatibility.
	 * 
	 * @param list The documents
	 * @param XmlInput The input XML -- same as for IxiaDocument(s) methods.
	 * @return The document's data in XML format and the returned path
	 */
	public abstract IxiaDocumentServices.ResultData[] GetDocumentsData(List<IxiaDocument> list, String XmlInput) throws TextmlserverError;

	/**
	 * Get the last attributed initial sort index.
	 * 
	 * @return the value of the latest initial sort index
	 * @throws TextmlserverError
	 */
	public abstract long GetInitialSort() throws TextmlserverError;

	/**
	 * Set the initial sort index.
	 * 
	 * @param sort the value to be incremented by the sort step for
	 *             attribution of the next document.
	 * @throws TextmlserverError
	 */
	public abstract void SetInitialSort(long sort) throws TextmlserverError;

	/**
	 * Get the current sort incrementation step value.
	 *
	 *@return the value of the sort incrementation step.
	 *@throws TextmlserverError
	 */
	public abstract long GetSortIncrement() throws TextmlserverError;

	/**
	 * Set the sort incrementation step value.
	 *
	 *@param step the new sort incrementation step value.
	 *@throws TextmlserverError
	 */
	public abstract void SetSortIncrement(long step) throws TextmlserverError;

	/**
	 * Set the special user name for DocBase default fields protection purpose.
	 * (in the actual security model, the connection user's name is taken 
	 * preponderantly to the name passed at this point)
	 *
	 *@param user the string containing the default user's name.
	 *@throws TextmlserverError if anything is wrong.
	 */
	public abstract void SetUser(String user) throws TextmlserverError;

	/**
	 * Free up the resources used by this object.
	 */
	public abstract void Release();
}
