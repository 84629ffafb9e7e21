/*
 * Represents the HPI side of one ATCA node, named by its connection index, with a flag that
 * records whether initialize has run. The SNMP fields to poll are the same for every node, so
 * getHPIFieldsForPolling is static. toString shows the index and, until initialize has run, that
 * the helper is not initialized.
 */
package dcl.vpems.hml;

import dcl.vpems.snmp.SNMPField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The hardware (HPI) helper of an ATCA node, known by the index of the node's connection. The
 * SNMPManager polls the node's hardware objects (getHPIFieldsForPolling) once the node is
 * registered with it.
 */
public class HPIHelper
{
    static final TraceClass traceClass = new TraceClass(HPIHelper.class);
    private static final TFunction tHPIHelper = traceClass.tFunction("HPIHelper");
    private static final TFunction tInitialize = traceClass.tFunction("initialize");

    /// The chassis's description (ENTITY-MIB entPhysicalDescr of the first entity).
    private static final String S_CHASSIS_DESCRIPTION = "1.3.6.1.2.1.47.1.1.1.1.2.1";

    /// The index of the node's connection.
    private final String mConnIndex;

    /// True once initialized.
    private boolean mInitialized = false;

    /**
     * @param connIndex the index of the node's connection
     */
    public HPIHelper(String connIndex)
    {
        final TFunction t = tHPIHelper;
        mConnIndex = connIndex;
        if (t.debug) t.debug(this, "Created for connection " + connIndex);
    }

    /**
     * Readies the helper, once its node is registered for HPI polling.
     */
    public synchronized void initialize()
    {
        final TFunction t = tInitialize;
        if (t.normal) t.normal(this, "Initialized the HPI helper of connection " + mConnIndex);
        mInitialized = true;
    }

    /**
     * @return the hardware objects that an HPI poll gets: the chassis's description.
     */
    public static List<SNMPField> getHPIFieldsForPolling()
    {
        // A new list is made on every call, so a caller may add to it without affecting later
        // polls.
        List<SNMPField> fields = new ArrayList<SNMPField>();
        fields.add(new SNMPField(S_CHASSIS_DESCRIPTION, 4, null, false));
        return fields;
    }

    @Override
    public String toString()
    {
        // For instance, HPIHelper[3, not initialized] before initialize and HPIHelper[3] after it.
        return "HPIHelper[" + mConnIndex + (mInitialized ? "" : ", not initialized") + "]";
    }
}
