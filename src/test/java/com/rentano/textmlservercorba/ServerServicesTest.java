/*
 * Covers connecting to the in-process server and administering it: plain and TLS connections, the
 * shm password check, unreachable servers and malformed ports, installing, renaming and
 * uninstalling docbases, server properties, roles, locking and statistics, and the indexer states
 * of the power services. Each test gets a fresh server on a free port from StubServerRule, so
 * docbases made in one test are not seen in another.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.AssertFails;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import com.rentano.textmlserver.ClientServices;
import com.rentano.textmlserver.ClientServicesFactory;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaPowerServices;
import com.rentano.textmlserver.IxiaServerAdminServices;
import com.rentano.textmlserver.IxiaServerServices;
import com.rentano.textmlserver.TextmlserverError;

public class ServerServicesTest
{
    @Rule
    public StubServerRule m_stub = new StubServerRule();

    /**
     * Drains the enumeration of docbase names into a list, keeping the order the server gives.
     */
    private static List<String> Names(IxiaServerServices server)
    {
        List<String> names = new ArrayList<String>();
        server.GetDocBaseNamesEnum().forEachRemaining(names::add);
        return names;
    }

    @Test
    public void connectsPlainAndOverTls() throws Exception
    {
        ClientServices client = m_stub.Client();
        // Login comes before ConnectServer, and the port comes from the map the factory received,
        // so "localhost" alone reaches the test server.
        client.Login("alice", "domain", "secret");
        IxiaServerServices server = client.ConnectServer("localhost");
        assertEquals("localhost", server.GetServerName());
        server.AdminServices().InstallDocBase("one", "i2tDEFAULT");
        server.AdminServices().InstallDocBase("two", "i2tDEFAULT");
        // Both installed docbases are listed, "one" then "two".
        assertEquals(List.of("one", "two"), Names(server));
        client.Logout();

        // After Logout the TLS connection still lists both docbases, and the "host:port" form is
        // accepted as well.
        IxiaServerServices secure = client.SecureConnectServer("localhost:" + m_stub.m_port);
        assertEquals(List.of("one", "two"), Names(secure));
        // The object bound under the secure name carries the SSL client socket factory, which
        // shows that the secure binding goes over TLS with the keystore set in StubServerRule.
        assertTrue(LocateRegistry.getRegistry("localhost", m_stub.m_port).lookup(TextmlServer.SECURE_NAME).toString()
            .contains("SslRMIClientSocketFactory"));

        // After Release the server object no longer works, and a call on it fails with the system
        // error.
        server.Release();
        AssertFails(TextmlserverError.TEXTML_E_SYSTEM_ERROR, () -> server.GetDocBaseNamesEnum());
    }

    @Test
    public void shmPasswordIsChecked() throws Exception
    {
        ClientServices client = m_stub.Client();
        // The hex text and the bytes 0x1a, 0xff both give the password the server was started
        // with, so both connections succeed and list no docbases.
        assertEquals(List.of(), Names(client.ConnectServer("localhost", StubServerRule.SHM)));
        assertEquals(List.of(), Names(client.SecureConnectServer("localhost", new byte[] {0x1a, (byte) 0xff})));
        // A well-formed but wrong password is refused access. "1af" (odd length) and "1g" (not
        // hex) are rejected as illegal arguments even when the target is port 1.
        AssertFails(TextmlserverError.TEXTML_E_SERVER_NOACCESS, () -> client.ConnectServer("localhost", "1afe"));
        for (String bad : new String[] {"1af", "1g"}) {
            try {
                client.ConnectServer("localhost:1", bad);
                fail("accepted " + bad);
            }
            catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void serverThatDoesNotAnswerAndBadPorts() throws Exception
    {
        ClientServices client = m_stub.Client();
        // FreePort returns a port it has just closed, so nothing listens there and the connection
        // fails as no access.
        int unused = StubServerRule.FreePort();
        AssertFails(TextmlserverError.TEXTML_E_SERVER_NOACCESS, () -> client.ConnectServer("localhost:" + unused));
        try {
            // A port that is not a number fails as an illegal argument, not as a server error; the
            // same holds for a port above 65535 given to the factory.
            client.ConnectServer("localhost:http");
            fail("accepted a bad port");
        }
        catch (IllegalArgumentException expected) {
        }
        try {
            ClientServicesFactory.getInstance("CORBA", Map.of("port", "70000"));
            fail("accepted a bad port");
        }
        catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void administersDocBases() throws Exception
    {
        IxiaServerServices server = m_stub.Connect("admin");
        IxiaServerAdminServices admin = server.AdminServices();
        admin.InstallDocBase("books", "i2tDEFAULT", Constants.TEXTML_INSTALL_NEW);
        // Installing a name as new a second time fails, installing an existing base that is not
        // there fails on the name, and an unknown install type (9) fails with its own code.
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_ALREADY_EXISTS, () -> admin.InstallDocBase("books", "i2tDEFAULT", Constants.TEXTML_INSTALL_NEW));
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_INVALID_NAME, () -> admin.InstallDocBase("none", "i2tDEFAULT", Constants.TEXTML_INSTALL_EXISTING));
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_INVALID_INSTALL_TYPE, () -> admin.InstallDocBase("odd", "i2tDEFAULT", 9));
        // The collection "/kept" marks the base's data, so the reinstall below can show that the
        // data survived.
        server.ConnectDocBase("books").CollectionServices().CreateCollection("/kept", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);

        // After the rename only the new name is listed, and the old name can no longer be
        // connected.
        admin.RenameDocBase("books", "library");
        assertEquals(List.of("library"), Names(server));
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_UNAVAILABLE, () -> server.ConnectDocBase("books"));

        // Uninstalling without the second argument keeps the data, so reinstalling with
        // TEXTML_INSTALL_EXISTING finds "/kept" again. Passing true removes the data, so the same
        // reinstall then fails on the name.
        admin.UninstallDocBase("library");
        assertEquals(List.of(), Names(server));
        admin.InstallDocBase("library", "i2tDEFAULT", Constants.TEXTML_INSTALL_EXISTING);
        assertEquals("/kept", server.ConnectDocBase("library").CollectionServices().GetCollection("/kept").GetPath());
        admin.UninstallDocBase("library", true);
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_INVALID_NAME, () -> admin.InstallDocBase("library", "i2tDEFAULT", Constants.TEXTML_INSTALL_EXISTING));
    }

    @Test
    public void keepsServerSettings() throws Exception
    {
        IxiaServerAdminServices admin = m_stub.Connect("admin").AdminServices();
        // Properties come back exactly as set, and a role that was never set reads as an empty
        // array.
        admin.SetProperties("<properties><cache>5</cache></properties>");
        assertEquals("<properties><cache>5</cache></properties>", admin.GetProperties());
        admin.SetNamesInRole(Constants.SERVER_USER_TYPE_SERVER_ADMIN, new String[] {"alice", "bob"});
        assertArrayEquals(new String[] {"alice", "bob"}, admin.GetNamesInRole(Constants.SERVER_USER_TYPE_SERVER_ADMIN));
        assertArrayEquals(new String[0], admin.GetNamesInRole(Constants.SERVER_USER_TYPE_DOCBASE_USER));

        IxiaDocBaseServices docBase = m_stub.DocBase("books");
        // While the server is locked, a write to a docbase fails as locked; after unlocking, the
        // same write succeeds.
        admin.LockServer();
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_LOCKED,
            () -> docBase.DocumentServices().SetDocuments(new IxiaDocument[] {StubServerRule.Document("/books/a.xml", "<a/>")}));
        admin.UnlockServer();
        docBase.DocumentServices().SetDocuments(new IxiaDocument[] {StubServerRule.Document("/books/a.xml", "<a/>")});
        // The call count varies with the requests made, so only the docbase and document counts
        // are fixed in the pattern.
        assertTrue(admin.GetServerStatistics(), admin.GetServerStatistics().matches("docbases=1 documents=1 calls=\\d+"));
    }

    @Test
    public void powerServicesFollowTheIndexerStates() throws Exception
    {
        // The power services take their port straight from the factory map.
        ClientServices client = ClientServicesFactory.getInstance("CORBA", Map.of("port", String.valueOf(m_stub.m_port)));
        IxiaPowerServices power = client.GetPowerServices("indexer");
        // The indexer begins stopped. Start, Pause, Continue and Stop move it through running,
        // paused, running and stopped. Pause while stopped, Start while running and Continue while
        // stopped each fail with the wrong-parameter code.
        assertEquals(Constants.TEXTML_STOPPED, power.Status());
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, power::Pause);
        power.Start();
        assertEquals(Constants.TEXTML_RUNNING, power.Status());
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, power::Start);
        power.Pause();
        assertEquals(Constants.TEXTML_PAUSED, power.Status());
        power.Continue();
        // The secure power services report the same state, so both reach one indexer.
        assertEquals(Constants.TEXTML_RUNNING, client.GetSecurePowerServices("indexer").Status());
        power.Stop();
        assertEquals(Constants.TEXTML_STOPPED, power.Status());
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, power::Continue);
    }
}
