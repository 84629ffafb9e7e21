/*
 * A checked exception holding only a message, so callers must catch or declare it.
 */
package dcl.vpmscom.threads;

/**
 * A wait for a lock ended without the lock.
 */
public class ReachedWaitTimeoutException extends Exception
{
  public ReachedWaitTimeoutException(String message)
  {
    super(message);
  }
}
