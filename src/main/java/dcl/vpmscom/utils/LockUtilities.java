package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Allows locking of and unlocking of object keys across threads. This is a simple mechanism using reentrant
 * locks for synchronzation. The idea is that the same thread can lock more
 * than once but others won't be able to lock until it has fully unlocked. An example of how you would typically use this
 * is:
 * 
 * <code>
 * LockUtilities.lock(LockUtilities.LockType.OMLSESnapshot, obj);
 * try
 *   {  // try
 *   // Do some operations
 *   }  // try
 * finally
 *   {  // finally
 *   LockUtilities.unlock(LockUtilities.LockType.OMLSESnapshot, obj);
 *   }  // finally
 * </code>
 * 
 */
public class LockUtilities
{
  // Trace Class
  static final TraceClass traceClass = new TraceClass(LockUtilities.class);
  
  // Function Trace objects
  private static final TFunction tLock = traceClass.tFunction("lock");
  private static final TFunction tUnlock = traceClass.tFunction("unlock");
  private static final TFunction tObjectLock = traceClass.tFunction("ObjectLock");
  private static final TFunction tLockType = traceClass.tFunction("LockType");

  /**
   * Enumerated type of lock objects to ensure mutually exclusive use of named reentrant locks
   */
  public enum LockType
  {
    /**
     * Each lock type has its own key space. The same key under SEA and OMLSESnapshot gives two
     * independent locks.
     */
    SEA (),
    OMLSESnapshot ();
  }

  /**
   * Map of locks based on keys - this is protected by being static private and shall only be used inside synchronized
   * blocks.
   */
  private static Map<LockType, Map<Object, ObjectLock>> sLockMaps = new HashMap<LockType, Map<Object, ObjectLock>>();

  /**
   * Lock an object relating to a particular key such that other threads can obtain and release the same key
   * without interfering with our locked process. The synchronized block allows safe accessing and maintenance of the
   * global data structures that allow obtaining of locks without interfering with other threads requests to obtain
   * locks etc. This requires a lock & unlock pair.
   * If this is the first time that someone has asked for a particular lock then the lock will be created for them.
   *  
   * @param pLockType Typesafe enum of the type of object that we want to lock.
   * @param pKey Key for the type (typed by pType above) that you want to lock. Note that the key should follow the 
   * strict restrictions for a key in a hash map.
   */
  public static void lock(LockUtilities.LockType pLockType, Object pKey)
      {
      TFunction t = tLock;
      
      if ( t.normal )
        {
        t.normal(null, "Locking, type: " + pLockType + ", key: " + pKey.toString());
        }

      // Declare out of synchronized block so that we can lock it outside the block
      ObjectLock lock = null;
      
      // One monitor guards every map read and write, for all lock types.
      synchronized(sLockMaps)
        {  // synchronized(sLockMaps)
        // Find out what locks are available for this type.
        Map<Object, ObjectLock> locks = sLockMaps.get(pLockType);
        
        // If we have a lock map of the appropriate type then find out whether there is a lock entry for us
        if(locks != null)
          {  // if(locks != null)
          if ( t.debug )
            {
            t.debug(null, "Got lock map");
            }
          
          lock = locks.get(pKey);
          
          if ( (t.debug) && (lock != null) )
            {
            t.debug(null, "Found lock, thread count: " + lock.mThreadCount);
            }
          }  // if(locks != null)
        
        else
          {  // else part of if(locks != null)
          if ( t.debug )
            {
            t.debug(null, "No lock map found.");
            }

          // No map of locks so create one now and add it to the lock maps
          locks = new HashMap<Object, ObjectLock>();
          // Inner maps are created on first use and never removed; only their entries are.
          sLockMaps.put(pLockType, locks);
          }  // end else part of if(locks != null)
        
        // If there is no appropriate lock object for our type/key then we must create it now for ourself
        if (lock == null)
          {  // if (lock == null)
          if ( t.debug )
            {
            t.debug(null, "No lock found, create");
            }
          
          lock = new ObjectLock();
          // Keys are matched by equals and hashCode, so equal keys share one lock.
          locks.put(pKey, lock);
          }  // if (lock == null)

        // The count includes threads still waiting for the lock. It is raised under the monitor,
        // before lock.lock(), so the holder's unlock cannot remove the entry while another thread
        // is about to lock it. If it could, that thread would hold a lock that a newcomer no
        // longer finds. mThreadCount is only changed under this monitor.
        lock.mThreadCount++;
        }  // synchronized(sLockMaps)

      // Having determined what our lock object will be, we shall lock the lock object outside of the synchronized
      // block now that we are not modifying and common data structures.
      if ( t.normal )
        {
        t.normal(null, "Locking ObjectLock");
        }
      
      // Blocking here, outside the monitor, lets the holder still reach unlock's synchronized
      // block. Waiting inside the monitor would deadlock.
      lock.lock();

      if ( t.normal )
        {
        t.normal(null, "Locked ObjectLock");
        }
    }

  /**
   * Unlocks an object relating to a particular key (which must previously have been locked by the calling thread) such
   * that other threads can now obtain and release the same key without interfering with our locked process.
   * 
   * @param pLockType Typesafe enum of the type of object that we want to unlock.
   * @param pKey Key for the type (typed by pType above) that you want to unlock. Note that the key should follow the 
   * strict restrictions for a key in a hash map. See lock method for more details.
   */
  public static void unlock(LockUtilities.LockType pLockType, Object pKey)
    {
    TFunction t = tUnlock;
    if ( t.normal )
      {
      t.normal(null, "Unlocking, type: " + pLockType + ", key: " + pKey.toString());
      }

    // Find the lock current in the hash table so that this thread (the one calling this method) can unlock it.
    ObjectLock lock = null;
    
    synchronized(sLockMaps)
      {  // synchronized(sLockMaps)
      // Find out what locks are available for this type.
      Map<Object, ObjectLock> locks = sLockMaps.get(pLockType);
      
      // Lock map present?
      if(locks != null)
        {  // if(locks != null)
        if ( t.debug )
          {
          t.debug(null, "Got lock map");
          }
        
        lock = locks.get(pKey);
        
        // Find out whether there is a lock entry for us
        if (lock != null)
          {  // if (lock != null)
          if ( t.debug )
            {
            t.debug(null, "Found lock, thread count: " + lock.mThreadCount);
            }
          
          // Each lock call adds one and each unlock removes one, including reentrant calls by the
          // same thread.
          lock.mThreadCount--;
          
          // If no one else needs the lock then bin it
          if (lock.mThreadCount <= 0)
            {  // if (lock.mThreadCount <= 0)
            if ( t.debug )
              {
              t.debug(null, "Lock thread count now zero, remove from map");
              }
            
            // Example: A locks (count 1), B waits (2), A unlocks (1, kept), B gets it, B unlocks
            // (0, removed). The next lock for that key creates a fresh ObjectLock.
            locks.remove(pKey);
            }  // if (lock.mThreadCount <= 0)
          }  // if (lock != null)
        }  // if(locks != null)
      }  // synchronized(sLockMaps)

    // With no lock found, nothing is unlocked and the invalid-branch assertion is raised instead.
    if (lock != null)
      {  // if (lock != null)
      // Perform the unlock outside of the synchronized lock on the maps.
      if ( t.debug )
        {
        t.debug(null, "Found lock, now unlock");
        }
      
      // Should be a case caught automatically by unlock below
      if(lock.isHeldByCurrentThread() == false)
        {  // if(lock.isHeldByCurrentThread() == false)
        if ( t.error )
          {
          t.error(null, "Lock not held by us");
          }
        }  // if(lock.isHeldByCurrentThread() == false)
      
      if ( t.normal )
        {
        t.normal(null, "Unlocking ObjectLock");
        }
      
      // ReentrantLock.unlock throws IllegalMonitorStateException when the current thread does not
      // hold the lock. By then the count has already been lowered.
      lock.unlock();
      
      if ( t.normal )
        {
        t.normal(null, "Unlocked ObjectLock");
        }
      }  // if (lock != null)
    else
      {  // else part of if (lock != null)
      t.assertInvalidBranch(null, "No lock found to unlock for: " + pKey.toString());
      }  // end else part of if (lock != null)
    }

  /**
   * Inner class that adds additional fields to the re-entrant lock used by LockUtilities.
   */
  public static class ObjectLock extends ReentrantLock
    {  // public static class ObjectLock extends ReentrantLock
    // Count of the number of threads that have an outstanding lock request either by holding the lock or requesting
    // access.
    public int mThreadCount = 0;
    
    /**
     * Constructor for ObjectLock.
     */
    public ObjectLock()
      {
      TFunction t = LockUtilities.tObjectLock;
      }
    }  // public static class ObjectLock extends ReentrantLock
}
