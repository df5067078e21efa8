package com.rentano.textmlserver;

import java.util.AbstractList;
import java.util.List;

/**
 * A MetaResultSpace provides read-only access to a virtual list of documents. It
 * is a combination of a list of documents taken from different document bases and
 * of the results of a search query on the documents in that virtual list.
 * The best way to get a MetaResultSpace is to use the IxiaMetaServices.SearchDocuments()
 * method.
 */
public abstract class IxiaMetaResultSpace extends AbstractList<IxiaDocument> implements List<IxiaDocument>
{
	/**
	 * No public constructor.
	 */
	protected IxiaMetaResultSpace()
	{}

	/**
	 * Returns the number of documents in the MetaResultSpace.
	 *
	 * @return The number of documents in the Meta ResultSpace
	 */
	public abstract int Count();

	/**
	 * Retrieves the specified document.
	 *
	 * @param vIndex The index of the document to get. The first document has an
	 * index of 0.
	 *
	 * @param documentGetFlags The flags used to get the document.
	 * @return The document.
	 */
	public abstract IxiaDocument Item(int vIndex, String documentGetFlags) throws TextmlserverError;

	/**
	 * Retrieves the specified document.
	 *
	 * @param vIndex The index of the document to get. The first document has an
	 * index of 0.
	 *
	 * @return The document.
	 */
	public final IxiaDocument Item(int vIndex) throws TextmlserverError
	{
		// An empty flag string asks Item for the document with no extra get flags; get() relies on
		// this overload.
		return Item(vIndex, "");
	}

	/**
	 * The list of documents will be sorted according to the specified sort
	 * query. The sort query must have the form
	 * 'sort:konzepte=descending,category=ascending'. The direction for sort, i.e. 'ascending'
	 * or 'descending' keywords, is optional: if not provided, ascending is the default.
	 * The field parameter needs to be an XML path identifying the field value to retrieve.
	 *
	 * @param fieldcsv A CSV string of XPath-like goodies.
	 */
	public abstract void Sort(String fieldcsv) throws TextmlserverError;

	/**
	 * @return The name of this ResultSpace.
	 */
	public abstract String SpaceName();

	/**
	 * The TextmlQuery used to search this ResultSpace. The TextmlQuery is what
	 * is sent to the server to do the search. At this level, it is a bit
	 * obscure, so check the manual for more details.
	 *
	 * @return The query that was used to generate this ResultSpace.
	 */
	public abstract String TextmlQuery();

	/**
	 * This is what we call a 'fast' sort on the ResultSpace. This gives the list
	 * of fields involved in the search. These require special form, as opposed to
	 * any other fields in the document. Check the Textmlserver Reference Manual
	 * for more details.
	 *
	 * @return The fields involved in the last sort which was conducted on this
	 * ResultSpace.
	 */
	public abstract String TextmlSort();

	/**
	 * Returns a ResultSpace corresponding to this search query. Can select only some
	 * of the result set according to a kind of XPath queries. Check the Textmlserver
	 * Reference Manual for details.
	 *
	 * @param name The name of the result space to retrieve.
	 * @param query An SQL -like query.
	 * @return An instance of a subspace..
	 */
	public abstract IxiaResultSpace ResultSpace(String name, String query);

	/** Redefinition of method needed by AbstractList. */
	public int size()
	{
		// AbstractList builds iteration, equals and hashCode on size() and get(), so Count() must
		// stay consistent with Item().
		return Count();
	}

	/** Redefinition of method needed by AbstractList. */
	public IxiaDocument get(int index)
	{
		// Item declares TextmlserverError, which get() does not; this only compiles if that error
		// is unchecked, and then it reaches List callers as is.
		return Item(index);
	}

	/**
	 * Redefinition of method needed by AbstractList.
	 * This returns an IxiaSubList instance - having the same
	 * behaviour as a subList for data extracted from the MetaResultSpace, but
	 * with the behaviour of a SubList with all Textmlserver-specific functions.
	 */
	public IxiaSubList subList(int fromIndex, int toIndex)
	{
		// The sublist keeps a reference to this space, not a copy, so documents are fetched lazily
		// through get().
		IxiaSubList subList = new IxiaSubList(this);
		// Converts List's exclusive end to markRange's inclusive last index, so subList(2, 5)
		// marks 2..4; equal bounds mark nothing and give an empty sublist.
		if (fromIndex != toIndex)
			subList.markRange(fromIndex, toIndex - 1);
		return subList;
	}

	/**
	 * Free up the resources used by this object.
	 */
	public abstract void Release();
}
