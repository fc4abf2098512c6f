/*
 * Round-trips MediationConfig and NetworkEntry through `toByteArray` and
 * `GeneratedMessageLite.parseFrom`. It checks that known fields come back and that bytes for
 * undeclared fields are kept and written out again unchanged. It uses no Android classes, so it
 * runs on plain JUnit without the Robolectric runner.
 */
package proto.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import h.h.c.GeneratedMessageLite;

import org.junit.Test;

import proto.extras.Extras;

public class MediationConfigTest {

    /**
     * Builds a NetworkEntry with only its network set, writing to the builder's instance after
     * `copyOnWrite`, the same pattern the test uses for MediationConfig.
     */
    private static NetworkEntry entry(MediationNetwork network) {
        NetworkEntry.NetworkEntryBuilder builder = NetworkEntry.newBuilder();
        builder.copyOnWrite();
        NetworkEntry.setNetwork(builder.instance, network);
        return builder.build();
    }

    @Test
    public void configWithEntriesAndExtrasRoundTrips() throws Exception {
        // Extras declares no fields: both of these stay unknown fields
        byte[] extrasBytes = {0x08, 0x07, 0x12, 0x01, 'x'};
        Extras extras = GeneratedMessageLite.parseFrom(Extras.DEFAULT_INSTANCE, extrasBytes);

        MediationConfig.MediationConfigBuilder builder = MediationConfig.newBuilder();
        builder.copyOnWrite();
        MediationConfig.setName(builder.instance, "home");
        // `lastUpdate_` and `cacheSize_` are written directly on the instance, each together with
        // a bit OR-ed into `bitField`.
        builder.instance.bitField |= 2;
        builder.instance.lastUpdate_ = 1234567890123L;
        builder.instance.bitField |= 4;
        builder.instance.cacheSize_ = 3;
        // The two entries go into a `mutableCopy` of `networks_`, which replaces the instance's
        // list.
        builder.instance.networks_ = GeneratedMessageLite.mutableCopy(builder.instance.networks_);
        builder.instance.networks_.add(entry(MediationNetwork.ADMOB));
        builder.instance.networks_.add(entry(MediationNetwork.MOPUB));
        MediationConfig.setExtras(builder.instance, extras);
        byte[] bytes = builder.build().toByteArray();

        // an unknown field 15 after the known ones
        byte[] withUnknown = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, withUnknown, 0, bytes.length);
        withUnknown[bytes.length] = 0x78;
        withUnknown[bytes.length + 1] = 0x2a;

        MediationConfig parsed = GeneratedMessageLite.parseFrom(MediationConfig.DEFAULT_INSTANCE, withUnknown);
        assertEquals("home", parsed.name_);
        assertEquals(1234567890123L, parsed.lastUpdate_);
        assertEquals(3, parsed.cacheSize_);
        assertEquals(2, parsed.networks_.size());
        // The entries keep their order, and `network_` holds the enum's number.
        assertEquals(MediationNetwork.ADMOB.number, parsed.networks_.get(0).network_);
        assertEquals(MediationNetwork.MOPUB.number, parsed.networks_.get(1).network_);
        // Extras kept its unknown fields, so it re-serialises to exactly the bytes it was parsed
        // from.
        assertArrayEquals(extrasBytes, parsed.getExtras().toByteArray());
        // The appended bytes come back at the end, after the known fields, so the output equals
        // the input byte for byte.
        assertArrayEquals(withUnknown, parsed.toByteArray());
    }

    @Test
    public void unknownNetworkNumberIsKeptAsUnknownField() throws Exception {
        byte[] bytes = {0x10, 0x2a};
        NetworkEntry entry = GeneratedMessageLite.parseFrom(NetworkEntry.DEFAULT_INSTANCE, bytes);
        // Parsing these bytes leaves presence bit 2 clear and `network_` at 1, yet `toByteArray`
        // returns the input, so the value read survives only as an unknown field.
        assertFalse((entry.bitField & 2) == 2);
        assertEquals(1, entry.network_);
        assertArrayEquals(bytes, entry.toByteArray());
    }
}
