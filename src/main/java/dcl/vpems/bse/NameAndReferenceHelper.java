package dcl.vpems.bse;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SEAccessClientInterfaceOperations;
import dcl.vpems.secorba.SEAccessServerInterfaceOperations;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.threads.CrossThreadLosableLock;
import dcl.vpmscom.threads.ReachedWaitTimeoutException;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public class NameAndReferenceHelper implements NetworkElementInvalidationListenerInterface
{

  static final TraceClass traceClass = new TraceClass (NameAndReferenceHelper.class);

  // *** tFunctions
  private final static TFunction tGrabNameBindingLock =
    traceClass.tFunction ("grabNameBindingLock");
  private final static TFunction tReleaseNameBindingLock =
    traceClass.tFunction ("releaseNameBindingLock");
  private final static TFunction tFindSEOrReserveName =
    traceClass.tFunction ("findSEOrReserveName");
  private final static TFunction tBindReservedName =
    traceClass.tFunction ("bindReservedName");
  private final static TFunction tBindNewName =
    traceClass.tFunction ("bindNewName");
  private final static TFunction tSeBound =
    traceClass.tFunction ("seBound");
  private final static TFunction tAddSEAToSEReference =
    traceClass.tFunction ("addSEAToSEReference");
  private final static TFunction tAddSEAToSEReference_1 =
    traceClass.tFunction ("addSEAToSEReference_1");
  private final static TFunction tRemoveSEAToSEReference =
    traceClass.tFunction ("removeSEAToSEReference");
  private final static TFunction tSeDeleted =
    traceClass.tFunction ("seDeleted");
  private final static TFunction tRemoveExpiredCachedSEs =
    traceClass.tFunction ("removeExpiredCachedSEs");
  private final static TFunction tDeleteSEsWithParent =
    traceClass.tFunction ("deleteSEsWithParent");
  private final static TFunction tAddSEAToSEReferenceInternal =
    traceClass.tFunction ("addSEAToSEReferenceInternal");
  private final static TFunction tDeactivateSE =
    traceClass.tFunction ("deactivateSE");
  private final static TFunction tMaybeReactivateSE =
    traceClass.tFunction ("maybeReactivateSE");
  private final static TFunction tBlockUntilSENoLongerInCreation =
    traceClass.tFunction ("blockUntilSENoLongerInCreation");
  private final static TFunction tAddEntryByName =
    traceClass.tFunction ("addEntryByName");
  private final static TFunction tRemoveEntryByName =
    traceClass.tFunction ("removeEntryByName");
  private final static TFunction tAddCachedSEByName =
    traceClass.tFunction ("addCachedSEByName");
  private final static TFunction tRemoveCachedSEByName =
    traceClass.tFunction ("removeCachedSEByName");
  private final static TFunction tDeactivatePOA =
    traceClass.tFunction ("deactivatePOA");
  private final static TFunction tGetDescendents =
    traceClass.tFunction ("getDescendents");
  private final static TFunction tRun =
    traceClass.tFunction ("run");
  private final static TFunction tNetworkElementInvalidated =
    traceClass.tFunction ("networkElementInvalidated");
  private final static TFunction tMakeSEPersistent =
    traceClass.tFunction ("makeSEPersistent");

  /**
   * Used by addSEAToSEReferenceInternal to make CORBA references, so it must be set before any
   * client attaches with useCorba true.
   */
  static ORB sOrb;

  // Cleans up references to garbage collected SEs.
  final static SoftReferenceCleanupThread sSoftReferenceCleanupThread;

  // References to reclaimed objects are placed on this queue.
  final static ReferenceQueue sReclaimedSoftReferencesQueue;

  // Timer for cleaning up expired soft references.
  final static Timer sExpiredSoftReferenceCleanupTimer;

  final String mElementType;

  // Provides access to all cached SEs in order of age, from oldest entry to youngest entry.
  private final static ListQueueElement sAllCachedSEsRootLQE =
    new ListQueueElement ();
  // Timeout period for SEs added to the cache.
  // Time period in milliseconds.  2 minutes
  private final static long S_CACHED_SE_EXPIRY_AGE = 2 * 60 * 1000;
  // The period at which expired cache entries are removed in milliseconds.
  // 1 minute
  private final static long S_EXPIRED_CACHED_SE_CLEANUP_PERIOD = 1 * 60 * 1000;

  /**
   * Flag values for the deleteDescendents parameter of seDeleted.
   */
  public static final boolean DELETE_DESCENDENTS = true;
  public static final boolean DONT_DELETE_DESCENDENTS = false;

  // maps SE name --> SEData
  HashMap<String,SEData> mEntryByName = new HashMap<String,SEData> (100);
  // maps SEAccessID --> SEData
  HashMap<String,SEData> mEntryBySEAccessID = new HashMap<String,SEData> (100);
  // maps SE name --> SoftReferenceWithNameWrapper
  HashMap<String,SoftReferenceWithNameWrapper> mCachedSEs =
    new HashMap<String,SoftReferenceWithNameWrapper> (100);

  // Keep track of all SEs of all helpers.
  private static TreeMap<String,NameAndReferenceHelper> sAllEntriesByName = new TreeMap<String,NameAndReferenceHelper> ();
  // Keep track of all cached SEs of all helpers.
  private static TreeMap<String,NameAndReferenceHelper> sAllCachedSEs = new TreeMap<String,NameAndReferenceHelper> ();

  // ID number to use for the next new SE access ID
  long mNextFreeIDNum = 1;

  // lock used to prevent simultaneous registration of the same se name
  private final CrossThreadLosableLock mNameBindingLock =
    new CrossThreadLosableLock ();
  // counter to keep track of how many times the same thread entered mNameBindingLock
  private int mNameBindingLockEntrances = 0;
  /**
   * 30 * 60 * 1000 = 1,800,000 ms, so a waiter gives up on the name binding lock after 30 minutes.
   */
  static final int LOCK_WAIT_TIMEOUT = 30 * 60 * 1000;

  // *** Internal constants

  // dummy string for accessIDs of persistent entries (never cached).
  static final String SOLID_SE_REFERENCE = "solidSE";

  // Holds statistics for this type of SE and tracks changes.
  final SEStatistics mStats;

  // static class initializer (similar to an object initializer but for the class-wide variables)
  static
  {
    sReclaimedSoftReferencesQueue = new ReferenceQueue ();
    sSoftReferenceCleanupThread = new SoftReferenceCleanupThread ();
    // The queue is assigned before the cleanup thread starts, because the thread blocks on it at
    // once and every SoftReferenceWithName registers with it.
    sSoftReferenceCleanupThread.start ();

    // Start up a timer to periodically check for expired soft references
    //  that have to be removed.
    TimerTask timerTask =
      new TimerTask () {
        public void run ()
        {
          NameAndReferenceHelper.removeExpiredCachedSEs (S_CACHED_SE_EXPIRY_AGE);
        }
      };
    // First run after 60000 ms, then every 60000 ms. With the 120000 ms expiry age, a cached SE
    // stays in the cache for between two and three minutes unless it is reclaimed or reactivated
    // first.
    sExpiredSoftReferenceCleanupTimer = new Timer ();
    sExpiredSoftReferenceCleanupTimer.schedule (timerTask,
                                                S_EXPIRED_CACHED_SE_CLEANUP_PERIOD,
                                                S_EXPIRED_CACHED_SE_CLEANUP_PERIOD);
  } // end class initializer

  NameAndReferenceHelper (
                          String elementType,
                          SuperSEFactory factory)
  {
    mElementType = elementType;
    mStats = factory.createSEStatistics ();

    // If this is a real server then register for network element invalidation events.
    // Unit tests do not register.
    if (!UnitTestHelper.isRunningUTs ())
      ManagedNetworkHelper.getInstance ().registerNetworkElementInvalidationListener (this);
  }


  // *** Name Binding Lock Handling ***

  // Acquire name binding lock; the same owner may acquire it recursively.
  // Throws ElementOperationFailedException if the lock wait times out.
  //
  final boolean grabNameBindingLock (String lockersID)
    throws ElementOperationFailedException
  {
    if (tGrabNameBindingLock.debug)
      tGrabNameBindingLock.debug (this, "Parms: lockersID=" + lockersID);

    try {
      // If we already have the lock, just note the increased recursion nesting.
      if (mNameBindingLock.isLockedByOwnerID (lockersID)) {
        if (tGrabNameBindingLock.debug)
          tGrabNameBindingLock.debug (this, "Already holds lock: lockersID=" + lockersID);

        if (mNameBindingLockEntrances < 1)
          tGrabNameBindingLock.assertInvalidCondition (this, "mNameBindingLockEntrances < 1.  " + mNameBindingLock.getLockAndThreadDetails ());

        // This thread already hold the lock and just must increment the nesting level.
        ++mNameBindingLockEntrances;

      } else {	// don't have lock so must acquire it
        // Called outside any monitor on this helper, so a thread waiting here does not block the
        // table lookups of other threads.
        mNameBindingLock.lock (lockersID, LOCK_WAIT_TIMEOUT);

        // We can only perform this check after we successfully get the lock.
        if ((mNameBindingLockEntrances != 0) &&
            tGrabNameBindingLock.alert)
          tGrabNameBindingLock.alert (this, "mNameBindingLockEntrances != 0.  Lock must have been forced.");

        // Assign that entrances is now 1, because the lock is just being acquired.
        mNameBindingLockEntrances = 1;

      }

    } catch (ReachedWaitTimeoutException e) {
      if (tGrabNameBindingLock.alert)
        tGrabNameBindingLock.alert (this,
                                    "Mutate ReachedWaitTimeoutException into ElementOperationFailedException: lockersID=" + lockersID);
      throw new ElementOperationFailedException
        ("grabNameBindingLock ReachedWaitTimeoutException", 0);

    } catch (InterruptedException e) {
      tGrabNameBindingLock.assertUnexpectedException (this, "InterruptedException from mNameBindingLock.lock", e);
    }

    if (tGrabNameBindingLock.debug)
      tGrabNameBindingLock.debug (this, "Grabbed mNameBindingLock: lockersID=" + lockersID);
    return true;
  }

  /**
   * Each grab needs one matching release with the same owner ID. Only the last release actually
   * unlocks.
   */
  final void releaseNameBindingLock (String lockersID)
  {
    if (tReleaseNameBindingLock.debug)
      tReleaseNameBindingLock.debug (this, "Parms: lockersID=" + lockersID);

    // Check that the caller actually holds the lock.
    if (!mNameBindingLock.isLockedByOwnerID (lockersID))
      tReleaseNameBindingLock.assertInvalidCondition (this, "!(mNameBindingLock.isLockedByOwnerID(lockersID)): lockersID=" + lockersID);

    if (mNameBindingLockEntrances < 1)
      tReleaseNameBindingLock.assertInvalidCondition (this, "mNameBindingLockEntrances < 1");

    --mNameBindingLockEntrances;

    // If this is just the last exit from a series of recusive acquisitions.
    if (mNameBindingLockEntrances == 0)
      mNameBindingLock.unlock (lockersID);

    if (tReleaseNameBindingLock.debug)
      tReleaseNameBindingLock.debug (this, "Released NameBinding lock: lockersID=" + lockersID);
  }

  // ********************************************************************
  // *** SE naming operations

  final SEHolder findSEOrReserveName (String name, BooleanHolder creationExpected)
    throws ElementOperationFailedException
  {
    return findSEOrReserveName (name, creationExpected, false);
  }

  /**
   * Returns the existing SE, or null. When null and creationExpected is set to true, the caller
   * has reserved the name and must end the reservation with bindReservedName, whether creation
   * succeeds or fails, or waiters on the name keep waiting.
   */
  final SEHolder findSEOrReserveName (String name,
                                      BooleanHolder creationExpected,
                                      boolean haveLock)
    throws ElementOperationFailedException
  {
    // If haveLock is true, then this is a recursive call and the caller
    // already holds the name binding lock.  If false then the lock is not
    // yet held and this thread must acquire it before reserving a name.

    SEHolder se = null;		// value to return
    boolean repeatWithLock = false;


    if (tFindSEOrReserveName.debug)
      tFindSEOrReserveName.debug (this, "name=" + name + ", creationExpected=" + creationExpected.value + ", haveLock=" + haveLock);

    // First pass: look up under the monitor only. A reservation is never added without the name
    // binding lock.
    synchronized (this) {
      SEData seData = mEntryByName.get (name);

      // If we didn't find it, try to reactivate a deactivated one
      // from the cache.
      if (seData == null)
        seData = maybeReactivateSE (name);

      // An SE that is marked deleted is treated as absent. Its entry is replaced by the new
      // reservation.
      if (seData == null ||
          (seData.seReference != null && seData.seReference.isDeleted ())) {
        // This SE doesn't exist.
        // We must have the lock before adding to the table.
        if (seData != null &&
            seData.seReference != null &&
            seData.seReference.isDeleted () &&
            tFindSEOrReserveName.normal)
          tFindSEOrReserveName.normal (this, "Found an SE, but it was deleted so ignore it.");

        if (haveLock) {
          // A reservation is an SEData with a name and a null seReference, which other threads
          // read as "in creation".
          addEntryByName (name, new SEData (name));
          // Tell the caller that we have created the name binding.
          creationExpected.value = true;
        } else {
          repeatWithLock = true;
        }
      } else {
        // This SE exists.
        if (seData.seReference != null) {
          // The seData has a seReference so this SE exists already.
          se = seData.seReference;
        } else {
          // The SE is in creation.
          if (tFindSEOrReserveName.debug)
            tFindSEOrReserveName.debug (this, "blockUntilSENoLongerInCreation, seData.seName=" +
                                        seData.seName);
          // Wait for it to be bound, then retry with the lock.
          blockUntilSENoLongerInCreation (seData);
          // wait() releases this monitor, so after waking the table may have changed; the lookup
          // is repeated with the lock held.
          repeatWithLock = true;
        }
      } // end else that SE name wasn't bound

    } // end find the SEData

    try {

      // Get the lock and retry with it.
      if (repeatWithLock) {
        if (tFindSEOrReserveName.debug)
          tFindSEOrReserveName.debug (this, "Call back into findSEOrReserveName()");

        // The lock is taken outside synchronized (this). The recursive pass repeats the lookup
        // because another thread may have reserved or bound the name in between. If that pass also
        // finds the SE in creation, it grabs again under the same owner ID and only the nesting
        // count grows.
        haveLock =
          grabNameBindingLock (Thread.currentThread ().getName ());
        // Recursive call.
        se = findSEOrReserveName (name, creationExpected, haveLock);
      }


    } finally {

      // If we grabbed the lock then release it.
      if (repeatWithLock && haveLock) {
        if (tFindSEOrReserveName.debug)
          tFindSEOrReserveName.debug (this, "releaseNameBindingLock");
        releaseNameBindingLock (Thread.currentThread ().getName ());
      }

    }

    return se;
  }

  /**
   * Fills or discards a reservation made by findSEOrReserveName. The reservation is discarded if
   * creation failed, the SE's network element is no longer valid, or the SE was deleted meanwhile.
   */
  final synchronized boolean bindReservedName (boolean createdSuccessfully,
                                               String name,
                                               SEHolder se)
  {
    boolean successful = false;

    if (createdSuccessfully &&
        se.mNetworkElementHelper.isValid () &&
        !se.isDeleted ()) {
      if (tBindReservedName.debug)
        tBindReservedName.debug (this, "SE created and connection ID valid.");

      if (tBindReservedName.debug)
        tBindReservedName.debug (this, "Binding reserved name: name=" + name + ", se=" + se);

      SEData seData = mEntryByName.get (name);
      if (seData != null) {
        seData.seReference = se;
        successful = true;
        se.seAcknowledgement ();
      } else {
        if (tBindReservedName.normal)
          tBindReservedName.normal (this, "seData==null; name=" + name + ", successfullyCreated=" + successful);
      }

    } else {

      // Couldn't create SE or its connection is no longer valid.
      if (tBindReservedName.debug)
        tBindReservedName.debug (this, "Discarding reserved name: name=" + name);
      SEData seData = removeEntryByName (name);
      if (seData != null)
        seData.seName = null;
      else {
        if (tBindReservedName.normal)
          tBindReservedName.normal (this, "seData==null; name=" + name + ", successfullyCreated=" + successful);
      }
    }

    // Wakes every waiter, on success and on failure.
    this.notifyAll ();

    return successful;
  } // end bindReservedName


  // Bind new name to existing SE.
  // Returns false if the SE has been deleted by the time of this call.
  final boolean bindNewName (String name, String seAccessID)
  {
    if (tBindNewName.debug)
      tBindNewName.debug (this, "BindNewName: name=" + name +
                          ", seAccessID=" + seAccessID);

    SEData seData = null;
    // If the SE name we are trying to register is already registered
    //  for another SE then this other previous SE entry must first be deleted.
    SEData alreadyRegdSEData = null;
    boolean successful = false;

    synchronized (this) {
      alreadyRegdSEData = mEntryByName.get (name);

      // If we didn't find it, try to reactivate a deactivated one
      // from the cache.
      if (alreadyRegdSEData == null)
        alreadyRegdSEData = maybeReactivateSE (name);
    }

    if (alreadyRegdSEData != null) {
      if (tBindNewName.debug)
        tBindNewName.debug (this, "Delete existing SE entry.");

      // If there is an existing SE reference then tell it that it is deleted.
      SEHolder se = alreadyRegdSEData.seReference;
      if (se != null)
        se.elementDeleted ();

      // Make sure the name got removed from the bind table when the element was deleted.
      if (tBindNewName.alert) {
        synchronized (this) {
          if (mEntryByName.containsKey (name)) {
            // Do not perform this check when setting up dummy MIBs.
            if (!MIBActionHelper.getInstance ().isSettingUpDummyMIBs ())
              tBindNewName.alert (this, "SE name remains bound after deleted: name=" + name + ", seAccessID=" + seAccessID + ", seReferenceBound=" + alreadyRegdSEData.seReference);
          }
        }
      }
    }

    synchronized (this) {
      seData = mEntryBySEAccessID.get (seAccessID);
      if (seData.seName != null)
        tBindNewName.assertInvalidCondition (this, "seData.seName != null: seName=" + seData.seName + ": seReference=" + seData.seReference);

      // The name is bound only if the SE is still live. Otherwise the method returns false and the
      // SE stays unnamed.
      if (seData.seReference.mNetworkElementHelper.isValid () &&
          !seData.seReference.isDeleted ()) {
        seData.seName = name;
        addEntryByName (name, seData);
        successful = true;

        // Tell the the SE that all is well.
        seData.seReference.seAcknowledgement ();
      }
    }

    return successful;
  } // end bindNewName

  // Returns true if we have a bound SE for the given name.
  public final synchronized boolean seBound (String seName)
  {
    boolean result = false;

    SEData seData = mEntryByName.get (seName);
    if (seData != null &&
        seData.seReference != null) {
      if (tSeBound.debug)
        tSeBound.debug (this, "SE bound: " + seName);
      result = true;
    }

    return result;
  }

  // Add a client to an existing SE and returns the SEAccessServer
  //  reference so that they can access the SE
  final SEAccessServerInterfaceOperations addSEAToSEReference (StringHolder seAccessID,
                                                               String name,
                                                               SEHolder se,
                                                               ClientSession session,
                                                               SEAccessClientInterfaceOperations seAccessRef,
                                                               boolean useCorba,
                                                               boolean guaranteeUpdate)
    throws ElementDeletedException, ElementOperationFailedException
  {
    if (tAddSEAToSEReference.debug)
      tAddSEAToSEReference.debug (this, "addSEAToSEReference: name=" + name + ", seAccessID=" + seAccessID + ", se=" + se + ", session=" + session + ", seAccessRef=" + seAccessRef + ", useCorba=" + useCorba + ", guaranteeUpdate=" + guaranteeUpdate);

    SEData seData;

    // An unbound name is first looked up in the soft reference cache. ElementDeletedException is
    // thrown only when both lookups fail.
    synchronized (this) {
      seData = mEntryByName.get (name);

      if (seData == null) {
        // The SE might have been deactivated and now might need to be reactivated
        //  from the soft reference cache.
        seData = maybeReactivateSE (name);

        if (seData == null) {
          tAddSEAToSEReference.alert (this, "SE deleted. seData==null: name=" + name + ", se=" + se + ", session=" + session);
          throw new ElementDeletedException
            (NLSText.ElementDeletedException_2 (SENameHelper.deBOOSEifyName (SENameHelper.getElementType (name))));
        }
      }
    }

    SEAccessServerInterfaceOperations ref =
      addSEAToSEReferenceInternal (seAccessID,
                                   seData,
                                   se,
                                   session,
                                   seAccessRef,
                                   useCorba,
                                   guaranteeUpdate);

    return ref;
  }

  // Binds a client reference to an SE that has no name entry.
  final SEAccessServerInterfaceOperations addSEAToSEReference (StringHolder seAccessID,
                                                               SEHolder se,
                                                               ClientSession session,
                                                               SEAccessClientInterfaceOperations seAccessRef,
                                                               boolean useCorba)
    throws ElementDeletedException, ElementOperationFailedException
  {
    // Unnamed SE: it gets no name table or cache entry, so on its last detach it is only
    // deactivated and never cached.
    SEData seData = new SEData (se);

    SEAccessServerInterfaceOperations ref =
      addSEAToSEReferenceInternal (seAccessID,
                                   seData,
                                   se,
                                   session,
                                   seAccessRef,
                                   useCorba,
                                   false);

    return ref;
  }


  // Removes a client reference to an SE.
  // The SE will be deactivated and cached if this is the last reference to it.
  final void removeSEAToSEReference (String seAccessID)
  {
    SEData seData = null;

    synchronized (this) {
      seData = removeEntryBySEAccessID (seAccessID);

      if (seData != null)
        seData.seAccessIDs.remove (seAccessID);
    }

    if (seData != null) {
      // The SE entry exists for this SEAccessID
      seData.seReference.detach (seAccessID);

      synchronized (this) {
        if (seData.seAccessIDs.isEmpty ()) {
          // No other clients are using this reference
          if (seData.seName != null) {
            removeEntryByName (seData.seName);
          }

          // Whether the SE has a name or not, deactivate it.
          deactivateSE (seData);
        }
      }

    } else {
      if (tRemoveSEAToSEReference.normal)
        tRemoveSEAToSEReference.normal (this, "seAccessID could not be found in database. Presuming that SE deleted. seAccessID=" + seAccessID);
    }
  }

  // Notification that an SE no longer exists.
  // Removes the SE from the name table and the cache and unbinds it.
  // If deleteDescendents is set, all descendents of the SE are deleted too.
  final void seDeleted (String name,
                        boolean internallyDeleted,
                        boolean deleteDescendents)
  {
    SEData seData = null;

    synchronized (this) {
      // Remove the SE from the name table.
      seData = removeEntryByName (name);

      // Remove this SE from the soft reference cache.
      removeCachedSEByName (name);
    }

    if (seData != null) {
      mStats.incrementStatistic (7);

      if (seData.seReference != null) {

        // Tell the SE that it has now been deleted.
        try {
          seData.seReference.superSEUnbind ();
        } catch (Exception e) {
          if (tSeDeleted.error)
            tSeDeleted.error (this, "seData.seReference.superSEUnbind() threw exception: seName=" +
                              seData.seName, e);
        }
        // Remove the name from the SE.
        seData.seName = null;
      } else {
        if (tSeDeleted.normal)
          tSeDeleted.normal (this, "No SE reference.");
      }

    } else {
      if (tSeDeleted.normal)
        tSeDeleted.normal (this, "SEData not found in SEDeleted from " +
                           " internally driven delete. Name=" + name +
                           ", internalDeleted=" + internallyDeleted);
    }

    // Delete the descendents, both bound and cached.
    if (deleteDescendents) {
      if (tSeDeleted.debug)
        tSeDeleted.debug (this, "Deleting descendents for " + name);

      // Collect the set of descendents and then delete
      //  them after they are collected.
      ArrayList<String> descendentList = new ArrayList<String> ();
      ArrayList<NameAndReferenceHelper> helperList = new ArrayList<NameAndReferenceHelper> ();

      synchronized (sAllEntriesByName) {
        getDescendents (sAllEntriesByName, name, descendentList, helperList);
      }
      synchronized (sAllCachedSEs) {
        getDescendents (sAllCachedSEs, name, descendentList, helperList);
      }

      for (int i = 0; i < descendentList.size (); i++) {
        if (tSeDeleted.debug)
          tSeDeleted.debug (this, "Recsvly dlting " + descendentList.get (i));
        NameAndReferenceHelper nameAndReferenceHelper = helperList.get (i);
        // Each descendent is deleted through its own helper, with deleteDescendents false so it is
        // not searched again.
        nameAndReferenceHelper.seDeleted (descendentList.get (i), true, false);
      }
    }

  } // end seDeleted

  // Marks the named SE as persistent, so it is never deactivated by losing its clients.
  final synchronized void makeSEPersistent (String name)
  {
    SEData seData = mEntryByName.get (name);

    if (tMakeSEPersistent.error && seData == null)
      tMakeSEPersistent.error (this, "seData is null");

    // The marker is added once, so the persistent statistic counts each SE at most once.
    if (seData != null &&
        !seData.seAccessIDs.contains (SOLID_SE_REFERENCE)) {
      seData.seAccessIDs.add (SOLID_SE_REFERENCE);
      mStats.incrementStatistic (2);
    }
  }

  // Removes the persistent mark from the named SE.
  final synchronized void makeSENonPersistent (String name)
  {
    SEData seData = mEntryByName.get (name);

    boolean foundRef = seData != null && seData.seAccessIDs.remove (SOLID_SE_REFERENCE);
    if (foundRef)
      mStats.decrementStatistic (2);
  }

  // *** SE cache cleanup
  // Removes cache entries older than expiryAge.
  //
  // Use the list to find the oldest soft references.
  // Use the creation-time to know when to remove them.
  //
  public static void removeExpiredCachedSEs (long expiryAge)
  {
    long expiryTime = System.currentTimeMillis () - expiryAge;
    SoftReferenceWithNameWrapper entry;

    do {
      synchronized (sAllCachedSEsRootLQE) {
        // Get the oldest reference in the list.
        entry = (SoftReferenceWithNameWrapper) sAllCachedSEsRootLQE.getNext ();
      }

      if (entry == null ||
          entry.mCreationTime >= expiryTime) {
        // If there are no more entries, or we've hit an entry that has not expired yet.
        // Then the cleanup is complete.
        break;
      }

      if (tRemoveExpiredCachedSEs.normal)
        tRemoveExpiredCachedSEs.normal (null, "Remove expired cached SE: " +
                                        entry.mSoftRef.mSEName);

      // Remove the expired SE from its helper's cache.
      NameAndReferenceHelper helper = entry.mSoftRef.mNameAndReferenceHelper;
      // Also unlinks the entry from the global list, so the next pass reaches the next oldest
      // entry.
      entry = helper.removeCachedSEByName (entry.mSoftRef.mSEName);

      // Count expired SEs that had not yet been garbage collected.
      if (entry != null &&
          entry.mSoftRef.get () != null)
        helper.mStats.incrementStatistic (9);

    } while (true);

    if (tRemoveExpiredCachedSEs.debug)
      tRemoveExpiredCachedSEs.debug (null, "Removed expired SEs.");

  } // end removeExpiredCachedSEs

  // Delete SEs with the given parent name.
  protected void deleteSEsWithParent (String parentName)
  {
    SEData[] seDataEntries;

    // The array is a snapshot, so elementDeleted can run without holding this monitor while it
    // changes the table.
    synchronized (this) {
      seDataEntries =
        mEntryByName.values ().toArray
        (new NameAndReferenceHelper.SEData[0]);
    }

    // Direct the SEs to delete themselves.
    for (int i = 0; i < seDataEntries.length; i++) {
      SEHolder se;
      String seName;

      synchronized (this)
      {
        // Access the SE reference and name with proper synchronization.
        se = seDataEntries[i].seReference;
        seName = seDataEntries[i].seName;
      }

      // If the parent name matches then it is time to delete the SE.
      if (se != null &&
          seName != null &&
          parentName.equals (SENameHelper.getParent (seName))) {
        if (tDeleteSEsWithParent.debug)
          tDeleteSEsWithParent.debug (this, "Delete SE: " + seName);

        se.elementDeleted ();
      }
    }
  } // end deleteSEsWithParent



  // Attaches a client to the SE of seData and registers the new access ID.
  // Throws ElementDeletedException if the SE was deleted since the original call.
  final SEAccessServerInterfaceOperations addSEAToSEReferenceInternal
    (StringHolder seAccessID,
     SEData seData,
     SEHolder se,
     ClientSession session,
     SEAccessClientInterfaceOperations seAccessRef,
     boolean useCorba,
     boolean guaranteeUpdate)
    throws ElementDeletedException, ElementOperationFailedException
  {
    // The ID counter is per helper, so it is read under the monitor. Example: element type "port"
    // gives "port.1", then "port.2".
    synchronized (this) {
      seAccessID.value = seData.getNextSEAccessID ();
    }
    if (tAddSEAToSEReferenceInternal.debug)
      tAddSEAToSEReferenceInternal.debug (this, "addSEAToSEReferenceInternal parms: seAccessID=" + seAccessID.value + ", seData=" + seData + ", se=" + se + ", session=" + session + ", seAccessRef=" + seAccessRef + ", useCorba=" + useCorba + ", guaranteeUpdate=" + guaranteeUpdate);

    // Use the SE reference in the SEData object instead of the
    //  parameter passed into this method.
    // The SE reference may have changed if the SE had been
    //  cached and then reactivated.
    seData.seReference.attach (seAccessRef, seAccessID.value, session, guaranteeUpdate, useCorba);

    SEAccessServerInterfaceOperations ref;
    synchronized (this) {
      // If the named SE is no longer in the table, try to reactivate it.
      if (seData.seName != null &&
          mEntryByName.get (seData.seName) == null) {
        SEData reactivatedSEData = maybeReactivateSE (seData.seName);
        if (reactivatedSEData == null) {
          if (tAddSEAToSEReferenceInternal.alert)
            tAddSEAToSEReferenceInternal.alert (this, "SE deleted. reactivatedSEData==null");
          seData.seReference.detach (seAccessID.value);
          throw new ElementDeletedException
            (NLSText.ElementDeletedException_1 ());
        }
        // The table now holds the reactivated entry, so the client is registered on it.
        seData = reactivatedSEData;
      }

      // This is not processed if we throw an exception above because we don't want to keep a bad reference.
      seData.seAccessIDs.add (seAccessID.value);

      // Enter the object into our database against its access name.
      addEntryBySEAccessID (seAccessID.value, seData);

      if (useCorba) {
        // Make an object reference from this tie
        ref = seData.seReference._this (sOrb);
        // Remember that this SE (servant) is CORBA registered.
        seData.corbaActivated = true;
      } else {
        ref = seData.seReference;
      }

    } // end sync on this

    return ref;

  } // end addSEAToSEReferenceInternal

  // Called when the SE is no longer directly needed by any client.
  // Named SEs are moved to the soft reference cache.
  private final void deactivateSE (SEData seData)
  {
    // If the SE was CORBA activated then deactivate it in its POA.
    if (seData.corbaActivated) {
      deactivatePOA (seData.seReference);
    }

    if (seData.seName != null) {
      // Add the SE to the soft referenced SE cache.

      SoftReferenceWithNameWrapper
        softSEReferenceWrap =
        new SoftReferenceWithNameWrapper
        (seData.seReference, seData.seName, this);

      addCachedSEByName (seData.seName, softSEReferenceWrap);
    }

  } // end deactivateSE


  // maybeReactivateSE
  // Returns null if SE wasn't in the cache or could not be reactivated.
  //
  private final SEData maybeReactivateSE (String name)
  {
    if (tMaybeReactivateSE.entry)
      tMaybeReactivateSE.entry (this, "Maybe reactivate SE: " + name);

    SoftReferenceWithNameWrapper softRefWrap;
    SoftReference softSEReference = null;
    SEHolder seReference = null;
    SEData seData = null;

    // Try to get the SE from the soft reference cache.
    softRefWrap = removeCachedSEByName (name);

    if (softRefWrap != null)
      softSEReference = softRefWrap.mSoftRef;

    if (softSEReference != null) {
      // Null if the SE has already been garbage collected.
      seReference = (SEHolder) softSEReference.get ();
    }

    if (seReference != null &&
        seReference.mNetworkElementHelper.isValid ()) {
      // The reactivated SEData has no access IDs yet. The caller is expected to attach a client,
      // or the entry stays bound with no clients.
      seData = new SEData (name, seReference);
      addEntryByName (name, seData);
      mStats.incrementStatistic (10);

      if (tMaybeReactivateSE.normal)
        tMaybeReactivateSE.normal (this, "SE reactivated.");
    }

    return seData;

  } // end maybeReactivateSE


  // Block until an SE is bound to the table or its reservation is discarded.
  // Must be called while holding the lock on this object.
  private final void blockUntilSENoLongerInCreation (SEData seData)
  {
    while ((seData.seName != null) &&
           (seData.seReference == null))
    {
      try {
        if (tBlockUntilSENoLongerInCreation.debug)
          tBlockUntilSENoLongerInCreation.debug (this,
                                                 "Entering wait for creation: name=" +
                                                 seData.seName + ", current time=" +
                                                 System.currentTimeMillis ());
        // Woken by notifyAll in bindReservedName.
        this.wait( );
      } catch (InterruptedException e) {
      }
    }

  } // end blockUntilSENoLongerInCreation

  // This is the only approved way that this.mEntryByName should be added
  //  to.
  // The all entries table is secondarily updated.
  private void addEntryByName (String name, SEData seData)
  {
    if (tAddEntryByName.debug)
      tAddEntryByName.debug (this, "Adding SE: " + name);

    // A replaced entry that was CORBA activated has its servant deactivated, so the POA does not
    // keep serving it.
    SEData oldEntry = mEntryByName.put (name, seData);

    // If we overwrote an existing entry then we must clean up its
    //  CORBA activation if necessary.
    if (oldEntry != null &&
        oldEntry.corbaActivated) {
      if (tAddEntryByName.debug)
        tAddEntryByName.debug (this, "Cleaned up an SE that was CORBA activated.");
      deactivatePOA (oldEntry.seReference);
    }

    // The global map records which helper owns each bound name; descendent lookups in seDeleted
    // use it.
    synchronized (sAllEntriesByName) {
      if (tAddEntryByName.debug)
        tAddEntryByName.debug (this, "Adding to all entries " + name);
      sAllEntriesByName.put (name, this);
    }
    // Only new names are counted, so overwriting an entry leaves the bound statistic unchanged.
    if (oldEntry == null)
      mStats.incrementStatistic (1);
  } // end addEntryByName


  // remove entry by SE name
  // Returns the removed SEData object.
  private SEData removeEntryByName (String name)
  {
    if (tRemoveEntryByName.debug)
      tRemoveEntryByName.debug (this, "Removing SE: " + name);

    SEData seData = mEntryByName.remove (name);

    synchronized (sAllEntriesByName) {
      if (tRemoveEntryByName.debug)
        tRemoveEntryByName.debug (this, "Removing from all entries " + name);
      sAllEntriesByName.remove (name);
    }

    if (seData != null)
      mStats.decrementStatistic (1);

    return seData;
  } // end removeEntryByName


  // add entry by client access ID
  private void addEntryBySEAccessID (String seAccessID, SEData seData)
  {   
    mEntryBySEAccessID.put (seAccessID, seData);

    mStats.incrementStatistic (4);

  } // end addEntryBySEAccessID

  // remove entry by client access ID
  // Returns the removed SEData object.
  private SEData removeEntryBySEAccessID (String seAccessID)
  {
    SEData seData = mEntryBySEAccessID.remove (seAccessID);

    if (seData != null)
      mStats.decrementStatistic (4);

    return seData;

  } // end removeEntryBySEAccessID

  // *** SE soft reference cache manipulation methods ***

  private void addCachedSEByName (String name,
                                  SoftReferenceWithNameWrapper softSEReferenceWrap)
  {
    SoftReferenceWithNameWrapper oldCacheEntry;

    // Lock order is mCachedSEs first, then the root list or sAllCachedSEs. removeCachedSEByName
    // uses the same order.
    synchronized (mCachedSEs) {
      // Add this soft reference to the map.
      oldCacheEntry = mCachedSEs.put (name, softSEReferenceWrap);

      // Remove previous entry from the system list if it existed.
      if (oldCacheEntry != null) {
        if (tAddCachedSEByName.normal)
          tAddCachedSEByName.normal (this, "Remove existing cached SE.");
        synchronized (sAllCachedSEsRootLQE) {
          oldCacheEntry.mLQE.remove ();
        }
      }

      // Add this reference to the end of the global system list.
      synchronized (sAllCachedSEsRootLQE) {
        // Inserting before the root appends at the tail. The youngest entry therefore sits just
        // before the root, and age order is kept for removeExpiredCachedSEs.
        softSEReferenceWrap.mLQE.addBefore (sAllCachedSEsRootLQE);
      }

      synchronized (sAllCachedSEs) {
        if (tAddCachedSEByName.debug)
          tAddCachedSEByName.debug (this, "Adding to cache " + name);
        sAllCachedSEs.put (name, this);
      }

    } // end synchronized (mCachedSEs)

    // Only count the SE if it wasn't already in the cache.
    if (oldCacheEntry == null) {
      mStats.incrementStatistic (3);
    }

    if (tAddCachedSEByName.normal)
      tAddCachedSEByName.normal (this, "SE added to cache. SE cache stats: elementType=" + mElementType + ", SEs in cache=" + mStats.getStatistic (3));
  }

  /**
   * Returns the removed wrapper, or null if the name was not cached. The global cache map entry is
   * removed in both cases.
   */
  private SoftReferenceWithNameWrapper removeCachedSEByName (String name)
  {
    SoftReferenceWithNameWrapper refWrap;

    // Remove the SE that is cached.
    synchronized (mCachedSEs) {
      refWrap = mCachedSEs.remove (name);

      if (refWrap != null) {
        synchronized (sAllCachedSEsRootLQE) {
          // Remove from system soft reference list.
          refWrap.mLQE.remove ();
        }
      }

      synchronized (sAllCachedSEs) {
        if (tRemoveCachedSEByName.debug)
          tRemoveCachedSEByName.debug (this, "Removing from cache " + name);
        sAllCachedSEs.remove (name);
      }
    }

    if (refWrap != null) {
      // Decrement count.
      mStats.decrementStatistic (3);
    }

    if (tRemoveCachedSEByName.normal)
      tRemoveCachedSEByName.normal (this, "SE removed from cache. SE cache stats: elementType=" + mElementType + ", SEs in cache=" + mStats.getStatistic (3));

    return refWrap;

  } // end removeCachedSEByName

  // Deactivates the servant of the SE in its default POA.
  private final void deactivatePOA (SEHolder se)
  {
    if (tDeactivatePOA.debug)
      tDeactivatePOA.debug (this, "Calling deactivatePOA: se=" + se);

    POA poa = se._default_POA ();
    if (tDeactivatePOA.debug)
      tDeactivatePOA.debug (this, "Got POA");

    byte[] id;

    try
    {
      id = poa.servant_to_id (se);
      if (tDeactivatePOA.debug)
        tDeactivatePOA.debug (this, "Got ID for servant");
      poa.deactivate_object (id);
      if (tDeactivatePOA.debug)
        tDeactivatePOA.debug (this, "Deactivated servant");
    } catch (ServantNotActive e) {
      if (tDeactivatePOA.error)
        tDeactivatePOA.error (this, "Servant not active exception caught", e);
    } catch (ObjectNotActive e) {
      if (tDeactivatePOA.error)
        tDeactivatePOA.error (this, "Object not active exception caught", e);
    } catch (WrongPolicy e) {
      if (tDeactivatePOA.error)
        tDeactivatePOA.error (this, "Wrong POA policy exception caught: ", e);
    }

  } // end deactivatePOA



  // Appends the descendents of name found in map, and their helpers, to the given lists.
  private void getDescendents (TreeMap<String,NameAndReferenceHelper> map, String name, List<String> descendentList, List<NameAndReferenceHelper> helperList)
  {
    if (tGetDescendents.debug)
      tGetDescendents.debug (this, "Getting descendents for " + name);
    // descendentList and helperList grow together, keeping their indexes aligned.
    SortedMap<String,NameAndReferenceHelper> descendentsMap = SENameHelper.trimElementNameMap (name, map);

    for (Map.Entry<String,NameAndReferenceHelper> entry : descendentsMap.entrySet ())
    {
      if (tGetDescendents.debug)
        tGetDescendents.debug (this, "Adding to desc list " + entry.getKey ());

      descendentList.add (entry.getKey ());
      helperList.add      (entry.getValue ());
    }
  } // end getDescendents

  // ********************************************************************
  // *** end SE naming operations



  // inner class for storing SE entries
  // each name points to an SE
  // each SE entry can be pointed to by many SEAccessIDs
  private class SEData
  {
    // Null while the SE is in creation.
    SEHolder seReference;
    // The name under which the SE is bound and cached; null if the SE has no name.
    String seName;

    // The access IDs of the clients attached to the SE.
    ArrayList seAccessIDs = new ArrayList ();

    // True if the SE has been CORBA activated.
    boolean corbaActivated;

    static final String DOT = ".";

    SEData (SEHolder newSERef)
    {
      seReference = newSERef;
    }

    SEData (String newSEName)
    {
      seName = newSEName;
    }

    SEData (String newSEName, SEHolder newSERef)
    {
      seReference = newSERef;
      seName = newSEName;
    }

    String getNextSEAccessID ()
    {
      // Uses the enclosing helper's counter, so it must be called while holding the helper's
      // monitor.
      String seAccessID = mElementType + DOT + (mNextFreeIDNum++);
      return seAccessID;
    }
  }

  /**
   * Carries the helper and name, so the cleanup thread can find the cache entry once the SE is
   * reclaimed.
   */
  private static class SoftReferenceWithName extends SoftReference
  {
    // The helper and name under which the softly referenced SE is filed.
    final NameAndReferenceHelper mNameAndReferenceHelper;
    final String mSEName;

    SoftReferenceWithName (SEHolder reference,
                           String name,
                           NameAndReferenceHelper helper)
    {
      super (reference, sReclaimedSoftReferencesQueue);
      mSEName = name;
      mNameAndReferenceHelper = helper;
    }

  } // end class SoftReferenceWithName

  /**
   * mCreationTime is the time the SE entered the cache, which is the age that
   * removeExpiredCachedSEs compares.
   */
  private static class SoftReferenceWithNameWrapper
  {
    final SoftReferenceWithName mSoftRef;
    final long mCreationTime;
    final ListQueueElement mLQE;

    SoftReferenceWithNameWrapper (SEHolder reference,
                                  String name,
                                  NameAndReferenceHelper helper)
    {
      mSoftRef = new SoftReferenceWithName (reference, name, helper);
      mCreationTime = System.currentTimeMillis ();

      mLQE = new ListQueueElement (this);
    }

  } // end SoftReferenceWithNameWrapper

  // Cleans up after SE soft references.
  private static class SoftReferenceCleanupThread extends Thread
  {
    /**
     * remove() blocks until the collector enqueues a reclaimed reference. The loop never ends, and
     * interrupts are ignored.
     */
    public void run ()
    {
      // Infinitely process reclaimed soft references.
      do {
        try {

          Object obj = sReclaimedSoftReferencesQueue.remove ();
          SoftReferenceWithName softRefObj;


          softRefObj = (SoftReferenceWithName) obj;

          NameAndReferenceHelper helper = softRefObj.mNameAndReferenceHelper;
          // Removes whatever is cached under the name. The check below reports when that cached
          // entry is a different reference from the reclaimed one.
          SoftReferenceWithNameWrapper softRefObjInCacheWrap =
            helper.removeCachedSEByName (softRefObj.mSEName);
          SoftReferenceWithName softRefObjInCache = null;
          if (softRefObjInCacheWrap != null)
            softRefObjInCache = softRefObjInCacheWrap.mSoftRef;

          // Statistic 8 counts every reclaimed SE, whether or not it was still cached.
          helper.mStats.incrementStatistic (8);

          if (tRun.normal)
            tRun.normal (this, "SE garbage collected.");

          if (tRun.normal &&
              softRefObjInCache != null &&
              softRefObjInCache != softRefObj) {
            tRun.error (this, "softRefObjInCache != softRefObj: softRefObjInCache=" + softRefObjInCache + ", softRefObj=" + softRefObj);
          }

        } catch (InterruptedException e) {
        }

      } while (true);
    }
  } // end class SoftReferenceCleanupThread


  // NetworkElementInvalidationListenerInterface
  // We are informed whenever network element connections are closed.
  // We do not keep track of SE parents->children in this NameAndReferenceHelper,
  //  hence we must perform a complete scan.
  public void networkElementInvalidated (NetworkElementHelper mswHelper)
  {
    SEData[] seDataEntries;

    synchronized (this) {
      seDataEntries =
        mEntryByName.values ().toArray
        (new NameAndReferenceHelper.SEData[0]);
    }

    if (tNetworkElementInvalidated.debug)
      tNetworkElementInvalidated.debug (this, "NE helper: " + mswHelper);

    // Direct the SEs to delete themselves.
    for (int i = 0; i < seDataEntries.length; i++) {
      SEHolder se;

      synchronized (this) {
        // Access the SE reference with proper synchronization.
        se = seDataEntries[i].seReference;
      }

      // If the SE belongs to the invalidated network element then delete it.
      if (se != null &&
          se.mNetworkElementHelper == mswHelper) {
        if (tNetworkElementInvalidated.debug)
          tNetworkElementInvalidated.debug (this, "Sending element deleted to " + se);

        se.elementDeleted ();
      }
    }

  } // end networkElementInvalidated

  /**
   * Node of a circular doubly linked list. The root node has a null payload and links to itself
   * when the list is empty.
   */
  private static class ListQueueElement
  {
    private ListQueueElement mPrevious = this;
    private ListQueueElement mNext = this;
    private Object mSelf;

    ListQueueElement ()
    {
      mSelf = null;
    }

    ListQueueElement (Object entryObject)
    {
      mSelf = entryObject;
    }

    /**
     * Links this node just ahead of nextEntry. With the root as nextEntry, this appends at the
     * tail.
     */
    void addBefore (ListQueueElement nextEntry)
    {
      mPrevious = nextEntry.mPrevious;
      mNext = nextEntry;

      nextEntry.mPrevious.mNext = this;
      nextEntry.mPrevious = this;
    }

    /**
     * The node links back to itself after unlinking, so removing it a second time changes nothing.
     */
    void remove ()
    {
      mPrevious.mNext = mNext;
      mNext.mPrevious = mPrevious;

      mPrevious = this;
      mNext = this;
    }

    /**
     * Called on the root, returns the oldest entry's payload, or null if the list is empty.
     */
    Object getNext ()
    {
      return mNext.mSelf;
    }

  } // end class ListQueueElement


}
