/*
 * Stand-in for the JDK's old sun.io.MalformedInputException, which JDK 17 no longer has:
 * a CharConversionException (so an IOException) carrying a message.
 */
package sun.io;

import java.io.CharConversionException;

public class MalformedInputException extends CharConversionException
{
    public MalformedInputException(String message)
    {
        super(message);
    }
}
