package com.rentano.textmlserver;

/**
* Main interface for the primary replication services, to access from the primary server.
* 
* <p>This interface can be accessed as soon as the primary replication properties are properly filled into the associated configuration file.</p>
* <p>Consult the Setup>properties reference section of the online help for details about those properties.</p>
* 
* <p>NOTE:</p>
* <p>The primary replication server keeps each registered	secondary updated on a per user basis.<br>
* Hence a secondary replicant will never get the primary's special user commands!<br>
*  -- So that:<br>
* - users in a multiple locations environnement will always work against database sources<br>
* using users with the same name.<br>
* - the primary replicant will get what is specific to the home location,while more distant locations, benefiting from other living branches activity, would get something more ecumenic.</p>
* <p>Files transfer and removal is performed to each secondary at detection time. Files location on the primary must use the UNC syntax. ie \\server\path\to\files</p>   
*/

public interface IxiaPrimaryReplicationServices
{

	/**
	 * Defines localhost as a specific secondary server.
	 * Defining localhost as a secondary is skipped.
	 * @param servername the name (or IP) of the secondary server.
	 * @param checkAlways Stops checking the secondary's log every n seconds no matter what happens.
	 */
	public void setServer(String servername, boolean checkAlways);

	/**
	 * Returns one line text string comprehensive report about reads and writes on server traffic.
	 */
	public String getStatistics() throws TextmlserverError;

	/**
	 * Creates a replica on a given secondary server.
	 * @param pathname the path to the file to send to the secondary server.
	 * @return a positive integer that will identify the replica in subsequent calls, if any.
	 */
	public int createReplica(String pathname) throws TextmlserverError;

	/**
	 * Invalidate a replica at the secondaries level.
	 * @param name the name (or IP) of the secondary server.
	 * <p>The replication process will be stopped on the primary server,while the replicate will go into ERROR status<br>
	 * on the secondaries.<br> 
	 * Invalidation of the replica at the primary level must be done manually.
	 * @return 0 on success, in which case, the replication mechanism is stopped.
	 */
	public int invalidateReplica(String name) throws TextmlserverError;

	/**
     * Addition of a user's log for the primary replication services.
     * @param secondary the secondary server to get updated.
	 */
	public int addSubscription(String secondary) throws TextmlserverError;

	/**
	 * Removes a user's log from the primary replication services.
	 * @param secondary the secondary to detach. 
	 */
	public int removeSubscription(String secondary) throws TextmlserverError;

	/**
	 * For tests purpose, register a secondary name.
	 * secondary the secondary to register as a counter part for registered server.
	 */
	public int setMaintainActivityLog(String name, boolean enabled) throws TextmlserverError;

	/**
	 * Makes a call to the named secondary to test communications.
	 * @param server the ip/name:port_number of a machine having a replication service running.
	 * @return 0 with no error. On error, the value is the same as for the SoapError function.
	 */
	public int pingSecondary(String server) throws TextmlserverError;

	/**
	 * Get statistics for the specified secondary replicant name.
	 * @param secondary the secondary name to request the statistics from.
	 */
	public String getSecondaryStatistics(String secondary) throws TextmlserverError;

	/**
    * Updates a specified user last log record identifier.
    * @param user the user whose log will be updated.
    * @param id either a specific integer, or a token.
    * tokens values are:
    * - 'zero', log will be emptied
    * - 'last', this uses the currently known identifier
    * - 'now', this will retrieve the current counter value, for fast forward. Do not use in replication phase.
	 */
    public void SetUserCommandLogStartId(String user, String id) throws TextmlserverError;

	/**
	 * Get the id for the latest recorded command for the specified user.
	 * @param user the user to get the id from.
	 * <p>This is semantically equivalent to a preliminary call to SetUserCommandLogStartId(user,'last')</p>
	 * <p>followed by a GetProperties('UserCommandLogStartId',...)</p>
	 */
    public String getCurrentUserLogId(String user) throws TextmlserverError;
}
