/*
 * Server-side skeleton that dispatches incoming merge and get_as_idl requests to a subclass
 * implementing IdlTranslatorOperations. The instance _invoke looks the operation name up in a
 * static table. The static _invoke then reads the arguments from the input stream, calls the
 * implementation and writes the reply.
 */
package com.mivotro.vbroker.ir;

public abstract class IdlTranslatorPOA
  extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler,
  IdlTranslatorOperations
{

  public IdlTranslator _this()
  {
    return IdlTranslatorHelper.narrow(super._this_object());
  }

  public IdlTranslator _this(org.omg.CORBA.ORB orb)
  {
    return IdlTranslatorHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa,
    byte[] objectId)
  {
    return __ids;
  }

  private static String[] __ids = new String[]
  { "IDL:mivotro.com/ir/IdlTranslator:1.0" };

  /**
   * Each entry maps an operation name to {group, method index}. Only group 0 exists, and the
   * second number picks the case in the static _invoke, so "get_as_idl" maps to {0, 1}.
   */
  private static java.util.Dictionary _methods =
    new java.util.Hashtable();

  static
  {
    _methods.put("merge", new int[]
    { 0, 0 });
    _methods.put("get_as_idl", new int[]
    { 0, 1 });
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
    String opName,
    org.omg.CORBA.portable.InputStream _in,
    org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] methNo = (int[])_methods.get(opName);
    // An operation name missing from the table throws BAD_OPERATION.
    if (methNo == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (methNo[0])
    {
      case 0:
        return _invoke(this, methNo[1], _in, rh);

      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(IdlTranslatorOperations obj,
    int method,
    org.omg.CORBA.portable.InputStream _in,
    org.omg.CORBA.portable.ResponseHandler rh)
  {

    org.omg.CORBA.portable.OutputStream out = null;
    switch (method)
    {
      case 0: // merge
        {
          String idl_source;
          // Arguments are read in declaration order, string then short, and must match the order
          // in which the caller wrote them.
          idl_source = (String)_in.read_string();
          short mode;
          mode = _in.read_short();
          ((IdlTranslatorOperations)obj).merge(idl_source, mode);
          // The reply is created only after merge returns, so an exception from merge propagates
          // instead of producing an empty reply.
          out = rh.createReply();
          break;
        }
      case 1: // get_as_idl
        {
          String result;
          result = ((IdlTranslatorOperations)obj).get_as_idl();
          out = rh.createReply();
          out.write_string(result);
          break;
        }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return out;
  }

}
