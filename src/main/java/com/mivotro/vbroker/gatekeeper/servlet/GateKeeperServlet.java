/*
 * Runs the gatekeeper inside a servlet container. start builds the configuration from two bundled
 * gatekeeper.properties files and the servlet init parameters, then hands it to the inherited
 * start. run obtains the protocol adapter from the ORB's ServletListener, and dispatch passes each
 * HTTP request to that adapter. start must run before run, and run before dispatch, since _adapter
 * stays null until run sets it. Log output goes to the servlet context.
 */
package com.mivotro.vbroker.gatekeeper.servlet;

import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.HIOP.servlets.ServletListener;
import com.mivotro.vbroker.gatekeeper.GateKeeper;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.INITIALIZE;

/**
 * <p/>
 * GatekeeperServlet extends GateKeeper for the servlet case.
 */
public class GateKeeperServlet extends GateKeeper {
    /**
     * Key whose value start replaces with a file in the web application's root when it is unset,
     * empty or just "gatekeeper.ior".
     */
    private final String _iorLocProp = "vbroker.gatekeeper.referenceStore";

    ServletConfig _config;
    ProtocolAdapterImpl _adapter;

    /**
     * Constructs a new GateKeeperServlet.
     */
    public GateKeeperServlet(ServletConfig config) {
        _me = "Gatekeeper Servlet";
        _config = config;
    }

    /**
     * Initialize GateKeeper with values from the ServletConfig.
     */
    public void start() throws Exception {
        println(new Date() + ": Starting " + _me + " ... ");

        Properties appProperties = new Properties();
        try {
            // The superclass's file loads first, so keys repeated in this class's file overwrite
            // it. A missing resource gives a null stream, and load then throws
            // NullPointerException, hence the second catch.
            InputStream inStream =
                    getClass().getSuperclass().getResourceAsStream("gatekeeper.properties");
            appProperties.load(inStream);
            inStream.close();

            inStream = getClass().getResourceAsStream("gatekeeper.properties");
            appProperties.load(inStream);
            inStream.close();
        } catch (IOException ex) {
            throw new INITIALIZE("Unable to load default properties.");
        } catch (NullPointerException npe) {
            throw new INITIALIZE("Unable to load default properties.");
        }

        // Init parameters are applied last, so they override both property files.
        for (Enumeration e = _config.getInitParameterNames();
             e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            appProperties.put(key, _config.getInitParameter(key));
        }

        if (appProperties.getProperty(_iorLocProp) == null
                || appProperties.getProperty(_iorLocProp).equals("gatekeeper.ior")
                || appProperties.getProperty(_iorLocProp).equals("")) {
            appProperties.setProperty(_iorLocProp,
                    _config.getServletContext().getRealPath("/") +
                            "gatekeeper.ior");
        }

        start(null, appProperties);
    }

    /**
     * Obtains access to GateKeeper's ProtoclAdapter.
     */
    public void run() throws Exception {
        // Both casts assume the concrete ServletListener and ProtocolAdapterImpl types; any other
        // type makes run throw ClassCastException.
        _adapter =
                (ProtocolAdapterImpl) ((ServletListener)
                        _orb.resolve_initial_references("ServletListener")).
                        accept();
    }

    /**
     * Handles the Servlet Listener's dispatch operation.
     */
    public void dispatch(HttpServletRequest req, HttpServletResponse resp)
            throws IOException {
        ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
        // ServerThreadInfo is looked up on every request and handed to the adapter together with
        // the request and response.
        _adapter.dispatchHIOP(req, resp, sti);
    }

    /**
     * Outputs messages to the Servlet Log.
     */
    protected void println(String s) {
        // When _quiet is set, all log output is suppressed.
        if (!_quiet)
            _config.getServletContext().log(s);
    }
}
