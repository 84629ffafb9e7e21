/*
 * Serves the root CORBA object: attachToElement hands a named element's access reference to a
 * remote client through SuperSEFactory, and getDashboardData returns DashboardDataBuilder's result
 * after SEORBHelper.corbafyDashboardData. Building the servant stores the ORB in
 * NameAndReferenceHelper's static field, so one servant must be made before any element reference
 * is created, and a second servant would replace the ORB stored.
 */
package dcl.vpems.bse;

import dcl.vpems.sea.SEORBHelper;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpems.secorba.EMSServerInterfacePOA;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.InvalidNameException;
import dcl.vpems.secorba.SEAccessClientInterface;
import dcl.vpems.secorba.SEAccessServerInterface;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

/**
 * The servant of the server's root object, EMSServerInterface, through which a remote client
 * attaches to the elements of the element tree by name and fetches the dashboard's data. Making
 * it sets the ORB in which the element registry makes the elements' CORBA references.
 */
public class EMSServerRoot extends EMSServerInterfacePOA
{
    static final TraceClass traceClass = new TraceClass(EMSServerRoot.class);
    private static final TFunction tEMSServerRoot = traceClass.tFunction("EMSServerRoot");
    private static final TFunction tAttachToElement = traceClass.tFunction("attachToElement");
    private static final TFunction tGetDashboardData = traceClass.tFunction("getDashboardData");

    /**
     * @param orb the server's ORB, whose root POA serves the root object and the elements
     */
    public EMSServerRoot(ORB orb)
    {
        final TFunction t = tEMSServerRoot;
        if (t.debug) t.debug(this, "Setting the registry's ORB");
        // A static field shared with NameAndReferenceHelper; every later element reference is made
        // in this ORB.
        NameAndReferenceHelper.sOrb = orb;
    }

    /**
     * Attaches a remote client to the named element.
     *
     * @param elementName the element's name
     * @param client the client, to be told when the element is deleted; nil for none
     * @param seAccessID set to the client's access ID, with which it detaches
     * @return the CORBA reference of the element's access.
     */
    @Override
    public SEAccessServerInterface attachToElement(String elementName,
                                                   SEAccessClientInterface client,
                                                   StringHolder seAccessID)
        throws InvalidNameException, ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tAttachToElement;
        if (t.debug) t.debug(this, "Attaching a client to " + elementName);
        // Every remote client is attached under the shared full-permit session rather than one of
        // its own; exceptions from SuperSEFactory pass to the caller unchanged.
        return (SEAccessServerInterface) SuperSEFactory.attachToElement(
            elementName, ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION, client, true, seAccessID);
    }

    /**
     * @return the dashboard's data, as DashboardDataBuilder builds it, made fit for the wire.
     */
    @Override
    public DashboardSiteStatus[] getDashboardData()
    {
        final TFunction t = tGetDashboardData;
        if (t.debug) t.debug(this, "Getting the dashboard data");
        // The dashboard is rebuilt on every call, so each reply reflects the alarms and connection
        // states of that moment.
        return SEORBHelper.corbafyDashboardData(DashboardDataBuilder.buildDashboardData());
    }
}
