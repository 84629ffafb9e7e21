package dcl.vpems.bse;

/**
 * Told by OBSMonitor (registerForSnapshotChanges) when the data in the Object Backup Store has
 * changed.
 */
public interface SnapshotChangeListenerInterface
{
    /**
     * A new snapshot of the data is available.
     *
     * @param forceReload false when OBSMonitor tells of changed OBS data
     */
    void newSnapshotAvailable(boolean forceReload);
}
