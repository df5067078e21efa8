/*
 * Tests how document contents and whole documents survive saving and loading. Strings saved to
 * files carry a UTF-16 byte order mark, and files without a mark come back as bytes. Big-endian
 * UTF-16 input is refused. Every document field must survive a stream round trip, and invalid info
 * flags are rejected without changing the flag already set.
 */
package com.rentano.textmlserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentContentTest
{
    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so the file names
     * used here never clash between tests.
     */
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void contentsComeBackFromFilesByTheirEncoding() throws IOException
    {
        File saved = m_folder.newFile("saved.xml");
        IxiaDocument.MakeContent("<a>\u00e9t\u00e9</a>").SaveTo(saved);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The first two bytes, 0xFF then 0xFE, are the little-endian UTF-16 byte order mark;
        // reading the file back must give a StringContent with the same text.
        assertEquals((byte) 0xff, bytes[0]);
        assertEquals((byte) 0xfe, bytes[1]);
        IxiaDocument.Content back = IxiaDocument.MakeContentFromFile(saved);
        assertEquals("<a>\u00e9t\u00e9</a>", ((IxiaDocument.StringContent) back).GetContent());

        File plain = m_folder.newFile("plain.bin");
        Files.write(plain.toPath(), new byte[] {'a', 'b', 'c'});
        // These three bytes carry no byte order mark, so the content must come back as
        // BinaryContent, or the cast fails.
        IxiaDocument.Content binary = IxiaDocument.MakeContentFromFile(plain);
        assertArrayEquals(new byte[] {'a', 'b', 'c'}, ((IxiaDocument.BinaryContent) binary).GetContent());

        File utf8 = m_folder.newFile("utf8.txt");
        Files.write(utf8.toPath(), "\u00e7a".getBytes(StandardCharsets.UTF_8));
        // With the encoding named, the bytes are decoded as UTF-8 without any mark.
        assertEquals("\u00e7a", IxiaDocument.MakeStringContent(utf8, "UTF-8").GetContent());
    }

    @Test(expected = IOException.class)
    public void bigEndianUtf16IsRefused() throws IOException
    {
        // The bytes start with the big-endian mark 0xFE 0xFF, which LoadFrom must refuse with an
        // IOException even though the encoding given is UTF-16.
        IxiaDocument.MakeStringContent().LoadFrom(new ByteArrayInputStream(new byte[] {(byte) 0xfe, (byte) 0xff, 0, 'a'}), "UTF-16");
    }

    @Test
    public void documentGoesThroughStreamsIntact() throws IOException
    {
        IxiaDocument doc = IxiaDocument.getInstance();
        doc.SetName("/books/a.xml");
        doc.SetMimeType("text/xml");
        doc.AttachContent(IxiaDocument.MakeContent("<book/>"));
        doc.SetCollection("/books");
        ((IxiaDocumentImp) doc).SetVersion(3);
        ((IxiaDocumentImp) doc).SetServerName("localhost");
        ((IxiaDocumentImp) doc).SetDocbaseName("library");
        doc.SetCustomProperties("<p/>");
        doc.SetInfoFlag(Constants.TEXTML_UPDATE_INDEXABLE_FALSE);
        assertTrue(doc.IsDirty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.SaveTo(out);

        IxiaDocument back = IxiaDocument.getInstance();
        back.LoadFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("/books/a.xml", back.GetName());
        assertEquals("text/xml", back.GetMimeType());
        assertEquals("<book/>", ((IxiaDocument.StringContent) back.GetContent()).GetContent());
        assertEquals("/books", back.GetCollection());
        assertEquals(3, back.GetVersion());
        assertEquals("localhost", back.GetServerName());
        assertEquals("library", back.GetDocbaseName());
        assertEquals("<p/>", back.GetCustomProperties());
        assertEquals(Constants.TEXTML_UPDATE_INDEXABLE_FALSE, back.GetInfoFlag());
        // A document filled by LoadFrom starts clean, unlike doc, which was dirty after its
        // setters.
        assertFalse(back.IsDirty());
    }

    @Test
    public void infoFlagRefusesBadBits()
    {
        IxiaDocument doc = IxiaDocument.getInstance();
        doc.SetInfoFlag(Constants.TEXTML_UPDATE_INDEXABLE_TRUE);
        for (long flag : new long[] {0xC, 0x10})
        {
            try
            {
                doc.SetInfoFlag(flag);
                // fail throws an AssertionError, which the catch below does not take, so an
                // accepted flag ends the test as a failure.
                fail("accepted " + flag);
            }
            catch (IllegalArgumentException e)
            {
                // Each refused flag, 0xC and then 0x10, must leave the earlier
                // TEXTML_UPDATE_INDEXABLE_TRUE in place.
                assertEquals(Constants.TEXTML_UPDATE_INDEXABLE_TRUE, doc.GetInfoFlag());
            }
        }
    }
}
