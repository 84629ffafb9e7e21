/*
 * Fixed English texts of the lock messages, one static method each, every one returning a constant
 * string.
 */
package dcl.vpmscom.threads;

/**
 * The texts of this package's messages.
 */
public class NLSText
{
  public static String Reject_lock_attempt___current_thread_already_has_lock()
  {
    return "Reject lock attempt current thread already has lock";
  }

  public static String Wait_for_lock_timed_out()
  {
    return "Wait for lock timed out";
  }

  public static String Lock_owner_timed_out()
  {
    return "Lock owner timed out";
  }
}
