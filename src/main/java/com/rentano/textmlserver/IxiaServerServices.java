package com.rentano.textmlserver;

import java.util.Iterator;

/**
 * IxiaServerServices is the root object of IxiaTextml. It gives access to
 * the services of each DocBase and to the server administration services.
 * When finished, call Release to free up the resources.
 */


public interface IxiaServerServices
{
	/**
	 * Access a DocBase's services.
	 * @param docBaseName The name of the DocBase to access. If the DocBase is
	 * in remote mode, indicate the host computer name.
	 * @return The services available to the DocBase.
	 */
	public IxiaDocBaseServices ConnectDocBase(String docBaseName) throws TextmlserverError;

	/**
	 * Used to administrate the server.
	 * @return The Administration services.
	 */
	public IxiaServerAdminServices AdminServices() throws TextmlserverError;

	/**
	 * The server name, as it has been specified during initialisation.
	 * @return The name of the server.
	 */
	public String GetServerName() throws TextmlserverError;

	/**
	 * Get an Enumerator.
	 * @return a String Enumerator.
	 */
	public Iterator<String> GetDocBaseNamesEnum() throws TextmlserverError;

	/**
	 * Free up the resources used by this object.
	 */
	public void Release();
}
