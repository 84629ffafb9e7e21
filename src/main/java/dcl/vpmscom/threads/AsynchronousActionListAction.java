/*
 * An abstract action bound at construction to one AsynchronousActionList; add() passes it to that
 * list, which calls doAction on a pool thread and calls it again after the retry period while it
 * returns true.
 */
package dcl.vpmscom.threads;

/**
 * An action run on one of the threads of an AsynchronousActionList.
 */
public abstract class AsynchronousActionListAction
{
  private final AsynchronousActionList mList;

  protected AsynchronousActionListAction(AsynchronousActionList list)
  {
    mList = list;
  }

  /**
   * Queues this action to run on its list's threads.
   */
  public void add()
  {
    mList.addAction(this);
  }

  /**
   * Does the action.
   *
   * @return true to have it run again after the list's retry period, false when it is done.
   */
  public abstract boolean doAction();
}
