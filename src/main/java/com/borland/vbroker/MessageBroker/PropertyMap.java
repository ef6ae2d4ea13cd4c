/*
 * Reads a NameValuePair array once, at construction, into typed fields and exposes them through
 * package-private getters. Properties that are not given keep their defaults. The first unknown id
 * stops parsing and sets the invalid flag.
 */
package com.borland.vbroker.MessageBroker;

import org.omg.CORBA.NameValuePair;

/**
 * Utility class which extracts the NameValue pairs and holds them.
 */
class PropertyMap
{
  protected NameValuePair[] _props = new NameValuePair[0];

  protected boolean _isManualTrash = false;

  protected int _replyDropping = 0;

  protected boolean _isCallBackOnly = false;

  protected String _targetScope = "";

  protected boolean _isWaitReply = false;

  private boolean _invalidProperty = false;

  PropertyMap() { }

  PropertyMap( NameValuePair[] nvps )
  {
    // Keeps the caller's array as given. If the same id appears twice, the last value wins.
    _props = nvps;
    for( int i = 0; i < nvps.length; i++ ) {

      if(nvps[i].id.equals("ReplyDropping")) {

        // The octet is sign-extended when widened to int. For example, 0xFF becomes -1.
        _replyDropping = nvps[i].value.extract_octet();

      } else if( nvps[i].id.equals("CallbackOnly") ) {

        _isCallBackOnly = nvps[i].value.extract_boolean();

      } else if( nvps[i].id.equals("WaitReply") ) {

        _isWaitReply = nvps[i].value.extract_boolean();

      } else if( nvps[i].id.equals("TargetScope") ) {

        _targetScope = nvps[i].value.extract_string();

      } else if( nvps[i].id.equals("RequestManualTrash") ) {

        _isManualTrash = nvps[i].value.extract_boolean();

      } else if( nvps[i].id.equals("Persistent") ) {

        // known but unsupported

      } else {

        // Pairs after the unknown one are never read. Values parsed before it are kept.
        _invalidProperty = true;

        return;

      }
    }
  }

  boolean isManualTrashPolicy() {
    return _isManualTrash;
  }

  boolean isPersistent() {
    // Returns false even when a "Persistent" pair was supplied.
    return false; // currently unsupported
  }

  int replyDropping() {
    return _replyDropping;
  }

  boolean isCallBackOnly() {
    return _isCallBackOnly;
  }

  String targetScope() {
    return _targetScope;
  }

  boolean isWaitReply() {
    return _isWaitReply;
  }

  boolean invalidProperty() { return _invalidProperty; }
}
