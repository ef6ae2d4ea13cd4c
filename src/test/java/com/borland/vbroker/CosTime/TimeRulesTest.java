package com.borland.vbroker.CosTime;

import static org.junit.Assert.*;

import java.time.Instant;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CosTime.TimeComparison;
import org.omg.TimeBase.UtcT;

/**
 * The rules the time service's values rest on: TimeBase time counts 100 ns since 15 October 1582
 * UTC, and UTOs and TIOs carry their values in their object ids.
 */
public class TimeRulesTest {

    @Test
    public void utcConversionFromThe1582Epoch() throws Exception {
        // EPOCH_OFFSET_MILLISECONDS is the millisecond count from 1582-10-15 to 1970-01-01, that
        // is 12219292800000.
        assertEquals(-Instant.parse("1582-10-15T00:00:00Z").toEpochMilli(), TimeConstants.EPOCH_OFFSET_MILLISECONDS);

        long before = System.currentTimeMillis();
        UtcT now = new TimeSource().getTime();
        long after = System.currentTimeMillis();
        // Milliseconds plus the offset, times 10000, give 100 ns units, so 1 ms is 10000.
        assertTrue(now.time >= (before + TimeConstants.EPOCH_OFFSET_MILLISECONDS) * 10000);
        assertTrue(now.time <= (after + TimeConstants.EPOCH_OFFSET_MILLISECONDS) * 10000);
        // LEAP_MILLISECONDS is a mutable static; 2000 ms must move the time by 2000 * 10000 units.
        // The finally block resets it to 0 for the other tests.
        TimeConstants.LEAP_MILLISECONDS = 2000;
        try {
            assertTrue(new TimeSource().getTime().time >= now.time + 2000 * 10000);
        } finally {
            TimeConstants.LEAP_MILLISECONDS = 0;
        }

        TimeiImpl t = new TimeiImpl();
        // With nothing set, the value is 0, the 1582 epoch itself.
        assertEquals(0, t.time());
        t.year((short) 1582);
        t.month((short) 10);
        t.day((short) 15);
        assertEquals(0, t.time());
        t.year((short) 1970);
        t.month((short) 1);
        t.day((short) 1);
        assertEquals(TimeConstants.EPOCH_OFFSET_MILLISECONDS * 10000, t.time());
        t.microsecond((short) 5000);
        // Going through time() and back keeps the microseconds, here 5000 us, which is 50000
        // units.
        t.time(t.time());
        assertEquals(5000, t.microsecond());
        t.time(0);
        assertEquals(1582, t.year());
        assertEquals(10, t.month());
        assertEquals(15, t.day());
        try {
            t.year((short) 1581);
            fail("a year before the Gregorian calendar");
        } catch (BAD_PARAM expected) {
        }
        // After reset, an hour alone is not enough: year, month and day are required.
        t.reset();
        t.hour((short) 1);
        try {
            t.time();
            fail("a time without year, month and day");
        } catch (BAD_PARAM expected) {
        }
    }

    @Test
    public void objectIdEncoding() {
        // The key is 24 bytes, with the time big-endian at 8..15, inacclo at 16, inacchi at 20 and
        // tdf at 22.
        byte[] key = CosTimeUtil.getUTOKey(new UtcT(0x0102030405060708L, -1, (short) -1, (short) -300));
        assertEquals(24, key.length);
        assertEquals(1, key[8]);
        assertEquals(8, key[15]);
        assertEquals(0x0102030405060708L, ObjectIDStream.read_ulonglong(key, 8));
        assertEquals(-300, ObjectIDStream.read_short(key, 22));
        // inacclo -1 and inacchi -1 are read unsigned and combined into the full 48 bits,
        // 0xffffffffffff.
        assertEquals(0xffffffffffffL, CosTimeUtil.inaccuracy(ObjectIDStream.read_ulong(key, 16), ObjectIDStream.read_ushort(key, 20)));
        // Type 1 recognises a UTO key and type 2 a TIO key; a key of the other kind is refused.
        assertTrue(CosTimeUtil.optimizedBuffer(1, key));
        assertFalse(CosTimeUtil.optimizedBuffer(2, key));

        byte[] tio = CosTimeUtil.getTIOKey(-5, Long.MAX_VALUE);
        assertTrue(CosTimeUtil.optimizedBuffer(2, tio));
        assertFalse(CosTimeUtil.optimizedBuffer(1, tio));
        // Both bounds read back bit for bit, even -5 read as an unsigned long long.
        assertEquals(-5, ObjectIDStream.read_ulonglong(tio, 8));
        assertEquals(Long.MAX_VALUE, ObjectIDStream.read_ulonglong(tio, 16));
        // Changing byte 2, in the header before the values, stops the key being recognised.
        tio[2] = 1;
        assertFalse(CosTimeUtil.optimizedBuffer(2, tio));
        assertFalse(CosTimeUtil.optimizedBuffer(1, "VBTimeService".getBytes()));

        UtcT point = new UtcT(1000, 0, (short) 0, (short) 0);
        assertEquals(TimeComparison.TCEqualTo, CosTimeUtil.compareUTCTimes(point, point));
        // An inaccuracy of 1 makes the right time 999..1001, which includes 1000.
        assertEquals(TimeComparison.TCIndeterminate,
            CosTimeUtil.compareUTCTimes(point, new UtcT(1000, 1, (short) 0, (short) 0)));
        // inacchi is unsigned: 0x8000 makes the right time 0 +/- 2^47
        assertEquals(TimeComparison.TCIndeterminate,
            CosTimeUtil.compareUTCTimes(point, new UtcT(0, 0, (short) 0x8000, (short) 0)));
        // The right time, 0 +/- 999, ends below 1000.
        assertEquals(TimeComparison.TCGreaterThan,
            CosTimeUtil.compareUTCTimes(point, new UtcT(0, 999, (short) 0, (short) 0)));
    }
}
