package com.rentano.textmlserver;

/**
 * This class represents an IxiaDocument that can be passed to and from
 * server objects.
 */
public class IxiaDocumentImp
	extends IxiaDocument
	implements java.io.Serializable
{
	/**
	 * Package-private, so code outside this package gets instances through
	 * IxiaDocument.getInstance.
	 */
	IxiaDocumentImp()
	{
	}
	
	/**
	  * Loads the document from the supplied InputStream
	  */
	  public void LoadFrom(java.io.InputStream is) throws java.io.IOException
	  {
		  // ObjectInputStream reads the serialization header here, so a stream without one fails
		  // before any field is changed.
		  java.io.ObjectInputStream ois = new java.io.ObjectInputStream(is);
		  
		  try {
			  // Fields are read in exactly the order SaveTo writes them. Any change to one method
			  // must be mirrored in the other.
			  m_docName = (String)ois.readObject();
			  m_mimeType = (String)ois.readObject();
			  m_content = (Content)ois.readObject();
			  m_properties = (String)ois.readObject();
			  m_searchResultInfo = (String)ois.readObject();
			  m_errors = (String)ois.readObject();
			  
			  // Streams may end after m_errors. Fields reached before the end are updated, and the
			  // rest keep their current values instead of being reset.
			  try {
				  m_collectionName = (String)ois.readObject();
				  Integer versionInt = (Integer)ois.readObject();
				  // A null entry leaves the current version unchanged. SaveTo always writes a
				  // boxed value, so null comes only from other writers.
				  if (versionInt != null) {
				  	m_version = versionInt.intValue();
				  }
				  m_versionsList = (int[])ois.readObject();
				  m_documentQualifier = (String)ois.readObject();
				  m_indexedContent = (String)ois.readObject();
				  Long docLifeCycle = (Long)ois.readObject();
				  if (docLifeCycle != null) {
				  	m_documentLifeCycle = docLifeCycle.longValue();
				  }
				  m_serverName = (String)ois.readObject();
				  m_docbaseName = (String)ois.readObject();
				  m_customProperties = (String)ois.readObject();
				  Long infoFlag = (Long)ois.readObject();
				  if (infoFlag != null) {
				  	m_infoFlag = infoFlag.longValue();
				  }
			  }
			  catch (java.io.EOFException exc) {
					// Streams without the later fields are accepted
			  }
			  
			  // Marks the document clean only after a full or early-ended read. Any other
			  // exception leaves the dirty flag as it was.
			  m_isDirty = false;
		  }
		  catch (ClassNotFoundException e) {
			  // A missing class in the stream is reported as an IOException, so callers handle a
			  // single exception type.
			  throw new java.io.IOException ("Invalid Document Object");
		  }
		  finally {
			  // Closing the ObjectInputStream also closes the caller's stream.
			  ois.close();
		  }
	  }
	  
	  
	  /**
	  * Saves the document onto the supplied OutputStream
	  */
	  public void SaveTo (java.io.OutputStream os) throws java.io.IOException
	  {
		  // The constructor writes the stream header to os at once.
		  java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(os);
		  
		  try {
			  oos.writeObject(m_docName);
			  oos.writeObject(m_mimeType);
			  // The content object is serialized with its subclass. BinaryContent and
			  // StringContent are Serializable, but a Content subclass that is not makes this
			  // write throw NotSerializableException.
			  oos.writeObject(m_content);
			  oos.writeObject(m_properties);
			  oos.writeObject(m_searchResultInfo);
			  oos.writeObject(m_errors);
			  oos.writeObject(m_collectionName);
			  // Primitives are boxed so they are never null here. This keeps the stream format
			  // readable by LoadFrom.
			  oos.writeObject(new Integer(m_version));
			  oos.writeObject(m_versionsList);
			  oos.writeObject(m_documentQualifier);
			  oos.writeObject(m_indexedContent);
			  oos.writeObject(new Long(m_documentLifeCycle));
			  oos.writeObject(m_serverName);
			  oos.writeObject(m_docbaseName);
			  oos.writeObject(m_customProperties);
			  oos.writeObject(new Long(m_infoFlag));
			  
			  // Cleared only after every field has been written. A failed save leaves the document
			  // dirty.
			  m_isDirty = false;
		  }
		  finally {
			  // Closing the ObjectOutputStream also closes the caller's stream.
			  oos.close();
		  }
	  }
	  
	  
	  /**
	  * Returns the content of this document
	  */
	  public Content GetContent ()
	  {
		  return m_content;
	  }

	  
	  /**
	  * Sets the content of this document. The 
	  * previous content, if any, is forgotten.
	  */
	  public void AttachContent (Content content)
	  {
		  m_content = content;
		  // Any content change, including attaching null, marks the document dirty.
		  m_isDirty = true;
	  }
	  
	  
	  /**
	  * Detaches the content by this document and returns it.
	  * Note that the document is not "emptied" but the content may be 
	  * <B>null</B> if <CODE>DetachContent</CODE> is called twice.
	  */
	  public Content DetachContent ()
	  {
		  Content cont = m_content;
		  m_content = null;
		  // Marks the document dirty even when there was no content to detach.
		  m_isDirty = true;
		  
		  return cont;
	  }

	  
	   /**
	  * Returns true if document is dirty (it was modified)
	  */
	  public boolean IsDirty ()
	  {
		  return m_isDirty;
	  }

	  
	  /**
	  * Returns document name
	  */
	  public String GetName ()
	  {
		  return m_docName;
	  }

	  
	  /**
	  * Sets document name
	  */
	  public void SetName (String sName)
	  {
		  m_docName = sName;
		  m_isDirty = true;
	  }
	 
	  
	  /**
	  * Returns document's Mime type
	  */
	  public String GetMimeType ()
	  {
		  return m_mimeType;
	  }

	  
	  /**
	  * Sets document's Mime type
	  */
	  public void SetMimeType (String sType)
	  {
		  m_mimeType = sType;
		  m_isDirty = true;
	  }

	  
	  /**
	  * Returns document's properties
	  */
	  public String GetProperties ()
	  {
		  return m_properties;
	  }
	  
	  
	  /**
	  * Sets document's properties
	  */
	  public void SetProperties (String sProps)
	  {
		  m_properties = sProps;
		  m_isDirty = true;
	  }
	 
	  
	  /**
	  * Returns document's search result info
	  */
	  public String GetSearchResultInfo ()
	  {
		  return m_searchResultInfo;
	  }

	  
	  /**
	  * Sets document's search result info
	  */
	  public void SetSearchResultInfo (String sriInfo)
	  {
		  m_searchResultInfo = sriInfo;
		  m_isDirty = true;
	  }

	  
	  /**
	  * Returns document's errors
	  */
	  public String GetErrors ()
	  {
		  return m_errors;
	  }
	  
	  
	/**
	 * Sets document's errors
	 */
	  public void SetErrors (String sErrors)
	  {
		  m_errors = sErrors;
		  m_isDirty = true;
	  }

	  
	  /*
	   *  Returns collection name.
	   * @return Collection name.
	   */
	  public String GetCollection()
	  {
		  return m_collectionName;
	  }

	  /**
	   * Sets the collection name for this document.
	   * @param collectionname_ Collection name.
	   */
	  public void SetCollection(String collectionname_)
	  {
		  m_collectionName= collectionname_;
		  m_isDirty = true;
	  }
	  	  
	  /**
	   * Returns the version of this document.
	   * @return The current version.
	   */
	  public int GetVersion()
	  {
		  return m_version;
	  }
	  
	  /**
	   * Unlike SetName and most other setters, this does not mark the document dirty. The same
	   * holds for the version list, qualifier and life cycle setters.
	   */
	  public void SetVersion(int version_)
	  {
		  m_version = version_;
	  }
	  
	  /**
	   * Returns the version list containing IDs of previous versions.
	   * @return The version list.
	   */
	  public int[] GetPreviousVersionList() 
	  {
	  	// Returns the stored array, not a copy. It can be null for a new document or a stream that
	  	// ended early.
	  	return m_versionsList;
	  }

	  public void SetPreviousVersionList(int[] versions_)
	  {
	  	m_versionsList = versions_;
	  }
	  
	  /** 
	   * Retrieves the qualifier for this document.
	   
	   * @return Document qualifier.
	   */
	  public String GetDocumentQualifier()
	  {
		  return m_documentQualifier;
	  }

	  public void SetDocumentQualifier(String documentQualifier_)
	  {
		  m_documentQualifier = documentQualifier_;
	  }

	  /**
	   * Retrieves the indexed content for this document.
	   * @return The indexed content.
	   */
	  public String GetIndexedContent()
	  {
		  return m_indexedContent;
	  }
	  
	  /**
	   * Sets this document's indexed content.
	   
	   * @param indexedContent_ The content to be indexed.
	   */
	  public void SetIndexedContent(String indexedContent_)
	  {
		  m_indexedContent = indexedContent_;
		  m_isDirty = true;
	  }
	  	  
	  /**
	   * Returns the document life cycle.
	   * @return Document's life cycle.
	   */
	  public long GetDocumentLifeCycle()
	  {
		  return m_documentLifeCycle;
	  }
	  
	  public void SetDocumentLifeCycle(long documentLifeCycle_)
	  {
		  m_documentLifeCycle = documentLifeCycle_;
	  }

	  /**
	   * Returns the server name.
	   * @return The server name.
	   */
	  public String GetServerName()
	  {
			return m_serverName;
	  }
	  
	  public void SetServerName(String serverName_)
	  {
		  m_serverName = serverName_;
		  m_isDirty = true;
	  }
	  	  
	  /**
	   * Returns the docbase name.
	   * @return Docbase name
	   */
	  public String GetDocbaseName()
	  {
		  return m_docbaseName;
	  }
	  
	  public void SetDocbaseName(String docbaseName_)
	  {
		  m_docbaseName = docbaseName_;
		  m_isDirty = true;
	  }
	  
	  /**
	   * Returns the info flags.
	   * @return  Flags bits
	   */
	  public long GetInfoFlag()
	  {
		  return m_infoFlag;
	  }
	  
	  /**
	   * Returns the custom properties.
	   * @return Custom properties as a string.
	   */
	  public String GetCustomProperties()
	  {
		  return m_customProperties;
	  }
	  
	  /**
	   * Sets this document's custom properties.
	   * @param customProperties_ The properties to be set.
	   */
	  public void SetCustomProperties(String customProperties_)
	  {
		  m_customProperties = customProperties_;
		  m_isDirty = true;
	  }

	  /**
		 * Set the infoFlag field. Only the bits 0x1 to 0x8 may be set, and 0x4 and 0x8
		 * not together; other values make the method throw an exception.
		 * @param infoFlag_ The integer flag desired.
		 * @throws java.lang.IllegalArgumentException Thrown if the flag is invalid.
		 */
		public void SetInfoFlag(long infoFlag_)
		{
			// Any bit above 0x8 is rejected, negative values included. For example 0x10 and -1
			// both throw.
			if ((infoFlag_ & ~0xfL) != 0) 
				throw new IllegalArgumentException( "Invalid flag specified (" + infoFlag_ + ")");
			// For example 0x5 and 0x9 are accepted, while 0xc, which has both 0x4 and 0x8, throws.
			if ((infoFlag_ & 0x4L) != 0) {
					// 0x4 and 0x8 may not be set together
					if ((infoFlag_ & 0xcL) ==  
						0xcL)   {
						    throw new IllegalArgumentException("Invalid flag specified (" + infoFlag_ + ")");
					}
			}

			// Stored and marked dirty only after both checks pass. A rejected value leaves the
			// previous flag in place.
			m_infoFlag = infoFlag_;
			m_isDirty = true;
		}

	  
	  
	  private IxiaDocument.Content m_content = null;
	  private boolean          m_isDirty = false;
	  private String           m_docName = null;
	  private String           m_errors = null;
	  private String           m_mimeType = null;
	  private String           m_properties = null;
	  private String           m_searchResultInfo = null;
	  private String           m_collectionName = null;
	  /**
	   * Defaults to 0 until it is set or loaded.
	   */
	  private int  							m_version;
	  private int[]  						m_versionsList = null;
	  private String           m_documentQualifier = null;
	  private String           m_indexedContent = null;
	  private long						 m_documentLifeCycle;
	  private String           m_serverName = null;
	  private String           m_docbaseName = null;
	  private String           m_customProperties = null;
	  private long						 m_infoFlag = 0;

	
}
