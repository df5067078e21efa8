package com.rentano.textmlservercorba;

import java.util.ArrayList;
import java.util.Iterator;

import com.rentano.textmlserver.TextmlserverError;

/**
 * A TextmlserverError with its code, message and events, as the server sends it.
 */
public class TextmlserverErrorImp extends TextmlserverError
{
    /**
     * An event of the error, naming the document it concerns.
     */
    public class EventImp extends TextmlserverError.Event
    {
        EventImp(int type, String docName, String description)
        {
            m_type = type;
            // Every event is given error severity, whatever its type.
            m_severity = TEXTML_EVENT_SEVERITY_ERROR;
            m_docName = docName;
            m_description = description;
        }
    }

    private final int m_code;
    /**
     * Stays empty unless the four-argument constructor added an event.
     */
    private final ArrayList<Event> m_events = new ArrayList<Event>();

    public TextmlserverErrorImp(int code, String message)
    {
        // The cause is left null.
        this(code, message, null);
    }

    /**
     * An error that keeps its cause, such as the RemoteException of a call that did not go through.
     */
    public TextmlserverErrorImp(int code, String message, Exception cause)
    {
        super(message, cause);
        m_code = code;
    }

    /**
     * An error with one event of the given TEXTML_EVENT_* type about the document.
     */
    public TextmlserverErrorImp(int code, String message, int eventType, String docName)
    {
        this(code, message);
        // The event's description is the error message, so both show the same text.
        m_events.add(new EventImp(eventType, docName, message));
    }

    @Override
    public int GetErrorCode()
    {
        return m_code;
    }

    @Override
    public Iterator<Event> GetEvents()
    {
        // The iterator runs over the live list of events.
        return m_events.iterator();
    }
}
