/*
 * Finds and loads the client's property file once per process. getInstance makes the single object
 * lazily under the class lock. The constructor passes the Properties base class a File built from
 * a system property, or from a relative default.
 */
package dcl.vpems.sea;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Properties;

import java.io.File;

/**
 * The client's properties: the file ClientProperties.prp in the directory named by the system
 * property dcl.vpems.client.propertiesdirectory (default ./lib).
 */
public class ClientProperties extends Properties
{
    static final TraceClass traceClass = new TraceClass(ClientProperties.class);
    private static final TFunction tClientProperties = traceClass.tFunction("ClientProperties");
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");

    private static final String FILE_PATH_PROPERTY = "dcl.vpems.client.propertiesdirectory";
    /**
     * Relative, so with the property unset the file is looked for from the working directory, e.g.
     * ./lib/ClientProperties.prp where the separator is /.
     */
    private static final String DEFAULT_FILE_PATH = "." + File.separator + "lib";
    private static final String FILE_NAME = "ClientProperties.prp";

    private static ClientProperties sInstance = null;

    private ClientProperties()
    {
        // The system property is read only here, at the first getInstance, so setting it
        // afterwards does not move the instance already made.
        super(new File(System.getProperty(FILE_PATH_PROPERTY, DEFAULT_FILE_PATH), FILE_NAME));
        final TFunction t = tClientProperties;
    }

    /**
     * @return the client's properties, read from their file on the first call.
     */
    public static synchronized ClientProperties getInstance()
    {
        final TFunction t = tGetInstance;
        // The class lock makes the null check and the creation one step, so two first callers
        // cannot each make an instance.
        if (sInstance == null)
        {
            sInstance = new ClientProperties();
        }
        return sInstance;
    }
}
