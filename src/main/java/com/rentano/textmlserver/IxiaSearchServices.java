package com.rentano.textmlserver;

import java.util.List;

/**
 * This set of services extract search information from a docbase. Note that
 * documents have to be indexed in order to be searchable. A document is
 * indexed when initially loaded, if not specified otherwise. When indexed,
 * the Textmlserver retrieves format-specific plugins to interact with the
 * content and build the proper index.
 *
 * Indexes are very fast, and you can get index information on any word, and
 * after any Boolean or limitting query. You can then browse the content by
 * indexes, instead of filtering results like most Web Search Engines do.
 */

public interface IxiaSearchServices
{
	/**
	 * Search documents in this document base. The search query string is built
	 * according to the rules defined in the TextML reference manual.
	 *
	 * Note: If the DocBase has not been indexed yet, no results will be found,
	 * even on full text search.
	 * @param searchQuery A TextML query string.
	 * @return The ResultSpace object, representing the virtual sub-space of
	 * documents corresponding to the search query.
	 */
	public IxiaResultSpace SearchDocuments(String searchQuery) throws TextmlserverError;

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
	 * @param searchQuery A TextML query string.
	 * @return An XML document describing the index values.
	 */
	public String SearchIndexes(String searchQuery) throws TextmlserverError;

	/**
	 * Returns a list of values for the named indexes. The order of indexnames
	 * must match the order of the indexes in the index database. No checking is
	 * done, and you may, theoretically, confuse indexes. However you will just
	 * get lots of invalid values if you order them wrong, so there is no big
	 * danger.
	 * @param indexnamecsv a comma separated string with the index names whose values are
	 * requested. This is an easy shortcut, without having to load the whole indexes and parse them.
	 * For example, if you have done a search on indexes Category and Location, you can
	 * call GetIndexedValues('category,location') to get the corresponding values.
	 * The order or indexes is important, so that values will be in the same order.
	 * @param ids The IDs of the documents to process. Actually the documents
	 * have already been retrieved and loaded, so we know indexes values for those
	 * documents.
	 * @return An XML document, with the list of values for the index.
	 */
	public String GetIndexedValues(String indexnamecsv, String[] ids) throws TextmlserverError;
	/**
	 * Same as the String[] form, but takes the documents themselves rather than their IDs.
	 */
	public String GetIndexedValues(String indexnamecsv, List<IxiaDocument> docs) throws TextmlserverError;

	/**
	 * Returns the Query Analyzer object, that can process queries, and give the
	 * textml equivalents of queries having a syntax error in the su/engine. 
	 * @return A QueryAnalyzer Object, that can process queries.
	 */
	public IxiaQueryAnalyzer GetQueryAnalyzer() throws TextmlserverError;

	/**
	 * Free up the resources used by this object.
	 */
	public abstract void Release();
}
