/*
 * Stand-in for the JDK's old sun.io.ByteToCharConverter, which JDK 17 no longer has.
 * Only the members that IxiaDocument calls; the encoding is the JVM's default charset.
 */
package sun.io;

import java.nio.charset.Charset;

public class ByteToCharConverter
{
    private final Charset m_charset;

    private ByteToCharConverter(Charset charset)
    {
        m_charset = charset;
    }

    /** Returns a converter for the JVM's default charset. */
    public static ByteToCharConverter getDefault()
    {
        return new ByteToCharConverter(Charset.defaultCharset());
    }

    /** Returns the name of the charset this converter decodes. */
    public String getCharacterEncoding()
    {
        // Gives the canonical charset name, unlike the old JDK class, which gave historical names
        // such as UTF8.
        return m_charset.name();
    }
}
