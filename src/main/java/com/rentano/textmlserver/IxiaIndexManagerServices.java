package com.rentano.textmlserver;

/**
 * The <CODE>IxiaIndexManagerServices</CODE> class enables you to query and rebuild the indexes
 * of the server. 
 */
public abstract class IxiaIndexManagerServices 
{
    
    /**
     * Used to describe a TextML Index.
     */
    public static class Index
    {
    	/**
    	 * Constructs an Index from the given entries in an array of strings.
    	 * @param info Array of strings describing the index: name, then family.
    	 */
    	public Index(String[] info) {
    		// Missing entries keep the defaults. An empty array gives a null name and family
    		// TEXTML_INDEXFAMILY_INDEX, and entries after the second are ignored.
    		if (info.length > 0) m_name = info[0];
    		// The second entry must be a decimal integer, or parseInt throws
    		// NumberFormatException. For example {"title", "2"} gives a Unit index named "title".
    		if (info.length > 1) m_family = Integer.parseInt(info[1]);
    	}
    	
      /**
       * The index family id for a Unit index.
       */
      public final static int TEXTML_INDEXFAMILY_UNIT = 2;


      /** The index family id for a property index. */
        public final static int TEXTML_INDEXFAMILY_PROPERTY = 1;

        /** The index family id for a index. */
        public final static int TEXTML_INDEXFAMILY_INDEX =0;
        
        /**
         * Zero, the plain index family, applies when the constructor array has fewer than two
         * entries.
         */
        private int m_family = TEXTML_INDEXFAMILY_INDEX;
        private java.lang.String m_name = null;
        
        /**
         * Retrieves the name of the index.
         * @return Name of the index.
         */
        public java.lang.String getName() { return m_name; }

        /**
         * Sets the name of the index.
         * @param name_ Name of the index.
         */
        public void setName(java.lang.String name_) { m_name = name_; }

        /**
         * Retrieves the family of the current index.
         * @return The index family.
         */
        public int getFamily() { return m_family; }

        /**
         * Sets the family of the current index.
         * @param family_ Family id.
         */
        public void setFamily(int family_) { m_family = family_; }
    }

    /**
     * Retrieves the indexes on the server.
     * @return The list of index.
     */
    abstract public  Index[] getIndexes();


    /**
     * Rebuilds an index. 
     * @param indexName    Index name to be rebuilt.
     * @param family    Index family.
     */
    abstract public void RebuildIndex (String indexName, int family);
    
    
    /**
     * Releases this object.
     */
    abstract public void Release();
}
