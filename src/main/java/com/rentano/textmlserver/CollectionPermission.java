package com.rentano.textmlserver;

import java.io.Serializable;

/**
* A structured class containing the permissions defined in a collection for a single account. 
* An array of these is returned by the method GetPermissions() of IxiaCollection. 
*/
@SuppressWarnings("serial")
public class CollectionPermission implements Serializable
{
    /**
     * Leaves the account null and the permission level 0.
     */
    public CollectionPermission()
    {
    }
    
    /**
     * Stores both values as given. Nothing here checks the account or that the level is one of the
     * COLLECTION_PERMISSIONS_ACCESS_ values.
     */
    public CollectionPermission(String account, long permissionLevel)
    {
        m_account = account;
        m_permissionLevel = permissionLevel;
    }
    
    /**
     * Get the account name
     * 
     * @return current value of the property
     * 
     * @see #SetAccount
     */
    public String GetAccount()
    {
        return m_account;
    }
    
    /**
     * Set the account name as a string
     * 
     * @param value the new value to set
     * 
     * @see #GetAccount
     */
    public void SetAccount(String value)
    {
        m_account = value;
    }
    
    /**
     * Get the permission level (user, admin, ...)
     * 
     * @return current value of the property
     * 
     * @see #SetPermissionLevel
     */
    public long GetPermissionLevel()
    {
        return m_permissionLevel;
    }
    
    /**
     * Set the permission level (user, admin, ...)
     * 
     * @param value the new value to set
     * 
     * @see #GetPermissionLevel
     */
    public void SetPermissionLevel(long value)
    {
        m_permissionLevel = value;
    }
    
    /**
     * No serialVersionUID is declared, so renaming or retyping these fields changes the default
     * serialized form.
     */
    private String m_account;
    
    private long m_permissionLevel = 0;
}
