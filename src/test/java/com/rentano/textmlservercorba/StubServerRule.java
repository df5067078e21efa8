package com.rentano.textmlservercorba;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HexFormat;
import java.util.Map;

import org.junit.Assert;
import org.junit.rules.ExternalResource;

import com.rentano.textmlserver.ClientServices;
import com.rentano.textmlserver.ClientServicesFactory;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaServerServices;
import com.rentano.textmlserver.TextmlserverError;
import com.rentano.textmlserverstub.StubServer;

/**
 * Starts the stand-in server in-process on a free port, with a fresh store, for each test.
 */
public class StubServerRule extends ExternalResource
{
    /** The shm password the server is started with. */
    static final String SHM = "1aff";

    /**
     * Set once, before any server or client exists, so both TLS ends use this one keystore for
     * keys and trust. The path is relative, so it resolves against the working directory.
     */
    static
    {
        String store = "stubs/com/rentano/textmlserverstub/stub.p12";
        System.setProperty("javax.net.ssl.keyStore", store);
        System.setProperty("javax.net.ssl.keyStorePassword", "textmlstub");
        System.setProperty("javax.net.ssl.trustStore", store);
        System.setProperty("javax.net.ssl.trustStorePassword", "textmlstub");
    }

    int m_port;
    private StubServer m_server;

    /**
     * Binds port 0 on loopback so the system picks a free port, then releases it. Nothing reserves
     * the port after that.
     */
    static int FreePort() throws IOException
    {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Override
    protected void before() throws Throwable
    {
        // A new port and server for each test keep state from leaking between tests.
        m_port = FreePort();
        m_server = new StubServer(m_port, HexFormat.of().parseHex(SHM));
    }

    @Override
    protected void after()
    {
        try {
            m_server.Stop();
        }
        catch (IOException e) {
            // after() cannot throw a checked exception, so the exception is wrapped.
            throw new IllegalStateException(e);
        }
    }

    /** The client services for this server, from the factory. */
    ClientServices Client() throws Exception
    {
        // Only the port is configured. The host comes from each connect call.
        return ClientServicesFactory.getInstance("CORBA", Map.of("port", String.valueOf(m_port)));
    }

    /** Connects to this server as the account. */
    IxiaServerServices Connect(String account) throws Exception
    {
        ClientServices client = Client();
        client.Login(account, "domain", "secret");
        return client.ConnectServer("localhost");
    }

    /** Installs a new docbase with a collection "/books". */
    IxiaDocBaseServices DocBase(String name) throws Exception
    {
        IxiaDocBaseServices docBase = Connect("alice").AdminServices().InstallDocBase(name, "i2tDEFAULT", Constants.TEXTML_INSTALL_ALWAYS);
        docBase.CollectionServices().CreateCollection("/books", Constants.COLLECTION_CREATION_MODE_CREATE_NEW);
        return docBase;
    }

    /** Runs the call and checks that it fails with the error code. */
    static void AssertFails(int code, Runnable call)
    {
        // Assert.fail throws an AssertionError, which is not caught below, so a call that does not
        // fail still fails the test. Other exception types also propagate.
        try {
            call.run();
            Assert.fail("no error");
        }
        catch (TextmlserverError e) {
            Assert.assertEquals(e.getMessage(), code, e.GetErrorCode());
        }
    }

    /** The type of the error's first event, or -1 when there is no error. */
    static int EventType(TextmlserverError error)
    {
        return error == null ? -1 : error.GetEvents().next().GetType();
    }

    static IxiaDocument Document(String name, String xml)
    {
        IxiaDocument doc = IxiaDocument.getInstance();
        doc.SetName(name);
        // Tests read the mime type back, so it is set explicitly.
        doc.SetMimeType("text/xml");
        doc.AttachContent(IxiaDocument.MakeContent(xml));
        return doc;
    }
}
