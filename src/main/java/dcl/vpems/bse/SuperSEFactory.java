/*
 * Keeps one factory per element type in a static map and routes each element name to the factory
 * and registry of its type. attachToElement reads the type from the name and asks that factory's
 * findOrCreateSE for the element. That method finds it in the NameAndReferenceHelper registry, or
 * reserves the name, has the subclass's createSE build the element and binds it. The registry then
 * attaches the client. seOutOfDate takes the same route to have the registry drop an element and
 * its descendants. The map is filled by the static block at class load and by registerFactory
 * afterwards, and every access to it holds its lock.
 */
package dcl.vpems.bse;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.oml.BOOPerimetaConnSE;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.InvalidNameException;
import dcl.vpems.secorba.SEAccessClientInterfaceOperations;
import dcl.vpems.secorba.SEAccessServerInterfaceOperations;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.HashMap;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

/**
 * The factory of one element type, with the NameAndReferenceHelper that registers the elements
 * of that type. The factories are known by element type: those of the EMS element and its NMS
 * certificates from the start, others once registered. A client attaches to an element by name
 * through attachToElement: the factory of the name's type finds the element, or makes it.
 */
public abstract class SuperSEFactory
{
    static final TraceClass traceClass = new TraceClass(SuperSEFactory.class);
    private static final TFunction tCreateSEStatistics = traceClass.tFunction("createSEStatistics");
    private static final TFunction tRegisterFactory = traceClass.tFunction("registerFactory");
    private static final TFunction tIsElementTypeKnown = traceClass.tFunction("isElementTypeKnown");
    private static final TFunction tGetFactory = traceClass.tFunction("getFactory");
    private static final TFunction tAttachToElement = traceClass.tFunction("attachToElement");
    private static final TFunction tFindOrCreateSE = traceClass.tFunction("findOrCreateSE");
    private static final TFunction tSeOutOfDate = traceClass.tFunction("seOutOfDate");

    /// The factories by element type.
    private static final HashMap<String, SuperSEFactory> sFactories = new HashMap<String, SuperSEFactory>();

    /**
     * This block comes after the declaration of sFactories in the text, so the map exists when it
     * runs; placed above it, registerFactory would find the map still null.
     */
    static
    {
        registerFactory(new BOOEmsSE.Factory());
        registerFactory(new BOOEmsSE.NMSCertificateFactory());
        registerFactory(new BOOPerimetaConnSE.Factory());
    }

    /// The element type made.
    private final String mElementType;

    /// The registry of the elements of the type.
    final NameAndReferenceHelper mNameAndReferenceHelper;

    /**
     * @param elementType the element type made
     */
    protected SuperSEFactory(String elementType)
    {
        mElementType = elementType;
        // Each factory owns a single registry for its type for its whole life, and every element
        // of the type that attachToElement hands out goes through it.
        mNameAndReferenceHelper = new NameAndReferenceHelper(elementType, this);
    }

    /**
     * Makes the element of a name, which has no element yet.
     *
     * @param name the element's name, of this factory's type
     * @return the element.
     * @throws ElementDeletedException if there is no element of the name
     * @throws ElementOperationFailedException if the element cannot be made
     */
    protected abstract SuperSE createSE(String name)
        throws ElementDeletedException, ElementOperationFailedException;

    /**
     * @return new counters for the elements of the type.
     */
    SEStatistics createSEStatistics()
    {
        final TFunction t = tCreateSEStatistics;
        // Each call makes new counters labelled with the element type; nothing is cached here.
        return new SEStatistics(mElementType);
    }

    /**
     * Adds a factory, which then makes the elements of its type.
     *
     * @param factory the factory
     */
    public static void registerFactory(SuperSEFactory factory)
    {
        final TFunction t = tRegisterFactory;
        if (t.debug) t.debug(null, "Registering factory of " + factory.mElementType);
        synchronized (sFactories)
        {
            // HashMap.put replaces an earlier factory of the same type, so the last one registered
            // wins, and the elements in the earlier factory's registry are no longer reached
            // through getFactory.
            sFactories.put(factory.mElementType, factory);
        }
    }

    /**
     * @param elementType an element type
     * @return true if a factory makes the elements of the type.
     */
    public static boolean isElementTypeKnown(String elementType)
    {
        final TFunction t = tIsElementTypeKnown;
        return getFactory(elementType) != null;
    }

    /**
     * @param elementType an element type
     * @return the factory of the type, or null if none makes elements of the type.
     */
    static SuperSEFactory getFactory(String elementType)
    {
        final TFunction t = tGetFactory;
        // The lock keeps lookups on the unsynchronized HashMap apart from a registration running
        // at the same time.
        synchronized (sFactories)
        {
            return sFactories.get(elementType);
        }
    }

    /**
     * Attaches a client to the element of a name, making the element if it has none yet.
     *
     * @param name the element's name
     * @param session the client's session
     * @param client the client, to be told when the element is deleted; null for none
     * @param useCorba true to get a CORBA reference, for a remote client; false to get the
     *        servant itself, for the server's own code
     * @param seAccessID set to the client's access ID, with which the client detaches
     *        (SEAccessServerInterfaceOperations.detachClient)
     * @return the element's access.
     * @throws InvalidNameException if no element type of the name is known
     * @throws ElementDeletedException if there is no element of the name
     * @throws ElementOperationFailedException if the element cannot be made or attached to
     */
    public static SEAccessServerInterfaceOperations attachToElement(String name,
                                                                    ClientSession session,
                                                                    SEAccessClientInterfaceOperations client,
                                                                    boolean useCorba,
                                                                    StringHolder seAccessID)
        throws InvalidNameException, ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tAttachToElement;
        if (t.debug) t.debug(null, "Attaching to " + name + ": session=" + session + ", useCorba=" + useCorba);
        SuperSEFactory factory = getFactory(SENameHelper.getElementType(name));
        // An unknown type fails the attach here, before any element is looked up or made.
        if (factory == null)
        {
            if (t.normal) t.normal(null, "No factory of the type of " + name);
            String text = NLSText.Invalid_element_name_zs(name);
            throw new InvalidNameException(text, text);
        }
        // The element exists and is bound once this returns; only then is the client attached,
        // with seAccessID set for its later detach.
        SEHolder se = factory.findOrCreateSE(name);
        return factory.mNameAndReferenceHelper.addSEAToSEReference(seAccessID, name, se, session, client,
                                                                   useCorba, false);
    }

    /**
     * The element of a name is out of date: the registry of its type deletes it, and its
     * descendants, and tells the clients attached to them, which attach again to freshly made
     * ones.
     *
     * @param name the element's name
     */
    public static void seOutOfDate(String name)
    {
        final TFunction t = tSeOutOfDate;
        SuperSEFactory factory = getFactory(SENameHelper.getElementType(name));
        // Unlike in attachToElement, an unknown type here is not an error: it is traced at debug
        // level and nothing is deleted.
        if (factory == null)
        {
            if (t.debug) t.debug(null, "No factory of the type of " + name);
            return;
        }
        if (t.normal) t.normal(null, "Deleting " + name + " and its descendants");
        factory.mNameAndReferenceHelper.seDeleted(name, true, NameAndReferenceHelper.DELETE_DESCENDENTS);
    }

    /**
     * Finds the element of a name in the registry, or makes it and binds it there.
     *
     * @param name the element's name
     * @return the element.
     * @throws ElementDeletedException if there is no element of the name, or it was deleted
     *         while it was made
     * @throws ElementOperationFailedException if the element cannot be made
     */
    SEHolder findOrCreateSE(String name) throws ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tFindOrCreateSE;
        BooleanHolder creationExpected = new BooleanHolder(false);
        // findSEOrReserveName sets creationExpected to true when no element is bound to the name
        // yet and reserves the name for this thread; otherwise se is the element found.
        SEHolder se = mNameAndReferenceHelper.findSEOrReserveName(name, creationExpected);
        if (creationExpected.value)
        {
            // The name is reserved for this thread: the reservation must be ended, whether the
            // element is made or not.
            if (t.debug) t.debug(this, "Creating " + name);
            boolean bound = false;
            try
            {
                // If createSE or the SEHolder constructor throws, se is not reassigned, and the
                // exception goes on to the caller after the finally has ended the reservation.
                se = new SEHolder(createSE(name), mNameAndReferenceHelper);
            }
            finally
            {
                // se != null tells the registry whether there is an element to bind to the name;
                // when an exception is on its way out, the result of this call is dropped.
                bound = mNameAndReferenceHelper.bindReservedName(se != null, name, se);
            }
            // Made but not bound: the name was deleted while createSE ran, so the new element is
            // not handed out and the caller gets ElementDeletedException.
            if (!bound)
            {
                throw new ElementDeletedException(NLSText.ElementDeletedException_1());
            }
        }
        return se;
    }
}
