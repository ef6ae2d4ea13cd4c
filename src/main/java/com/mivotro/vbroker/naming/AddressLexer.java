package com.mivotro.vbroker.naming;

class AddressLexer extends Lexer implements AddressTokenTypes {

  private Token _rettoken;

  public AddressLexer(String s) {
     super(s);
  }

    public final Token nextToken() {
      _rettoken = null;
      try {
        switch (LA(1)) {
        case '\uffff':
          {
            _rettoken = new Token("",2);
            break;
          }
        case ' ':
          {
            mSPACE();
          }
          break;
        case ',':
          {
            consume();
            _rettoken = new Token("",6);
            break;
          }
        case '.':
          {
            consume();
            _rettoken = new Token("",3);
            break;
          }
        case ':':
          {
            consume();
            _rettoken = new Token("",5);
            break;
          }
        case '@':
          {
            consume();
            _rettoken = new Token("",4);
            break;
          }
        default:
          {
            if (isNumber(LA(1)))
              {
                mNUMBER();
              }
            else
              if (isAlpha(LA(1))) {
                mLABEL(true);
              }
              else
                {
                  throw new ScannerException();
                }
          }
        }
      } catch (ScannerException er) {
        // A scan error becomes token 1 instead of propagating, and the return inside finally means
        // the method always hands back _rettoken.
        _rettoken = new Token("",1);
     } finally {
        return _rettoken;
      }
    }

  private final void mSPACE()
  {
    while(true) {
      switch (LA(1)) {
      case ' ':
        {
          consume();
          break;
        }
      default:
        {
          _rettoken = new Token("",9);
          return;
        }
      }
    }
  }

  /**
   * A digit run ended by a delimiter, including '@', is a number (7). Any other character, such as
   * a letter or '-', hands over to mLABEL(false), so "12ab" becomes one token of type 8.
   */
  private final void mNUMBER() throws ScannerException
  {
    while (true) {
      switch (LA(1)) {
      case ' ':
      case ',':
      case '.':
      case ':':
      case '@':
      case '\uffff':
        {
          _rettoken = new Token("",7);
          return;
        }
      default:
        {
          if (isNumber(LA(1)))
            {
              consume();
            }
          else
            {
              mLABEL(false);
              return;
            }
        }
      }
    }
  }

  private final void mLABEL(boolean isFirst) throws ScannerException
  {
    while (true) {
      switch(LA(1)) {
      case ' ':
      case ',':
      case '.':
      case ':':
      case '\uffff':
        {
          // Unlike mNUMBER, '@' is not a delimiter here, so "host@" reaches the exception below
          // and ends as token 1.
          _rettoken = (( !isFirst) ? (new Token("",8)) : (new Token("",10)));
          return;
        }
      case '-':
        {
          // A hyphen must be followed by a letter or digit and is consumed together with it, so
          // "a-b" scans as one label while "a-" or "a--b" is an error.
          if (isNumber(LA(2)) || isAlpha(LA(2)))
            {
              consume();
              consume();
            }
          else
            {
              throw new ScannerException();
            }
          break;
        }
      default:
        {
          if (isNumber(LA(1)) || isAlpha(LA(1)))
            {
              consume();
            }
          else
            {
              throw new ScannerException();
            }
          break;
        }
      }
    }
  }

  private boolean isNumber(char c)
  {
    return (c >= '0' && c <= '9');
  }

  private boolean isAlpha(char c)
  {
    return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
  }

}
