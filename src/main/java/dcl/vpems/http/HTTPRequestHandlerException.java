/*
 * Checked exception for an HTTP request handler that cannot be set up, which keeps the underlying
 * failure, such as a MalformedURLException, as its cause.
 */
package dcl.vpems.http;

import dcl.vpmscom.diag.TraceClass;

/**
 * An HTTP request handler (such as a node's JSON proxy) cannot be set up: for instance, the URL
 * it is to request is not a valid URL.
 */
public class HTTPRequestHandlerException extends Exception
{
    static final TraceClass traceClass = new TraceClass(HTTPRequestHandlerException.class);

    /**
     * @param message the text of the exception
     * @param cause what went wrong, or null
     */
    public HTTPRequestHandlerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
