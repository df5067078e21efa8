package com.rentano.textmlserver;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An IxiaSubList can be considered both as a subset of a list, and as a
 * 'marked' sublist. Marking here is a property of the class, and does not
 * affect the contents in the DocBase in any way. Think of it as your own metadata
 * associated with all or part of the index.
 *
 * <p>As usual with Ixia-maded Java containers, indexes are 0-based: this means
 * that the last item will have index (size()-1) etc.</p>
 *
 * <p>This class is just a way to reference some elements of a list and a some
 * metadata associated with each such element. In no way must this reference
 * stand as a deep copy of the data.</p>
 *
 * <p>This class does not manage any synchronization. If you access it with
 * separate threads, you are responsible for synchronization.</p>
 *
 * <p><i>Note</i>: Subliste data is serializable as well, a nice way of keeping track
 * of small sublists between requests etc.</p>
 *
 * <p><i>Note</i> the item numbers returned through the IxiaSubList methods are
 * relative to the documents in the actual sublist, while referencing methods
 * need a reference to absolute positions in the DocBase. In order to get these
 * last values, use baseItemNumber. Note also that, since there can be a tree of
 * sublists (i.e. of sublists of sublists), re-marking a sublist will have a
 * 'flat' meaning, i.e. will mark the actual underlying documents from the DocBase
 * - just as if it had stayed there.</p>
 *
 * @see IxiaMetaResultSpace
 * @see IxiaResultSpace
 */
public class IxiaSubList extends AbstractList<IxiaDocument>
{
	/**
	 * The private data that will enable registration to serializable interface.
	 * The private data of this storage is a list of marked elements, and a count.
	 * The mark list is sorted following ascending values.
	 * The count is maintained.
	 */
	public static class IxiaSubListData implements Serializable
	{
		/** Each block of elements that are marked in the sub-list. */
		public static class Data implements Serializable
		{
			/** The starting position in the innerList. */
			public int  startElem;
			/** The number of elements in the block, minus one. */
			public int  nbElems;

			/** Initializations. */
			public Data(int f, int n)
			{
				// f is the first marked index and n is the count minus one, so a single element is
				// Data(i, 0).
				startElem = f;
				nbElems = n;
			}
		}

		/** The blocks that are marked. */
		private Vector<Data> m_markedElements = new Vector<Data>(8);
		/** The total number of marked elements. */
		private int m_markedElementsCount = 0;
		/** The total number of elements available. */
		private int m_count = 0;

		/** Initialize all members. */
		public IxiaSubListData(int count)
		{
			// m_count bounds every mark and unmark to [0, count-1]; it is fixed here and never
			// updated if the inner list grows.
			m_count = count;
		}

		/** Returns the marked blocks. */
		public Vector<Data> GetMarkedElements()
		{
			// The live vector is returned, so edits made by callers bypass m_markedElementsCount.
			return m_markedElements;
		}

		/** Recomputes the total number of marked elements from the blocks. */
		private void updateMarkedElementsCount()
		{
			int s = m_markedElements.size();

			m_markedElementsCount = 0;
			for (int i = 0; i < s; i++)
			{
				Data d = m_markedElements.get(i);
				// The plus one is there because nbElems stores length minus one; blocks (0,2) and
				// (5,0) give 3 + 1 = 4.
				m_markedElementsCount += d.nbElems + 1;
			}
		}

		/** Get the count of marked elements. */
		public int size()
		{
			return m_markedElementsCount;
		}

		/** Mark all elements in the array. */
		public void markAll()
		{
			m_markedElements.removeAllElements();
			// With count 0 this adds Data(0, -1), which counts as zero elements.
			m_markedElements.add(new Data(0, m_count - 1));
			m_markedElementsCount = m_count;
		}

		/** Mark one single element. */
		public void mark(int itemNumber)
		{
			markRange(itemNumber, itemNumber);
		}

		/**
		 * This uses arrays to handle marking quickly. This is an expensive
		 * operation: the internal representation is sorted and merged each time
		 * any change has to be operated. However client side access should only
		 * occur very seldom.
		 *
		 * @param firstItemNumber The first element to mark. The first item is 0.
		 * @param lastItemNumber The last element to mark. The first item is 0.
		 */
		public void markRange(int firstItemNumber, int lastItemNumber)
		{
			int  i, j, s;
			if (firstItemNumber > lastItemNumber)
			{
				// Both bounds are inclusive, so equal values mark one item; a reversed range is
				// rejected before anything changes.
				throw new IllegalArgumentException(firstItemNumber + " > " + lastItemNumber);
			}

			// Bounds are checked against the inner list size captured at construction.
			if ((firstItemNumber < 0) || (lastItemNumber > (m_count - 1)))
			{
				throw new ArrayIndexOutOfBoundsException(firstItemNumber + " < 0 or toIndex >= " + m_count);
			}

			Data ce = null;

			s = m_markedElements.size();
			if (s == 0)
			{
				// trivial case
				m_markedElements.add(new Data(firstItemNumber, lastItemNumber - firstItemNumber));
				m_markedElementsCount = lastItemNumber - firstItemNumber + 1;
				return;
			}

			for (i = 0; i < s; i++)
			{
				ce = m_markedElements.elementAt(i);
				// Blocks are sorted ascending, so the first block whose end is not before the
				// range start is where an overlap or an insertion begins.
				if (firstItemNumber <= ce.startElem + ce.nbElems)
				{
					if ((firstItemNumber >= ce.startElem) && (lastItemNumber <= ce.startElem + ce.nbElems))
					{
						return; // bingo: range already in
					}

					// A gap of at least one unmarked index before this block means no merge is
					// needed; a range ending at start-1 is adjacent instead and falls through to
					// be merged.
					if (lastItemNumber < ce.startElem - 1)
					{
						// the gap is so wide that we can write now (!)
						// firstItemNumber is lower than the start of any element, otherwise we would have been caught above
						m_markedElements.add(i, new Data(firstItemNumber, lastItemNumber - firstItemNumber));
						m_markedElementsCount += lastItemNumber - firstItemNumber + 1;
						return;
					}

					int  effectiveFirst;
					if (firstItemNumber < ce.startElem)
					{
						effectiveFirst = firstItemNumber;
					}
					else
					{
						effectiveFirst = ce.startElem;
					}

					// what are we going to merge ?
					// i is the index of the new element's first included
					// ce is the element 'just up' (i.e. touching o overlapping)
					// So we'll check ce from i on
					// after the looping, j is the index of the last element such that
					// lastItemNumber will be 'without' (<=) to element j.

					for (j = i; (j < m_markedElements.size() - 1) && (lastItemNumber > ce.startElem + ce.nbElems)
						&& (lastItemNumber >= ce.startElem); j++, ce = m_markedElements
						.elementAt(j))
					{
					}

					// Steps back to the last block that the range actually reaches.
					if (j != 0)
					{
						j--;
						ce = m_markedElements.elementAt(j);
					}

					// The range reaches the final block, so blocks i..j are all replaced by one
					// merged block.
					if (j + 1 == m_markedElements.size())
					{
						for (s = i; s <= j; s++)
						{
							m_markedElements.remove(i);
						}

						if (ce.startElem + ce.nbElems >= lastItemNumber)
						{
							m_markedElements.add(i, new Data(firstItemNumber, ce.startElem + ce.nbElems - firstItemNumber));
						}
						else
						{
							m_markedElements.add(i, new Data(effectiveFirst, lastItemNumber - effectiveFirst));
						}

						updateMarkedElementsCount();
						return;
					}

					ce = m_markedElements.elementAt(j + 1);
					// If the next block touches or overlaps the new range's end, it is absorbed
					// too, keeping blocks non-adjacent.
					if (lastItemNumber >= ce.startElem - 1)
					{
						for (s = i; s <= j + 1; s++)
						{
							m_markedElements.remove(i);
						}

						if (ce.startElem + ce.nbElems > lastItemNumber)
						{
							m_markedElements.add(i, new Data(effectiveFirst, ce.startElem + ce.nbElems - effectiveFirst));
						}
						else
						{
							m_markedElements.add(i, new Data(effectiveFirst, lastItemNumber - effectiveFirst));
						}

						updateMarkedElementsCount();
						return;
					}

					ce = m_markedElements.elementAt(j);

					for (s = i; s <= j; s++)
					{
						m_markedElements.remove(i);
					}

					if (ce.startElem + ce.nbElems >= lastItemNumber)
					{
						m_markedElements.add(i, new Data(effectiveFirst, ce.startElem + ce.nbElems - effectiveFirst));
					}
					else
					{
						m_markedElements.add(i, new Data(effectiveFirst, lastItemNumber - effectiveFirst));
					}

					updateMarkedElementsCount();
					return;
				}
				else
				{
					// check for merge right:
					if (firstItemNumber == ce.startElem + ce.nbElems + 1)
					{
						// while we are at it, we might as well merge with other block...

						int  startElem = ce.startElem;

						for (j = i; (j < m_markedElements.size() - 1) && (lastItemNumber > ce.startElem + ce.nbElems)
							&& (lastItemNumber >= ce.startElem); j++, ce = m_markedElements
							.elementAt(j))
						{
						}

						if (j != 0 && lastItemNumber < ce.startElem - 1)
						{
							j--;
							ce = m_markedElements.elementAt(j);
						}

						for (s = i; s < j; s++)
						{
							m_markedElements.remove(i);
						}

						m_markedElements.remove(i);

						if (ce.startElem + ce.nbElems >= lastItemNumber)
						{
							m_markedElements.add(i, new Data(startElem, ce.startElem + ce.nbElems - startElem));
						}
						else
						{
							m_markedElements.add(i, new Data(startElem, lastItemNumber - startElem));
						}

						updateMarkedElementsCount();
						return;
					}
				}

				// On the last block with no overlap, the range lies past everything, so it is
				// appended to keep ascending order.
				if (i == (m_markedElements.size() - 1))
				{
					// merge left was not possible and we've reached the end, let's append a mark group
					m_markedElements.add(new Data(firstItemNumber, lastItemNumber - firstItemNumber));
					updateMarkedElementsCount();
					return;
				}
			}
		}

		/**
		 * Unmarks all items.
		 *
		 * @see #m_markedElementsCount
		 */
		public void unMarkAll() throws TextmlserverError
		{
			m_markedElements.removeAllElements();
			m_markedElementsCount = 0;
		}

		/** Unmark a range. */
		public void unMarkRange(int firstItemNumber, int lastItemNumber)
		{
			int  i, s;
			if (firstItemNumber > lastItemNumber)
			{
				throw new IllegalArgumentException(firstItemNumber + " > " + lastItemNumber);
			}

			if ((firstItemNumber < 0) || (lastItemNumber > (m_count - 1)))
			{
				throw new ArrayIndexOutOfBoundsException(firstItemNumber + " < 0 or toIndex >= " + m_count);
			}

			Data ce = null;

			s = m_markedElements.size();
			if (s == 0)
			{
				// trivial case: range already not in
				return;
			}

			for (i = 0; i < s; i++)
			{
				ce = m_markedElements.elementAt(i);
				// This block ends before the range; skip it.
				if (firstItemNumber > ce.startElem + ce.nbElems)
				{
					// next please
					continue;
				}

				// The range lies entirely in the gap before this block, and sorted order means no
				// later block can intersect it.
				if (lastItemNumber < ce.startElem)
				{
					// what we want inside this block...
					// but there are no more valid blocks
					// marks have been removed at the last loop
					updateMarkedElementsCount();
					return;
				}

				if ((firstItemNumber <= ce.startElem) && (lastItemNumber >= ce.startElem + ce.nbElems))
				{
					// the whole block is unmarked
					m_markedElements.remove(i);
					// After a removal the next block shifts to index i, so both i and the size are
					// stepped back.
					i--;
					s--;
					continue;
				}

				if (firstItemNumber <= ce.startElem)
				{
					// first part to cut
					int  originalStart = ce.startElem;
					// Trims the front of the block. Block (2,5) covers 2..7; unmarking 0..3 leaves
					// startElem 4 and nbElems 3, covering 4..7.
					ce.startElem = lastItemNumber + 1;
					ce.nbElems = originalStart + ce.nbElems - ce.startElem;

					// => there is no split there
					updateMarkedElementsCount();
					return;
				}

				if (lastItemNumber < ce.startElem + ce.nbElems)
				{
					// last part to keep as is: we should create a new block
					m_markedElements.add(i, new Data(ce.startElem, firstItemNumber - ce.startElem - 1));

					int  originalStart = ce.startElem;
					ce.startElem = lastItemNumber + 1;
					ce.nbElems = originalStart + ce.nbElems - lastItemNumber - 1;

					// => there is a split there
					updateMarkedElementsCount();
					return;
				}

				// last part to cut
				ce.nbElems = firstItemNumber - ce.startElem - 1;
			}

			updateMarkedElementsCount();
		}

		/**
		 * Retrieve the item number from the marked elements.
		 *
		 * @param elementNumber A number between 0 and Count()-1.
		 * @return Returns the corresponding element number in the inner list.
		 * @exception NoSuchElementException if elementNumber is out of range.
		 */
		public int itemNumber(int elementNumber) throws TextmlserverError
		{
			// Positions are counted over marked items only, across all blocks in order.
			if ((elementNumber >= m_markedElementsCount) || (elementNumber < 0))
			{
				throw new NoSuchElementException();
			}

			Data ce;

			int  s = m_markedElements.size();
			for (int i = 0; i < s; i++)
			{
				ce = m_markedElements.elementAt(i);
				if (ce.nbElems >= elementNumber)
				{
					return ce.startElem + elementNumber;
				}

				// Skips the whole block: nbElems + 1 items.
				elementNumber -= ce.nbElems + 1;
			}

			// should not occur here
			throw new NoSuchElementException();
		}

		
		/**
		 * Get one string containing the description of the marked sublist.
		 * Formatting example:
		 * <pre>
		 * &lt;SubList&gt;
		 * 	&lt;Item START='0' LENGTH='1' /&gt;
		 * &lt;/SubList&gt;
		 * </pre>
		 */
		@Override
		public String toString()
		{
			StringBuffer str = new StringBuffer(128);
			str.append("<SubList>" + newline);
			for (int q = 0; q < m_markedElements.size(); q++)
			{
				Data d = m_markedElements.elementAt(q);
				str.append("\t<Item START='");
				str.append(d.startElem);
				str.append("' LENGTH='");
				// LENGTH prints nbElems, which is the length minus one, so a single item shows
				// LENGTH='0'.
				str.append(d.nbElems);
				str.append("' />" + newline);
			}
			str.append("</SubList>" + newline);
			return str.toString();
		}
	}

	/** The instance of this member contains ALL available data. */
	private List<IxiaDocument>      m_innerList = null;
	/** The data about what is in the sublist. */
	private IxiaSubListData           m_data = null;

	/**
	 * The static field is initialised when the outer class loads, before IxiaSubListData.toString
	 * can use it.
	 */
	private final static String newline = System.getProperty("line.separator");

	/**
	 * Create a SubList from an IxiaResultSpace object.
	 *
	 * @param innerList The associated ResultSpace.
	 */
	public IxiaSubList(IxiaResultSpace innerList)
	{
		m_innerList = innerList;
		// The size is captured once; the marks do not follow later changes in the space's Count().
		m_data = new IxiaSubListData(innerList.size());
	}

	/**
	 * Create a SubList from an IxiaMetaResultSpace object.
	 *
	 * @param innerList The associated MetaResultSpace.
	 */
	public IxiaSubList(IxiaMetaResultSpace innerList)
	{
		m_innerList = innerList;
		m_data = new IxiaSubListData(innerList.size());
	}

	/**
	 * Create a SubList from another SubList object. Actually references the
	 * original list.
	 *
	 * @param subList The list from which the constructor should create a SubList.
	 */
	public IxiaSubList(IxiaSubList subList)
	{
		m_innerList = subList;
		m_data = new IxiaSubListData(subList.size());
	}

	/**
	 * Create a SubList from a given array.
	 *
	 * @param innerArray The array from which the constructor should create a List.
	 */
	public IxiaSubList(IxiaDocument innerArray[])
	{
		// Arrays.asList gives a fixed-size view backed by the array, so changes made to the array
		// show through.
		m_innerList = Arrays.asList(innerArray);
		m_data = new IxiaSubListData(m_innerList.size());
	}

	/**
	 * Returns the inner list.
	 *
	 * @return The inner List instance, should be the original ResultSpace.
	 */
	public List<IxiaDocument> getList()
	{
		return m_innerList;
	}

	/**
	 * Returns the root list of the inner list.
	 *
	 * @return The inner List instance, will be the original ResultSpace.
	 */
	public List<IxiaDocument> getBaseList()
	{
		// Recurses through nested sublists down to the first list that is not a sublist.
		if (m_innerList instanceof IxiaSubList)
		{
			return ((IxiaSubList) m_innerList).getBaseList();
		}

		return m_innerList;
	}

	/**
	 * Mark one document.
	 *
	 * @param index the number of the item - starts from 0.
	 * @see #unMark
	 */
	public void mark(int index)
	{
		markRange(index, index);
	}

	/** Mark all documents. */
	public void markAll()
	{
		m_data.markAll();
	}

	/**
	 * Marks a range of items.
	 *
	 * @param fromIndex the first element to mark.
	 * @param toIndex the last element to mark.
	 * @see #unMarkRange
	 */
	public void markRange(int fromIndex, int toIndex)
	{
		m_data.markRange(fromIndex, toIndex);
	}

	/**
	 * Unmarks the item index.
	 * fromIndex must be in [0..Count()-1]
	 * @param index the item to unmark.
	 * @see #mark
	 */
	public void unMark(int index) throws TextmlserverError
	{
		unMarkRange(index, index);
	}

	/** Clear all marks. */
	public void unMarkAll() throws TextmlserverError
	{
		m_data.unMarkAll();
	}

	/**
	 * Unmarks all items between first and last.
	 * fromIndex and toIndex must be in [0..Count()-1]
	 * @param firstItemNumber the first element to unmark.
	 * @param lastItemNumber the last element to unmark.
	 * @see #markRange
	 */
	public void unMarkRange(int firstItemNumber, int lastItemNumber)
	{
		m_data.unMarkRange(firstItemNumber, lastItemNumber);
	}

	/**
	 * Returns the item number, in the inner list, of the n-th marked item.
	 * The first item is 0 (zero).
	 * Negative numbers return an error.
	 *
	 * @param elementNumber position in this sublist.
	 * @return the item number in the inner list.
	 */
	public int itemNumber(int elementNumber) throws TextmlserverError
	{
		return m_data.itemNumber(elementNumber);
	}

	/**
	 * Returns the item number, in the base list, of the item at the specified
	 * position in this list. If the inner list is a ResultSpace (i.e. not
	 * a SubList), the result is equal to itemNumber(elementNumber).
	 *
	 * @param elementNumber A relative position, in the sublist, to identify an
	 * element's position.
	 * @return the corresponding baselist element number. 
	 */
	public int baseItemNumber(int elementNumber) throws TextmlserverError
	{
		int  inneritemnumber = itemNumber(elementNumber);

		if (m_innerList instanceof IxiaSubList)
		{
			// Each level maps a position to its parent's index until a non-sublist list is
			// reached.
			return ((IxiaSubList) m_innerList).baseItemNumber(inneritemnumber);
		}

		return inneritemnumber;
	}

	/////////////////
	// List implementation

	/** Get the numbers of items in the sublist. */
	@Override
	public int size()
	{
		return m_data.size();
	}

	/** Get an item from the sublist. */
	@Override
	public IxiaDocument get(int index)
	{
		// The index is mapped through the marks first, so get(0) returns the first marked item of
		// the inner list.
		return m_innerList.get(itemNumber(index));
	}

	/**
	 * Extract a sublist of the sublist. This is no real operation, and does not
	 * create any data: just a reference to the SubList object with the modified
	 * items.
	 */
	@Override
	public List<IxiaDocument> subList(int fromIndex, int toIndex)
	{
		IxiaSubList subList = new IxiaSubList(this);
		// Converts List's exclusive end to markRange's inclusive last index, so subList(2, 5)
		// marks 2..4; equal bounds mark nothing and give an empty sublist.
		if (fromIndex != toIndex)
			subList.markRange(fromIndex, toIndex - 1);
		return subList;
	}

	/**
	 * Return the XML description of the sublist marking blocks.
	 *
	 * Formatting example:
	 * <pre>
	 * &lt;SubList&gt;
	 * 	&lt;Item START='0' LENGTH='1' /&gt;
	 * &lt;/SubList&gt;
	 * </pre>
	 */
	@Override
	public String toString()
	{
		// this is trivial, rather than rewriting the code
		return getData().toString();
	}

	/**
	 * Get a IxiaSubListData, ready for serial number extraction.
	 * This builds the mirror information related to this marked list.
	 *
	 * @see com.rentano.textmlserver.IxiaSubList.IxiaSubListData
	 */
	public IxiaSubListData getData()
	{
		// Nested marks are relative to the parent, so they are flattened to base-list indexes one
		// item at a time, which costs a full mark merge per item.
		if (m_innerList instanceof IxiaSubList)
		{
			IxiaSubListData data = new IxiaSubListData(getBaseList().size());
			int  s = this.size();
			for (int i = 0; i < s; i++)
			{
				int  j = this.baseItemNumber(i);
				data.mark(j);
			}

			return data;
		}

		// For a direct sublist the live data object is returned, not a copy.
		return m_data;
	}

	/** Release the content of the subList. */
	@Override
	protected void finalize() throws Throwable
	{
		m_data = null;
		m_innerList = null;
		super.finalize();
	}
}
