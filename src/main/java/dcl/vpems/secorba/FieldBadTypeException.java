/*
 * Signals that a settings field was read or set as a type its value is not of. Settings throws it
 * with the field's name and value, kept in reason and as the message.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * A settings field was asked for as a type that its value is not of.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class FieldBadTypeException extends UserException
{
    static final TraceClass traceClass = new TraceClass(FieldBadTypeException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public FieldBadTypeException(String message)
    {
        super(message);
        reason = message;
    }
}
