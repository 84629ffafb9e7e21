package dcl.vpems.bse;

/**
 * Versions of the software of the nodes and of the server.
 */
public class Version
{
    /**
     * The kinds of software that a version number is of.
     */
    public enum VersionType
    {
        /// The server's own software, and the nodes that share its numbering.
        PES,
        /// Perimeta nodes.
        PERI
    }
}
