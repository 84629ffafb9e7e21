/*
 * Reports whether the system property dcl.vpems.runningUTs marks a unit-test run.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * Tells whether the code runs under unit tests, set by the system property dcl.vpems.runningUTs,
 * so that it leaves out what the tests cannot have (writing the server's files, for instance).
 */
public class UnitTestHelper
{
    static final TraceClass traceClass = new TraceClass(UnitTestHelper.class);
    private static final TFunction tIsRunningUTs = traceClass.tFunction("isRunningUTs");

    private UnitTestHelper() {}

    /**
     * @return true if the system property dcl.vpems.runningUTs is "true".
     */
    public static boolean isRunningUTs()
    {
        final TFunction t = tIsRunningUTs;
        // Boolean.getBoolean reads the property on every call, so setting it later takes effect;
        // it is true only for "true" in any letter case, and unset or any other text gives false.
        return Boolean.getBoolean("dcl.vpems.runningUTs");
    }
}
