/*
 * Holds a client's candidate connection bids in ascending order of bid value and turns them into a
 * live connector. addBid keeps that order on every insert. When the thread's BalanceProfiles
 * attribute is not TRUE, getConnector trims the list with adjustBids and tries bids front to back.
 * When it is TRUE, every bid is tried once, starting at a time-based index. When checkConns is
 * set, checkConn probes each new connector with a locate request before it is returned.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ClientThreadInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.SystemUtil;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;

class PortfolioImpl implements ClientEngineBidPortfolio {

  private UnGuardedVector _bids = new UnGuardedVector();
  private ORB _orb;
  private boolean _checkConns;

  private static final long DEFAULT_TIMEOUT = 300000000L;

  public PortfolioImpl(ORB orb, boolean checkConns) {
    _orb = orb;
    _checkConns = checkConns;
  }

  public void addBid(ClientEngineBid bid) {
    if (_bids.isEmpty()) {
      _bids.addElement(bid);
    } else {
      int i;
      int bidValue = bid.bid();
      // A bid goes before the first strictly larger bid, so equal bids keep their arrival order:
      // with bids 1, 5, adding another 5 appends it at the end and adding 3 puts it at index 1.
      for (i = 0; i < _bids.size(); i++) {
        if (bidValue < ((ClientEngineBid)_bids.elementAt(i)).bid()) {
          _bids.insertElementAt(bid, i);
          return;
        }
      }
      _bids.addElement(bid);
    }
  }

  /**
   * Once a bid between -2147482647 and -2147481648 has been seen,
   * drops every following bid above that range; a bid of -2147481647
   * always cuts the list at its position.
   */
  private final void adjustBids() {
    int bidValue;
    boolean foundIt = false;
    for (int i = 0; i < _bids.size(); i++) {
      if ((-2147482647 <= (bidValue = ((ClientEngineBid)_bids.elementAt(i)).bid())) &&
          (bidValue <= -2147481648)) {
        foundIt = true;
        continue;
      }
      else if ((foundIt && (bidValue > -2147481648)) || bidValue == -2147481647) {
        // setSize drops element i and everything after it: for bids -2147482000, 10, 20 the first
        // sets foundIt and 10 cuts the list to one entry. The trim is permanent for this
        // portfolio.
        _bids.setSize(i);
        break;
      }
    }
  }

  public final ProtocolConnector getConnector(long timeout) {
    SystemException exception = null;
    if (_bids.isEmpty()) throw new INV_OBJREF();
    boolean balance =
        ClientThreadInfo.instance(_orb).getAttribute("BalanceProfiles") == Boolean.TRUE;
    int i = 0;
    int j = 0;
    if (balance) {
      // Round robin, starting at a time-based position
      i = (int)(SystemUtil.currentTimeMillis() % _bids.size());
    } else {
      adjustBids();
    }
    for (; balance ? (j < _bids.size()) : (i < _bids.size()); i++, j++) {

      // In balance mode j counts attempts and i wraps to 0, so with three bids and a clock of 1001
      // ms, i starts at 2 and bids 2, 0, 1 are tried.
      if (balance && i >= _bids.size()) i = 0;

      ClientEngineBid bid = (ClientEngineBid)_bids.elementAt(i);
      ProtocolConnector con = null;

      if (_orb.debug) _orb.println("trying to connect to : " + bid);

      try {
        con = bid.getConnector(timeout);
      }
      catch (COMM_FAILURE ex) {
        if (_orb.debug) ex.printStackTrace();
        // connect failed; remember it as OBJECT_NOT_EXIST and try the next bid
        exception = new OBJECT_NOT_EXIST(ex.getMessage(), 0x56420001,
            CompletionStatus.COMPLETED_NO);
        _orb.get_shuffle_index();
      }
      catch (SystemException ex) {
        exception = ex;
        _orb.get_shuffle_index();
      }

      if (con == null) continue;

      if (_checkConns) {
        SystemException e = checkConn(con, timeout);
        if (e != null) {
          exception = e;
        } else {
          return con;
        }
      } else {
        return con;
      }
    }

    // Only the last failure is reported; if every bid returned a null connector without throwing,
    // INTERNAL is raised instead.
    if (exception != null) throw exception;

    throw new INTERNAL();

  }

  private SystemException checkConn(ProtocolConnector con, long timeout) {
    // Zero is replaced by DEFAULT_TIMEOUT, which is then passed as both the reply timeout and the
    // comm-failure timeout.
    if (timeout == 0) timeout = DEFAULT_TIMEOUT;
    if (_orb.debug) {
      _orb.println("Checking connection " +
          "via sendLocate with timeout " + timeout/10000);
    }
    try {
      RequestMessage req =
          ((com.mivotro.vbroker.GIOP.ProtocolConnector)con).createLocateRequest();
      con.invoke(req, timeout, timeout);
    }
    catch (TIMEOUT ex) {  // Try another bid
      if (_orb.debug) ex.printStackTrace();
      return ex;
    }
    catch (MARSHAL ex) {  // Try another bid
      if (_orb.debug) ex.printStackTrace();
      return ex;
    }
    catch (COMM_FAILURE ex) {
      // NB: An unexpected response from another ORB or locator
      // could generate this exception
      if (ex.getMessage() != null &&
          ex.getMessage().startsWith("Message contained invalid magic number")) {
        if (_orb.debug) ex.printStackTrace();
        return ex;
      }
      // Any other COMM_FAILURE propagates out of getConnector instead of moving on to the next
      // bid; exceptions of other types below are only logged, and the connection is accepted.
      throw ex;
    }
    catch(Exception ex2) {
      if (_orb.debug) ex2.printStackTrace();
    }
    return null;
  }
}
