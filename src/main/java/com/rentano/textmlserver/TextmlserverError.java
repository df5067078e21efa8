package com.rentano.textmlserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *   Class of exceptions that can be thrown when receiving a negative or null Textmlserver status
 */
public abstract class TextmlserverError extends RuntimeException {

  /**
   * This list describes the possible top level textml errors codes.
   */

  // Generic server and docbase access error
  /*! \brief This exception is thrown when the server cannot be reached or when an error occurs during the connection. */
  public static final int TEXTML_E_SERVER_NOACCESS=		-2147219456;

  /*! \brief This exception is thrown when the server is busy. It might queue the requests when it is possible. */
  public static final int TEXTML_E_SERVER_BUSY=			-2147219455;
  
  /*! \brief This exception is thrown when the server is not running or responding. */
  public static final int TEXTML_E_SERVER_UNAVAILABLE=	-2147219454;

  /*! \brief This exception is thrown when the docbase is not running or responding. */
  public static final int TEXTML_E_DOCBASE_UNAVAILABLE=	-2147219453;

  /**
   * This exception is thrown when the server license is invalid.
   */
  public static final int TEXTML_E_SERVER_INVALID_LICENSE=			-2147219451;

 /*! \brief This exception is thrown when trying to connect a docbase when the server does not have enough licences for that. */
  public static final int TEXTML_E_SERVER_MAX_DB_LICENSE_REACHED=		-2147219450;

  /*! \brief This exception is thrown when the docbase open fails while trying to initialize DateReserver. */
  public static final int TEXTML_E_SERVER_INIT_DATE_RES=			-2147219449;

  /*! \brief This exception is thrown when the server does not have available licenses for the host. */
  public static final int TEXTML_E_SERVER_MAX_LICENSE_CONNECTION_REACHED=	-2147219448;
  
  /*! \brief This exception is thrown when CTextmlExplorerLogin firm is older than Server. */
  public static final int TEXTML_E_SERVER_INCOMPATIBLE_PROXY_VERSION=		-2147219447;

  /*! \brief This exception is thrown when Storage devid trying to connect docbase which target not assign to them. */
  public static final int TEXTML_E_SERVER_DEVID_CANT_ACCESS_DOCBASE=		-2147219446;


  // DocbaseLock operation exceptions
  /*! \brief This exception is thrown when you get an exception calling <code>CTextmlServer.getDocbaseLocker()</code> or
             when trying to play with reserved locks. */
  public static final int TEXTML_E_SERVER_LOCKED=				-2147219392;

  // Generic Docbase error
  /*! \brief This exception is thrown if the docbase is already in the server. */
  public static final int TEXTML_E_DOCBASE_ALREADY_EXISTS=		-2147219391;

  /*! \brief This exception is thrown if the docbase name is too long. */
  public static final int TEXTML_E_DOCBASE_NAME_LENGTH=		-2147219390;

  /*! \brief This exception is thrown if the create path is too long. */
  public static final int TEXTML_E_DOCBASE_PATH_LENGTH=		-2147219389;

  /*! \brief This exception is thrown when a docbase creation fails. */
  public static final int TEXTML_E_DOCBASE_CREATION_FAIL=		-2147219388;

  /*! \brief This exception is thrown if the installtype parameter is not valid. */
  public static final int TEXTML_E_DOCBASE_INVALID_INSTALL_TYPE=	-2147219387;

  /*! \brief This exception is thrown when the docbase is not correctly loaded. */
  public static final int TEXTML_E_DOCBASE_LOAD_FAIL=			-2147219386;

  /*! \brief This exception is thrown if the specified docbase path does not exist. */
  public static final int TEXTML_E_DOCBASE_INVALID_PATH1=		-2147219385;

  /*! \brief This exception is thrown if the specified docbase path is invalid. */
  public static final int TEXTML_E_DOCBASE_INVALID_PATH2=		-2147219384;

  /*! \brief This exception is thrown if the directory specified in docbasname does not exist. */
  public static final int TEXTML_E_DOCBASE_INVALID_NAME=		-2147219383;

  // File errors
  /*! \brief This exception is thrown when you try to create a file which name already exists. */
  public static final int TEXTML_E_FILE_ALREADY_EXIST=			-2147219382;

  /*! \brief This exception is thrown when you try to read or delete
             a file which does not exist and when you do a docbase admin
			 command and that the file where you put your command doesn't exist. */
  public static final int TEXTML_E_FILE_DOESNT_EXIST=			-2147219381;


  // Generic server errors
  /*! \brief This exception is thrown when you try to create a server group with an invalid name. */
  public static final int TEXTML_E_BAD_GROUP_NAME=				-2147219380;

  /*! \brief This exception is thrown internally but should never be thrown to the user. */
  public static final int TEXTML_E_STOP_PENDING=				-2147219378;

  /*! \brief This exception is thrown internally but should never be thrown to the user. */
  public static final int TEXTML_E_PAUSE_PENDING=				-2147219377;

  /*! \brief This exception is thrown internally but should never be thrown to the user. */
  public static final int TEXTML_E_CONTINUE_PENDING=			-2147219376;

  /*! \brief This exception is thrown internally but should never be thrown to the user. */
  public static final int TEXTML_E_START_PENDING=				-2147219375;

  /*! \brief This exception is thrown when you want to stop a server that is already stopped. */
  public static final int TEXTML_E_STOPPED=					-2147219374;

  // Generic Docbase  errors
  /*! \brief This exception is thrown when the user tries to access a docbase created with an old version of the server. */
  public static final int TEXTML_E_DOCBASE_WRONG_VERSION=		-2147219372;

  /*! \brief This exception is thrown when the user tries to access a docbase with an incorrect path. */
  public static final int TEXTML_E_DOCBASE_INVALID_PATH=		-2147219371;

  /*! \brief This exception is thrown while CTextmlServer.getClientServices() gives a non NULL result. */
  public static final int TEXTML_E_DOCBASE_UPGRADE_READONLY_ERROR=	-2147219370;

  // Generic server errors
  /*! \brief This exception is thrown if you try to update a docbase that has been created in a different mode.
             If a docbase has been created with DocbaseManagement, you can only update it using DocbaseManagement. */
  public static final int TEXTML_E_WRONG_PARAMETER=				-2147219369;

  /*! \brief This exception is thrown when SetServerGroupUsers contains some user names which
             can not be found by the server. */
  public static final int TEXTML_E_SOME_USERS_INVALID=			-2147219368;

  // Docbase locker exceptions
  /*! \brief This exception is thrown when a docbase is locked. */
  public static final int TEXTML_E_DOCBASE_LOCKED=				-2147219360;

  /*! \brief This exception as thrown when a docbase is being updated. */
  public static final int TEXTML_E_DOCBASE_UPDATING=			-2147219359;

  /*! \brief This exception is thrown when the docbase is being accessed by another computer. */
  public static final int TEXTML_E_DOCBASE_SHARING_ERROR=		-2147219358;

  /*! \brief This exception is thrown when a (unrecoverable) docbase corruption is detected during docbase
             load. */
  public static final int TEXTML_E_DOCBASE_CORRUPTED=			-2147219357;

  /*! \brief This exception is thrown when the docbase is being repaired. */
  public static final int TEXTML_E_DOCBASE_REPAIRING=			-2147219355;

  // Updating librarian exception
  /*! \brief This exception is thrown when the document does not have a version, when updating a document with
             the Textml Explorer. */
  public static final int TEXTML_E_DOCBASE_NO_VERSION=			-2147219354;

  // Collection exceptions
  /*! \brief This exception is thrown when the collection already exists in the docbase. */
  public static final int TEXTML_E_COLLECTION_EXISTS=			-2147219353;

  /*! \brief This exception is thrown when the collection doesn't exist in the docbase. */
  public static final int TEXTML_E_COLLECTION_NOT_EXISTS=		-2147219352;

  /*! \brief This exception is thrown when changing docbase while purging. */
  public static final int TEXTML_E_DOCBASE_PURGING=			-2147219351;

  /*! \brief This exception is thrown when creating a docbase with BUILT_ON_NTFS option and using the DocbaseManagement library. */
  public static final int TEXTML_E_DOCBASE_INSTALL_NTFSONLY=		-2147219350;

  /*! \brief This exception is thrown while trying to change the filename of a document while moving the document. */
  public static final int TEXTML_E_INVALID_MOVE_DOCUMENT_NAME=		-2147219349;

  /*! \brief This exception is thrown when the user tries to access a metadocbase which doesn't exist. */
  public static final int TEXTML_E_MS_DOCBASE_DOESNT_EXIST=		-2147219348;

  /*! \brief This exception is thrown when the metadocbase already exists in the server. */
  public static final int TEXTML_E_MS_DOCBASE_ALREADY_EXISTS=		-2147219347;

  /*! \brief This exception is thrown when a search requires the "content" metaresultspace.
             The content MRS is required to apply weight modifiers and Proximity queries in a metasearch */
  public static final int TEXTML_E_MS_METARESULTSPACE_INVALID=		-2147219346;

  /*! \brief This exception is thrown when an uncategorized and unhandled system error occur. Check the event log details for
             more informations.
   */
  public static final int TEXTML_E_SYSTEM_ERROR=			-2147219264;

  /*! \brief This exception is thrown when the replication transaction log could not be read or truncated.
   */
  public static final int TEXTML_E_TRANSACTION_LOG=			-2147217408;
  /*! \brief This exception is thrown when a transaction log entry has been replayed successfully. */
  public static final int TEXTML_E_TRANSACTION_LOG_SUCCESS=		-2147217407;
  /*! \brief This exception is thrown when a transaction log entry has information to report when replayed. */
  public static final int TEXTML_E_TRANSACTION_LOG_INFORMATION=		-2147217406;
  /*! \brief This exception is thrown when a transaction log entry has warning to be replayed. */
  public static final int TEXTML_E_TRANSACTION_LOG_WARNING=		-2147217405;
  /*! \brief This exception is thrown when a transaction log entry has failed to be replayed. */
  public static final int TEXTML_E_TRANSACTION_LOG_ERROR=		-2147217404;
  /*! \brief This exception is thrown when a fragment of the transaction log cannot be written correctly. */
  public static final int TEXTML_E_TRANSACTION_LOG_FRAGMENT=		-2147217403;



  /*! \brief This class represents an Event generated by the server. It implements java.io.Serializable.
   */
  public class Event implements Serializable {
		/**
		 * Event type codes returned by GetType(); the numbering has gaps (31-35, 66-67), so values
		 * are not contiguous.
		 */
		public static final int TEXTML_EVENT_SUCCESS=0;
		public static final int TEXTML_EVENT=1;
		public static final int TEXTML_EVENT_TEXTML_ERROR=2;
		public static final int TEXTML_EVENT_SYSTEM_ERROR=3;
		public static final int TEXTML_EVENT_FRAGMENT=4;
		public static final int TEXTML_EVENT_INVALIDCAR=5;
		public static final int TEXTML_EVENT_INVALIDDATE=6;
		public static final int TEXTML_EVENT_INVALIDDAY=7;
		public static final int TEXTML_EVENT_INVALIDMONTH=8;
		public static final int TEXTML_EVENT_INVALIDYEAR=9;
		public static final int TEXTML_EVENT_XMLPARSERERROR=10;
		public static final int TEXTML_EVENT_XMLPARSERWARNING=11;
		public static final int TEXTML_EVENT_XMLBADWORD=12;
		public static final int TEXTML_EVENT_XMLBADVALUE=13;
		public static final int TEXTML_EVENT_XMLUNRESOLVEDENTITY=14;
		public static final int TEXTML_EVENT_XMLWORDEXCEEDMAXLENGTH=15;
		public static final int TEXTML_EVENT_XMLMAXWORDREPETITION=16;
		public static final int TEXTML_EVENT_XMLMAXUNITREPETITION=17;
		public static final int TEXTML_EVENT_ENCODING_8859_ON_16B=18;
		public static final int TEXTML_EVENT_ENCODING_UTF16_ON_8B=19;
		public static final int TEXTML_EVENT_QUERYBADVERSION=20;
		public static final int TEXTML_EVENT_QUERYBADKEY=21;
		public static final int TEXTML_EVENT_QUERYINVALIDOP=22;
		public static final int TEXTML_EVENT_QUERYTOMANYWORDS=23;
		public static final int TEXTML_EVENT_QUERYTOMANYOCC=24;
		public static final int TEXTML_EVENT_QUERYEMPTYNODE=25;
		public static final int TEXTML_EVENT_QUERYINVALIDINTERVAL=26;
		public static final int TEXTML_EVENT_QUERYDUPLICATECRITERIA=27;
		public static final int TEXTML_EVENT_QUERYINVALIDWILDCARD=28;
		public static final int TEXTML_EVENT_QUERYTYPENOTIMPLEMENTED=29;
		public static final int TEXTML_EVENT_QUERYBADRESULTSPACE=30;
		public static final int TEXTML_EVENT_UNEXPECTEDERROR=36;
		public static final int TEXTML_EVENT_UPDATE_STOPPED=37;
		public static final int TEXTML_EVENT_INVALID_INDEXDEFINITION=38;
		public static final int TEXTML_EVENT_QUERYBADUNIT=39;
		public static final int TEXTML_EVENT_INVALIDDOCTYPE=40;
		public static final int TEXTML_EVENT_INVALIDGETOPTION=41;
		public static final int TEXTML_EVENT_INVALIDINSERTIONFLAG=42;
		public static final int TEXTML_EVENT_INVALIDMIMETYPE=43;
		public static final int TEXTML_EVENT_INVALIDDOCNAME=44;
		public static final int TEXTML_EVENT_SYSDOCNOTEXIST=45;
		public static final int TEXTML_EVENT_SYSDOCNOMODIF=46;
		public static final int TEXTML_EVENT_SYSDOCNOTINDEXABLE=47;
		public static final int TEXTML_EVENT_DOCEMPTY=48;
		public static final int TEXTML_EVENT_DOCNOTEXIST=49;
		public static final int TEXTML_EVENT_DOCALREADYEXISTS=50;
		public static final int TEXTML_EVENT_DOCNOTWELLFORMED=51;
		public static final int TEXTML_EVENT_DOCNOTLOCKED=52;
		public static final int TEXTML_EVENT_DOCALREADYLOCKED=53;
		public static final int TEXTML_EVENT_NODOCLOCKED=54;
		public static final int TEXTML_EVENT_ACCESSDENIED=55;
		public static final int TEXTML_EVENT_DOCBASEFULL=56;
		public static final int TEXTML_EVENT_DOCBASELITEFULL=57;
		public static final int TEXTML_EVENT_DISKFULL=58;
		public static final int TEXTML_EVENT_UPGRADEPROXY=59;
		public static final int TEXTML_EVENT_INDEXATION_INCOMPLETE=60;
		public static final int TEXTML_EVENT_DEINDEXATION_INCOMPLETE=61;
		public static final int TEXTML_EVENT_TOO_MANY_ERRORS=62;
		public static final int TEXTML_EVENT_SERVER_UNAVAILABLE=63;
		public static final int TEXTML_EVENT_SERVER_UPDATING=64;
		public static final int TEXTML_EVENT_SERVER_DOCBASE_LOCKED=65;
		public static final int TEXTML_EVENT_INVALIDNUMBER=68;
		public static final int TEXTML_EVENT_QUERYINVALIDVALUE=69;
		public static final int TEXTML_EVENT_INVALIDTIME=70;
		public static final int TEXTML_EVENT_PROPERTIESBADVERSION=71;
		public static final int TEXTML_EVENT_XMLMAXSENTENCE=72;
		public static final int TEXTML_EVENT_XMLMAXNUMERICVALUE=73;
		public static final int TEXTML_EVENT_INVALIDVALUE=74;
		public static final int TEXTML_EVENT_BADSECURITYGROUP=75;
		public static final int TEXTML_EVENT_PLUGINERROR=76;
		public static final int TEXTML_EVENT_NOINDEXABLECONTENT=77;
		public static final int TEXTML_EVENT_VAULT_FULL_BUCKET=78;
		public static final int TEXTML_EVENT_FILE_CORRUPTED=79;
		public static final int TEXTML_EVENT_DOCBASE_REPAIRING=80;
		public static final int TEXTML_EVENT_DOCBASE_UNRECOVERABLE=81;
		public static final int TEXTML_EVENT_INVALIDUSERNAME=82;
		public static final int TEXTML_EVENT_COLLECTION_ERROR=83;
		public static final int TEXTML_EVENT_COLLECTION_EXISTS=84;
		public static final int TEXTML_EVENT_COLLECTION_NOT_EXISTS=85;
		public static final int TEXTML_EVENT_NO_COLLECTION_LOCKED=86;
		public static final int TEXTML_EVENT_COLLECTION_LOCKED=87;
		public static final int TEXTML_EVENT_COLLECTION_NOT_LOCKED=88;
		public static final int TEXTML_EVENT_COLLECTION_LOCKED_BY_PARENT=89;
		public static final int TEXTML_EVENT_PARENT_COLLECTION_LOCKED=90;
		public static final int TEXTML_EVENT_COLLECTION_LOCKED_BY_OTHER=91;
		public static final int TEXTML_EVENT_COLLECTION_OBJECT_LOCKED=92;
		public static final int TEXTML_EVENT_COLLECTION_HAS_SUBCOLLECTIONS=93;
		public static final int TEXTML_EVENT_COLLECTION_HAS_DOCUMENTS=94;
		public static final int TEXTML_EVENT_COLLECTION_OPERATION_NOT_ALLOWED=95;
		public static final int TEXTML_EVENT_INDEXEDCONTENT_SYSTEMDOC=96;
		public static final int TEXTML_EVENT_LIMIT_REACHED=97;
		public static final int TEXTML_EVENT_INVALID_USER=98;
		public static final int TEXTML_EVENT_REPLTRANSACTION_WRITE_FAILED=99;
		public static final int TEXTML_EVENT_XMLXPATHERROR=100;
		public static final int TEXTML_EVENT_REQUESTBADVERSION=101;
		public static final int TEXTML_EVENT_FIELDLIST_ERROR=102;
		public static final int TEXTML_EVENT_ITEMS_NOT_RETURNED=103;
		public static final int TEXTML_EVENT_XMLMAXTOTALVALUES=104;
		public static final int TEXTML_EVENT_INVALIDINFOFLAG=105;
		public static final int TEXTML_EVENT_INVALIDSORTCLAUSE=106;
		public static final int TEXTML_EVENT_BACKUP_FAILED=107;
        public static final int TEXTML_EVENT_INVALID_INDEX_NAME=108;
        public static final int TEXTML_EVENT_REBUILD_NOT_ALLOWED_SYSTEM_INDEX=109;
		public static final int TEXTML_EVENT_ENCODING_UTF8_ON_16B=110;
		public static final int TEXTML_EVENT_REPLICATIONNODE_NOTPROPERLYSET=111;
		public static final int TEXTML_EVENT_REPLICATION_CANNOTGENERATELOG=112;

	// severity of the event
		public static final int TEXTML_EVENT_SEVERITY_SUCCESS=0;
		/**
		 * Severity codes returned by GetSeverity(), ordered from success (0) to error (3).
		 */
		public static final int TEXTML_EVENT_SEVERITY_INFORMATIONAL=1;
		public static final int TEXTML_EVENT_SEVERITY_WARNING=2;
		public static final int TEXTML_EVENT_SEVERITY_ERROR=3;

	// the type of the event. use above values to interpret
		protected int m_type;
		protected int m_severity;

	// the description strings of the event
		protected String m_date;
		protected String m_time;
		protected String m_description;
		protected String m_docName;
		protected String m_position;
		protected String m_elementName;
		protected String m_indexName;
		protected String m_unitName;
		protected String m_context;
		protected String m_transactionLog;
		protected String m_collection;
		protected String m_version;
		protected String m_serverName;
		protected String m_docbaseName;

	// constructor
		protected Event() {
		}

	// observers
		public int GetType() {
			return m_type;
		}

		public int GetSeverity() {
			return m_severity;
		}

		public String GetDate() {
			return m_date;
		}

		public String GetTime() {
			return m_time;
		}

		public String GetDescription() {
			return m_description;
		}

		public String GetDocName() {
			return m_docName;
		}

		public String GetContext() {
			return m_context;
		}

		public String GetCollection() {
			return m_collection;
		}

		public String GetVersion() {
			return m_version;
		}

		public String GetPosition() {
			return m_position;
		}

		public String GetElementName() {
			return m_elementName;
		}

		public String GetIndexName() {
			return m_indexName;
		}

		public String GetUnitName() {
			return m_unitName;
		}

		public String GetTransactionLog() {
			return m_transactionLog;
		}

		public String GetServerName() {
			return m_serverName;
		}

		public String GetDocbaseName() {
			return m_docbaseName;
		}

	// index of the document in a batch operation, -1 otherwise
		public int GetDocumentIndex() {
			// Stays -1 unless a subclass sets it; toString() leaves out the INDEX attribute for
			// -1.
			return m_documentIndex;
		}

		@Override
		public String toString() {
			// Builds an XML-like fragment. Field values are appended unescaped, so characters such
			// as '<' or '&' in a value appear as they are.
			StringBuffer s = new StringBuffer(256);

			s.append("<event TYPE = \"").append(m_type).append("\" SEVERITY = \"").append(m_severity).append("\"")
			.append(" DATE = \"").append(m_date).append("\" TIME = \"")
			.append(m_time).append("\"");

			if ( m_documentIndex != -1 ) {
				// indexed batch
				s.append(" INDEX=\"").append(m_documentIndex).append("\"");
			}

			s.append(">").append(newline);

			// Null fields are skipped, so only the set fields become child elements. The
			// transaction log field is never written here.
			Add(s,m_description,"description");
			Add(s,m_docName,"docname");
			Add(s,m_position,"position");
			Add(s,m_elementName,"elementname");
			Add(s,m_indexName,"indexname");
			Add(s,m_unitName,"unitname");
			Add(s,m_context,"context");
			Add(s,m_collection,"collection");
			Add(s,m_version,"version");
			Add(s,m_serverName,"servername");
			Add(s,m_docbaseName,"docbasename");

			s.append("</event>" + newline);

			return new String(s);
		}

		private void Add(StringBuffer buffer, String value, String tag) {
			if ( value != null ) {
				buffer.append("\t<").append(tag).append(">").append(value).append("</").append(tag).append(">" + newline);
			}
		}

		protected int	m_documentIndex = -1;
		/**
		 * Platform line separator, so the text output differs between operating systems.
		 */
		protected final String newline = System.getProperty("line.separator");
  };

	  // private part

  private static class ErrorFromString extends TextmlserverError
  {
    private String m_message = null;

    public ErrorFromString(String message)
    {
      m_message = message;
      // Captures the stack at construction so traces point at the place MakeError was called.
      fillInStackTrace();
    }

    @Override
    public String getMessage()
    {
      return m_message;
    }

    @Override
    public int GetErrorCode()
    {
    	return TEXTML_E_SYSTEM_ERROR;
    }

    @Override
    public Iterator<Event> GetEvents()
    {
      // A new empty iterator on each call, never null, so callers can loop without a null check.
      return new ArrayList<Event>().iterator();
    }
  }

  /**
   * Wraps a plain message as a TextmlserverError whose error code is always TEXTML_E_SYSTEM_ERROR.
   */
  public static TextmlserverError MakeError (String message) {
	  return  new ErrorFromString(message);
  }


	// protected part
  protected TextmlserverError() {
  }

  protected TextmlserverError(String message, Exception e)
  {
  	super(message, e);
  }

  /**
   * Subclasses return one of the TEXTML_E_* codes above; they are all negative values.
   */
  public abstract int GetErrorCode();

  public abstract Iterator<Event> GetEvents();

  /**
   * Null by default; subclasses may override it to return a transaction log.
   */
  public String GetTransactionLog() {
	  return null;
  }
}
