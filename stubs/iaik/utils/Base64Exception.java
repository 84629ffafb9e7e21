// Stands in for iaik.utils.Base64Exception of the commercial crypto library (package iaik): the
// error for text that is not valid base64.
package iaik.utils;

import java.io.IOException;

/**
 * Thrown when base64 text cannot be decoded. It is an IOException, as the callers expect.
 */
public class Base64Exception extends IOException
{
    public Base64Exception(String message)
    {
        super(message);
    }
}
