/*
 * A CORBA user exception for a connection index shared by several nodes; the text is carried both
 * as the exception's message and in the public reason field.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * More than one node has the connection index asked for.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class ConnIndexNotUniqueException extends UserException
{
    static final TraceClass traceClass = new TraceClass(ConnIndexNotUniqueException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public ConnIndexNotUniqueException(String message)
    {
        super(message);
        // Kept equal to the message, so code that reads the field gets the same text.
        reason = message;
    }
}
