/*
 * Gives callers one shared instance, made on the first request. Its single method turns an element
 * name into the name of its ancestor of type BOOPerimetaConnSE.ELEMENT_TYPE through SENameHelper.
 * The instance keeps no state of its own.
 */
package dcl.vpems.gui;

import dcl.vpems.bse.SENameHelper;
import dcl.vpems.oml.BOOPerimetaConnSE;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * Finds the managed node that an element belongs to.
 */
class MetaSwitchNameAndUIDHelper
{
    static final TraceClass traceClass = new TraceClass(MetaSwitchNameAndUIDHelper.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tGetManagedNodeName = traceClass.tFunction("getManagedNodeName");

    /**
     * Null until the first getInstance call.
     */
    private static MetaSwitchNameAndUIDHelper sInstance = null;

    private MetaSwitchNameAndUIDHelper() {}

    /**
     * Synchronized so that two first callers cannot each make an instance.
     */
    static synchronized MetaSwitchNameAndUIDHelper getInstance()
    {
        final TFunction t = tGetInstance;
        if (sInstance == null)
        {
            sInstance = new MetaSwitchNameAndUIDHelper();
        }
        return sInstance;
    }

    /**
     * @param realElementName an element's name, or null
     * @return the name of the managed node's connection that the element is or is below; null if
     * it is below none, or for a null name.
     */
    String getManagedNodeName(String realElementName)
    {
        final TFunction t = tGetManagedNodeName;
        // A null name returns null without calling SENameHelper.
        String nodeName = (realElementName == null) ? null
            : SENameHelper.getAncestorOfType(realElementName, BOOPerimetaConnSE.ELEMENT_TYPE);
        if (t.debug) t.debug(this, "Node of " + realElementName + ": " + nodeName);
        return nodeName;
    }
}
