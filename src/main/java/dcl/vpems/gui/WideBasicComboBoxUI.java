/*
 * Gives combo boxes a popup that widens to fit its list instead of clipping long items to the
 * combo box's width.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TraceClass;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box look whose list pops up as wide as its widest item, even when that is wider than
 * the combo box.
 */
public class WideBasicComboBoxUI extends BasicComboBoxUI
{
    static final TraceClass traceClass = new TraceClass(WideBasicComboBoxUI.class);

    protected ComboPopup createPopup()
    {
        return new BasicComboPopup(comboBox)
        {
            protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
            {
                // The list's preferred width plus the vertical scroll bar's width, so the widest
                // item is not hidden under the bar.
                int widest = list.getPreferredSize().width + scroller.getVerticalScrollBar().getPreferredSize().width;
                // Never narrower than pw: with pw 120, a widest of 200 gives 200, while a widest
                // of 90 keeps 120.
                return super.computePopupBounds(px, py, Math.max(pw, widest), ph);
            }
        };
    }
}
