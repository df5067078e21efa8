/*
 * Checks the CORBA replication services against two stub servers, one acting as primary and one as
 * secondary, each on its own port. The primary test covers subscriptions, replica creation,
 * activity-log flags, statistics, peer pings and the keywords accepted for per-user command log
 * start ids. The secondary test registers with the primary and then reads back the per-peer and
 * overall statistics.
 */
package com.rentano.textmlservercorba;

import static com.rentano.textmlservercorba.StubServerRule.AssertFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import com.rentano.textmlserver.IxiaPrimaryReplicationServices;
import com.rentano.textmlserver.IxiaSecondaryReplicationServices;
import com.rentano.textmlserver.PrimaryReplicationServicesFactory;
import com.rentano.textmlserver.SecondaryReplicationServicesFactory;
import com.rentano.textmlserver.TextmlserverError;

public class ReplicationServicesTest
{
    @Rule
    public StubServerRule m_primary = new StubServerRule();

    @Rule
    public StubServerRule m_secondary = new StubServerRule();

    @Test
    public void primaryKeepsSubscriptionsReplicasAndLogIds() throws Exception
    {
        String secondary = "localhost:" + m_secondary.m_port;
        IxiaPrimaryReplicationServices primary = PrimaryReplicationServicesFactory.getInstance("CORBA");
        primary.setServer("localhost:" + m_primary.m_port, false);
        assertEquals(0, primary.addSubscription(secondary));
        assertEquals(0, primary.invalidateReplica(secondary));
        // Invalidating a peer that has no subscription is refused with WRONG_PARAMETER.
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> primary.invalidateReplica("localhost:1"));
        // Each createReplica returns a running count, 1 and then 2.
        assertEquals(1, primary.createReplica("/backups/books.bak"));
        assertEquals(2, primary.createReplica("/backups/more.bak"));
        assertEquals(0, primary.setMaintainActivityLog(secondary, true));
        // Reading the statistics resets the call counter, so the next read shows 0 while the
        // subscription and replica counts stay.
        assertEquals("calls=6 subscriptions=1 replicas=2", primary.getStatistics());
        assertEquals("calls=0 subscriptions=1 replicas=2", primary.getStatistics());
        assertEquals(0, primary.removeSubscription(secondary));
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> primary.removeSubscription(secondary));
        // Per-peer statistics outlive the subscription: subscribed becomes false and activityLog
        // stays true.
        assertEquals("peer=" + secondary + " calls=5 subscribed=false activityLog=true", primary.getSecondaryStatistics(secondary));

        assertEquals(0, primary.pingSecondary(secondary));
        // A free port with nothing listening gives a nonzero result instead of an exception.
        assertNotEquals(0, primary.pingSecondary("localhost:" + StubServerRule.FreePort()));

        // A numeric id is stored as given, "last" keeps the current id, "zero" resets it to 0, and
        // "now" sets a larger number; any other word is refused.
        primary.SetUserCommandLogStartId("alice", "42");
        assertEquals("42", primary.getCurrentUserLogId("alice"));
        primary.SetUserCommandLogStartId("alice", "last");
        assertEquals("42", primary.getCurrentUserLogId("alice"));
        primary.SetUserCommandLogStartId("alice", "zero");
        assertEquals("0", primary.getCurrentUserLogId("alice"));
        primary.SetUserCommandLogStartId("alice", "now");
        assertTrue(Long.parseLong(primary.getCurrentUserLogId("alice")) > 20);
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> primary.SetUserCommandLogStartId("alice", "soon"));
    }

    @Test
    public void secondaryRegistersToItsPrimary() throws Exception
    {
        String primary = "localhost:" + m_primary.m_port;
        IxiaSecondaryReplicationServices secondary = SecondaryReplicationServicesFactory.getInstance("CORBA");
        secondary.setServer("localhost:" + m_secondary.m_port, false);
        assertEquals(0, secondary.RegisterSubscription(primary, "books", "alice", "zero", "secret"));
        assertEquals(0, secondary.setMaintainActivityLog(primary, Boolean.TRUE));
        // The per-primary statistics count two calls, the registration and the activity-log
        // change.
        assertEquals("peer=" + primary + " calls=2 subscribed=true activityLog=true", secondary.GetPrimaryStatistics(primary));
        assertEquals(0, secondary.UnregisterSubscription(primary));
        // Unregistering a second time is refused, because the subscription is already gone.
        AssertFails(TextmlserverError.TEXTML_E_WRONG_PARAMETER, () -> secondary.UnregisterSubscription(primary));
        secondary.SetUserCommandLogStartId("alice", "7");
        assertEquals("7", secondary.GetUserCommandLogStartId("alice"));
        // The secondary's own counters report six calls and no subscription left after
        // unregistering.
        assertEquals("calls=6 subscriptions=0 replicas=0", secondary.GetStatistics());
    }
}
