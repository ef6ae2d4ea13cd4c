package com.mivotro.vbroker.gatekeeper.servlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;

public class Servlet extends HttpServlet {

    GateKeeperServlet _gatekeeper;

    /**
     * Creates the GateKeeper end the ServletComms ProtocolAdapter.
     */
    public void init(ServletConfig config) throws ServletException {
        // super.init must run first so the servlet's config is kept.
        super.init(config);

        try {
            _gatekeeper = new GateKeeperServlet(config);
            // Order matters: start creates the ORB, run then obtains the adapter.
            _gatekeeper.start();
            _gatekeeper.run();
        }
        catch (Exception ex) {
            // this is a fatal error: prohibit servlet runner from using this
            // servlet if it fails to initialize.
            throw new UnavailableException(this, ex.toString());
        }
    }

    /**
     * This handles the POST method calls on this servlet only, ignoring GET.
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        try {
            _gatekeeper.dispatch(req, resp);
        } catch (MARSHAL ex) {
            // Malformed request bodies are answered with HTTP 400; other CORBA system errors
            // become a ServletException.
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, ex.toString());
        }
        catch (SystemException se) {
            throw new ServletException("SystemException : " + se.toString());
        }
    }

    /**
     * Shutsdown the GateKeeper.
     */
    public void destroy() {
        // Assumes init succeeded; after a failed init _gatekeeper may be null.
        _gatekeeper.shutdown(false);
    }
}
