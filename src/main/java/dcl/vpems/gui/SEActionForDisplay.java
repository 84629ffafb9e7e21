/*
 * Describes one action button: an NLS id that both names the action and picks its text, plus an
 * enabled flag that starts false. getDisplayText looks the id up first in NLSText and then in the
 * NLS tables, and falls back to the bare number if neither knows it.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.UnrecognizedNLSIIDException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Empty;

/**
 * An action offered to the user, known by the NLS id of its text, and whether it can be taken now.
 */
public class SEActionForDisplay
{
    static final TraceClass traceClass = new TraceClass(SEActionForDisplay.class);
    private static final TFunction tSEActionForDisplay = traceClass.tFunction("SEActionForDisplay");
    private static final TFunction tSetEnabled = traceClass.tFunction("setEnabled");
    private static final TFunction tIsEnabled = traceClass.tFunction("isEnabled");
    private static final TFunction tGetNLSIID = traceClass.tFunction("getNLSIID");
    private static final TFunction tGetDisplayText = traceClass.tFunction("getDisplayText");

    /**
     * The id never changes after construction; callers compare it with NLSText constants to decide
     * what the action does.
     */
    private final int mNLSIID;
    private boolean mEnabled = false;

    /**
     * @param nlsiid the NLS id of the action's text, such as NLSText.NLSIID_ACT_DELETE_VIEW
     */
    public SEActionForDisplay(int nlsiid)
    {
        final TFunction t = tSEActionForDisplay;
        mNLSIID = nlsiid;
    }

    /**
     * @param enabled true if the action can be taken now; it starts disabled
     */
    public void setEnabled(boolean enabled)
    {
        final TFunction t = tSetEnabled;
        mEnabled = enabled;
    }

    public boolean isEnabled()
    {
        final TFunction t = tIsEnabled;
        return mEnabled;
    }

    /**
     * @return the NLS id of the action's text, which tells which action it is.
     */
    public int getNLSIID()
    {
        final TFunction t = tGetNLSIID;
        return mNLSIID;
    }

    /**
     * @return the text the action is shown by.
     */
    public String getDisplayText()
    {
        final TFunction t = tGetDisplayText;
        String text = NLSText.textOfNLSIID(mNLSIID);
        // A text from NLSText takes priority; the NLS lookup is tried only when NLSText has none
        // for this id.
        if (text != null)
        {
            return NLS.makeDisplayText(text);
        }
        try
        {
            // Empty.stringArray passes no substitution arguments for the text.
            return NLS.makeDisplayTextFromNLSIID(mNLSIID, Empty.stringArray);
        }
        catch (UnrecognizedNLSIIDException e)
        {
            t.assertUnexpectedException(this, e);
            // Falls back to the number itself, so an id of 42 with no text shows as "42" instead
            // of leaving the button blank.
            return Integer.toString(mNLSIID);
        }
    }
}
