/*
 * Checks that the client, primary replication and secondary replication service factories each
 * throw ClassNotFoundException when given the package name "SOAP".
 */
package com.rentano.textmlserver;

import org.junit.Test;

public class FactoryTest
{
    @Test(expected = ClassNotFoundException.class)
    public void clientServicesRefuseAnUnknownPackage() throws Exception
    {
        // Null is passed as the second argument; the expected exception must come from the package
        // lookup.
        ClientServicesFactory.getInstance("SOAP", null);
    }

    @Test(expected = ClassNotFoundException.class)
    public void primaryReplicationRefusesAnUnknownPackage() throws Exception
    {
        PrimaryReplicationServicesFactory.getInstance("SOAP");
    }

    @Test(expected = ClassNotFoundException.class)
    public void secondaryReplicationRefusesAnUnknownPackage() throws Exception
    {
        SecondaryReplicationServicesFactory.getInstance("SOAP");
    }
}
