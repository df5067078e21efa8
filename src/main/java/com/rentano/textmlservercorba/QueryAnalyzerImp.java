/*
 * Converts between plain query strings and XML queries by forwarding each request to the server
 * through a shared Connection, with GetQueryStringFromXML going the other way from
 * GetXMLQueryString.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.IxiaQueryAnalyzer;
import com.rentano.textmlserver.QueryAnalyzerDefaultOperator;
import com.rentano.textmlserver.TextmlserverError;

/**
 * Turns query strings into XML queries on the server, and back.
 */
public class QueryAnalyzerImp implements IxiaQueryAnalyzer
{
    private Connection m_connection;

    QueryAnalyzerImp(Connection connection)
    {
        m_connection = connection;
    }

    @Override
    public String GetXMLQueryString(String query, String language) throws TextmlserverError
    {
        // Without an operator, the query is converted with QA_DEFAULT_OPERATOR, so both overloads
        // reach the server through the three-argument call.
        return GetXMLQueryString(query, language, QueryAnalyzerDefaultOperator.QA_DEFAULT_OPERATOR);
    }

    @Override
    public String GetXMLQueryString(String query, String language, QueryAnalyzerDefaultOperator opDefault) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetXMLQueryString(c, query, language, opDefault));
    }

    @Override
    public String GetQueryStringFromXML(String queryXML) throws TextmlserverError
    {
        return Connection.Call(m_connection, (s, c) -> s.GetQueryStringFromXML(c, queryXML));
    }

    @Override
    public void Release()
    {
        // This only drops this object's reference; the Connection itself and other objects sharing
        // it are not touched.
        m_connection = null;
    }
}
