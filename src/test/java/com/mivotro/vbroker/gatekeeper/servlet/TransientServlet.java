package com.mivotro.vbroker.gatekeeper.servlet;

import com.mivotro.vbroker.gatekeeper.GateKeeper;
import com.mivotro.vbroker.gatekeeper.TransientGateKeeper;
import java.io.InputStream;
import java.util.Properties;
import javax.servlet.ServletConfig;
import javax.servlet.UnavailableException;

/**
 * The gatekeeper servlet behind the licence gate: init starts a GateKeeperServlet as Servlet.init
 * does, but its gatekeeper goes on transient POAs (TransientGateKeeper) with the properties
 * GateKeeperServlet.start gathers (the gatekeeper's defaults, then the servlet's, then the init
 * parameters).
 */
public class TransientServlet extends Servlet {
    private ServletConfig config;

    public void init(ServletConfig config) throws UnavailableException {
        this.config = config;
        try {
            _gatekeeper = new GateKeeperServlet(config) {
                public void start(String[] args, Properties props) throws Exception {
                    // The subclass makes GateKeeperServlet.start read the servlet's defaults in place
                    // of the gatekeeper's; they come first here.
                    Properties all = new Properties();
                    try (InputStream in = GateKeeper.class.getResourceAsStream("gatekeeper.properties")) {
                        all.load(in);
                    }
                    all.putAll(props);
                    TransientGateKeeper.start(this, all);
                }
            };
            _gatekeeper.start();
            _gatekeeper.run();
        } catch (Exception ex) {
            throw new UnavailableException(ex.toString());
        }
    }

    public ServletConfig getServletConfig() {
        return config;
    }
}
