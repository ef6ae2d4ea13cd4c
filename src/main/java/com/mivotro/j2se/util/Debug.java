package com.mivotro.j2se.util;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.EventListenerList;

public abstract class Debug {
    public static final int DEBUG_NONE = 0;
    public static final int DEBUG_BRIEF = 1;
    public static final int DEBUG_DETAIL = 2;
    public static final int DEBUG_FULL = 3;

    // The userdebug global flag.
    protected static DebugFlag c_userdebug = new DebugFlag();
    static Class listenerClass;   // Class representing the type: 'IDebugChangeListener'.


    /**

     @see DebugFlag
     */
    private Debug () {
    }

    /**

     @see DebugFlag#getLevel
     */
    public static int getLevel () {
        return c_userdebug.getLevel ();
    }

    /**

     @see DebugFlag#setLevel
     */
    public static void setLevel (int level) {
        c_userdebug.setLevel (level);
    }

    /**

     @see DebugFlag#isDebug
     */
    public static boolean isDebug () {
        return c_userdebug.isDebug ();
    }

    /**

     @see DebugChangeEvent
     */
    public interface IDebugChangeListener extends EventListener {

        public void debugChanged (DebugChangeEvent e);
    }


    /**

     @see Debug
     @see IDebugChangeListener
     */
    public static class DebugChangeEvent extends EventObject {

        public DebugChangeEvent (DebugFlag source) {
            super (source);
        }
    }


    /**

     @see Debug
     @see IDebugChangeListener
     */
    public static class DebugFlag {
        protected int m_level;

        // Initialized on first use, when the first IDebugChangeListener is added.
        protected EventListenerList m_listeners;

        public DebugFlag (int level) {
            setLevel (level);
        }

        /**
         @see        Debug
         @see        #setLevel
         */
        public DebugFlag () {
            this (DEBUG_NONE);
        }

        /**  @return  The userdebug level.
         */
        public int getLevel () {
            return m_level;
        }

        /**
         @exception IllegalArgumentException If level parameter is out of range.

         @see        Debug
         */
        public void setLevel (int level) {
            // Only levels DEBUG_NONE through DEBUG_FULL (0 to 3) are accepted. On a bad level the
            // current value is kept and nothing is fired.
            if (level < DEBUG_NONE || level > DEBUG_FULL) {
                throw new IllegalArgumentException (
                        StrUtil.ripple ("Invalid debug level {1}",
                                        String.valueOf (level)));
            }
            m_level = level;
            // Listeners are notified on every set, even when the level is unchanged. When called
            // from the constructor this does nothing, because no listener can be attached yet.
            fireDebugChangeEvent ();
        }

        /** @return  "isDebug () == (getLevel () != DEBUG_NONE);"
         */
        public boolean isDebug () {
            return m_level != DEBUG_NONE;
        }

        /** Add an IDebugChangeListener to this DebugFlag.

         @see        Debug
         @see        IDebugChangeListener
         */
        public void addDebugChangeListener (IDebugChangeListener listener) {
            // The list is created lazily. Until a listener is added, remove and fire return at
            // once.
            if (m_listeners == null)
                m_listeners = new EventListenerList ();
            // The listener type key is resolved once and cached in the static listenerClass. Add,
            // remove and fire must use the same Class object, or entries would not match.
            m_listeners.add (
                    (listenerClass == null ?
                     (listenerClass = loadClass (
                             "com.mivotro.j2se.util.Debug$IDebugChangeListener")) :
                    listenerClass), listener);
        }

        /** Remove an IDebugChangeListener from this DebugFlag.

         @see        Debug
         @see        IDebugChangeListener
         */
        public void removeDebugChangeListener (IDebugChangeListener listener) {
            if (m_listeners == null)
                return;
            m_listeners.remove (
                    (listenerClass == null ?
                     (listenerClass = loadClass (
                             "com.mivotro.j2se.util.Debug$IDebugChangeListener")) :
                    listenerClass), listener);
        }

        /**  Called to notify the attached IDebugChangeListeners of a debug change.

         @see        Debug
         @see        IDebugChangeListener
         */
        protected void fireDebugChangeEvent () {
            if (m_listeners == null)
                return;

            DebugChangeEvent e = null;
            Object[] list = m_listeners.getListenerList ();

            // EventListenerList keeps a flat array of alternating (class, listener) entries, so
            // the loop steps by 2 from the last pair. This notifies the most recently added
            // listener first.
            for (int i = list.length - 2; i >= 0; i -= 2) {
                if (list[i] == (listenerClass == null ?
                                (listenerClass = loadClass (
                                        "com.mivotro.j2se.util.Debug$IDebugChangeListener"))
                                : listenerClass)) {
                    // got one!
                    if (e == null)
                        e = new DebugChangeEvent (this);
                    ((IDebugChangeListener) list[i + 1]).debugChanged (e);
                }
            }
        }

    }


    static Class loadClass (String name) {

        try {
            return Class.forName (name);
        } catch (ClassNotFoundException ex) {
            // The checked lookup failure is turned into an Error, so callers need no try block.
            // This fails only if the listener interface class itself cannot be loaded.
            throw new NoClassDefFoundError (ex.getMessage ());
        }
    }

}    // abstract class Debug
