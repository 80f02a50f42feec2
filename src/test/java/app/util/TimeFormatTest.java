package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cut job builds ffmpeg's -ss and -t from splitTime; the text and gradient jobs store colour
 * lists written by colorToString and read by parseColors; project files read absent flags with
 * parseBoolOr.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {

    @Test
    public void splitTimeGivesPaddedFieldsForFfmpeg() {
        assertArrayEquals(new String[]{"01", "02", "03", "004"}, TimeFormat.splitTime(3723004));
        assertArrayEquals(new String[]{"00", "00", "00", "000"}, TimeFormat.splitTime(0));
        assertEquals("00:01:01.500", TimeFormat.formatDuration(61500));
    }

    @Test
    public void colourListRoundTripsAndSkipsEmptyOrBrokenEntries() {
        String list = ";" + TimeFormat.colorToString(0xffff0000) + ";bad;" + TimeFormat.colorToString(0x800000ff);
        assertEquals(";#ffff0000;bad;#800000ff", list);
        assertArrayEquals(new int[]{0xffff0000, 0x800000ff}, TimeFormat.parseColors(list));
        assertEquals(0, TimeFormat.parseColors(null).length);
    }

    @Test
    public void absentValuesFallBackToTheirDefaults() {
        assertTrue(TimeFormat.parseBoolOr("", true));
        assertFalse(TimeFormat.parseBoolOr("0", true));
        assertEquals(1080, TimeFormat.parseIntOr(1080, ""));
        assertEquals(1.0f, TimeFormat.parseFloatOr("x", 1.0f), 0f);
    }
}
