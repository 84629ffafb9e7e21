/*
 * Holds the four strings of a slot's hardware reference, fixed at construction, and turns them
 * into one ';'-separated internal reference that HardwareRefInfoFactory.buildHardwareReferenceInfo
 * parses back.
 */
package dcl.vpems.bse;

/**
 * The hardware that a slot of a node references: the type of reference, and the chassis serial
 * number and slot, or the server address, that it names. Its internal reference, the form a
 * settings field holds, is the four values separated by ';'.
 */
public class HardwareRefInfo
{
    /// Separates the values of the internal reference.
    static final String S_SEPARATOR = ";";

    private final String mType;
    private final String mChassisSerialNumber;
    private final String mSlot;
    private final String mServerAddress;

    /**
     * @param type the type of reference
     * @param chassisSerialNumber the serial number of the chassis referenced, or ""
     * @param slot the slot referenced, or ""
     * @param serverAddress the address of the server referenced, or ""
     */
    public HardwareRefInfo(String type, String chassisSerialNumber, String slot, String serverAddress)
    {
        mType = type;
        mChassisSerialNumber = chassisSerialNumber;
        mSlot = slot;
        mServerAddress = serverAddress;
    }

    /**
     * @return the type of reference.
     */
    public String getType()
    {
        return mType;
    }

    /**
     * @return the serial number of the chassis referenced, or "".
     */
    public String getChassisSerialNumber()
    {
        return mChassisSerialNumber;
    }

    /**
     * @return the slot referenced, or "".
     */
    public String getSlot()
    {
        return mSlot;
    }

    /**
     * @return the address of the server referenced, or "".
     */
    public String getServerAddress()
    {
        return mServerAddress;
    }

    /**
     * @return the internal reference: the four values separated by ';'.
     */
    public String getInternalReference()
    {
        // E.g. type T, serial S1, slot 3 and no address give "T;S1;3;"; the round trip gives back
        // the same four values only while none of them contains ';'.
        return String.join(S_SEPARATOR, mType, mChassisSerialNumber, mSlot, mServerAddress);
    }

    @Override
    public String toString()
    {
        // Traces show the internal reference, the same form a settings field holds.
        return "HardwareRefInfo[" + getInternalReference() + "]";
    }
}
