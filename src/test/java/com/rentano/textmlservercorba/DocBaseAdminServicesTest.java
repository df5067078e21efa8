/*
 * Drives the docbase administration services of the stub server. Docbase locking and the update,
 * purge and repair modes each make writes fail with their own error code, and the modes exclude
 * each other. Backups are tested both as one call and as StartBackup followed by EndBackup or
 * CancelBackup. The remaining tests cover purging removed documents, replicas reached as separate
 * docbases, role name lists and the properties string. Each test starts with /books/a.xml written
 * through Write.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.AssertFails;
import static com.rentano.textmlservercorba.StubServerRule.Document;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.rentano.textmlserver.Constants;
import com.rentano.textmlserver.IxiaDocBaseAdminServices;
import com.rentano.textmlserver.IxiaDocBaseServices;
import com.rentano.textmlserver.IxiaDocument;
import com.rentano.textmlserver.IxiaServerServices;
import com.rentano.textmlserver.TextmlserverError;

public class DocBaseAdminServicesTest
{
    @Rule
    public StubServerRule m_stub = new StubServerRule();

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private IxiaDocBaseServices m_docBase;
    private IxiaDocBaseAdminServices m_admin;

    @Before
    public void SetUp() throws Exception
    {
        m_docBase = m_stub.DocBase("books");
        m_admin = m_docBase.AdminServices();
        Write();
    }

    private void Write()
    {
        // Replaces a single document; used as the probe write that each mode should block or
        // allow.
        m_docBase.DocumentServices().SetDocuments(new IxiaDocument[] {Document("/books/a.xml", "<a/>")}, 1, Constants.TEXTML_REPLACE_DOCUMENT);
    }

    @Test
    public void locksAndTasksRefuseWrites()
    {
        m_admin.LockDocBase();
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_LOCKED, this::Write);
        // The docbase lock covers collection changes too, not only document writes.
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_LOCKED,
            () -> m_docBase.CollectionServices().CreateCollection("/x", Constants.COLLECTION_CREATION_MODE_CREATE_NEW));
        m_admin.UnlockDocBase();
        Write();

        m_admin.StartUpdate();
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_UPDATING, this::Write);
        // Repair cannot start while an update runs.
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_UPDATING, m_admin::StartRepair);
        m_admin.StopUpdate();
        // Stopping an update that is not running is refused with WRONG_PARAMETER.
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, m_admin::StopUpdate);
        m_admin.StartPurge();
        // Purge also blocks writes until it is stopped; repair then blocks them in turn, and after
        // StopRepair the write succeeds again.
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_PURGING, this::Write);
        m_admin.StopPurge();
        m_admin.StartRepair();
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_REPAIRING, this::Write);
        m_admin.StopRepair();
        Write();
    }

    @Test
    public void backsUpToFiles()
    {
        File file = new File(m_folder.getRoot(), "books.bak");
        // With flags 0 the backup creates the file, but a second backup to the same path fails
        // until the OVERWRITE flag is given.
        m_admin.Backup(file.getPath(), 0);
        assertTrue(file.length() > 0);
        AssertFails(TextmlserverError.TEXTML_E_FILE_ALREADY_EXIST, () -> m_admin.Backup(file.getPath(), 0));
        m_admin.Backup(file.getPath(), Constants.TEXTML_BACKUP_OVERWRITE | Constants.TEXTML_BACKUP_ASYNC);

        File second = new File(m_folder.getRoot(), "second.bak");
        // EndBackup is valid only after StartBackup, and CancelBackup closes that window, so both
        // unpaired calls fail.
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> m_admin.EndBackup(second.getPath()));
        m_admin.StartBackup();
        m_admin.EndBackup(second.getPath());
        assertTrue(second.length() > 0);
        m_admin.StartBackup();
        m_admin.CancelBackup();
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> m_admin.EndBackup(second.getPath()));
    }

    @Test
    public void purgeRemovesDeletedDocuments()
    {
        // A removed document is still listed when deleted documents are requested with true, and
        // StartPurge alone is enough to drop it.
        m_docBase.DocumentServices().RemoveDocuments(new String[] {"/books/a.xml"});
        assertArrayEquals(new String[] {"/books/a.xml"}, m_docBase.CollectionServices().GetCollection("/books").GetDocuments(true));
        m_admin.StartPurge();
        assertArrayEquals(new String[0], m_docBase.CollectionServices().GetCollection("/books").GetDocuments(true));
    }

    @Test
    public void replicasRolesAndProperties() throws Exception
    {
        // The replica becomes its own docbase, reachable by name from a new connection as alice
        // and already holding a.xml.
        m_admin.CreateReplica("copy");
        IxiaServerServices server = m_stub.Connect("alice");
        IxiaDocBaseServices copy = server.ConnectDocBase("copy");
        assertEquals(null, copy.DocumentServices().GetDocuments(new String[] {"/books/a.xml"})[0].error);
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_ALREADY_EXISTS, () -> m_admin.CreateReplica("copy"));
        // After invalidation through the replica's own admin services, later connections to it are
        // refused.
        copy.AdminServices().InvalidateReplica();
        AssertFails(TextmlserverError.TEXTML_E_DOCBASE_UNAVAILABLE, () -> server.ConnectDocBase("copy"));

        m_admin.SetNamesInRole(Constants.DOCBASE_USER_TYPE_USER, new String[] {"carol"});
        // Setting the user role leaves the admin role empty; the properties string reads back
        // unchanged.
        assertArrayEquals(new String[] {"carol"}, m_admin.GetNamesInRole(Constants.DOCBASE_USER_TYPE_USER));
        assertArrayEquals(new String[0], m_admin.GetNamesInRole(Constants.DOCBASE_USER_TYPE_ADMIN));
        m_admin.SetProperties("<properties><language>en</language></properties>");
        assertEquals("<properties><language>en</language></properties>", m_admin.GetProperties());
    }
}
