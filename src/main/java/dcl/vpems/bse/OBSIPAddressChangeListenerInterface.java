package dcl.vpems.bse;

/**
 * Told by OBSMonitor (registerForIPAddressChanges) when the addresses of the Object Backup Store
 * have changed and its connections have been reset.
 */
public interface OBSIPAddressChangeListenerInterface
{
    /**
     * The OBS addresses have changed.
     */
    void obsIPAddressChanged();
}
