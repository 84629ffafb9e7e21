/*
 * Static helpers for the GUI tests. onEdt and run carry work to the Swing event thread and back,
 * while find and button search a component tree. pressLater, awaitDialog and awaitHidden let a
 * test thread drive modal dialogs: it presses buttons asynchronously, then polls Window.getWindows
 * for dialogs by title for at most ten seconds.
 */
package dcl.vpems.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * What the Swing tests share: running on the event thread, finding components and the dialogs
 * shown, and pressing buttons as a user would.
 */
final class SwingTestSupport
{
  private SwingTestSupport() {}

  /** Runs the call on the event thread and returns its result. */
  static <T> T onEdt(Callable<T> call) throws Exception
  {
    // invokeAndWait takes a Runnable, so the result and any exception leave the lambda through
    // AtomicReferences. Errors such as a failed assertion are not caught here; invokeAndWait
    // passes them to the caller wrapped in an InvocationTargetException.
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() ->
    {
      try
      {
        result.set(call.call());
      }
      catch (Exception e)
      {
        failure.set(e);
      }
    });
    if (failure.get() != null)
    {
      // The caught exception is rethrown on the calling thread with its own type.
      throw failure.get();
    }
    return result.get();
  }

  static void run(Runnable action) throws Exception
  {
    onEdt(() ->
    {
      action.run();
      return null;
    });
  }

  /** The components of the type within the container that pass the test, in tree order. */
  static <T extends Component> List<T> find(Container container, Class<T> type, Predicate<T> test)
  {
    List<T> found = new ArrayList<>();
    // The search is depth-first and adds a match before searching inside it, which gives tree
    // order. A matching container is searched as well.
    for (Component child : container.getComponents())
    {
      if (type.isInstance(child) && test.test(type.cast(child)))
      {
        found.add(type.cast(child));
      }
      if (child instanceof Container)
      {
        found.addAll(find((Container) child, type, test));
      }
    }
    return found;
  }

  /** The one button with the text in the container. */
  static AbstractButton button(Container container, String text)
  {
    List<AbstractButton> buttons = find(container, AbstractButton.class, b -> text.equals(b.getText()));
    // Finding no button fails just as finding several does, so the text must be unique within the
    // container.
    assertTrue(buttons.size() == 1, "buttons " + text + ": " + buttons.size());
    return buttons.get(0);
  }

  /** Presses the button later on the event thread, as a modal dialog it opens would block. */
  static void pressLater(AbstractButton button)
  {
    SwingUtilities.invokeLater(button::doClick);
  }

  /** Waits for the dialog with the title to show. */
  static JDialog awaitDialog(String title) throws Exception
  {
    // The dialog is checked every 50 ms for up to ten seconds. Only showing dialogs count, so a
    // hidden dialog with the same title is skipped.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
    {
      for (Window window : Window.getWindows())
      {
        if ((window instanceof JDialog) && window.isShowing() && title.equals(((JDialog) window).getTitle()))
        {
          return (JDialog) window;
        }
      }
    }
    throw new AssertionError("No dialog " + title);
  }

  /** Waits until the window no longer shows. */
  static void awaitHidden(Window window) throws Exception
  {
    // The wait returns at once if the window is already hidden, and fails once ten seconds pass
    // with it still showing.
    for (long end = System.currentTimeMillis() + 10000; window.isShowing(); Thread.sleep(50))
    {
      assertTrue(System.currentTimeMillis() < end, "still showing");
    }
  }
}
