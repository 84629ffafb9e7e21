package dcl.vpmscom.threads;

/**
 * An action run on one of the threads of an AsynchronousActionQueue.
 */
public interface AsynchronousActionInterface
{
  /**
   * Does the action.
   *
   * @return true when it is done; false to have it run again, queued behind the actions added
   * meanwhile.
   */
  boolean doAsynchronousAction();
}
