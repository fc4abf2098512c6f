package app.proto.empty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import h.h.c.m;

import org.junit.Test;

public class EmptyMessageTest {

    @Test
    public void fieldsAreKeptAsUnknownAndWrittenBack() throws Exception {
        assertEquals(0, EmptyMessage.newBuilder().h().toByteArray().length);

        // field 1 varint 150, field 2 "hi", field 3 fixed32
        byte[] bytes = {0x08, (byte) 0x96, 0x01, 0x12, 0x02, 'h', 'i', 0x1d, 1, 2, 3, 4};
        EmptyMessage message = m.x(EmptyMessage.DEFAULT_INSTANCE, bytes);
        assertEquals(bytes.length, message.a());
        assertArrayEquals(bytes, message.toByteArray());
    }
}
