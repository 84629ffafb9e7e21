/*
 * Turns a change at an element's source into a drop of that element from the element registry.
 * knowledgeCorrectionSynchronous logs the request and hands only the element's name to
 * SuperSEFactory.seOutOfDate. The class is a singleton, made eagerly and reached through
 * getInstance. Scope has one value and version is not read, so every call acts alike whatever they
 * hold.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.SuperSEFactory;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * Keeps what the server knows of the elements (its OML knowledge) in step with their sources:
 * when an element's data has changed at its source, the element registry drops what it holds of
 * the element, so that the element is made again from the new data.
 */
public class OMLKnowledgeMaintenance
{
    static final TraceClass traceClass = new TraceClass(OMLKnowledgeMaintenance.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tKnowledgeCorrectionSynchronous =
        traceClass.tFunction("knowledgeCorrectionSynchronous");

    /**
     * Which elements a correction covers.
     */
    public enum Scope
    {
        /// The element named and all the elements below it.
        ElementAndAllDescendants
    }

    /**
     * Made when the class is initialised, so getInstance needs no lock and every caller gets this
     * same object.
     */
    private static final OMLKnowledgeMaintenance sInstance = new OMLKnowledgeMaintenance();

    /**
     * Private, so sInstance is the only instance there can be.
     */
    private OMLKnowledgeMaintenance() {}

    /**
     * @return the single instance.
     */
    public static OMLKnowledgeMaintenance getInstance()
    {
        final TFunction t = tGetInstance;
        return sInstance;
    }

    /**
     * Corrects the server's knowledge of an element whose data has changed at its source, before
     * returning: the element registry deletes the element and its descendants, and tells the
     * clients attached to them, which attach again to elements made from the new data.
     *
     * @param elementName the element's name
     * @param scope the elements to correct
     * @param version the version of the element's source; the registry's elements are dropped
     *        alike at every version
     * @return true if the correction failed and is to be tried again later. Dropping elements
     * from the registry does not fail, so this is false.
     */
    public boolean knowledgeCorrectionSynchronous(String elementName, Scope scope, int version)
    {
        final TFunction t = tKnowledgeCorrectionSynchronous;
        // The message is built only when normal tracing is on; scope shows here but is read
        // nowhere else in the method.
        if (t.normal) t.normal(this, "Correcting " + elementName + ", scope " + scope);
        // Only the name goes on, so the scope and version given never change which elements are
        // dropped.
        SuperSEFactory.seOutOfDate(elementName);
        return false;
    }
}
