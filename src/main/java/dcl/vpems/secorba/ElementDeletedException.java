/*
 * Carries the failure of an operation on an element that has been deleted or cannot be found, with
 * thrownBy left at 0 until a thrower sets it.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * The element an operation was asked of has been deleted, or cannot be found.
 * Written by hand rather than from the IDL, for its constructor; ElementDeletedExceptionHelper puts
 * it on the wire.
 */
public final class ElementDeletedException extends UserException
{
    static final TraceClass traceClass = new TraceClass(ElementDeletedException.class);

    /// The text of the exception.
    public String reason;

    /// Who threw it.
    public int thrownBy = 0;

    /**
     * @param message the text of the exception
     */
    public ElementDeletedException(String message)
    {
        super(message);
        // reason is what ElementDeletedExceptionHelper writes to the wire; the message passed to
        // super is not written.
        reason = message;
    }
}
