/*
 * Wraps one element for remote readers. getChildren and getSettings pass straight through to the
 * element unless it has been deleted, and the holder keeps the clients attached by access ID so
 * that they can be told of the deletion. The registry drives the holder's life: it calls
 * seAcknowledgement after binding, attach and detach as clients come and go, and then
 * elementDeleted or superSEUnbind when the element goes. Both deletion paths end in markDeleted,
 * which sets mDeleted once under this object's lock, copies the clients and calls each one outside
 * the lock. mDeleted and mClients are guarded by this object's monitor, and mDeleted is never
 * cleared once set.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SEAccessClientInterfaceOperations;
import dcl.vpems.secorba.SEAccessServerInterfacePOA;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.HashMap;

/**
 * The servant of SEAccessServerInterface for one element: the clients attached to the element,
 * by their access IDs, read it through this. The element's NameAndReferenceHelper binds it by
 * the element's name, attaches and detaches its clients, caches it once it has none and deletes
 * it. A deleted element answers no more reads and tells its clients that it is deleted.
 */
public class SEHolder extends SEAccessServerInterfacePOA
{
    static final TraceClass traceClass = new TraceClass(SEHolder.class);
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tDetachClient = traceClass.tFunction("detachClient");
    private static final TFunction tIsDeleted = traceClass.tFunction("isDeleted");
    private static final TFunction tSeAcknowledgement = traceClass.tFunction("seAcknowledgement");
    private static final TFunction tElementDeleted = traceClass.tFunction("elementDeleted");
    private static final TFunction tSuperSEUnbind = traceClass.tFunction("superSEUnbind");
    private static final TFunction tAttach = traceClass.tFunction("attach");
    private static final TFunction tDetach = traceClass.tFunction("detach");
    private static final TFunction tMarkDeleted = traceClass.tFunction("markDeleted");

    /**
     * The helper of the network element the element belongs to; NameAndReferenceHelper deletes
     * the element when it is invalidated.
     */
    final NetworkElementHelper mNetworkElementHelper;

    /// The element.
    private final SuperSE mSE;

    /// The registry of the element's type.
    private final NameAndReferenceHelper mNameAndReferenceHelper;

    /// The clients attached, by access ID; a client that wants no calls back is null.
    private final HashMap<String, SEAccessClientInterfaceOperations> mClients =
        new HashMap<String, SEAccessClientInterfaceOperations>();

    /// True once the element has been deleted.
    private boolean mDeleted = false;

    /**
     * @param se the element
     * @param nameAndReferenceHelper the registry of the element's type
     */
    SEHolder(SuperSE se, NameAndReferenceHelper nameAndReferenceHelper)
    {
        mSE = se;
        mNameAndReferenceHelper = nameAndReferenceHelper;
        // Taken once from the element when the holder is built; the registry reads this field to
        // find the holders to delete when that network element's helper is invalidated.
        mNetworkElementHelper = se.getNetworkElementHelper();
    }

    // *** SEAccessServerInterface

    /**
     * @return the element's children, each by its name and display name.
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read
     */
    @Override
    public Element[] getChildren() throws ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetChildren;
        // A deleted element answers with ElementDeletedException before the element is touched, so
        // ElementOperationFailedException can only come from the element's own read.
        throwIfDeleted();
        Element[] children = mSE.getChildren();
        // Only the count is logged, not the children themselves.
        if (t.debug) t.debug(this, "Children: " + children.length);
        return children;
    }

    /**
     * @return the element's settings, each field by its name and value.
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read
     */
    @Override
    public SettingsField[] getSettings() throws ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetSettings;
        throwIfDeleted();
        SettingsField[] settings = mSE.getSettings();
        if (t.debug) t.debug(this, "Settings fields: " + settings.length);
        return settings;
    }

    /**
     * The client with this access ID is done with the element: the registry detaches it.
     *
     * @param seAccessID the client's access ID, given when it attached
     */
    @Override
    public void detachClient(String seAccessID)
    {
        final TFunction t = tDetachClient;
        if (t.debug) t.debug(this, "Detaching client " + seAccessID);
        // Goes through the registry and does not touch mClients here, so that the registry's
        // mapping from access IDs to elements is removed along with the client.
        mNameAndReferenceHelper.removeSEAToSEReference(seAccessID);
    }

    // *** NameAndReferenceHelper

    /**
     * @return true once the element has been deleted.
     */
    synchronized boolean isDeleted()
    {
        // Synchronized so that a caller on another thread sees the flag that markDeleted sets
        // under the same lock.
        final TFunction t = tIsDeleted;
        return mDeleted;
    }

    /**
     * The element has been bound by its name.
     */
    void seAcknowledgement()
    {
        final TFunction t = tSeAcknowledgement;
        if (t.debug) t.debug(this, "Bound");
    }

    /**
     * The element no longer exists: it is deleted from the registry with its descendants, and
     * its clients are told.
     */
    void elementDeleted()
    {
        final TFunction t = tElementDeleted;
        if (isDeleted())
        {
            // Its name may be bound to another element by now.
            if (t.debug) t.debug(this, "Already deleted");
            return;
        }
        if (t.normal) t.normal(this, "Element deleted");
        // The name is read from the element before markDeleted runs, and the registry deletes the
        // descendants too, so clients of child elements are handled through their own holders.
        mNameAndReferenceHelper.seDeleted(mSE.getName(), true, NameAndReferenceHelper.DELETE_DESCENDENTS);
        // The registry unbinds the element if its name is bound; it may be cached instead.
        markDeleted();
    }

    /**
     * The registry has deleted the element: its clients are told.
     */
    void superSEUnbind()
    {
        final TFunction t = tSuperSEUnbind;
        if (t.debug) t.debug(this, "Unbound");
        // markDeleted returns at once if the element is already marked, so when this runs after
        // elementDeleted, or runs twice, the clients are still told only once.
        markDeleted();
    }

    /**
     * Attaches a client.
     *
     * @param client the client, to be told when the element is deleted; null for none
     * @param seAccessID the client's access ID
     * @param session the client's session
     * @param guaranteeUpdate true if the client must be told of every change
     * @param useCorba true if the client reaches the element through CORBA
     * @throws ElementDeletedException if the element has been deleted
     */
    synchronized void attach(SEAccessClientInterfaceOperations client,
                             String seAccessID,
                             ClientSession session,
                             boolean guaranteeUpdate,
                             boolean useCorba)
        throws ElementDeletedException
    {
        final TFunction t = tAttach;
        if (t.debug) t.debug(this, "Attaching " + seAccessID + ": session=" + session + ", useCorba=" + useCorba);
        // The check and the put below run under the same lock that markDeleted uses to set the
        // flag and copy the clients. A client is therefore either in that copy and told, or
        // refused here; it is never added after the others have been told.
        throwIfDeleted();
        // Attaching the same access ID again replaces the earlier client; a null client is stored
        // like any other, because HashMap allows null values.
        mClients.put(seAccessID, client);
    }

    /**
     * Detaches a client.
     *
     * @param seAccessID the client's access ID
     */
    synchronized void detach(String seAccessID)
    {
        final TFunction t = tDetach;
        if (t.debug) t.debug(this, "Detaching " + seAccessID);
        // An unknown access ID leaves the map unchanged. A detach after markDeleted has copied the
        // clients does not stop that client from being told.
        mClients.remove(seAccessID);
    }

    /**
     * Marks the element deleted, once, and tells its clients.
     */
    private void markDeleted()
    {
        final TFunction t = tMarkDeleted;
        SEAccessClientInterfaceOperations[] clients;
        // Setting the flag and copying the clients happen in one step, so a concurrent attach
        // either lands in this copy or sees the flag and fails.
        synchronized (this)
        {
            if (mDeleted)
            {
                return;
            }
            mDeleted = true;
            clients = mClients.values().toArray(new SEAccessClientInterfaceOperations[0]);
        }
        // The clients are told outside the lock: a client may call back at once.
        for (SEAccessClientInterfaceOperations client : clients)
        {
            // Null entries are the clients that asked for no calls back.
            if (client != null)
            {
                try
                {
                    client.elementDeleted();
                }
                catch (org.omg.CORBA.SystemException e)
                {
                    if (t.normal) t.normal(this, "Could not tell a client", e);
                }
            }
        }
    }

    private void throwIfDeleted() throws ElementDeletedException
    {
        if (isDeleted())
        {
            // The message comes from the NLS texts, so clients get it in the server's language.
            throw new ElementDeletedException(NLSText.ElementDeletedException_1());
        }
    }

    @Override
    public String toString()
    {
        // Identified by element name, which is what the trace output of this class prints through
        // this.
        return "SEHolder[" + mSE.getName() + "]";
    }
}
