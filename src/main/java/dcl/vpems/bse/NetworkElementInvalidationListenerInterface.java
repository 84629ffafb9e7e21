package dcl.vpems.bse;

/**
 * Told by ManagedNetworkHelper whenever the helper of a network element connection is
 * invalidated, so that whatever it holds for that network element can be dropped.
 */
public interface NetworkElementInvalidationListenerInterface
{
    /**
     * The helper of a network element connection is no longer valid.
     *
     * @param helper the helper invalidated
     */
    void networkElementInvalidated(NetworkElementHelper helper);
}
