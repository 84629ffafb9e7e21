/*
 * Base class of the element tree's nodes. It holds an element's fixed identity, namely its name,
 * display name and the helper of its network element. It gives default answers that subclasses
 * override: empty children and settings, and a reaction to new data that only traces. All three
 * fields are final and set once in the constructor.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * An element of the element tree: its name, its display name, the network element it belongs to,
 * its children and its settings. This one has no children and no settings; an element type that
 * has them overrides getChildren and getSettings. Clients reach an element through the SEHolder
 * that SuperSEFactory makes for it.
 */
public class SuperSE
{
    static final TraceClass traceClass = new TraceClass(SuperSE.class);
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tNewSnapshotAvailable = traceClass.tFunction("newSnapshotAvailable");

    /// The element's name.
    private final String mName;

    /// The name the element is shown by.
    private final String mDisplayName;

    /// The helper of the network element the element belongs to.
    private final NetworkElementHelper mNetworkElementHelper;

    /**
     * @param name the element's name
     * @param displayName the name the element is shown by
     * @param networkElementHelper the helper of the network element the element belongs to
     */
    public SuperSE(String name, String displayName, NetworkElementHelper networkElementHelper)
    {
        // The arguments are stored as given, with no check, so a null name or helper is kept and
        // returned as null.
        mName = name;
        mDisplayName = displayName;
        mNetworkElementHelper = networkElementHelper;
    }

    /**
     * @return the element's name.
     */
    public String getName()
    {
        return mName;
    }

    /**
     * @return the name the element is shown by.
     */
    public String getDisplayName()
    {
        return mDisplayName;
    }

    /**
     * @return the helper of the network element the element belongs to.
     */
    public NetworkElementHelper getNetworkElementHelper()
    {
        return mNetworkElementHelper;
    }

    /**
     * @return the element's children, each by its name and display name: none here.
     * @throws ElementOperationFailedException if they cannot be read
     */
    public Element[] getChildren() throws ElementOperationFailedException
    {
        final TFunction t = tGetChildren;
        // A fresh empty array on each call, not null, so callers can loop over the result without
        // a check.
        return new Element[0];
    }

    /**
     * @return the element's settings, each field by its name and value: none here.
     * @throws ElementOperationFailedException if they cannot be read
     */
    public SettingsField[] getSettings() throws ElementOperationFailedException
    {
        final TFunction t = tGetSettings;
        return new SettingsField[0];
    }

    /**
     * What the element shows has changed where it comes from. This element reads it when asked,
     * so it has nothing to reload.
     *
     * @param forceReload true if what the element holds must be read again whether it changed or not
     */
    public void newSnapshotAvailable(boolean forceReload)
    {
        final TFunction t = tNewSnapshotAvailable;
        if (t.debug) t.debug(this, "New snapshot, forceReload=" + forceReload);
    }

    @Override
    public String toString()
    {
        // Uses the runtime class, so a subclass shows its own simple name; a SuperSE named a shows
        // as "SuperSE[a]".
        return getClass().getSimpleName() + "[" + mName + "]";
    }
}
