/*
 * Part of the stand-in for the document server, which can't be had here: the state of one
 * collection of a docbase. See StubServer.
 */
package com.rentano.textmlserverstub;

import java.io.Serializable;

import com.rentano.textmlserver.CollectionPermission;

class StubCollection implements Serializable
{
    boolean m_deleted = false;
    boolean m_locked = false;
    /** Its own permissions, or null while it inherits its parent's. */
    CollectionPermission[] m_permissions = null;
}
