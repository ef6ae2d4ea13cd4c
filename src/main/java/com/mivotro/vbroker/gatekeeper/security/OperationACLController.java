package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An operation access controller whose rules are the ORB's vbroker.gatekeeper.security.acl.*
 * properties, one rule a property, taken in the order of their names; rules added later (through
 * GateKeeperManager.add_property) are read too. A rule is written as an OperationACLEntry prints
 * itself, e.g. grant [operation="echo"  [client host="127.0.0.1"]  [server port=4000]
 * [object interface="IDL:x/Y:1.0"]  [context id=5, data=0A0B]] or deny [operation="*"]; what it
 * leaves out matches anything. The first rule whose matchers all accept grants or denies; a request
 * no rule matches is refused. A rule that does not parse is reported once and is not used.
 */
public class OperationACLController implements OperationAccessController {

    static final String PREFIX = "vbroker.gatekeeper.security.acl.";

    // token kinds, indexes of their images
    static final int EOF = 0, NUMBER = 1, HEX = 2, STRING = 3, WORD = 4, OPEN = 5, CLOSE = 6,
        EQUALS = 7, COMMA = 8, GRANT = 9, DENY = 10, OPERATION = 11, CLIENT = 12, SERVER = 13,
        OBJECT = 14, CONTEXT = 15, HOST = 16, PORT = 17, INTERFACE = 18, ID = 19, DATA = 20;

    /**
     * Indexed by the kind constants; keywords are recognised by finding their quoted image here,
     * so the order must match.
     */
    static final String[] tokenImage = {"<EOF>", "<NUMBER>", "<HEX>", "<STRING>", "<WORD>",
        "\"[\"", "\"]\"", "\"=\"", "\",\"", "\"grant\"", "\"deny\"", "\"operation\"", "\"client\"",
        "\"server\"", "\"object\"", "\"context\"", "\"host\"", "\"port\"", "\"interface\"",
        "\"id\"", "\"data\""};

    // name=text of a rule -> its entry, null for a rule that does not parse
    private Map _rules = Collections.synchronizedMap(new HashMap());

    public boolean isOperationAccessible(TcpConnectionInfo client, TcpConnectionInfo gatekeeper,
                                         org.omg.CORBA.Object target, String operation,
                                         ServiceContext[] contexts) {
        // The rules are the properties of whichever ORB made the target.
        ORB orb = (ORB)((com.mivotro.vbroker.CORBA.Object)target)._orb();
        PropertyManager pm = orb.getPropertyManager();

        // every rule is read, so one that does not parse is reported even after the deciding one
        Boolean granted = null;
        // TreeSet sorts the names as strings, so acl.10 is tried before acl.2.
        for (Object name : new TreeSet(Collections.list(pm.propertyNames(PREFIX)))) {
            // String.valueOf turns a missing value into the text null, which fails to parse and is
            // reported.
            OperationACLEntry e = rule(orb, (String)name, String.valueOf(pm.getString((String)name)));
            if (granted == null && e != null && e.matchOperation(operation) && e.matchClient(client)
                && e.matchServer(gatekeeper) && e.matchObject(target) && e.matchContext(contexts))
                granted = Boolean.valueOf(!e.isNegative);
        }
        // No matching rule leaves granted null, which refuses the request.
        return Boolean.TRUE.equals(granted);
    }

    private OperationACLEntry rule(ORB orb, String name, String text) {
        // Keyed by name and text, so a changed property is parsed again while an unchanged one is
        // neither reparsed nor reported twice.
        String key = name + "=" + text;
        if (_rules.containsKey(key))
            return (OperationACLEntry)_rules.get(key);

        OperationACLEntry e = null;
        try {
            e = parse(text);
        }
        catch (ParseException ex) {
            orb.println(name + " is not used: " + ex.getMessage());
        }
        // A null result is cached too, so a bad rule is reported only once.
        _rules.put(key, e);
        return e;
    }

    /**
     * Reads a rule in the form OperationACLEntry.toString() prints, the client and the server
     * address written [client ...] and [server ...].
     */
    static OperationACLEntry parse(String text) throws ParseException {
        RuleReader r = new RuleReader(text);
        OperationACLEntry e = new OperationACLEntry();

        e.isNegative = r.take(GRANT, DENY) == DENY;
        r.take(OPEN);
        // The operation is optional: "grant []" and "grant [[client]]" both parse.
        int k = r.take(OPERATION, OPEN, CLOSE);
        if (k == OPERATION) {
            e.op = r.value(STRING);
            k = r.take(OPEN, CLOSE);
        }

        // Groups of the same kind replace one another for client, server and object, while
        // contexts accumulate.
        for (; k == OPEN; k = r.take(OPEN, CLOSE)) {
            switch (r.take(CLIENT, SERVER, OBJECT, CONTEXT)) {
            case CLIENT:
                e.client = r.net();
                break;
            case SERVER:
                e.server = r.net();
                break;
            case OBJECT:
                e.object = new ObjInfo();
                // A bare [object] matches any interface.
                if (r.take(INTERFACE, CLOSE) == INTERFACE) {
                    e.object.repId = r.value(STRING);
                    r.take(CLOSE);
                }
                break;
            default:
                r.take(ID);
                // Up to ten digits are read as a long and cut to 32 bits, so 4294967295 becomes
                // -1.
                ServiceContext sc = new ServiceContext((int)Long.parseLong(r.value(NUMBER)), null);
                // Without a data part, context_data stays null.
                if (r.take(COMMA, CLOSE) == COMMA) {
                    r.take(DATA);
                    String hex = r.value(HEX);
                    // Two hex digits per byte; the pattern in value() guarantees an even count, so
                    // 0A0B gives {10, 11}.
                    sc.context_data = new byte[hex.length() / 2];
                    for (int i = 0; i < sc.context_data.length; i++)
                        sc.context_data[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                    r.take(CLOSE);
                }
                if (e.contexts == null)
                    e.contexts = new Vector();
                e.contexts.addElement(sc);
            }
        }
        // Any text after the closing ] is rejected.
        r.take(EOF);
        return e;
    }

    /** The tokens of a rule; cur is the last one taken. */
    private static class RuleReader {

        Token cur = new Token();

        RuleReader(String text) {
            // Tokens are a quoted string, one of [ ] = or a comma, a run of other non-space
            // characters, or a lone unclosed quote; whitespace only separates.
            Matcher m = Pattern.compile("\"[^\"]*\"|[\\[\\]=,]|[^\\s\\[\\]=,\"]+|\"").matcher(text);
            Token t = cur;
            while (m.find())
                t = t.next = token(text, m.group(), m.start());
            // An empty image marks the end, so take() never runs past the list.
            t.next = token(text, "", text.length());
        }

        static Token token(String text, String image, int at) {
            Token t = new Token();
            // Index 0 is "<EOF>" and never matches, hence k > 0; keywords are case sensitive, so
            // "Grant" is a WORD.
            int k = Arrays.asList(tokenImage).indexOf("\"" + image + "\"");
            t.kind = image.length() == 0 ? EOF : image.length() > 1 && image.startsWith("\"") ? STRING
                   : k > 0 ? k : WORD;
            t.image = image;
            // Both line and column are 1-based; with no newline before the token, the column is at
            // + 1.
            t.beginLine = text.substring(0, at).split("\n", -1).length;
            t.beginColumn = at - text.lastIndexOf('\n', at - 1);
            return t;
        }

        /** Takes the next token if it is of one of the kinds; else the ParseException. */
        int take(int... kinds) throws ParseException {
            // Each allowed kind is a one-token sequence, the form ParseException takes as the list
            // of what was expected.
            int[][] expected = new int[kinds.length][];
            for (int i = 0; i < kinds.length; i++) {
                if (cur.next.kind == kinds[i]) {
                    cur = cur.next;
                    return kinds[i];
                }
                expected[i] = new int[] {kinds[i]};
            }
            // Nothing is consumed on failure; cur stays on the last accepted token.
            throw new ParseException(cur, expected, tokenImage);
        }

        /** The value after "=": a quoted string without its quotes, a number or hex digits. */
        String value(int kind) throws ParseException {
            take(EQUALS);
            Token t = cur.next;
            // A NUMBER is a WORD of up to ten digits with an optional minus sign, so port=4000
            // passes and port=40000000000 fails; HEX needs whole byte pairs.
            if (kind == STRING ? t.kind != STRING
                : t.kind != WORD || !t.image.matches(kind == NUMBER ? "-?\\d{1,10}" : "([0-9A-Fa-f]{2})+"))
                throw new ParseException(cur, new int[][] {{kind}}, tokenImage);
            cur = t;
            // A quoted string cannot contain a quote, because the tokenizer ends it at the next
            // one.
            return kind == STRING ? t.image.substring(1, t.image.length() - 1) : t.image;
        }

        NetInfo net() throws ParseException {
            NetInfo n = new NetInfo();
            // Host and port may come in any order or repeat, the last one winning; a bare [client]
            // matches any address.
            for (int k = take(HOST, PORT, CLOSE); k != CLOSE; k = take(HOST, PORT, CLOSE)) {
                if (k == HOST)
                    n.host = value(STRING);
                else
                    n.port = (int)Long.parseLong(value(NUMBER));
            }
            return n;
        }
    }
}
