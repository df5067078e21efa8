package com.rentano.textmlserver;

/**
 * This class gives access to server administration services. Here, for the
 * moment functions are available only for DocBase instalation and uninstalation.
 */
public abstract class IxiaServerAdminServices
{
	/**
	 * Protected constructor to force creation by IxiaServerServices only.
	 */
	protected IxiaServerAdminServices()
	{}

	/** Get server properties. */
	public abstract String GetProperties() throws TextmlserverError;

	/** Set server properties. */
	public abstract void SetProperties(String properties) throws TextmlserverError;
	
	/**
	 * DocBase installation.
	 * @param DocBaseName Name, that will also be the name of the DocBase file,
	 * at the root of the DocBase Path as specified in the .ini file.
	 * @param CCS Code Colation Sequence.
	 * i2tCOLAT0, Windows,Special Extreme Case for Colation: Default, Latin-1, ISO/CP ANSI
	 * i2tCOLAT1, Windows Default, Latin-1, ISO/CP ANSI, far east code pages
	 * i2tCOLAT2, French Sorting (Colat2)
	 * i2tCOLAT3,	IBM850, DOS Default USA (standard)
	 * i2tCOLAT4,	IBM437, DOS Default USA (extended)
	 * i2tCOLAT5,	ISO/IEC 8859 Default Europe and Free
	 * i2tKS14, Korean Std. 14
	 * i2tKS14EXTEND, Korean Ext. 14
	 * i2tEST14, Estonian std. 14
	 * i2tEST14EXTENDED, Estonian Ext. 14
	 * i2tDEFAULT, i2tImplicit: Depends on d_PrivateDocProcessorProperties
	 * @return The services of the installed DocBase.
	 */
	public abstract IxiaDocBaseServices InstallDocBase(String DocBaseName, String CCS, long flags) throws TextmlserverError;
	/**
	 * Installs with flags fixed at 1.
	 */
	public final IxiaDocBaseServices InstallDocBase(String DocBaseName, String CCS) throws TextmlserverError
	{
		return InstallDocBase(DocBaseName, CCS, 1L);
	}

	/**
	 * DocBase installation with a login to connect to a remote Textmlserver.
	 * Not supported here: always throws UnsupportedOperationException.
	 * @param DocBaseName Name, that will also be the name of the DocBase file,
	 * at the root of the DocBase Path as specified in the .ini file.
	 */
	public IxiaDocBaseServices InstallDocBase(String DocBaseName, String CCS, String RemoteLogin, long flags) throws TextmlserverError
	{
		// This always throws and never contacts a server; subclasses must override it to support
		// remote install.
		throw new UnsupportedOperationException();
	}

	/**
	 * DocBase rename.
	 * @param oldName The previous name (do not add file path before).
	 */
	public abstract void RenameDocBase(String oldName, String newName) throws TextmlserverError;

	/**
	 * DocBase uninstallation.
	 * @param DocBaseName Name of the DocBase.
	 * @param deleteFiles Whether the DocBase files are removed.
	 */
	public abstract void UninstallDocBase(String DocBaseName,boolean deleteFiles) throws TextmlserverError;

	/**
	 * DocBase uninstallation, keeping the DocBase files.
	 * @param DocName Name of the DocBase.
	 */
	public final void UninstallDocBase(String DocName) throws TextmlserverError
	{
		// Keeps the DocBase files: deleteFiles is false.
		UninstallDocBase(DocName,false);
	}

	/**
	 * This locks the server, marking in the server properties panel of the
	 * administrator all DocBases as locked.
	 * Only takes effect when the server is running. It has no effect otherwise.
	 * Note that DocBases decide for themselves to be locked or not.
	 */
	public abstract void LockServer() throws TextmlserverError;

	/**
	 * This unlocks the server, marking in the server properties panel of the
	 * administrator all DocBases as unlocked.
	 * Only takes effect when the server is running. It has no effect otherwise.
	 * Note that DocBases decide for themselves to be locked or not.
	 */
	public abstract void UnlockServer() throws TextmlserverError;

	/**
	 * Return the names of the users with the given role.
	 * Read the Access Manager for more information about roles.
	 * @param role One of the User.ROLE_* constants.
	 */
	public abstract String[] GetNamesInRole(long role) throws TextmlserverError;

	/**
	 * Set the names of the users with the given role.
	 * A call to this action overrides previous settings.
	 * Read the Access Manager for more information about roles.
	 * @param role One of the User.ROLE_* constants.
	 */
	public abstract void SetNamesInRole(long role, String[] names) throws TextmlserverError;

	/**
	 * Subscribe the name and address of a secondary to a primary server.
	 * @remark This category code is exclusively reserved to replication protocol services.
	 */
	public abstract void RegisterSubscription(String primaryAddress, String connectionName, String remoteServerAddress, String remoteConnectionName);

	/**
	 * Get the server statistics.
	 */
	public abstract String GetServerStatistics();

	/**
	 * Free up the resources used by this object.
	 */
	public abstract void Release();
}
