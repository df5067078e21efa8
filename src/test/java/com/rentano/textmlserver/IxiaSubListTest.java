/*
 * Tests IxiaSubList, a view over an array of documents that holds only the marked ranges.
 * markRange and unMarkRange take inclusive first and last item numbers. toString and getData
 * render the marks as XML items whose START is the first item and whose LENGTH is last minus
 * first. size, get, itemNumber and subList count positions within the marked items only.
 */
package com.rentano.textmlserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class IxiaSubListTest
{
    /**
     * The expected XML uses the platform line separator, so toString must end each line with the
     * same one.
     */
    private static final String NL = System.getProperty("line.separator");

    /**
     * Each document gets a distinct name so assertSame can tell the slots apart.
     */
    private static IxiaDocument[] Documents(int count)
    {
        IxiaDocument[] docs = new IxiaDocument[count];
        for (int i = 0; i < count; i++)
        {
            docs[i] = IxiaDocument.getInstance();
            docs[i].SetName("d" + i);
        }
        return docs;
    }

    /**
     * Arguments come in start and length pairs; an odd count would read past the array at i + 1.
     */
    private static String Xml(int... startAndLength)
    {
        StringBuilder xml = new StringBuilder("<SubList>" + NL);
        for (int i = 0; i < startAndLength.length; i += 2)
        {
            xml.append("\t<Item START='" + startAndLength[i] + "' LENGTH='" + startAndLength[i + 1] + "' />" + NL);
        }
        return xml.append("</SubList>" + NL).toString();
    }

    @Test
    public void marksMergeTouchingAndOverlappingRanges()
    {
        IxiaSubList list = new IxiaSubList(Documents(20));
        list.markRange(0, 1);
        list.markRange(2, 3);
        list.markRange(8, 10);
        list.markRange(12, 14);
        // Inclusive 0..1 and 2..3 touch, so they merge into 0..3, which gives START 0 LENGTH 3;
        // 8..10 and 12..14 stay separate.
        assertEquals(Xml(0, 3, 8, 2, 12, 2), list.toString());
        list.markRange(9, 13);
        // 9..13 overlaps 8..10 and touches 12..14, so all three become 8..14 with LENGTH 6.
        assertEquals(Xml(0, 3, 8, 6), list.toString());
        list.markRange(4, 7);
        // 4..7 bridges 0..3 and 8..14 into 0..14, which has LENGTH 14 but holds 15 items, hence
        // size 15.
        assertEquals(Xml(0, 14), list.toString());
        assertEquals(15, list.size());
    }

    @Test
    public void unmarkSplitsARangeAndListFollowsTheMarks()
    {
        IxiaDocument[] docs = Documents(10);
        IxiaSubList list = new IxiaSubList(docs);
        list.markRange(0, 9);
        list.unMarkRange(3, 4);
        // Removing 3..4 from 0..9 leaves 0..2 with 3 items and 5..9 with 5 items, for size 8.
        assertEquals(Xml(0, 2, 5, 4), list.toString());
        assertEquals(8, list.size());
        // Positions 0 to 2 map to items 0 to 2, so position 3 is the first item after the gap,
        // item 5.
        assertEquals(5, list.itemNumber(3));
        assertSame(docs[5], list.get(3));
    }

    @Test
    public void subListOfSubListMapsToTheBaseList()
    {
        IxiaDocument[] docs = Documents(10);
        IxiaSubList list = new IxiaSubList(docs);
        list.markRange(2, 7);
        // The outer list holds items 2..7, so its positions 1 and 2 are items 3 and 4; the inner
        // list reports those base numbers directly.
        IxiaSubList inner = (IxiaSubList) list.subList(1, 3);
        assertEquals(2, inner.size());
        assertEquals(3, inner.baseItemNumber(0));
        assertSame(docs[4], inner.get(1));
        // The inner marks cover only items 3..4, which gives LENGTH 1.
        assertEquals(Xml(3, 1), inner.getData().toString());
        assertTrue(list.subList(2, 2).isEmpty());
    }

    @Test
    public void marksAreKeptThroughSerialization() throws Exception
    {
        IxiaSubList list = new IxiaSubList(Documents(10));
        list.markRange(2, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out))
        {
            // Only the mark data is written; the read-back object must still render the same XML.
            oos.writeObject(list.getData());
        }
        Object back = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals(Xml(2, 2), back.toString());
    }
}
