/*
 * Holds one button in a tool bar that cannot be moved, and sets the button's visibility and
 * enabled state together from a bit mask, so a caller shows, hides or greys it out in one call.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A log table's navigation tool bar. Its "next" button fetches the logs again, so the log table
 * shows it as its refresh button.
 */
class NavToolBar extends JToolBar
{
    static final TraceClass traceClass = new TraceClass(NavToolBar.class);
    private static final TFunction tSetButtonStateNext = traceClass.tFunction("setButtonStateNext");

    /// A button state's bit for a shown button; without it the button is hidden.
    static final int S_BUTTON_SHOWN = 1;

    /// A button state's bit for a greyed-out (disabled) button: 3 is shown and greyed out.
    static final int S_BUTTON_GREYED = 2;

    /// The "next" button.
    final JButton mNextButton = new JButton();

    NavToolBar()
    {
        // The user cannot drag this bar out into a window of its own.
        setFloatable(false);
        add(mNextButton);
    }

    /**
     * @param state the "next" button's state: S_BUTTON_SHOWN, with S_BUTTON_GREYED for a disabled
     *        button, or 0 for a hidden one
     */
    void setButtonStateNext(int state)
    {
        final TFunction t = tSetButtonStateNext;
        if (t.debug) t.debug(this, "state=" + state);
        // The two bits are read separately. 0 hides the button and leaves it enabled. 1 shows it
        // enabled, 3 shows it greyed out, and 2 alone hides and disables it.
        mNextButton.setVisible((state & S_BUTTON_SHOWN) != 0);
        mNextButton.setEnabled((state & S_BUTTON_GREYED) == 0);
    }
}
