/*
 * Carries the refusal of an operation on an element whose node connection is down, with its text
 * kept both as the exception's message and in the public field reason.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * The element an operation was asked of is not available now, as the connection to its node is not.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class ElementUnavailableException extends UserException
{
    static final TraceClass traceClass = new TraceClass(ElementUnavailableException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public ElementUnavailableException(String message)
    {
        super(message);
        reason = message;
    }
}
