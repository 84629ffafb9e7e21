/*
 * A CORBA user exception for an element whose data cannot be read as it should be; it carries its
 * text in the message and in reason, plus a public thrownBy code.
 */
package dcl.vpems.secorba;

import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.UserException;

/**
 * The element an operation was asked of is broken: its data cannot be read as what it should be.
 * Written by hand rather than from the IDL, for its constructor. No operation raises it over the
 * wire, so it has no Helper.
 */
public final class ElementBrokenException extends UserException
{
    static final TraceClass traceClass = new TraceClass(ElementBrokenException.class);

    /// The text of the exception.
    public String reason;

    /// Who threw it.
    public int thrownBy = 0;

    /**
     * @param message the text of the exception
     */
    public ElementBrokenException(String message)
    {
        // Only the text is taken here; thrownBy stays 0 unless a caller sets the field afterwards.
        super(message);
        reason = message;
    }
}
