package com.mivotro.vbroker.compiler.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Reports the compiler's messages. Each message is a key of the message translations
 * (com.mivotro.vbroker.compiler.Messages), formatted with its arguments and labelled with the tool,
 * the file and the line being read. Errors and warnings are kept until report() writes them to
 * stderr; printed messages go to stdout at once. Subclasses take every message through process().
 */
public class ErrorReporter implements java.io.Serializable {

    /** Kinds of message, as passed to process(). */
    public static final int ERROR    = 0;
    /**
     * Compared with valueFlag in process(), so changing these values changes where messages go.
     */
    public static final int FATAL    = 1;
    public static final int WARNING  = 2;
    public static final int PRINT    = 3;
    public static final int VERBOSE  = 4;
    public static final int INTERNAL = 5;

    public boolean _verbose = false;
    public int _numErrors = 0;
    public int _numWarns = 0;
    public int _currentLineNumber = 0;

    /** When false, only the first error of a line is shown. */
    protected boolean _multipleMessagesPerLine = false;

    /**
     * Not serialized, so it is null after deserialization until set again.
     */
    protected transient ResourceBundle _messages;
    protected String _toolName = "";
    protected String _fileName = null;

    private final Vector _pending = new Vector();
    /**
     * Position of the last shown error or warning, used by the one-per-line filter.
     */
    private String _lastFile = null;
    private int _lastLine = -1;

    public ErrorReporter(String bundleName) {
        this(ResourceBundle.getBundle(bundleName));
    }

    public ErrorReporter(ResourceBundle messages) {
        _messages = messages;
    }

    public ResourceBundle getMessageTranslations() {
        return _messages;
    }

    public void setToolName(String name) {
        // Null becomes "" so emit can test the length.
        _toolName = name == null ? "" : name;
    }

    public String getToolName() {
        return _toolName;
    }

    public void setFile(String fileName) {
        _fileName = fileName;
    }

    /** The text of a message key with its arguments filled in; an unknown key stands for itself. */
    public String format(String key, Object[] args) {
        String text;
        try {
            text = _messages.getString(key);
        } catch (MissingResourceException e) {
            // A missing key shows itself with placeholders: "X" with two arguments gives "X {0}
            // {1}", printed as "X a b".
            text = key;
            if (args != null)
                for (int i = 0; i < args.length; i++)
                    text += " {" + i + "}";
        }
        if (args == null || args.length == 0)
            return text;
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            strings[i] = String.valueOf(args[i]);
        // MessageFormat treats ' as a quote, so doubling prints apostrophes as written. Text
        // without arguments is returned before this point, unchanged.
        return MessageFormat.format(text.replace("'", "''"), strings);
    }

    public void error(String key) {
        error(key, (Object[]) null);
    }

    public void error(String key, Object arg) {
        error(key, new Object[] { arg });
    }

    public void error(String key, Object[] args) {
        _numErrors++;
        emit(ERROR, key, args);
    }

    public void warning(String key, Object[] args) {
        _numWarns++;
        emit(WARNING, key, args);
    }

    public void fatal(String key) {
        fatal(key, (Object[]) null);
    }

    /** A fatal error is counted as an error and reported at once. */
    public void fatal(String key, Object[] args) {
        _numErrors++;
        emit(FATAL, key, args);
        report();
    }

    /** Prints an informational message (version, usage) on stdout. */
    public void print(String key, Object[] args) {
        emit(PRINT, key, args);
    }

    public void internalError(Throwable t) {
        if (_verbose && t != null)
            t.printStackTrace();
        internalError(String.valueOf(t));
    }

    /** An internal error is counted as an error and reported at once. */
    public void internalError(String message) {
        _numErrors++;
        emit(INTERNAL, "Comp.internalError", new Object[] { message });
        report();
    }

    private void emit(int kind, String key, Object[] args) {
        String text = format(key, args);
        String msg;
        if (kind == PRINT || kind == VERBOSE) {
            msg = text;
        } else {
            if (kind == ERROR || kind == WARNING) {
                // Only errors and warnings are filtered, and only with a known file and a line
                // above 0. The count was already raised, so dropped messages still count.
                if (!_multipleMessagesPerLine && _currentLineNumber > 0 && _currentLineNumber == _lastLine
                    && _fileName != null && _fileName.equals(_lastFile))
                    return;
                _lastLine = _currentLineNumber;
                _lastFile = _fileName;
            }
            StringBuffer sb = new StringBuffer();
            if (_toolName.length() > 0)
                sb.append(_toolName).append(": ");
            if (_fileName != null && _fileName.length() > 0) {
                sb.append(_fileName);
                if (_currentLineNumber > 0)
                    sb.append(':').append(_currentLineNumber);
                sb.append(": ");
            }
            // Errors, fatal and internal messages all take the "Comp.error" label.
            sb.append(format(kind == WARNING ? "Comp.warning" : "Comp.error", null)).append(": ");
            msg = sb.append(text).toString();
        }
        // Severity is 1 for warnings, 0 for printed text and 2 for the rest.
        process(msg, kind, key, kind == WARNING ? 1 : (kind == PRINT || kind == VERBOSE) ? 0 : 2,
                _verbose ? 1L : 0L, args);
    }

    /**
     * Takes one formatted message: printed ones go to stdout, the others wait for report().
     */
    protected void process(String msg, int valueFlag, String key, int severity, long verboseFlag, Object args[]) {
        // Fatal and internal messages wait too, but their callers report them at once.
        if (valueFlag == PRINT || valueFlag == VERBOSE)
            System.out.println(msg);
        else
            _pending.addElement(msg);
    }

    /** Writes the messages kept so far on stderr. */
    public void report() {
        for (int i = 0; i < _pending.size(); i++)
            System.err.println(_pending.elementAt(i));
        // Cleared so a later report() does not repeat them.
        _pending.removeAllElements();
        System.err.flush();
    }

    /** Negative (minus the error count) when there were errors, else the number of warnings. */
    public int getSummary() {
        // For example, 2 errors and 5 warnings give -2; no errors and 3 warnings give 3.
        return _numErrors > 0 ? -_numErrors : _numWarns;
    }
}
