/*
 * Checked exception, carrying only an NLS message, that is raised when the Object Backup Store
 * cannot be reached.
 */
package dcl.vpems.bse;

/**
 * The Object Backup Store (OBS) could not be reached: OBSMonitor has no OBS addresses, or a
 * request to the OBS failed on its connection.
 */
public class OBSConnectionFailedException extends Exception
{
    /**
     * @param message what failed, as NLS text
     */
    public OBSConnectionFailedException(String message)
    {
        super(message);
    }
}
