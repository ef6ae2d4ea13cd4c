package com.mivotro.vbroker.CORBA.portable;

import org.omg.PortableServer.Servant;

/**
 * The <code>Skeleton</code> class is the base class for VisiBroker
 * skeleton classes. It holds an optional object name and an optional
 * tied <code>Servant</code>.
 * <p>
 * A VisiBroker <code>Skeleton</code> has 4 constructors, one for each
 * combination of name and tie.
 * <p>
 * This class also provides the <code>_object_name()</code> and <code>
 * _usesWChar()</code> methods.
 *
 * @see ObjectImpl
 */
public abstract class Skeleton extends ObjectImpl {

  // -----------------------
  // Private instance data
  // -----------------------
  private transient String      _object_name;
  protected transient Servant   _tie;
  private   transient volatile boolean _activating = false;


  // ----------------------------------------------------------------------
  // Public method, overridden to wait while activation is in progress
  // ----------------------------------------------------------------------

  /**
   * Return the delegate for this object. This is used to support the
   * <code>Object</code> interface.
   *
   * @return the delegate for this object.
   */
  public org.omg.CORBA.portable.Delegate _get_delegate()
  {
    if (!_activating) return super._get_delegate();
   
    //...so _activating is true:  block until activated() resets it
    // and performs a notifyAll:

    org.omg.CORBA.portable.Delegate delg = null;
    synchronized (this) {
        for (;;) {
            if (!_activating) break;
            try {
              wait();
            } catch (InterruptedException e) {
              ;//no action, keep waiting
            }
        }
        //...when we get here, _activating has been reset:
        delg = super._get_delegate();
    }
    return delg;
  }


  // -----------------------------------------------------------------
  // Utility methods to mark activation in progress
  // -----------------------------------------------------------------
  /**
   * Set the activating flag true so <code>Skeleton._get_delegate()</code>
   * blocks until <code>activated()</code> is called.
   */
  public synchronized void activating() {
      _activating = true;
  }

  /**
   * Set the activating flag false and wake up the threads waiting in
   * <code>_get_delegate()</code>.
   */
  public synchronized void activated() {
      _activating = false;
      notifyAll();
  }


  // -----------------------------
  // Constructors, added
  // -----------------------------
  protected Skeleton() {
    super();
  }

  protected Skeleton(String name) {
    super();
    _object_name = name;
  }

  protected Skeleton(Servant tie) {
    super();
    _tie = tie;
  }

  protected Skeleton(Servant tie, String name) {
    super();
    _tie = tie;
    _object_name = name;
  }

  // ------------------------------
  // Public methods
  // ------------------------------

  /**
   * Return the name of the object targeted by this skeleton.
   *
   * @return the name of the  object targeted by this skeleton.
   */
  public String _object_name() {
    return _object_name;
  }


  /**
   * Indicates whether or not wide strings are used to target this skeleton.
   *
   * @return always false.
   */
  public boolean _usesWChar() {
    return false;
  }
  /**
   * Return the target object tied to this skeleton.
   *
   * @return the target <code>Servant</code> tied to this skeleton.
   */
  public Servant _getTie() {
    return _tie;
  }
}
