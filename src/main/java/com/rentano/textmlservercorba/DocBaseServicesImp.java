/*
 * Hands out the services of one docbase. Each one is built fresh on every call with this object's
 * Connection and docbase name, and no call here reaches the server.
 */
package com.rentano.textmlservercorba;

import com.rentano.textmlserver.IxiaCollectionServices;
import com.rentano.textmlserver.IxiaDocBaseAdminServices;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocumentServices;
import com.rentano.textmlserver.IxiaIndexManagerServices;
import com.rentano.textmlserver.IxiaSearchServices;

/**
 * The services of one docbase.
 */
public class DocBaseServicesImp implements IxiaDocBaseServices
{
    private Connection m_connection;
    private final String m_docBase;

    DocBaseServicesImp(Connection connection, String docBase)
    {
        m_connection = connection;
        m_docBase = docBase;
    }

    @Override
    public IxiaDocBaseAdminServices AdminServices()
    {
        return new DocBaseAdminServicesImp(m_connection, m_docBase);
    }

    @Override
    public IxiaDocumentServices DocumentServices()
    {
        return new DocumentServicesImp(m_connection, m_docBase);
    }

    @Override
    public IxiaSearchServices SearchServices()
    {
        return new SearchServicesImp(m_connection, m_docBase);
    }

    @Override
    public IxiaCollectionServices CollectionServices()
    {
        return new CollectionServicesImp(m_connection, m_docBase);
    }

    @Override
    public IxiaIndexManagerServices IndexManagerServices()
    {
        return new IndexManagerServicesImp(m_connection, m_docBase);
    }

    @Override
    public void Release()
    {
        // A services object taken before Release keeps working afterwards. One taken after Release
        // gets a null connection and throws "The object was released" on its first server call.
        m_connection = null;
    }
}
