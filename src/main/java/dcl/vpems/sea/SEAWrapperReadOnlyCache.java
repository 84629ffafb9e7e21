package dcl.vpems.sea;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import dcl.vpems.bse.ClientSession;
import dcl.vpems.bse.ClientSessionManager;
import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.bse.NetworkElementInvalidationListenerInterface;
import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.bse.UnitTestHelper;
import dcl.vpems.bse.Version;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.InvalidNameException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.threads.AsynchronousActionInterface;
import dcl.vpmscom.threads.AsynchronousActionQueue;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Read-only cache of SEAccessWrapperReadOnly objects. There is one cache instance per user type
 * index, kept in a static instance map and retrieved with getInstance.
 */
public class SEAWrapperReadOnlyCache implements NetworkElementInvalidationListenerInterface
{
    final static TraceClass traceClass = new TraceClass(SEAWrapperReadOnlyCache.class);

    private static final TFunction tSEAccessWrapperLoadingCache = traceClass
            .tFunction("SEAccessWrapperLoadingCache");
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tGet = traceClass.tFunction("get");
    private static final TFunction tInvalidate = traceClass.tFunction("invalidate");
    private static final TFunction tCreateSEAccess = traceClass.tFunction("createSEAccess");
    private static final TFunction tNetworkElementInvalidated = traceClass
            .tFunction("networkElementInvalidated");
    private static final TFunction tGetInternalCS = traceClass.tFunction("getInternalCS");
    private static final TFunction tQueueForAttach = traceClass.tFunction("queueForAttach");

    /**
     * Cache entries expire after this many minutes without being accessed.
     */
    private static final int S_CACHE_EXPIRE_AFTER_MINUTES = 60;

    /**
     * One queue shared by every cache instance carries both attach and destroy actions, so work
     * for all user types runs through it in the order it was added.
     */
    private static final AsynchronousActionQueue sAsynchronousActionQueue = new AsynchronousActionQueue(
            1, 2, null, "SEAWrapper async attach/destroy queue");

    /**
     * Per-user type map of caches
     */
    private static HashMap<Integer, SEAWrapperReadOnlyCache> sInstances = new HashMap<Integer, SEAWrapperReadOnlyCache>();

    /**
     * Cache.
     */
    private LoadingCache<String, SEAccessWrapperReadOnly> mCache;

    /**
     * Internal ClientSession used by this cache.
     */
    private ClientSession mClientSession = null;

    /**
     * User type index that this cache is for.
     */
    private int mUserTypeIndex;

    /**
     * Returns the instance of the SEAWrapperReadOnlyCache for the given user type index, creating
     * it if needed.
     * 
     * @param userTypeIndex user type index
     * 
     * @return the user type-specific instance of the SEAWrapperReadOnlyCache.
     */
    public static synchronized SEAWrapperReadOnlyCache getInstance(int userTypeIndex)
    {
        final TFunction trace = tGetInstance;
        // sInstances is touched only inside this static synchronized method, so the class lock is
        // what guards the plain HashMap. Entries are never removed, and each instance stays
        // registered as an invalidation listener for the rest of the run.
        SEAWrapperReadOnlyCache instance = sInstances.get(userTypeIndex);
        if (instance == null)
        {
            if (trace.debug)
                trace.debug(null, "No cache instance for user type index " + userTypeIndex
                        + ". Creating one.");
            instance = new SEAWrapperReadOnlyCache(userTypeIndex);
            sInstances.put(userTypeIndex, instance);
        }
        return instance;
    }

    /**
     * Constructs the SEAWrapperReadOnlyCache for the given user type.
     * 
     * @param userTypeIndex user type index that this cache is to be used for.
     */
    private SEAWrapperReadOnlyCache(int userTypeIndex)
    {
        final TFunction trace = tSEAccessWrapperLoadingCache;
        if (trace.entry)
            trace.entry(this, "{");
        mUserTypeIndex = userTypeIndex;
        mCache = CacheBuilder.newBuilder()
        // Drop entries from the cache after a period of inactivity.
                .expireAfterAccess(S_CACHE_EXPIRE_AFTER_MINUTES, TimeUnit.MINUTES)
                // Add a listener to deal with when the entries are removed from the cache
                .removalListener(new RemovalListener<String, SEAccessWrapperReadOnly>()
                {
                    // Guava calls this for entries expired after 60 idle minutes, for invalidate
                    // and invalidateAll, and on the thread that caused the removal.
                    public void onRemoval(RemovalNotification<String, SEAccessWrapperReadOnly> removal)
                    {
                        if (trace.debug)
                            trace.debug(this, "Removing " + removal.getKey());
                        final SEAccessWrapperReadOnly seaWrapper = removal.getValue();
                        if (seaWrapper != null)
                        {
                            // Destruction is queued rather than run here, because this listener
                            // can run inside get or invalidate while this cache's lock is held.
                            AsynchronousActionInterface destructionAction = new AsynchronousActionInterface()
                            {
                                // Asynchronously destroy the removed wrapper.
                                @Override
                                public boolean doAsynchronousAction()
                                {
                                    if (trace.debug)
                                        trace.debug(this, "Destroying " + seaWrapper);

                                    seaWrapper.destroy(false);

                                    return true;
                                }
                            };
                            // The destroy is queued behind any pending attach for the same
                            // wrapper, since both use the single shared queue.
                            sAsynchronousActionQueue.addAction(destructionAction);
                        }
                    }
                })
                // Specify how to dynamically load elements when they have expired or on initial
                // access.
                .build(new CacheLoader<String, SEAccessWrapperReadOnly>()
                {
                    // Checked exceptions thrown here reach callers of mCache.get wrapped in an
                    // ExecutionException. get unwraps them below.
                    public SEAccessWrapperReadOnly load(String distinguishedName)
                            throws InvalidNameException, ElementOperationFailedException
                    {
                        if (trace.debug)
                            trace.debug(this, "Getting " + distinguishedName);
                        // The wrapper gets a reference to this cache, whose createSEAccess builds
                        // its access on this cache's shared internal session.
                        return new SEAccessWrapperReadOnly(distinguishedName,
                                SEAWrapperReadOnlyCache.this);
                    }
                });
        // Listen for invalidation of Network Elements
        ManagedNetworkHelper.getInstance().registerNetworkElementInvalidationListener(this);

        if (trace.entry)
            trace.entry(this, "}");
    }

    /**
     * Returns a wrapper for given element name
     * 
     * @param distinguishedName a distinguished name for a NetworkElement in string form.
     * @return a SEAccessWrapperReadOnly, or null if loading failed with an unexpected exception
     * @throws InvalidNameException if the wrapper could not be created because of an invalid name.
     * @throws ElementOperationFailedException if the wrapper could not be created because an
     *         element operation failed
     */
    public synchronized SEAccessWrapperReadOnly get(String distinguishedName)
            throws InvalidNameException, ElementOperationFailedException
    {
        // The method is synchronized, so loads for different names in one cache run one at a time.
        // A slow load blocks all other callers of this cache.
        final TFunction trace = tGet;
        if (trace.entry)
            trace.entry(this, "{");

        if (trace.debug)
            trace.debug(this, "Getting " + distinguishedName);
        SEAccessWrapperReadOnly seaWrapper = null;
        try
        {
            // Get the wrapper from cache (will trigger load if required).
            seaWrapper = mCache.get(distinguishedName);

            if (seaWrapper != null)
            {
                // A cached wrapper can be deleted or destroyed while still in the cache. It is
                // dropped and reloaded once. The reloaded result is not checked again.
                if (seaWrapper.isDeleted() || seaWrapper.isDestroyed())
                {
                    if (trace.normal)
                        trace.normal(this,
                                "Cached element was deleted or destroyed. "
                                        + "Invalidate and try to get it again, in case it was re-created: "
                                        + distinguishedName);
                    // Invalidating fires the removal listener, which queues destruction of the
                    // stale wrapper.
                    mCache.invalidate(distinguishedName);
                    // Try to get the wrapper again. This may throw - that's fine, it just means
                    // that the element needs to be re-created in order to be accessed.
                    seaWrapper = mCache.get(distinguishedName);
                }
            }
        }
        catch (ExecutionException e)
        {
            if (trace.normal)
                trace.normal(this, "Execution Exception ", e);

            // Only the two checked types declared by load are rethrown as themselves. Any other
            // cause goes to assertUnexpectedException.
            Throwable cause = e.getCause();
            if (cause instanceof InvalidNameException)
            {
                if (trace.debug)
                    trace.debug(this, "InvalidNameException", cause);
                throw (InvalidNameException) cause;
            }
            else if (cause instanceof ElementOperationFailedException)
            {
                if (trace.debug)
                    trace.debug(this, "ElementOperationFailedException", cause);
                throw (ElementOperationFailedException) cause;
            }
            // this is NOT an expected error
            else
            {
                trace.assertUnexpectedException(this, cause);
            }
        }

        if (trace.entry)
            trace.entry(this, "}");
        return seaWrapper;
    }

    /**
     * This method gets a wrapper from the cache without triggering a load.
     * 
     * @return a SEAccessWrapperReadOnly or null if the wrapper isn't in the cache.
     */
    public synchronized SEAccessWrapperReadOnly getIfPresent(String distinguishedName)
    {
        // No load is triggered and no deleted or destroyed check is made, so a stale wrapper can
        // be returned here.
        return mCache.getIfPresent(distinguishedName);
    }

    /**
     * This function serves the function of keeping callers from directly modifying the state of the
     * underlying LoadingCache. This function forces the wrapper to be re-created in the cache.
     * 
     * @param elementName the element to be invalidated in the cache
     */
    public synchronized void invalidate(String elementName)
    {
        final TFunction trace = tInvalidate;
        mCache.invalidate(elementName);
    }

    /**
     * Factory method for SEAccessWrapperReadOnly to create an SEAccess that uses the internal
     * client session.
     * 
     * @return a new SEAccess object/context.
     */
    protected SEAccess createSEAccess()
    {
        final TFunction trace = tCreateSEAccess;
        return new SEAccess(getInternalCS());
    }

    /**
     * Invalidate all the entries in the cache when a Network Element is invalidated, forcing them
     * to be re-created on next access.
     * 
     * @param networkElement the network element that was invalidated.
     */
    @Override
    public void networkElementInvalidated(NetworkElementHelper networkElement)
    {
        // The constructor registers this cache as a listener, so any network element invalidation
        // drops every entry, whichever element it was.
        final TFunction trace = tNetworkElementInvalidated;
        if (trace.alert)
            trace.alert(this, "Network Element invalidated"
                    + " - dropping entire SEAccessWrapperReadOnly cache: " + networkElement);

        // Not synchronized. The Guava cache is thread-safe on its own. Each dropped wrapper is
        // queued for destruction through the removal listener.
        mCache.invalidateAll();
    }

    /**
     * Create or get the client session for SEA.
     * 
     * @return the internal client session.
     */
    protected synchronized ClientSession getInternalCS()
    {
        final TFunction trace = tGetInternalCS;
        // The session is created lazily, once per cache. The lock makes sure concurrent loads
        // create only one. createSEAccess itself is not synchronized and relies on this.
        if (mClientSession == null)
        {
            if (trace.debug)
                trace.debug(this, "No internal client sesssion. Creating new.");
            // Events are not audited when running unit tests.
            boolean auditEvents = !UnitTestHelper.isRunningUTs();
            // Supported versions are given per version type, one for PES and one for PERI.
            HashMap<Version.VersionType, int[]> supportedVersions = new HashMap<Version.VersionType, int[]>();
            supportedVersions.put(Version.VersionType.PES, SEVersionHelper.EMS_SUPPORTED_VERSIONS);
            supportedVersions.put(Version.VersionType.PERI, SEVersionHelper.PERI_SUPPORTED_VERSIONS);
            // The session name includes the user type index. For example, index 3 gives
            // "SEAWrapper_3".
            mClientSession = ClientSessionManager.createInternalClientSession(
                    4, supportedVersions,
                    8, "SEAWrapper_" + mUserTypeIndex,
                    true, auditEvents, mUserTypeIndex);
            // The session is kept for as long as the cache exists, so its timeout is disabled.
            mClientSession.disableTimeout(true);
        }
        return mClientSession;
    }

    /**
     * Queue an asynchronous attach for this SEAWrapper.
     * 
     * @param seaWrapper SEAccessWrapperReadOnly to attach.
     */
    protected static void queueForAttach(final SEAccessWrapperReadOnly seaWrapper)
    {
        final TFunction trace = tQueueForAttach;
        // Only attachable elements are queued. Others are never attached by this method.
        if (seaWrapper.isAttachableElement())
        {
            AsynchronousActionInterface attachAction = new AsynchronousActionInterface()
            {
                @Override
                public boolean doAsynchronousAction()
                {
                    // This is checked again when the action runs, because the wrapper may have
                    // attached between queueing and execution.
                    if (!seaWrapper.isAttached())
                    {
                        try
                        {
                            seaWrapper.maybeAttach();
                        }
                        catch (ElementOperationFailedException e)
                        {
                            // Attach failures are only logged. The action still returns true, and
                            // the wrapper stays unattached until a later attempt.
                            if (trace.normal)
                                trace.normal(seaWrapper, "Operation failed", e);
                        }
                        catch (InvalidNameException e)
                        {
                            if (trace.normal)
                                trace.normal(seaWrapper, "Invalid name", e);
                        }
                    }
                    return true;
                }
            };
            sAsynchronousActionQueue.addAction(attachAction);
        }
    }

    // ----------------------------------------------------------------------------
    // Test Helper Methods and hooks:
    // ----------------------------------------------------------------------------
    /**
     * Invalidate cache contents. Test only.
     */
    public synchronized void testInvalidateAll()
    {
        mCache.invalidateAll();
    }

    /**
     * Wait for the async attach queue to empty. Test only.
     */
    public static void testWaitForAttachQueueEmpty()
    {
        // The queue is polled every 50 ms with no time limit. Interrupts are swallowed and the
        // loop continues, so a blocked queue keeps this waiting.
        while (!sAsynchronousActionQueue.isEmpty())
        {
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Block/unblock async attach. Test only.
     */
    public static void testBlockAttach(boolean block)
    {
        // Because the queue is shared, blocking it holds back destroy actions for every cache as
        // well as attaches.
        sAsynchronousActionQueue.blockQueue(block);
    }
}
