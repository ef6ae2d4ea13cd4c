/*
 * Checks, without building anything, that an input is a comma-separated list of addresses, and
 * raises ParseException on any mismatch. Each address is an optional number.number@ prefix, a host
 * and an optional :number port. addr_list drives the loop over entries, addr handles one entry,
 * and host tells a four-number dotted address from a dotted name.
 */
package com.mivotro.vbroker.naming;

class AddressParser extends Parser implements AddressTokenTypes
{

  public AddressParser(String input) {
     super(new AddressLexer(input), 8);
  }

  /**
   * addr_list - list of addresses separated by commas,
   * optionally surrounded by spaces, up to the end of input.
   */
  public final void addr_list() throws ParseException {

    while (true) {

      if (LA(1) == 9) {
        consume();
      }

      addr();

      if (LA(1) == 9) {
        consume();
      }

      switch (LA(1)) {
      case 6:
        {
          match(6);
          break;
        }
      case 2:
        {
          return;
        }
      default:
        throw new ParseException();
      }
    }
  }

  private void addr() throws ParseException {
    // End of input, a comma or a space consumes nothing here, so empty entries such as the middle
    // of "a,,b", or an empty input, are accepted.
    switch (LA(1)) {
    case 2:
    case 6:
      {
        break;
      }
    case 9:
      {
        break;

      }
    case 7:
    case 8:
    case 10:
      {
        /* optional prefix: number . number @ */
        if ((LA(1) == 7) && (LA(2) == 3) && (LA(3) == 7) &&
                       (LA(4) == 4)) {
          match(7);
          match(3);
          match(7);
          match(4);
        }
        host();

        /* optional port: colon number */
        if (LA(1) == 5) {
          match(5);
          match(7);
        }
        break;
      }
    default:
      throw new ParseException();
    }
  }

  private void host() throws ParseException {

    /* dotted address of four numbers, followed by colon, comma, end of input or space */
    if ((LA(1) == 7) && (LA(2) == 3) &&
        (LA(3) == 7) && (LA(4) == 3) &&
        (LA(5) == 7) && (LA(6) == 3) &&
        (LA(7) == 7) &&
        ((LA(8) == 5) || (LA(8) == 6) || (LA(8) == 2) || (LA(8) == 9))) {
        match(7);
        match(3);
        match(7);
        match(3);
        match(7);
        match(3);
        match(7);
      } else {
        // In a dotted name each label of any word type is followed by a dot, and the name must end
        // with a letter-led label (10), with or without one trailing dot. So "1.2.3" fails because
        // its last label is a number, and "1.2.3.4.5" fails the four-number test above and then
        // fails here the same way.
        while (true) {

          if ((LA(1) == 7) || (LA(1) == 8) || (LA(1) == 10)) {
            if ((LA(1) == 10) && (LA(2) == 3) &&
                ((LA(3) == 5) || (LA(3) == 6) || (LA(3) == 2) || (LA(3) == 9))) {
              match(10);
              match(3);
              return;
            } else if ((LA(1) == 10) &&
                ((LA(2) == 5) || (LA(2) == 6) || (LA(2) == 2) || (LA(2) == 9))) {
              match(10);
              return;
            } else if (LA(2) == 3) {
              /* dns_name */
              consume();
              match(3);
              continue;
            }
          }
          throw new ParseException();
        }
      }
  }
}
