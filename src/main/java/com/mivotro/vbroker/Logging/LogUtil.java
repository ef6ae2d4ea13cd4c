package com.mivotro.vbroker.Logging;

import org.omg.CORBA.BAD_PARAM;

/**
 * Converts between the logger's level numbers (SimpleLogger.LOG_EMERG 0 to LOG_DEBUG 7) and
 * their names, as properties such as vbroker.orb.logLevel give them.
 */
public class LogUtil
{
    /**
     * The index is the level number, so the order must stay emerg at 0 through debug at 7.
     */
    private static final String[] NAMES = {
        "emerg", "alert", "crit", "err", "warning", "notice", "info", "debug"
    };

    private LogUtil() { }

    /**
     * The name of a level, e.g. 3 gives "err"; a number outside 0-7 is returned as digits.
     */
    public static String NumberToString(int level) {
        if (level >= 0 && level < NAMES.length)
            return NAMES[level];
        return String.valueOf(level);
    }

    /**
     * The level of a name, in any case, or of its number 0-7 in digits; e.g. "Warning" and "4"
     * give 4. Anything else throws BAD_PARAM.
     */
    public static int StringToNumber(String level) {
        if (level != null) {
            // Surrounding spaces are ignored, so " info " gives 6.
            String s = level.trim();
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equalsIgnoreCase(s))
                    return i;
            try {
                int n = Integer.parseInt(s);
                // Numbers outside 0-7, such as "9", fall through to BAD_PARAM.
                if (n >= 0 && n < NAMES.length)
                    return n;
            }
            catch (NumberFormatException e) { }
        }
        // Reached for null too.
        throw new BAD_PARAM("Invalid log level: " + level);
    }
}
