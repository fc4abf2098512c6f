package proto.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import h.h.c.GeneratedMessageLite;

import org.junit.Test;

import proto.extras.Extras;

public class MediationConfigTest {

    private static NetworkEntry entry(MediationNetwork network) {
        NetworkEntry.NetworkEntryBuilder builder = NetworkEntry.newBuilder();
        builder.j();
        NetworkEntry.setNetwork(builder.e, network);
        return builder.h();
    }

    @Test
    public void configWithEntriesAndExtrasRoundTrips() throws Exception {
        // Extras declares no fields: both of these stay unknown fields
        byte[] extrasBytes = {0x08, 0x07, 0x12, 0x01, 'x'};
        Extras extras = GeneratedMessageLite.x(Extras.DEFAULT_INSTANCE, extrasBytes);

        MediationConfig.MediationConfigBuilder builder = MediationConfig.newBuilder();
        builder.j();
        MediationConfig.setName(builder.e, "home");
        builder.e.bitField |= 2;
        builder.e.lastUpdate_ = 1234567890123L;
        builder.e.bitField |= 4;
        builder.e.cacheSize_ = 3;
        builder.e.networks_ = GeneratedMessageLite.v(builder.e.networks_);
        builder.e.networks_.add(entry(MediationNetwork.ADMOB));
        builder.e.networks_.add(entry(MediationNetwork.MOPUB));
        MediationConfig.setExtras(builder.e, extras);
        byte[] bytes = builder.h().toByteArray();

        // an unknown field 15 after the known ones
        byte[] withUnknown = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, withUnknown, 0, bytes.length);
        withUnknown[bytes.length] = 0x78;
        withUnknown[bytes.length + 1] = 0x2a;

        MediationConfig parsed = GeneratedMessageLite.x(MediationConfig.DEFAULT_INSTANCE, withUnknown);
        assertEquals("home", parsed.name_);
        assertEquals(1234567890123L, parsed.lastUpdate_);
        assertEquals(3, parsed.cacheSize_);
        assertEquals(2, parsed.networks_.size());
        assertEquals(MediationNetwork.ADMOB.number, parsed.networks_.get(0).network_);
        assertEquals(MediationNetwork.MOPUB.number, parsed.networks_.get(1).network_);
        assertArrayEquals(extrasBytes, parsed.getExtras().toByteArray());
        assertArrayEquals(withUnknown, parsed.toByteArray());
    }

    @Test
    public void unknownNetworkNumberIsKeptAsUnknownField() throws Exception {
        byte[] bytes = {0x10, 0x2a};
        NetworkEntry entry = GeneratedMessageLite.x(NetworkEntry.DEFAULT_INSTANCE, bytes);
        assertFalse((entry.bitField & 2) == 2);
        assertEquals(1, entry.network_);
        assertArrayEquals(bytes, entry.toByteArray());
    }
}
