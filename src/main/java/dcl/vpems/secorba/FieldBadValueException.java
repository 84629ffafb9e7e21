/*
 * Signals that a settings field was given a value it cannot hold. Settings throws it when a null
 * string is set, with text naming the field, kept in reason and as the message.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * A settings field was given a value that it cannot hold.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class FieldBadValueException extends UserException
{
    static final TraceClass traceClass = new TraceClass(FieldBadValueException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public FieldBadValueException(String message)
    {
        super(message);
        reason = message;
    }
}
