/*
 * Signals that the settings have no field of the name asked for. Settings throws it from each
 * typed get or set of an absent field, with text naming the field, kept in reason and as the
 * message.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * The settings have no field of the name or index asked for.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class FieldNameOrIndexNotFoundException extends UserException
{
    static final TraceClass traceClass = new TraceClass(FieldNameOrIndexNotFoundException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public FieldNameOrIndexNotFoundException(String message)
    {
        super(message);
        reason = message;
    }
}
