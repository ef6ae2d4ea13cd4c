/*
 * Static logging facade that forwards messages to one shared SimpleLogger and keeps the numeric
 * level that callers compare with DEBUG before writing debug output. It also formats CORBA name
 * components into readable text.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.Logging.SimpleLogger;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosNaming.NameComponent;

class LOG {
    private static int traceOn = 0;
    public static int _logLevel;
    private static SimpleLogger _logger;

    /**
     * Trace output goes to the logger's debug channel.
     */
    public static void trace(String message) {
	_logger.debug(message);
    }

    public static void debug(String message) {
	_logger.debug(message);
    }

    /**
     * The one-argument overloads pass a null category.
     */
    public static void info(String message) {
	_logger.info(null, message);
    }

    public static void err(String message) {
	_logger.err(null, message);
    }

    public static void warning(String message) {
        _logger.warning(null, message);
    }

    public static void info(String category, String message) {
	_logger.info(category, message);
    }

    public static void err(String category, String message) {
	_logger.err(category, message);
    }

    public static void warning(String category, String message) {
        _logger.warning(category, message);
    }

    public static void setTrace(String level) {
	traceOn = 1;
	try {
	    // Parses the level string; if it is rejected with BAD_PARAM, the level falls back to 3,
	    // which is below DEBUG.
	    _logLevel = LogUtil.StringToNumber(level);
	} catch(BAD_PARAM ex) {
	    _logLevel = 3;
	}
    }

    public static void setLogLevel(int intLevel) {
	_logLevel = intLevel;
    }

    /**
     * Must be called before any logging method, since they all dereference _logger.
     */
    public static void setLogger(SimpleLogger logger) {
	_logger = logger;
    }

    public static final int DEBUG = 7;

    public static final void printNameComponent(StringBuffer buffer,
    NameComponent[] name) {
        // Produces text such as "[(a.b),(c.d)]", "[<null>]" for a null array and "(null)" for a
        // null element.
        buffer.append("[");
        if (name != null) {
            for (int i=0; name!=null && i<name.length; i++) {
                printNameComponent(buffer, name[i]);
                if (i<(name.length-1))
                    buffer.append(',');
            }
        } else {
            buffer.append("<null>");
        }
        buffer.append("]");
    }

    public static final void printNameComponent(StringBuffer buffer,
    NameComponent name) {
        if (name != null) {
            buffer.append("("+name.id+"."+name.kind+")");
        } else {
            buffer.append("(null)");
        }
    }
}
