package com.rentano.textmlserver;

/**
 * This interface controls the indexing process of this document base.
 */

public interface IxiaPowerServices
{
	/**
	 * Start the indexer. The indexer works in background, and dies automatically
	 * when a general server stop is asked. You can retrieve the status in
	 * a loop, and decide when you want to stop the indexer.
	 * DO NOT CALL if the indexer has been enabled on server auto-start.
	 */
	public void Start() throws TextmlserverError;

	/**
	 * Stop the indexer.
	 */
	public void Stop() throws TextmlserverError;

	/**
	 * Pause the indexer.
	 */
	public void Pause() throws TextmlserverError;

	/**
	 * Continue the indexer, after a pause.
	 */
	public void Continue() throws TextmlserverError;

	/**
	 * @return The status of the DocBase.
	 */
	public long Status() throws TextmlserverError;

	/**
	 * Free up the resources used by this object.
	 */
	public abstract void Release();
}
