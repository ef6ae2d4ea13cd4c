package com.mivotro.vbroker.Logging;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * This is a simple, thread-safe logger.
 */
public class SimpleLogger extends PseudoObject 
{
    //
    // LOGGER level 
    // Order From highest priority to lowest priority.  
    // From most severe to least severe.
    //
    public static final int LOG_EMERG   = 0;  /* system is unusable */
    public static final int LOG_ALERT   = 1;  /* action must be taken immediately */
    public static final int LOG_CRIT    = 2;  /* critical conditions */
    public static final int LOG_ERR     = 3;  /* error conditions */
    public static final int LOG_WARNING = 4;  /* warning conditions */
    public static final int LOG_NOTICE  = 5;  /* normal but signification condition */
    public static final int LOG_INFO    = 6;  /* informational */
    public static final int LOG_DEBUG   = 7;  /* debug-level messages */

     protected static final int MAGIC_DEPTH = 5;

     private static final String STDOUT = "stdout";
     private static final String STDERR = "stderr";
     private static final String SEPARATOR = ",";


     private int _id = 0; 

    /**
     * PrintWriter instance associates with a file or stdout/stderr.
     * This is the only handler that is used in this logger.
     */
    protected PrintWriter _pw; 

    /**
     * ResourceBundle for formatting the message.
     */
    protected ResourceBundle _catalog;

    /**
     * A NumberFormat instance to format the record id, the IP address and the process id.
     */
    protected NumberFormat _nf = NumberFormat.getInstance();

    /**
     * the associated ORB instance. 
     */
    protected ORB _orb;


    /**
     * precalculated static information;
     */ 
    protected String _staticInfo;

    /**
     * The PropertyManager instance
     */
    protected PropertyManager _pm;

    /**
     * Get and increment the next log record id in a thread safe mannar.
     * @return int the next id number.
     */
     synchronized protected int nextRecordId() {
        // Post-increment: the first record gets id 0. Synchronization keeps concurrent callers
        // from getting the same id.
        return _id ++;
     }


    /*-------------------------------------------------------+
     | Member methods                                        |
     +-------------------------------------------------------*/

    /**
     * disallow default constructor.
     */
     protected SimpleLogger() { }


    /**
     * Creates a SimpleLogger instance.
     * @parm orb associates ORB.
     */
    public SimpleLogger(ORB orb) {
        // The ORB must be non-null, because its PropertyManager is read on the next statement.
        _orb = orb;

        /*-- 
             obtain Orb's PropertyManager
        --*/
        _pm = _orb.getPropertyManager();
        
        String output      = _pm.getString("vbroker.orb.logger.output");
        String catalogPath = _pm.getString("vbroker.orb.logger.catalog");

        // This must run after _pm is set, because it reads the process id and application name
        // from the properties.
        generateStaticInfo();

        /*-- create the Resuable catalog object --*/
        _catalog = ResourceBundle.getBundle(catalogPath);

        // This runs last because a failed file open logs through info(), which needs _catalog and
        // _staticInfo to be set already.
        setLoggerOutput(output);
    }


    /**
     * Creates a SimpleLogger instance.
     * @parm orb associates ORB.
     */
    public SimpleLogger(ORB orb, String output, String catalogPath) {
        _orb = orb;
        _pm = _orb.getPropertyManager();

        generateStaticInfo();

        /*-- create the Resuable catalog object --*/
        _catalog = ResourceBundle.getBundle(catalogPath);

        setLoggerOutput(output);
    }

    /**
     * Null, "stdout" and "stderr" (case-insensitive) select the standard streams. Any other value
     * is taken as a file path opened in append mode, and every writer auto-flushes on println.
     */
    protected void setLoggerOutput(String output) {
        //
        // System --logger.output  can be certain magic word that's is
        // handled by this method.
        //
        if (output == null) output = STDOUT;

        if (output.toLowerCase().equals(STDOUT)) {

            try {
                // Writing straight to the descriptor goes around System.out. If that is forbidden,
                // it falls back to System.out, which may have been redirected.
                _pw = new PrintWriter(new FileWriter(FileDescriptor.out), true);
            } 
            catch (SecurityException e)  {
                _pw = new PrintWriter(System.out, true);
            }
        }
        else if (output.toLowerCase().equals(STDERR)) {

            try {
                _pw = new PrintWriter(new FileWriter(FileDescriptor.err), true);
            }
            catch (SecurityException e) {
                _pw = new PrintWriter(System.err, true);
            }
        }
        else {  
            try  {
                _pw = new PrintWriter(new FileWriter(output, true), true);
            }
            catch (Exception e){
                // After a failed file open, output goes to stdout, and the failure is logged as
                // the first record there.
                _pw = new PrintWriter(new FileWriter(FileDescriptor.out), true);
                info("open_file_err","Error opening file {0}", new Object [] {output});
            }
        }
        return;
    }

    /**
     * Relies on the "vbroker.orb.procId" and "vbroker.orb.logger.appName" properties.
     */
    protected void generateStaticInfo() {
        this.generateStaticInfo(_pm.getInt("vbroker.orb.procId"), _pm.getString("vbroker.orb.logger.appName"));
    }

    /**
     * Builds the fixed ",ip,pid,appName," fragment once, so _log can insert it after the date. The
     * result both starts and ends with a separator.
     */
    protected void generateStaticInfo(int pid, String appName) {

        /*-- 
             obtain the IPaddress associate with this host.
        --*/ 
        byte[] ip = null;
        try {
            ip = InetAddress.getLocalHost().getAddress();
        }
        catch(Exception e) { /* reference fail, used 127.0.0.1 instead */}

        StringBuffer sb = new StringBuffer();
        sb.append(SEPARATOR);

        if (ip != null) {

            _nf.setGroupingUsed(false);   /* -- remove the thousand separator -- */
            // These settings stay on the shared _nf. Record ids formatted later by _log therefore
            // have no grouping and are zero-padded to 8 digits, for example record 42 prints as
            // 00000042.
            _nf.setMinimumIntegerDigits(3); /* fill leading zero so that we can */ 
                                           /* have fixed length char IP Address-*/
            if (ip.length == 16) {
                formatIPV6address(ip, sb);
            }
            else {
                for(int i=0; i<4; i++) {
                    int lip = (ip[i] >= 0) ? ip[i] : 256 + ip[i];
                    sb.append(_nf.format(lip));
                    if (i != 3) sb.append(".");
                }
            }
        }
        else {
            sb.append("127.0.0.1");
        }

        sb.append(SEPARATOR);

        /*-- process id --*/
        _nf.setMinimumIntegerDigits(8);
        // The pid is padded to 8 digits, so 1234 prints as 00001234.
        sb.append(_nf.format(pid));

        sb.append(SEPARATOR);

        sb.append(appName);

        sb.append(SEPARATOR);

        /*-- save the result into the cache -- */
        _staticInfo = sb.toString();
    }

    /**
     * Writes hex digits in groups of two bytes separated by ':', giving eight groups for 16 bytes.
     * A lone non-zero digit is padded, so 0x0a prints as "0a", but a zero byte prints as a single
     * "0". This means the groups do not all have the same width.
     */
    private void formatIPV6address(byte[] ip, StringBuffer sb) {
	    int count = 0;
      for (int i = 0; i < ip.length; i++) {
        int lip = (ip[i] >= 0) ? ip[i] : 256 + ip[i];
        String hex = Integer.toHexString(lip);
        if (hex.length() == 1 && !hex.equals("0")) {
            sb.append("0"+hex);
        } else
            sb.append(hex);
        // count tracks hex positions rather than characters written. A colon goes in after every
        // second byte, except after the last byte.
        count += 2;

        if (i != 15 && count == 4) {
          sb.append(":");
          count = 0;
        }

      }
    }

    /**
     * Complete the format of the log record in the order listed.
     * <UL>
     * <LI> Unique ID
     * <LI> Date/Time
     * <LI> Host IP address
     * <LI> Process id
     * <LI> Application name
     * <LI> Thread name
     * <LI> Logging level
     * <LI> Text of error
     * </UL>
     */
    protected void _log(int level, String id, String msg, Object[] args, Exception e) {

        String res = msg;

        // With no id, msg is printed as given, and args are neither applied nor formatted.
        if(id != null) {

            String m  = msg; /* backup; in case if fails */

            try {
                // If the id is not in the catalog, msg becomes the pattern. args are then applied
                // to it through MessageFormat.
                res = _catalog.getString(id);
            }
            catch (Exception ex) {  /* id does not exist */
                res = m;
            }

            // unwrap the msg.
            if (args == null) {
                res = res;
            } 
            else {
                res = MessageFormat.format(res, args);
            }
        }

        StringBuffer sb = new StringBuffer();

        // The record id is taken here, before the lock below is acquired. Records from different
        // threads can therefore be printed in a different order from their ids.
        sb.append( _nf.format( nextRecordId() ) );

        sb.append(SEPARATOR);

        sb.append(DateFormat.getInstance().format(new Date()));

        sb.append(_staticInfo);

        sb.append(Thread.currentThread().getName());

        sb.append(SEPARATOR);

        sb.append(LogUtil.NumberToString(level));

        sb.append(SEPARATOR);

        if (res != null) {
            sb.append(res);
        }

        // The lock keeps each record line and its stack trace together, so they are not
        // interleaved with output from other threads.
        synchronized(this) {
            _pw.println(sb.toString());

            if (e != null) {
                e.printStackTrace(_pw);
            }
        }
    }

    public void log(int level, String id, String msg, Object args[], Exception e) {
        _log(level, id, msg, args, e);
    }

    public void info(String id, String msg, Object args[], Exception e) {
        _log(LOG_INFO, id, msg, args, e);
    }

    public void info(String id, String msg, Object args[]) {
        _log(LOG_INFO, id, msg, args, null);
    }

    public void info(String id, String msg) {
        _log(LOG_INFO, id, msg, null, null);
    }

    public void notice(String id, String msg, Object args[]) {
        _log(LOG_NOTICE, id, msg, args, null);
    }

    public void notice(String id, String msg) {
        _log(LOG_NOTICE, id, msg, null, null);
    }

    public void err(String id, String msg, Object args[], Exception e) {
        _log(LOG_ERR, id, msg, args, e);
    }

    public void err(String id, String msg, Object args[]) {
        _log(LOG_ERR, id, msg, args, null);
    }
    public void err(String id, String msg) {
        _log(LOG_ERR, id, msg, null, null);
    }

    public void warning(String id, String msg, Object args[], Exception e) {
        _log(LOG_WARNING, id, msg, args, e);
    }

    public void warning(String id, String msg, Object args[]) {
        _log(LOG_WARNING, id, msg, args, null);
    }

    public void warning(String id, String msg) {
        _log(LOG_WARNING, id, msg, null, null);
    }

    public void debug(String msg) {
        _log(LOG_DEBUG, null , msg, null, null);
    }

    public void debug(String msg, Exception e) {
        _log(LOG_DEBUG, null, msg, null, e);
    }
    
    /**
     * Prints each byte as an unsigned 3-digit decimal followed by a space. For example, bytes
     * {10,-1} print as "010 255 ". ia must be non-null.
     */
    public void debug(String msg, byte[] ia) {
        StringBuffer sb = new StringBuffer(msg);

        sb.append(" ");
        
        /*-- Number Format to create leading zeros x.xxx  */
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(3);

        for (int i=0; i<ia.length; i++) {
            int s = (ia[i] >= 0) ? (int)ia[i] : ia[i] + 256;
            sb.append( nf.format(s) );
            sb.append(" ");
        }

        _log(LOG_DEBUG, null, sb.toString(), null, null);
    }
    
    /**
     * Logs msg followed by the given values in parentheses.
     */
    public void debug(String msg, Object ary[]) {
        // ary and every element in it must be non-null. An empty array prints "msg()".
        StringBuffer sb = new StringBuffer(msg);

        sb.append("(");
        
        for(int i=0; i<ary.length; i++) {
            sb.append(ary[i].toString());
            if (i != ary.length - 1) {
                sb.append(", ");
            } 
        }

        sb.append(")");

        _log(LOG_DEBUG, null, sb.toString(), null, null);
    }
}
