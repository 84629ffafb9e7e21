/*
 * Holds one client's link to one element. attach asks SuperSEFactory for the element's server-side
 * access, passing itself as the client side, and keeps the access and its ID; reads go through
 * getSEAccessServer, which refuses when not attached; detach hands the ID back and clears the
 * access. Deletion is tracked apart in mDeleted, set when attach meets ElementDeletedException or
 * when elementDeleted is called, and never cleared, so isDeleted stays true after detach. attach,
 * detach, isAttached and getSEAccessServer share the object's lock; elementDeleted does not, which
 * is why mDeleted is volatile.
 */
package dcl.vpems.sea;

import dcl.vpems.bse.ClientSession;
import dcl.vpems.bse.NLSText;
import dcl.vpems.bse.SuperSEFactory;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.InvalidNameException;
import dcl.vpems.secorba.SEAccessClientInterfaceOperations;
import dcl.vpems.secorba.SEAccessServerInterfaceOperations;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.StringHolder;

/**
 * The server's own code's access to one element of the element tree, in a client session: it
 * attaches to the element by name through the element registry, reads the element, and is told
 * when the element is deleted.
 */
public class SEAccess implements SEAccessClientInterfaceOperations
{
    static final TraceClass traceClass = new TraceClass(SEAccess.class);
    private static final TFunction tAttach = traceClass.tFunction("attach");
    private static final TFunction tDetach = traceClass.tFunction("detach");
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tElementDeleted = traceClass.tFunction("elementDeleted");

    /// The session the element is used in.
    private final ClientSession mClientSession;

    /// The element's access while attached; null otherwise.
    private SEAccessServerInterfaceOperations mSEAccessServer = null;

    /// The access ID given when attached.
    private String mSEAccessID = null;

    /// The name of the element attached to.
    private String mElementName = null;

    /// True once the element attached to has been deleted.
    private volatile boolean mDeleted = false;

    /**
     * @param clientSession the session the element is used in
     */
    public SEAccess(ClientSession clientSession)
    {
        mClientSession = clientSession;
    }

    /**
     * Attaches to the named element, making it if it has not been made yet. It is called while
     * not attached.
     *
     * @param elementName the element's name
     * @throws InvalidNameException if no element type of the name is known
     * @throws ElementDeletedException if there is no element of the name
     * @throws ElementOperationFailedException if the element cannot be made or attached to
     */
    public synchronized void attach(String elementName)
        throws InvalidNameException, ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tAttach;
        StringHolder seAccessID = new StringHolder();
        try
        {
            // This object is passed as the client side of the link, and the access ID comes back
            // through the holder rather than as the result.
            mSEAccessServer = SuperSEFactory.attachToElement(elementName, mClientSession, this, false, seAccessID);
        }
        catch (ElementDeletedException e)
        {
            // Marked deleted before rethrowing, so later reads get ElementDeletedException instead
            // of "Not attached", and SEAccessWrapperReadOnly.maybeAttach stops trying.
            mDeleted = true;
            throw e;
        }
        // Reached only if attachToElement returned, so a failed attach leaves the access, ID and
        // name as they were.
        mSEAccessID = seAccessID.value;
        mElementName = elementName;
        if (t.debug) t.debug(this, "Attached");
    }

    /**
     * Detaches from the element, if attached.
     */
    public synchronized void detach()
    {
        final TFunction t = tDetach;
        // A second detach, or one before any attach, does nothing.
        if (mSEAccessServer != null)
        {
            if (t.debug) t.debug(this, "Detaching");
            // mSEAccessID and mElementName are kept after detaching, so toString still names the
            // last element.
            mSEAccessServer.detachClient(mSEAccessID);
            mSEAccessServer = null;
        }
    }

    /**
     * @return true while attached.
     */
    public synchronized boolean isAttached()
    {
        return mSEAccessServer != null;
    }

    /**
     * @return true once the element attached to, or to be attached to, is known to be deleted.
     */
    public boolean isDeleted()
    {
        return mDeleted;
    }

    /**
     * @return the element's children, each by its name and display name.
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read, or if not attached to an
     *         element not known to be deleted
     */
    public Element[] getChildren() throws ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetChildren;
        // The lock is held only while the access is fetched; the read itself runs without it.
        return getSEAccessServer().getChildren();
    }

    /**
     * @return the element's settings, each field by its name and value.
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read, or if not attached to an
     *         element not known to be deleted
     */
    public SettingsField[] getSettings() throws ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetSettings;
        return getSEAccessServer().getSettings();
    }

    /**
     * Told by the element that it has been deleted.
     */
    @Override
    public void elementDeleted()
    {
        final TFunction t = tElementDeleted;
        if (t.normal) t.normal(this, "Element deleted");
        // Does not clear mSEAccessServer, so isAttached stays true after deletion until detach is
        // called, and reads still go to the same access.
        mDeleted = true;
    }

    private synchronized SEAccessServerInterfaceOperations getSEAccessServer()
        throws ElementDeletedException, ElementOperationFailedException
    {
        if (mSEAccessServer == null)
        {
            // Deletion wins: after attach failed with ElementDeletedException a read gets that
            // exception again, while an access never attached gets
            // ElementOperationFailedException.
            if (mDeleted)
            {
                throw new ElementDeletedException(NLSText.ElementDeletedException_1());
            }
            throw new ElementOperationFailedException("Not attached", 0);
        }
        return mSEAccessServer;
    }

    @Override
    public String toString()
    {
        // Unlocked read of the fields as they stand; both are null before the first successful
        // attach.
        return "SEAccess[" + mElementName + ", " + mSEAccessID + "]";
    }
}
