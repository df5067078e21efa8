package com.rentano.textmlserver;

import sun.io.ByteToCharConverter;
import sun.io.MalformedInputException;

/**
 * An object of this class represents an Ixia document.
 */
public abstract class IxiaDocument {
    
    protected IxiaDocument()
    {
    }

    /**
    * Returns a new IxiaDocument object.
    */
    static public IxiaDocument getInstance()
    {
        // Each call builds a separate, empty IxiaDocumentImp. No state is shared between the
        // returned documents.
        return new IxiaDocumentImp();
    }

    
    // Content Loaders Methods
    
    /**
    * Returns a new Content by reading the specified File instance. The method tries
    * to make a StringContent in UTF-16 encoding. If unsuccessfull creates BinaryContent.
    */
    static public Content MakeContentFromFile (java.io.File file) throws java.io.IOException
    {
        Content contentRet = null;
        
        try {
            // Reading as "UTF-16" succeeds only when the file starts with the little-endian byte
            // order mark FF FE. A big-endian mark, any other first two bytes, or a file shorter
            // than two bytes raises MalformedInputException, which is an IOException, so the file
            // is then read again as binary.
            contentRet = MakeStringContent(file, "UTF-16");
        }
        catch (java.io.IOException e) {
            // Assumes no unicode data
            contentRet = MakeBinaryContent(file);
        }
        
        // A file that cannot be opened fails in both attempts, so the caller still gets the
        // IOException from the binary read.
        return contentRet;
    }

    
    /** 
    * Returns a BinaryContent which uses the supplied byte array.
    */
    static public BinaryContent MakeContent (byte[] bytes) 
    {
        // The array is stored by reference and not copied, so later changes to it show through the
        // returned content.
        return new BinaryContent(bytes);
    }
    
    
    /** 
    * Returns a StringContent which uses the supplied String.
    */
    static public StringContent MakeContent (String str) 
    {
        return new StringContent(str);
    }
    
    
    /** 
    * Returns a BinaryContent read from the file
    */
    static public BinaryContent MakeBinaryContent (java.lang.String str) throws java.io.IOException
    {
        // The stream is closed in the finally block even when reading fails.
        java.io.FileInputStream fis = new java.io.FileInputStream(str);
        
        try {
            return MakeBinaryContent(fis);
        }
        finally { 
            fis.close();
        }
    }

    
    static public BinaryContent MakeBinaryContent (java.io.File file) throws java.io.IOException
    {
        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        
        try {
            return MakeBinaryContent(fis);
        }
        finally { 
            fis.close();
        }
    }
    
    
    /**
     * This overload does not close the stream. The caller keeps ownership of it.
     */
    static public BinaryContent MakeBinaryContent (java.io.FileInputStream fis) throws java.io.IOException
    {
        BinaryContent cont = MakeBinaryContent();
        cont.LoadFrom(fis);
        
        return cont;
    }
    
    
    static public BinaryContent MakeBinaryContent ()
    {
        return new BinaryContent ();
    }
    
    
    /**
     * The encoding name goes to StringContent.LoadFrom. "UTF-16" and "UTF-16LE" get the byte order
     * mark check there, and other names are decoded by Java.
     */
    static public StringContent MakeStringContent (java.lang.String filename_, java.lang.String encoding_) throws java.io.IOException
    {
        java.io.FileInputStream fis = new java.io.FileInputStream(filename_);

        try {
            return MakeStringContent(fis, encoding_);
        }
        finally { 
            fis.close();
        }
    }
    
    
    static public StringContent MakeStringContent (java.io.File file, java.lang.String encoding_) throws java.io.IOException
    {
        java.io.FileInputStream fis = new java.io.FileInputStream(file);

        try {
            return MakeStringContent(fis, encoding_);
        }
        finally { 
            fis.close();
        }
    }
    
    
    
    /**
    * Returns a StringContent read from the supplied InputStream.
    * The encoding must be legal charencoding string (as found in Java docs) or UTF-16.
    * Note that the returned string content may generate malformed
    * characters if charset decoding is unsuccessful.
    */
    static public StringContent MakeStringContent (java.io.FileInputStream fis, java.lang.String encoding_) throws java.io.IOException
    {
        // The caller keeps ownership of the stream. It stays open after this returns, whether
        // loading succeeded or failed.
        StringContent cont = MakeStringContent();
        cont.LoadFrom(fis, encoding_);
        
        return cont;
    }
    
    
    /**
    * Returns a StringContent read from the specified file.
    * Note that the returned string content may generate malformed
    * characters if charset decoding is unsuccessful.
    */
    static public StringContent MakeStringContent (java.lang.String filename_) throws java.io.IOException
    {
        java.io.FileInputStream fis = new java.io.FileInputStream (filename_);
        
        try {
            // Uses the platform default character encoding, so the same file can decode
            // differently on machines with different defaults.
            return MakeStringContent(fis, ByteToCharConverter.getDefault().getCharacterEncoding());
        }
        finally { 
            fis.close();
        }
    }
    
    
    /**
    * Returns a StringContent read from the specified file.
    * Note that the returned string content may generate malformed
    * characters if charset decoding is unsuccessful.
    */
    static public StringContent MakeStringContent (java.io.File file) throws java.io.IOException
    {
        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        
        try {
            return MakeStringContent(fis, ByteToCharConverter.getDefault().getCharacterEncoding());
        }
        finally { 
            fis.close();
        }
    }
    
    static public StringContent MakeStringContent (java.io.FileInputStream fis) throws java.io.IOException
    {
        // The stream is left open, as with the other FileInputStream overloads.
        return MakeStringContent(fis, ByteToCharConverter.getDefault().getCharacterEncoding());

    }

    
    static public StringContent MakeStringContent ()
    {
        return new StringContent ();
    }

            
    //  Content base class

    /**
    * Hierarchy abstract base class for an IxiaDocument content
    */
    static public abstract class Content
    {
        /** 
        * Loads the content from the named file.
        */
        public final void LoadFrom(java.lang.String filename) throws java.io.IOException
        {
            // Closes the file after the subclass LoadFrom(InputStream) has read it, including when
            // that read throws.
            java.io.FileInputStream fis;
            fis = new java.io.FileInputStream(filename);
            try {
                this.LoadFrom(fis);
            }
            finally { 
                fis.close();
            }
        }
        
        
        /**
        * Loads the content from the file.
        */
        public final void LoadFrom(java.io.File file) throws java.io.IOException
        {
            java.io.FileInputStream fis;
            fis = new java.io.FileInputStream(file);
            try {
                this.LoadFrom(fis);
            }
            finally { 
                fis.close();
            }
        }
        
        
        /** 
        * Loads the content from the InputStream
        */
        public abstract void LoadFrom(java.io.InputStream is) throws java.io.IOException;

        
        /** 
        * Saves the content onto the named file
        */
        public final void SaveTo(java.lang.String filename) throws java.io.IOException
        {
            java.io.FileOutputStream fos;
            // FileOutputStream truncates an existing file before anything is written. A failed
            // save can therefore leave it empty or partial.
            fos = new java.io.FileOutputStream(filename);
            try {
                this.SaveTo(fos);
            }
            finally { 
                fos.close();
            }
        }
        
        
        /*
         * Saves the content onto the file
         */
        public final void SaveTo(java.io.File file) throws java.io.IOException
        {
            java.io.FileOutputStream fos;
            fos = new java.io.FileOutputStream(file);
            try {
                this.SaveTo(fos);
            }
            finally { 
                fos.close();
            }
        }
        
        
        /** 
        * Saves the content onto the OutputStream
        */
        public abstract void SaveTo (java.io.OutputStream os) throws java.io.IOException;
    }
    
    

    //  Binary Content

    /**
    * Objects of this class represent a binary (byte array)
    * content of an Ixia document.
    */
    static public class BinaryContent 
        extends Content
        implements java.io.Serializable
    {
        protected BinaryContent (byte[] bytes) 
        {
            // Keeps the caller's array itself, so later changes to it show through GetContent and
            // SaveTo.
            m_content = bytes;
        }
        
        
        protected BinaryContent ()
        {
        }
        
        
        /** 
        * Attaches the content to this document. <CODE>bytes</CODE> must be a valid byte array containing
        * the document contents. No safety checks are made.
        */
        public void AttachContent (byte[] bytes)
        {
            // Replaces any earlier content. Null is accepted and makes SaveTo write nothing.
            m_content = bytes;
        }

        
        /**
        * Detaches the content by this document and returns it.
        * Note that the document is not "emptied" but the content may be 
        * <B>null</B> if <CODE>DetachContent</CODE> is called twice.
        */
        public byte[] DetachContent ()
        {
            byte[] bytes = m_content;
            // Clears the field so this object no longer refers to the array. A second call returns
            // null.
            m_content = null;
            
            return bytes;
        }

        
        /** 
        * Returns the content of this document as a byte array
        */
        public byte[] GetContent ()
        {
            // Returns the internal array, not a copy. Before any load or attach it is null.
            return m_content;
        }

        
        /** 
        * Loads the content from the supplied InputStream
        */
        public void LoadFrom(java.io.InputStream is) throws java.io.IOException
        {
            int nbRead;
            // Copies in 32768-byte chunks until read returns -1. The whole stream is held in
            // memory.
            byte b[] = new byte[32768];
            // available() only sizes the initial buffer. The buffer grows as needed, so a result
            // of 0 is harmless.
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream (is.available());
            
            try {
                while ((nbRead = is.read(b)) != -1)
                    bos.write(b, 0, nbRead);
                
                // The content is replaced only after the whole stream has been read, so an
                // IOException part way leaves the previous content in place.
                m_content = bos.toByteArray();
            }
            finally {
                bos.close();
                bos = null;
            }
        }

        
        /**
        * Saves the content onto the supplied OutputStream.
        */
        public void SaveTo (java.io.OutputStream os) throws java.io.IOException
        {
            // Protection against saves without content
            if (m_content != null)
                os.write (m_content);
        }

        private byte[] m_content = null;

    }
    

    
    //  String Content

    /**
    * Objects of this class represent 
    * string (sequence of chars) content of an Ixia document.
    */
    static public class StringContent 
        extends Content
        implements java.io.Serializable
    {
        /**
        * Returns a new StringContent containing the supplied string
        */
        protected StringContent (java.lang.String str)
        {
            // Stores the string as given. Null is allowed and makes SaveTo write nothing.
            m_content = str;
        }
        
        
        protected StringContent ()
        {
        }

        /** 
        * Attaches the content to this document. <CODE>str</CODE> must be a valid string char 
        * sequence containing the document contents. No safety checks are made.
        */
        public void AttachContent (java.lang.String str)
        {
            m_content = str;
        }
        

        /**
        * Detaches the content by this document and returns it.
        * Note that the document is not "emptied" but the content may be 
        * <B>null</B> if <CODE>DetachContent</CODE> is called twice.
        */
        public java.lang.String DetachContent ()
        {
            String str = m_content;
            // A second call returns null because the field is cleared here.
            m_content = null;
            
            return str;
        }

                 
        /** 
        * Returns the content of this document as a string
        */
        public java.lang.String GetContent ()
        {
            return m_content;
        }


        /** 
        * Loads the content from the supplied InputStream.
        * The stream is parsed in the locale 
        * default encoding.
        */
        public void LoadFrom (java.io.InputStream is) throws java.io.IOException
        {
            // Uses the platform default encoding, so it goes through the UTF-16 byte order mark
            // check only when that default is UTF-16 or UTF-16LE.
            LoadFrom(is, ByteToCharConverter.getDefault().getCharacterEncoding());
        }
        
        
        /** 
        * Loads the content from the supplied InputStream.
        */
        public void LoadFrom (java.io.InputStream is, java.lang.String encoding) throws java.io.IOException
        {
            boolean bLFIsBigEndian;
            boolean bLFIsLittleEndian;
            
            java.io.InputStreamReader reader = null;
            char c[] = new char[32768];
            java.io.StringWriter writer = null;
            int nbRead;
            
            try {
                try {
                    // The comparison ignores case and covers only these two names. "UTF-16LE"
                    // therefore also needs the leading FF FE mark. Names such as "UTF-16BE" go to
                    // the plain Java path below.
                    if (encoding.equalsIgnoreCase("UTF-16") || encoding.equalsIgnoreCase("UTF-16LE")) {
                        // Only little endian UTF-16 starting with a byte order mark is accepted
                        byte[] bom = new byte[2];
                        // Fewer than two bytes read, an empty stream included, is rejected before
                        // any content changes.
                        if (is.read(bom) != 2)
                            throw new MalformedInputException("Read 2 bytes failed");

                        // The two mark bytes are consumed here and never reach m_content. For
                        // example, FF FE 41 00 loads as "A", which matches what SaveTo writes.
                        bLFIsLittleEndian = (bom[0] == (byte)0xff && bom[1] == (byte)0xfe) ? true : false;
                        bLFIsBigEndian = (bom[0] == (byte)0xfe && bom[1] == (byte)0xff) ? true : false;
                        
                        if (bLFIsLittleEndian)
                            reader = new java.io.InputStreamReader(is, "UTF-16LE");
                        else if (bLFIsBigEndian)
                            throw new MalformedInputException ("Stream is Big Endian");
                        else 
                            throw new MalformedInputException ("Stream is neither Little nor Big Endian");
                    }
                    else {
                        // Other encodings should be handled by Java
                        reader = new java.io.InputStreamReader (is, encoding);
                    }
                    
                    // available() is only a size hint for the writer's initial buffer.
                    writer = new java.io.StringWriter(is.available());
                    
                    // Reads in 32768-char chunks until the reader reports the end of the stream.
                    while ((nbRead = reader.read(c)) != -1) {
                        writer.write(c, 0, nbRead);
                    }
                    // m_content is assigned only after a complete read, so a failure keeps the old
                    // string.
                    m_content = writer.toString();
                }
                
                catch (java.io.IOException ioe) {
                    throw ioe;
                }
            }
            finally {
                // Only the writer is closed here. The reader is left unclosed so the caller's
                // stream stays open for its owner to close.
                if (writer != null)
                    writer.close();
                writer = null;
            }
        }
        
        
        /** 
        * Saves the content as a UNICODE stream.
        * The stream is in UNICODE format with a 2 bytes 0xFEFF BOM , 
        * and is in LITLE ENDIAN (INTEL) order.
        */
        public void SaveTo (java.io.OutputStream os) throws java.io.IOException
        {
            if (m_content != null) {
                // Always encodes UTF-16LE, whatever encoding the content was loaded with.
                java.io.OutputStreamWriter writer = new java.io.OutputStreamWriter(os, "UTF-16LE");
                try {
                    // A mark is added only when the text does not already start with U+FEFF, so a
                    // leading mark is never doubled. An empty string is saved as just the two
                    // bytes FF FE, and "A" as FF FE 41 00.
                    if (m_content.length() == 0 || m_content.charAt(0) != BOM) {
                        writer.write(BOM);
                    }
                    writer.write(m_content);
                }
                finally {
                    // The writer is flushed but not closed, so the caller's stream stays open. The
                    // SaveTo(File) and SaveTo(String) wrappers close their own streams.
                    writer.flush();
                }
            }
        }
        

        private String m_content = null;
        
    }
    
    
    /**
     * Unicode byte order mark
     */
    static final private char BOM = (char)0xfeff;

    
    //  IxiaDocument methods

    /** 
    * Returns this document's property information.
    */
    abstract public String GetProperties ();
    
    
    /** 
    * Sets this document's property information.
    */
    abstract public void SetProperties (java.lang.String props_);
    
    
    /** 
    * Returns this document's content.
    */
    abstract public Content GetContent ();
    
    
    /** 
    * Sets this document's content.
    */
    abstract public void AttachContent (Content content_);
    
    
    /** 
    * Detach this document's content and returns it
    */
    abstract public Content DetachContent ();

    
    /** 
    * Loads the document from the supplied InputStream
    */
    abstract public void LoadFrom(java.io.InputStream is) throws java.io.IOException;

    
    /** 
    * Saves the document onto the supplied OutputStream
    */
    abstract public void SaveTo (java.io.OutputStream os) throws java.io.IOException;


    /** 
    * Loads the document from the named file.
    */
    public final void LoadFrom(java.lang.String filename) throws java.io.IOException
    {
        java.io.FileInputStream fis;
        // Closes the file after the document has been read by the subclass LoadFrom, even on
        // failure.
        fis = new java.io.FileInputStream(filename);
        try {
            this.LoadFrom(fis);
        }
        finally { 
            fis.close();
        }
    }
    
    
    /**
    * Loads the document from the file.
    */
    public final void LoadFrom(java.io.File file) throws java.io.IOException
    {
        java.io.FileInputStream fis;
        fis = new java.io.FileInputStream(file);
        try {
            this.LoadFrom(fis);
        }
        finally { 
            fis.close();
        }
    }
    
    
    /** 
    * Saves the document onto the named file
    */
    public final void SaveTo(java.lang.String filename) throws java.io.IOException
    {
        java.io.FileOutputStream fos;
        // An existing file is truncated when it is opened, before the document is written.
        fos = new java.io.FileOutputStream(filename);
        try {
            this.SaveTo(fos);
        }
        finally { 
            fos.close();
        }
    }
    
    
    /**
    * Saves the document onto the file
    */
    public final void SaveTo(java.io.File file) throws java.io.IOException
    {
        java.io.FileOutputStream fos;
        fos = new java.io.FileOutputStream(file);
        try {
            this.SaveTo(fos);
        }
        finally { 
            fos.close();
        }
    }
    
    
    /** 
    * Returns this document's name.
    */
    abstract public String GetName ();
    
    
    /** 
    * Sets this document's name.
    */
    abstract public void SetName (java.lang.String name_);
   
    
    /** 
    * Returns this document's MIME type.
    */
    abstract public String GetMimeType ();
    
    
    /** 
    * Sets this document's MIME type.
    */
    abstract public void SetMimeType (java.lang.String type_);
   
    
    /** 
    * Returns this document's search result information.
    */
    abstract public String GetSearchResultInfo ();
    
    
    /** 
    * Sets this document's search result information.
    */
    abstract public void SetSearchResultInfo (java.lang.String srInfo_);
   
    
    /** 
    * Returns this document's errors.
    */
    abstract public String GetErrors ();
    
    
    /** 
    * Sets this document's errors.
    */
    abstract public void SetErrors (java.lang.String errors_);
   
    
    /**
     * Returns the collection name in which this document resides.
     * @return Collection name.
     */
    abstract public String GetCollection();
    
    /**
     * Sets this document's collection name.
    * @param collectionname_ Collection name.
     */
    abstract public void SetCollection(java.lang.String collectionname_);
    
    /**
     * Returns the version of this document.
     * @return The current version.
     */
    abstract public int GetVersion();
    
    /**
     * Returns the version list containing IDs of previous versions.
     * @return The version list.
     */
    abstract public int[] GetPreviousVersionList();
    
    /** 
     * Retrieves the qualifier for this document.
     * @return Document qualifier.
     */
    abstract public String GetDocumentQualifier();
    
    /**
     * Retrieves the indexed content for this document.
     * @return The indexed content.
     */
    abstract public String GetIndexedContent();
    
    /**
     * Sets this document's indexed content.
     * @param indexedContent_ The content to be indexed.
     */
    abstract public void SetIndexedContent(java.lang.String indexedContent_);
    
    /**
     * Returns the document life cycle.
     * @return Document's life cycle.
     */
    abstract public long GetDocumentLifeCycle();
    
    /**
     * Returns the server name.
     * @return The server name.
     */
    abstract public String GetServerName();
    
    /**
     * Returns the docbase name.
     * @return Docbase name
     */
    abstract public String GetDocbaseName();
    
    /**
     * Returns the info flags.
     * @return  Flags bits
     */
    abstract public long GetInfoFlag();
    
    /**
     * Returns the custom properties.
     * @return Custom properties as a string.
     */
    abstract public String GetCustomProperties();
    
    /**
     * Sets this document's custom properties.
     * @param customProperties_ The properties to be set.
     */
    abstract public void SetCustomProperties(java.lang.String customProperties_);

    /**
     * Returns true if the IxiaDocument is modified. 
     * @return true if the IxiaDocument object's content was modified, false otherwise.
     */
    abstract public boolean IsDirty ();

    /**
     * Set the infoFlag field. Only the bits 0x1 to 0x8 may be set, and 0x4 and 0x8
     * not together; other values make the method throw an exception.
     * @param infoFlag_ The integer flag desired.
     * @throws java.lang.IllegalArgumentException Thrown if the flag is invalid.
     */
    abstract public void SetInfoFlag(long infoFlag_);

}
