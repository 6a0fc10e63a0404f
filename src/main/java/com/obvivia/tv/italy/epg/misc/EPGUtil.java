package com.obvivia.tv.italy.epg.misc;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EPGUtil {

    /**
     * Local now as "yyyy-MM-dd HH:mm:ss", the form SQLite's julianday reads.
     */
    public static String getNowSave() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The wall-clock time now in zoneId, as a DateTime of the default zone. Programme.DateTimeStart
     * gives the programme's wall-clock time the same way, so the two can be compared directly.
     */
    public static DateTime getNow(String zoneId) {
        return LocalDateTime.now(DateTimeZone.forID(zoneId)).toDateTime();
    }
}
