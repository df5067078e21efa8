/*
 * Runs one client session against a running server: it logs in, connects, installs the docbase
 * "library" with its "/books" collection, stores the two BOOKS entries as XML documents, runs a
 * word search and prints each hit's name and text, then releases its objects and logs out. Each
 * step uses the object the step before it returned, so the calls must run in this order.
 */
import com.rentano.textmlserver.ClientServices;
import com.rentano.textmlserver.ClientServicesFactory;
import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaResultSpace;
import com.rentano.textmlserver.IxiaServerServices;

/**
 * Stores two XML documents in a docbase and searches them.
 * Run while the server runs: java -cp target/classes example/Example.java [localhost[:port]]
 */
public class Example
{
    /**
     * Each row is {document name, XML text}, and every name starts with the "/books" collection
     * path that main creates before storing.
     */
    private static final String[][] BOOKS = {
        {"/books/dune.xml", "<book><title>Dune</title><theme>desert planet</theme></book>"},
        {"/books/emma.xml", "<book><title>Emma</title><theme>village matchmaking</theme></book>"},
    };

    public static void main(String[] args) throws Exception
    {
        // No factory arguments are passed, so the port comes from the server name or falls back to
        // 1099.
        ClientServices client = ClientServicesFactory.getInstance("CORBA", null);
        // Login only records the account "example" with an empty domain and password. It must run
        // before ConnectServer, which sends these credentials.
        client.Login("example", "", "");
        // The optional first argument is "host" or "host:port", e.g. "localhost:2000" reaches port
        // 2000.
        IxiaServerServices server = client.ConnectServer(args.length > 0 ? args[0] : "localhost");
        IxiaDocBaseServices docBase = server.AdminServices().InstallDocBase("library", "i2tDEFAULT", Constants.TEXTML_INSTALL_ALWAYS);
        docBase.CollectionServices().CreateCollection("/books", Constants.COLLECTION_CREATION_MODE_CREATE_ALWAYS);

        IxiaDocument[] documents = new IxiaDocument[BOOKS.length];
        for (int i = 0; i < BOOKS.length; i++) {
            documents[i] = IxiaDocument.getInstance();
            documents[i].SetName(BOOKS[i][0]);
            documents[i].SetMimeType("text/xml");
            documents[i].AttachContent(IxiaDocument.MakeContent(BOOKS[i][1]));
        }
        // The loop above only builds the documents locally, and this single call stores both of
        // them.
        docBase.DocumentServices().SetDocuments(documents, 1, Constants.TEXTML_REPLACE_DOCUMENT);

        IxiaResultSpace found = docBase.SearchServices().SearchDocuments("desert");
        System.out.println("Found " + found.Count() + " document(s) for \"desert\"");
        for (IxiaDocument doc : found) {
            // The cast assumes that each found document comes back with string content.
            System.out.println(doc.GetName() + ": " + ((IxiaDocument.StringContent) doc.GetContent()).GetContent());
        }

        // Objects are released from the last one obtained back to the first, and Logout runs last
        // to clear the stored credentials.
        found.Release();
        docBase.Release();
        server.Release();
        client.Logout();
    }
}
