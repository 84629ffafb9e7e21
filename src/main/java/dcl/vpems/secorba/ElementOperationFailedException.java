/*
 * Carries the failure of an operation on an element, with its text, an error code and who threw
 * it. Each constructor ends in the three-argument one, which sets reason to the same text as the
 * exception's message.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * An operation on an element failed.
 * Written by hand rather than from the IDL, for its constructors;
 * ElementOperationFailedExceptionHelper puts it on the wire.
 */
public final class ElementOperationFailedException extends UserException
{
    static final TraceClass traceClass = new TraceClass(ElementOperationFailedException.class);

    /// The text of the exception.
    public String reason;

    /// What failed, where the thrower tells; 0 otherwise.
    public int errorCode = 0;

    /// Who threw it.
    public int thrownBy = 0;

    /**
     * An exception with no text.
     */
    public ElementOperationFailedException()
    {
        // reason is "" here, not null, and errorCode and thrownBy are both 0.
        this("", 0, 0);
    }

    /**
     * @param message the text of the exception
     * @param errorCode what failed
     */
    public ElementOperationFailedException(String message, int errorCode)
    {
        // thrownBy stays 0 when the thrower is not named.
        this(message, errorCode, 0);
    }

    /**
     * @param message the text of the exception
     * @param errorCode what failed
     * @param thrownBy who threw it
     */
    public ElementOperationFailedException(String message, int errorCode, int thrownBy)
    {
        super(message);
        reason = message;
        this.errorCode = errorCode;
        this.thrownBy = thrownBy;
    }
}
