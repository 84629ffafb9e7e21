// Stands in for com.ooc.FSSL.FSSL of the ORB vendor's SSL plug-in (FSSL): its static helpers.
package com.ooc.FSSL;

import com.ooc.FSSL.ManagerPackage.NoContext;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;

/**
 * File loading, pass phrases, cipher lists and the POA manager of the secure endpoint.
 */
public final class FSSL
{
    static final TraceClass traceClass = new TraceClass(FSSL.class);
    private static final TFunction tCreatePoaManager = traceClass.tFunction("create_poa_manager");

    private FSSL()
    {
    }

    /**
     * @param fileName the file
     * @return its whole content
     * @throws BAD_PARAM if the file cannot be read (for instance, it is missing)
     */
    public static byte[] load_file(String fileName)
    {
        try
        {
            return Files.readAllBytes(Paths.get(fileName));
        }
        catch (IOException | RuntimeException e)
        {
            throw new BAD_PARAM("Cannot read file " + fileName + ": " + e);
        }
    }

    /**
     * @param passPhrase a pass phrase
     * @return its form for Manager.create_context (the UTF-8 bytes)
     */
    public static byte[] string_to_PassPhrase(String passPhrase)
    {
        return passPhrase.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The cipher list to give Manager.create_context. The JDK has no export-grade cipher suites,
     * so the list stands for the suites that the JDK enables by default.
     *
     * @return the cipher list
     */
    public static int[] get_non_export_ciphers()
    {
        return new int[] {1};
    }

    /**
     * Returns the POA manager of the ORB's endpoints (the RootPOA's), with the given context in
     * force for its secure endpoint and for the ORB's TLS connections.
     *
     * @param name the name of the POA manager (the RootPOA's is "RootPOAManager")
     * @param orb the ORB
     * @param manager the ORB's context manager
     * @param contextId the context to use, from Manager.create_context
     * @param props the ORB's properties (not used: the endpoints were set up when the ORB was made)
     * @return the POA manager, not yet activated
     * @throws BAD_PARAM if the manager has no such context
     */
    public static POAManager create_poa_manager(String name, ORB orb, Manager manager, int contextId, Properties props)
    {
        TFunction t = tCreatePoaManager;
        try
        {
            manager.set_context(contextId);
        }
        catch (NoContext e)
        {
            throw new BAD_PARAM("No FSSL context " + contextId);
        }
        if (t.debug) t.debug(null, "Context " + contextId + " in force for POA manager " + name);
        try
        {
            return POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager();
        }
        catch (InvalidName e)
        {
            throw new INITIALIZE("The ORB has no RootPOA");
        }
    }
}
