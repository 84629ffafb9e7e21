/*
 * Marshals ElementOperationFailedException for CORBA. write puts the repository id, reason,
 * errorCode and thrownBy in that order, and read takes them off in the same order, so those two
 * methods and the members of the type code must change together. insert and extract pass through
 * write and read, using an Any as the buffer. type builds the exception's TypeCode on first use,
 * under the class lock, and caches it.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Puts an ElementOperationFailedException on the wire and takes it off, as the IDL compiler's helper
 * of the exception ElementOperationFailedException would:
 * { string reason; long errorCode; long thrownBy; }.
 */
public abstract class ElementOperationFailedExceptionHelper
{
    static final TraceClass traceClass = new TraceClass(ElementOperationFailedExceptionHelper.class);
    private static final TFunction tInsert = traceClass.tFunction("insert");
    private static final TFunction tExtract = traceClass.tFunction("extract");
    private static final TFunction tType = traceClass.tFunction("type");
    private static final TFunction tId = traceClass.tFunction("id");
    private static final TFunction tRead = traceClass.tFunction("read");
    private static final TFunction tWrite = traceClass.tFunction("write");

    private static final String sId = "IDL:dcl/vpems/secorba/ElementOperationFailedException:1.0";
    /**
     * Set by the first call to type and returned by every later one; the synchronized type is its
     * only writer.
     */
    private static TypeCode sTypeCode = null;

    /**
     * Puts the exception into the Any.
     */
    public static void insert(Any any, ElementOperationFailedException value)
    {
        final TFunction t = tInsert;
        OutputStream out = any.create_output_stream();
        // The Any takes the exception's type before its value, and read_value below reads the
        // written bytes as that type.
        any.type(type());
        write(out, value);
        // Sets the Any's value from the bytes just written, read back through an input stream.
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Takes the exception out of the Any.
     */
    public static ElementOperationFailedException extract(Any any)
    {
        final TFunction t = tExtract;
        // Expects the repository id first, as insert writes it.
        return read(any.create_input_stream());
    }

    /**
     * @return the type code of the exception.
     */
    public static synchronized TypeCode type()
    {
        final TFunction t = tType;
        if (sTypeCode == null)
        {
            ORB orb = ORB.init();
            // A bound of 0 makes reason an unbounded string; the two IDL longs are 32-bit ints in
            // Java.
            StructMember[] members = new StructMember[] {
                new StructMember("reason", orb.create_string_tc(0), null),
                new StructMember("errorCode", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("thrownBy", orb.get_primitive_tc(TCKind.tk_long), null)
            };
            sTypeCode = orb.create_exception_tc(id(), "ElementOperationFailedException", members);
        }
        return sTypeCode;
    }

    /**
     * @return the repository id of the exception.
     */
    public static String id()
    {
        final TFunction t = tId;
        return sId;
    }

    /**
     * Reads the exception, its repository id first.
     */
    public static ElementOperationFailedException read(InputStream in)
    {
        final TFunction t = tRead;
        // The repository id is read and dropped.
        in.read_string();
        // The three fields are read into locals in wire order because the constructor takes them
        // together. For example, reason "timeout", errorCode 5 and thrownBy 2 are read as one
        // string and then two longs.
        String reason = in.read_string();
        int errorCode = in.read_long();
        int thrownBy = in.read_long();
        ElementOperationFailedException value = new ElementOperationFailedException(reason, errorCode, thrownBy);
        if (t.debug) t.debug(null, "Read: reason=" + value.reason);
        return value;
    }

    /**
     * Writes the exception, its repository id first.
     */
    public static void write(OutputStream out, ElementOperationFailedException value)
    {
        final TFunction t = tWrite;
        if (t.debug) t.debug(null, "Writing: reason=" + value.reason);
        // The id goes first so that read, which drops the first string, lines up on reason.
        out.write_string(id());
        out.write_string(value.reason);
        out.write_long(value.errorCode);
        out.write_long(value.thrownBy);
    }
}
