/*
 * Re-declares each lock operation of CrossThreadLosableLockInternals as a public override that
 * calls straight through, and exposes printLockDetails as getLockAndThreadDetails; ownership by
 * ID, waiting and timeouts are all done in the superclass.
 */
package dcl.vpmscom.threads;

/**
 * A lock held by an owner ID rather than by a thread, that a holder keeping it too long loses to
 * the thread waiting longest: the public face of CrossThreadLosableLockInternals.
 */
public class CrossThreadLosableLock extends CrossThreadLosableLockInternals
{
  @Override
  public void lock(String anOwnerID, int waitTimeout)
    throws InterruptedException, ReachedWaitTimeoutException
  {
    super.lock(anOwnerID, waitTimeout);
  }

  @Override
  public void unlock(String anOwnerID)
  {
    super.unlock(anOwnerID);
  }

  @Override
  public boolean isLockedByOwnerID(String anOwnerID)
  {
    return super.isLockedByOwnerID(anOwnerID);
  }

  /**
   * The holder of the lock and where it took the lock, for diagnostics.
   */
  public String getLockAndThreadDetails()
  {
    return printLockDetails();
  }
}
