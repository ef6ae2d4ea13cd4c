/*
 * Detects the running Java release once by trying to load classes added in successive releases,
 * then answers each query from cached static flags. Each query method runs _init on its first call
 * and then clears _firstTime.
 */
package com.mivotro.vbroker.util;

public class JavaVM {
    private static boolean _firstTime = true;
    private static boolean _isJava2 = false;
    private static boolean _isJava1_4 = false;
    private static boolean _isJava1_3 = false;
    private static boolean _isJava1_2 = false;
    private static boolean _isJava1_1 = false;

    private static void _init() {
      try {
        // Probes run newest first, so exactly one release flag ends up true; every branch except
        // the last also sets _isJava2.
        Class.forName("java.lang.CharSequence");
        _isJava1_4 = true;
        _isJava2 = true;
      }
      catch (ClassNotFoundException ex1) {
        try {
          Class.forName("java.lang.StrictMath");
          _isJava1_3 = true;
          _isJava2 = true;
        }
        catch (ClassNotFoundException e1) {
          try {
            Class.forName("java.lang.ThreadLocal");
            _isJava1_2 = true;
            _isJava2 = true;
          }
          catch (ClassNotFoundException e2) {
            // Reached only when none of the three probed classes can be loaded.
            _isJava1_1 = true;
            _isJava2 = false;
          }
        }
      }
    }

    public static final boolean isJava2() {
    	if (_firstTime) {
      	_init();
      	// The flag is cleared after _init and nothing is synchronized, so racing first calls may
      	// each probe; each run sets the same flags.
      	_firstTime = false;
    	}
    	return _isJava2;
    }

    public static final boolean isJava1_4() {
    	if (_firstTime) {
      	_init();
      	_firstTime = false;
    	}
    	return _isJava1_4;
    }

    public static final boolean isJava1_3() {
    	if (_firstTime) {
      	_init();
      	_firstTime = false;
    	}
    	return _isJava1_3;
    }

    public static final boolean isJava1_2() {
    	if (_firstTime) {
      	_init();
      	_firstTime = false;
    	}
    	return _isJava1_2;
    }

    public static final boolean isJava1_1() {
    	if (_firstTime) {
      	_init();
      	_firstTime = false;
    	}
    	return _isJava1_1;
    }
}
