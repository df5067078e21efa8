package com.rentano.textmlserver;

/**
 * Query Analyzer tool for Textmlserver. See the Reference Guide for help with these.
 */

public interface IxiaQueryAnalyzer
{

    /**
     * Get the XML version of the query.
     * To get the string (and starts a new search), use IxiaResultSpace.getQueryAsString.
     * To start a new search with a given string, use IxiaResultSpace.setQueryAsString()
     * @param query string to analyze.
     * @param language query language.
     * @return The XML version.
     */
    public String GetXMLQueryString(String query, String language) throws TextmlserverError;

    /**
     * Get the XML version of the query and force the default operator.
     * To get the string (and starts a new search), use IxiaResultSpace.getQueryAsString.
     * To start a new search with a given string, use IxiaResultSpace.setQueryAsString()
     * @param query string to analyze.
     * @param language query language.
     * @param opDefault default operator
     * @return The XML version.
     */
    public String GetXMLQueryString(String query, String language, QueryAnalyzerDefaultOperator opDefault) throws TextmlserverError;

    /**
     * Get the textml version of the query from an XML version.
     * @return the query string in TextML format.
     */
    public String GetQueryStringFromXML(String queryXML) throws TextmlserverError;

    /**
     * Free up the resources used by this object.
     */
    public void Release();
}
