package com.tornerex.lib.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

    /** Theme and sale windows: inclusive bounds, and a missing or unreadable bound means "not active". */
    @Test
    public void isBetweenChecksTheWindow() {
        String start = "2016-05-01 00:00:00";
        String end = "2016-05-03 23:59:59";
        assertTrue(DateUtil.isBetween(DateUtil.parseDateTime("2016-05-01 00:00:00"), start, end));
        assertTrue(DateUtil.isBetween(DateUtil.parseDateTime("2016-05-02 12:00:00"), start, end));
        assertFalse(DateUtil.isBetween(DateUtil.parseDateTime("2016-05-04 00:00:00"), start, end));
        assertFalse(DateUtil.isBetween(DateUtil.parseDateTime("2016-05-02 12:00:00"), null, end));
        assertFalse(DateUtil.isBetween(DateUtil.parseDateTime("2016-05-02 12:00:00"), "soon", end));
    }

    /** Journey pages: a day's position and the day at that position agree, across month and year ends. */
    @Test
    public void pagePositionsRoundTrip() {
        assertEquals("1900-01-01", DateUtil.getDateByPosition(0));
        Calendar day = new GregorianCalendar(2016, Calendar.DECEMBER, 31, 18, 30);
        int position = DateUtil.getPosition(day);
        assertEquals("2016-12-31", DateUtil.getDateByPosition(position));
        assertEquals("2017-01-01", DateUtil.getDateByPosition(position + 1));
        assertEquals("2017-01-01", DateUtil.getNextDay("2016-12-31", DateUtil.DATE_FORMAT));
        assertEquals("星期六", DateUtil.getWeekDay("2016-12-31"));
    }

    /** Day counts between dates, whichever comes first, over a leap day. */
    @Test
    public void diffDaysCountsWholeDays() {
        assertEquals(2, DateUtil.diffDays(2016, 2, 28, 2016, 3, 1));
        assertEquals(2, DateUtil.diffDays(2016, 3, 1, 2016, 2, 28));
        assertEquals(0, DateUtil.diffDays(2016, 3, 1, 2016, 3, 1));
    }
}
