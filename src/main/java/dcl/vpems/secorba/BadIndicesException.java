/*
 * A CORBA user exception for indices that match no element of the type; the text is carried both
 * as the exception's message and in the public reason field.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * The indices given for an element are not those of any element of its type.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class BadIndicesException extends UserException
{
    static final TraceClass traceClass = new TraceClass(BadIndicesException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public BadIndicesException(String message)
    {
        super(message);
        // Kept equal to the message, so code that reads the field gets the same text.
        reason = message;
    }
}
