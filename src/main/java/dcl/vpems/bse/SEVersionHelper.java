package dcl.vpems.bse;

/**
 * The version numbers that the server knows. A version number holds the major version in its top
 * byte and the minor version in the next one: 0x08010000 is version 8.1.
 */
public class SEVersionHelper
{
    /// The server's own version.
    public static final int EMS_NATIVE_VERSION = 0x09030000;

    /// The versions of the server's own software that a session may use.
    public static final int[] EMS_SUPPORTED_VERSIONS = { EMS_NATIVE_VERSION };

    /// The versions of Perimeta software that a session may use.
    public static final int[] PERI_SUPPORTED_VERSIONS = {};

    private SEVersionHelper() {}
}
