package com.rentano.textmlserver;

import java.util.AbstractList;
import java.util.List;

/**
 * The main interface to get user information about a document set. A
 * ResultSpace represents the results of a query, which may be the whole
 * DocBase. Created by calling IxiaDocBaseServices.SearchDocuments. For a
 * result size of zero, Item(0) will return a non-existent document.
 * If the SetQueryAsString function is used, the ReleaseOld property of the
 * object will be true when the object is released, and a Remove() call will be
 * emulated, without making any server call (this acts for empty queries).
 *
 * Note about reliability of the implementation of this function.
 *
   - A pending IxiaResultSpace or SpaceID has to stay in memory while you
   are referencing it, via a callback or by Spaces().Item(<name_or_index>)
   for example. (But very few overhead in this case.)
   - When a IxiaResultSpace is removed from Spaces() parent folder, it looses its
   reference to the server-side space. The server removes it if all other
   references are removed.
   - This way the DocBaseIdent object has NO reference to
   server-side objects, and the server has NO reference to objects created from
   the separately connected side (build SpaceID, pending on an object released
   on server-side, ...).
   - Not returning a reference in Spaces() methods has been thought as a way
   to manage the 'good practices': get a IxiaResultSpace/SpaceID, use it, release
   it (will disconnect it from server), or give it to someone else, or insert
   it in spaces.
   - There won't be a transition state for a currently inserted IxiaResultSpace:
   it remains completely known while it is in referential, i.e. can report
   changes. It is not here to be a temporary layer (obviously the case for
   SpaceID).
   - the CAUTION is to release any IxiaResultSpace that was created
   (return a parent.SearcDocuments() for example, but
   has not any other reference in memory (this requires a 'this is the end'
   comprehension from programmers - or caution form).
   - If the space is still known from your program, it will still have a
   valid server-side counterpart. Conversely, features controlled by the
   server will still occur / "be true" as they are belonging to the server
   referential - a space being removed and recreated in the server by
   reactivity (callback) is only a way for the client side to decide if
   it is worth to show it. The only way to screw is: ignore the
   release notification.
 *
 */
public abstract class IxiaResultSpace extends AbstractList<IxiaDocument> implements List<IxiaDocument>
{
	/** No public constructor. */
	protected IxiaResultSpace()
	{
	}

	/**
	 * @return The number of documents in the ResultSpace.
	 */
	public abstract int Count();

	/**
	 * Retrieves the specified document.
	 * @param vIndex The index of the document to get. The first document has an
	 * index of 0.
	 * @return The document
	 */
	public abstract IxiaDocument Item(int vIndex, String documentGetFlags) throws TextmlserverError;

	/**
	 * Retrieves the specified document.
	 * @param vIndex The index of the document to get. The first document has an
	 * index of 0.
	 * @return The document
	 */
	public final IxiaDocument Item(int vIndex) throws TextmlserverError
	{
		// Passes empty get flags; get() relies on this overload, so both List access and Item(int)
		// behave the same.
		return Item(vIndex, "");
	}

	/**
	 * The list of documents will be sorted according to the specified sort
	 * query. The sort query must have the form
	 * 'sort:konzepte=descending,category=ascending'. The direction for sort, i.e. 'ascending'
	 * or 'descending' keywords, is optional: if not provided, ascending is the default.
	 * The field parameter needs to be an XML path identifying the field value to retrieve.
	 * @param fieldcsv A CSV string of XPath-like goodies.
	 */
	public abstract void Sort(String fieldcsv) throws TextmlserverError;

	/**
	 * @return The name of this ResultSpace.
	 */
	public abstract String SpaceName();

	/**
	 * @return The ID of this ResultSpace.
	 */
	public abstract String SpaceId();

	/**
	 * The TextmlQuery used to search this ResultSpace. The TextmlQuery is what
	 * is sent to the server to do the search. At this level, it is a bit
	 * obscure, so check the manual for more details.
	 * @return The query that was used to generate this ResultSpace.
	 */
	public abstract String TextmlQuery();

	/**
	 * This is what we call a 'fast' sort on the ResultSpace. This gives the list
	 * of fields involved in the search. These require special form, as opposed to
	 * any other fields in the document. Check the Textmlserver Reference Manual
	 * for more details.
	 * @return The fields involved in the last sort which was conducted on this
	 * ResultSpace.
	 */
	public abstract String TextmlSort();

	/** Redefinition of method needed by AbstractList. */
	@Override
	public int size()
	{
		// AbstractList derives iteration, contains, equals and hashCode from size() and get(), so
		// Count() must match the indexes Item() accepts.
		return Count();
	}

	/** Redefinition of method needed by AbstractList. */
	@Override
	public IxiaDocument get(int index)
	{
		// TextmlserverError is not declared by get(), so it must be unchecked for this to compile,
		// and it propagates unchanged out of List methods.
		return Item(index);
	}

	/**
	 * Redefinition of method needed by AbstractList.
	 * This returns an IxiaSubList instance -- it manages automatically
	 * keeping references to the IxiaDocument list for easy extraction of
	 * information from the DocBase.
	 */
	@Override
	public IxiaSubList subList(int fromIndex, int toIndex)
	{
		// The sublist only references this space; documents are still fetched from here on each
		// get().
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
