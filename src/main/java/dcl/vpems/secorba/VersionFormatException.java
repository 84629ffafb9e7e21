/*
 * Signals that a version number cannot be made into a version string, with its text kept both as
 * the exception's message and in the public field reason.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * A version number cannot be turned into a version string.
 * Written by hand: no operation of the IDL raises it, so it has no Helper.
 */
public final class VersionFormatException extends UserException
{
    static final TraceClass traceClass = new TraceClass(VersionFormatException.class);

    /// The text of the exception.
    public String reason;

    /**
     * @param message the text of the exception
     */
    public VersionFormatException(String message)
    {
        super(message);
        reason = message;
    }
}
