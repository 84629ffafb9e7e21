/*
 * Holds one element name shared by several tree views. Each view's selection listener writes it,
 * and a view being filled reads it to select that row again, so the user's choice survives
 * switching views.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The element that the user last selected in the tree views that share this object: a tree view
 * built later selects it again when it shows it.
 */
class PreferredTreeSelection
{
    static final TraceClass traceClass = new TraceClass(PreferredTreeSelection.class);
    private static final TFunction tSetSelectedElement = traceClass.tFunction("setSelectedElement");
    private static final TFunction tGetSelectedElement = traceClass.tFunction("getSelectedElement");

    /// The name of the element selected, in the real name space; null for none.
    private String mSelectedElement = null;

    /**
     * @param elementName the real name of the element the user selected
     */
    void setSelectedElement(String elementName)
    {
        final TFunction t = tSetSelectedElement;
        if (t.debug) t.debug(this, "Selected " + elementName);
        // A later selection simply replaces an earlier one, and passing null means none.
        mSelectedElement = elementName;
    }

    /**
     * @return the real name of the element the user last selected; null for none.
     */
    String getSelectedElement()
    {
        final TFunction t = tGetSelectedElement;
        return mSelectedElement;
    }
}
