package com.mivotro.vbroker.HIOP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date header value. Parses the three HTTP/1.1 date forms (RFC 1123, RFC 850 and asctime) and
 * is written in the RFC 1123 form, always in GMT.
 */
class HttpDate extends HttpValue
{
  private static final String[] FORMATS = {
    "EEE, dd MMM yyyy HH:mm:ss zzz",
    "EEEE, dd-MMM-yy HH:mm:ss zzz",
    "EEE MMM d HH:mm:ss yyyy"
  };

  long _time;

  HttpDate(long time) {
    _time = time;
  }

  HttpDate(String date) throws MalformedValueException {
    date = date.trim();
    // The forms are tried in order and the first that parses wins. If none does, the trimmed text
    // is reported.
    for (int i = 0; i < FORMATS.length; i++) {
      try {
        _time = format(FORMATS[i]).parse(date).getTime();
        return;
      }
      catch (ParseException ex) {
        // try the next form
      }
    }
    throw new MalformedValueException(date);
  }

  long getTime() {
    return _time;
  }

  /**
   * A new instance on every call, as SimpleDateFormat is not thread-safe.
   */
  private static SimpleDateFormat format(String pattern) {
    // Locale.US keeps day and month names in English whatever the default locale. GMT applies to
    // the asctime form, which has no zone.
    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f;
  }

  public String toString() {
    return format(FORMATS[0]).format(new Date(_time));
  }
}
