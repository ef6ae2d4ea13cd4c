package com.borland.vbroker.notify;

import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;

import org.omg.CORBA.BAD_PARAM;

/**
 * The descriptor a PSA subscribe or publish returns as its ObserverID. visDescType is 0 for a
 * subscription and 1 for a publication; proxy is the channel proxy and typed_subject the typed
 * object the client talks to. encode writes the fields, in the order below, behind the "VBS"
 * magic and a byte order flag; decode reads them back and reports any byte array it cannot read
 * as BAD_PARAM.
 */
final class SubjectConnectDesc {
  private static final byte[] MAGIC = { 'V', 'B', 'S' };

  int visDescType;
  int timestamp;
  SubjectInterfaceScheme interface_scheme;
  SubjectDeliveryScheme delivery_scheme;
  org.omg.CORBA.Object proxy;
  org.omg.CORBA.Object typed_subject;
  /**
   * Starts empty, not null, so encode can always write its length.
   */
  byte[] object_key = new byte[0];

  SubjectConnectDesc() {
  }

  SubjectConnectDesc(int visDescType, int timestamp, SubjectInterfaceScheme interface_scheme,
                     SubjectDeliveryScheme delivery_scheme, org.omg.CORBA.Object proxy) {
    this.visDescType = visDescType;
    this.timestamp = timestamp;
    this.interface_scheme = interface_scheme;
    this.delivery_scheme = delivery_scheme;
    this.proxy = proxy;
  }

  byte[] encode(org.omg.CORBA.ORB orb) {
    CDROutputStream out = (CDROutputStream) orb.create_output_stream();
    out.write_octet_array(MAGIC, 0, MAGIC.length);
    // The byte order flag comes right after the magic so decode can switch order before reading
    // any long.
    out.write_boolean(out.byteOrder());
    out.write_long(visDescType);
    out.write_long(timestamp);
    out.write_long(interface_scheme.value());
    out.write_long(delivery_scheme.value());
    // proxy and then typed_subject, the order decode reads them in.
    out.write_Object(proxy);
    out.write_Object(typed_subject);
    // The key length comes first, then the key bytes.
    out.write_long(object_key.length);
    out.write_octet_array(object_key, 0, object_key.length);
    byte[] bytes = out.toByteArray();
    // The stream is released only after toByteArray has returned the bytes.
    out.destroy();
    return bytes;
  }

  void decode(org.omg.CORBA.ORB orb, byte[] bytes) {
    // Checks the three magic bytes, and that at least the byte order flag follows, before any
    // stream is made.
    if (bytes == null || bytes.length < MAGIC.length + 1
        || bytes[0] != MAGIC[0] || bytes[1] != MAGIC[1] || bytes[2] != MAGIC[2]) {
      throw new BAD_PARAM("Not a subject connect descriptor");
    }
    CDRInputStream in = (CDRInputStream) ((com.mivotro.vbroker.CORBA.ORB) orb).create_input_stream(bytes);
    try {
      // Skips the magic bytes, which were checked above.
      in.offset(in.offset() + MAGIC.length);
      // Switches to the writer's byte order before the first long is read.
      in.byteOrder(in.read_boolean());
      visDescType = in.read_long();
      // Only 0 (subscription) and 1 (publication) are accepted.
      if (visDescType != 0 && visDescType != 1) {
        throw new BAD_PARAM("Invalid descriptor type " + visDescType);
      }
      timestamp = in.read_long();
      // from_int refuses an unknown value with BAD_PARAM.
      interface_scheme = SubjectInterfaceScheme.from_int(in.read_long());
      delivery_scheme = SubjectDeliveryScheme.from_int(in.read_long());
      proxy = in.read_Object();
      typed_subject = in.read_Object();
      int length = in.read_long();
      // The key cannot be longer than the whole input, which bounds the array allocated next even
      // when the length is corrupt.
      if (length < 0 || length > bytes.length) {
        throw new BAD_PARAM("Invalid object key length " + length);
      }
      object_key = new byte[length];
      in.read_octet_array(object_key, 0, length);
    } catch (org.omg.CORBA.MARSHAL ex) {
      throw new BAD_PARAM(ex.toString());
    } finally {
      // Released on every path, including a refused descriptor.
      in.destroy();
    }
  }
}
