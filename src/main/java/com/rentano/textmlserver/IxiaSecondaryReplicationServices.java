package com.rentano.textmlserver;

/**
 * Service Interface to access the secondary replication server from a live primary server.
 * 
 * <p>This interface can be accessed as soon as the secondary replication properties are properly filled into the associated configuration file.</p>
 * <p>Consult the Setup>properties reference section of the online help for details about those properties.</p>
 * 
 * <p>By default replication works by connecting a registered secondary to log activity files created by the primary server, for a given user..</p> 
 *  
 * <p>NOTE:		 the user on the primary looses its own Replicant qualities, and could be used to access the primary i.e.: update the database.
        Though special user commands slightly differ between primary and secondaries server in that they are keyed by the server type
        it is very important to keep the user name the same for primary and secondaries to enable total recovery and backups from both sides.</p>
   
   <p>The original name of the user on the secondaries, when a recovery action occurs, will remain the primary user's one until the user gets newly modified again for some reason.</p>
         
   <p>The local log is synchronized with the current log id of the primary replicated server for the subscribed user.
		Starting log identifiers are checked both on the primary and the secondary side, and the replication will fail and exit with a meaningful message if those identifiers differ, or are out of range. 
		In such situations, the expected ids are returned in the message to allow correction on one side. 
		Setting one id to 0 on both sides may be useful to reset the local replication system, but it must be considered rather as a last resort measure!
	</p>
 */

public interface IxiaSecondaryReplicationServices
{
    /**
     * Defines localhost as a specific secondary server.
     * Defining localhost as a secondary is skipped.
     * @param server the name (or IP) of the secondary server.
     * @param forceUselessUpdates Stops checking the secondary's log every n seconds no matter what happens.
     */
	public void setServer(String server, boolean forceUselessUpdates);

    /**
    * Registers a new primary replicant log subscription locally.
    * if this store has a replica, the primary will get its new log filename from the local replica.
     *
    * @param primaryname the primary replica name or IP address to subscribe to.
    * @param docbasename the name of the user docbase associated with this primary replica.
    * @param username the user associated with this primary replica.
    * @return 0 on success. 
     */
    public int RegisterSubscription(String primaryname, String docbasename, String username, String logIdentifier, String password) throws TextmlserverError;

    /**
    * Unregister a primary replicant name.
    * @param primaryname the name of the primary replicant to unregister.
    * @return 0 on success.
    */
    public int UnregisterSubscription(String primaryname) throws TextmlserverError;

    /**
    * (re)set the replication activation flag for the given primary name.
    * @param primaryname the name of the primary replica to apply this function onto. 
    * @param newValue True to set,False to reset the flag.
    * @return 0 on success.
    */
    public int setMaintainActivityLog(java.lang.String primaryname, java.lang.Boolean newValue) throws TextmlserverError;

    /**
     * Returns one line text string comprehensive report about reads and writes on server traffic.
     * After this report has been displayed, counters are reset, and the cycle starts again.
     * @return A report on use of replication commands.
     */
    public String GetStatistics() throws TextmlserverError;

    /**
     * Returns one line text string comprehensive report about reads and writes on server traffic.
     * Get statistics for the specified primary replicant name.
     * @param primary the primary name and port.
     */
    public String GetPrimaryStatistics(String primary) throws TextmlserverError;

    /**
     * Addition of a user log to the secondary replicant log.
     * @param user the user to whom the log is registered. 
     * @param id either a specific integer value, or a token in the set: zero,last,now.
    */
    public void SetUserCommandLogStartId(String user, String id) throws TextmlserverError;

	/** Get the id for the latest recorded command for the specified user.
	 * @param user the user to get the id from.
	 * <p>This is semantically equivalent to a prealable call to SetUserCommandLogStartId(user,'last')</p>
	 * <p>followed by a GetProperties('UserCommandLogStartId',...)</p>
	 * @return a string in integer format value.
	 */
    public String GetUserCommandLogStartId(String user) throws TextmlserverError;
}
