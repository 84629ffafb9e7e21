/*
 * Carries one alarm, or the clear of one, from a fault source to the AlarmManager. The constructor
 * fixes the element and alarm type, and the source then fills in the rest through the setters
 * before sending it. formIdentifier builds the key under which the AlarmManager keeps the alarm
 * active, so an alarm and its clear must be formed from the same parts. toString gives the text
 * that the AlarmManager writes to the alarms log.
 */
package dcl.vpems.faults;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * One alarm, or the clear of one, as a fault source reports it to the AlarmManager: the element it
 * is about, its identifier (the same for an alarm and its clear), its state, its severity, the
 * equipment that raised it and the texts that describe it.
 */
public class AlarmInformation
{
    static final TraceClass traceClass = new TraceClass(AlarmInformation.class);
    private static final TFunction tFormIdentifier = traceClass.tFunction("formIdentifier");

    /// Separates the parts of an identifier.
    private static final char IDENTIFIER_SEPARATOR = '|';

    /**
     * The alarm's identifier: an alarm and the clear of it have the same one. The fault source
     * sets it, usually from formIdentifier.
     */
    public String mIdentifier = null;

    /**
     * The five final fields are set once by the constructor. The others start at 0 or null and
     * keep those values unless a setter is called, and toString prints an unset string as "null".
     */
    private final String mElementName;
    private final String mDisplayName;
    private final String mTypeName;
    private final int mAlarmType;
    private final String mAdditionalText;
    private String mExtraInfo = null;
    private String mSourceID = null;
    private int mAlarmFaultGroup = 0;
    private long mTimeStamp = 0;
    private int mSeverity = 0;
    private int mEquipmentType = 0;
    private String mEquipmentName = null;
    private String mEquipmentIPAddress = null;
    private String mEquipmentUID = null;
    private int mEquipmentVersion = 0;
    /**
     * The state stays 0 until setAlarmState is called, and only S_CLEAR counts as a clear. An
     * alarm whose state is never set is therefore taken by the AlarmManager as raised.
     */
    private int mAlarmState = 0;
    private int mMainLogID = 0;
    private String mMainDescription = null;
    private String mMainCause = null;
    private String mMainEffect = null;
    private String mMainAction = null;

    /**
     * @param elementName the name of the element the alarm is about
     * @param displayName the name the element is shown by
     * @param typeName the display name of the element's type
     * @param alarmType the type of the alarm, as its source numbers it
     * @param additionalText text added to the alarm's description, "" for none
     */
    public AlarmInformation(String elementName, String displayName, String typeName, int alarmType,
                            String additionalText)
    {
        mElementName = elementName;
        mDisplayName = displayName;
        mTypeName = typeName;
        mAlarmType = alarmType;
        mAdditionalText = additionalText;
    }

    /**
     * Forms an identifier from the parts that tell one alarm from another, so that an alarm and its
     * clear get the same one.
     *
     * @param sourceID the id of the fault source
     * @param elementName the name of the element the alarm is about
     * @param nature the nature of the alarm, or null for none
     * @param extraInfo the alarm's extra information, usually its main log id
     * @return the identifier: the parts separated by '|', a null nature as "".
     */
    public static String formIdentifier(String sourceID, String elementName, String nature, String extraInfo)
    {
        final TFunction t = tFormIdentifier;
        // For example, formIdentifier("src", "node1", null, "1234") gives "src|node1||1234". Only
        // the nature is turned from null into "". Any other null part is written as the text
        // "null" by string concatenation.
        String identifier = sourceID + IDENTIFIER_SEPARATOR + elementName + IDENTIFIER_SEPARATOR
            + ((nature == null) ? "" : nature) + IDENTIFIER_SEPARATOR + extraInfo;
        // The guard keeps the trace text from being built unless debug tracing is on.
        if (t.debug) t.debug(null, "Identifier=" + identifier);
        return identifier;
    }

    /** @return the name of the element the alarm is about. */
    public String getElementName()
    {
        return mElementName;
    }

    /** @return the name the element is shown by. */
    public String getDisplayName()
    {
        return mDisplayName;
    }

    /** @param extraInfo information that tells the alarm from others of the element, usually its main log id */
    public void setExtraInfo(String extraInfo)
    {
        mExtraInfo = extraInfo;
    }

    /** @return the information set by setExtraInfo. */
    public String getExtraInfo()
    {
        return mExtraInfo;
    }

    /** @param sourceID the id of the fault source that raised the alarm */
    public void setSourceID(String sourceID)
    {
        mSourceID = sourceID;
    }

    /** @param alarmFaultGroup the fault group of the alarm */
    public void setAlarmFaultGroup(int alarmFaultGroup)
    {
        mAlarmFaultGroup = alarmFaultGroup;
    }

    /** @param timeStamp when the alarm was raised or cleared, in milliseconds since 1970 */
    public void setTimeStamp(long timeStamp)
    {
        mTimeStamp = timeStamp;
    }

    /** @param severity the alarm's severity, as LogUtilities numbers severities */
    public void setSeverityInt(int severity)
    {
        mSeverity = severity;
    }

    /** @return the alarm's severity, as LogUtilities numbers severities. */
    public int getSeverityInt()
    {
        return mSeverity;
    }

    /**
     * Sets the equipment that raised the alarm.
     *
     * @param equipmentType the type of the equipment
     * @param name the equipment's name
     * @param ipAddress the equipment's IP address, or null if unknown
     * @param uid the equipment's unique ID
     * @param version the version of the equipment's software
     */
    public void setEquipment(int equipmentType, String name, String ipAddress, String uid, int version)
    {
        // All five equipment fields are replaced together, so a later call overwrites every one of
        // them, including with nulls.
        mEquipmentType = equipmentType;
        mEquipmentName = name;
        mEquipmentIPAddress = ipAddress;
        mEquipmentUID = uid;
        mEquipmentVersion = version;
    }

    /** @param alarmState the alarm's state: FaultSourceSuper.S_CLEAR for a clear */
    public void setAlarmState(int alarmState)
    {
        mAlarmState = alarmState;
    }

    /** @return the alarm's state: FaultSourceSuper.S_CLEAR for a clear. */
    public int getAlarmState()
    {
        return mAlarmState;
    }

    /** @param mainLogID the message id of the alarm's texts */
    public void setMainLogID(int mainLogID)
    {
        mMainLogID = mainLogID;
    }

    /** @param description the display text of the alarm */
    public void setMainDescription(String description)
    {
        mMainDescription = description;
    }

    /** @return the display text of the alarm. */
    public String getMainDescription()
    {
        return mMainDescription;
    }

    /** @param cause the display text of the alarm's cause */
    public void setMainCause(String cause)
    {
        mMainCause = cause;
    }

    /** @param effect the display text of the alarm's effect */
    public void setMainEffect(String effect)
    {
        mMainEffect = effect;
    }

    /** @param action the display text of the action that the alarm asks for */
    public void setMainAction(String action)
    {
        mMainAction = action;
    }

    /**
     * @return every field of the alarm, as its log record writes it.
     */
    @Override
    public String toString()
    {
        // The additional text follows the description after a single space. When it is "", the
        // description is therefore followed by a trailing space in the log record.
        return "identifier=" + mIdentifier + " state=" + mAlarmState + " severity=" + mSeverity
            + " logId=" + mMainLogID + " source=" + mSourceID + " faultGroup=" + mAlarmFaultGroup
            + " time=" + mTimeStamp + " element=" + mElementName + " displayName=" + mDisplayName
            + " type=" + mTypeName + " alarmType=" + mAlarmType + " extraInfo=" + mExtraInfo
            + " equipment=" + mEquipmentType + "," + mEquipmentName + "," + mEquipmentIPAddress + ","
            + mEquipmentUID + "," + mEquipmentVersion
            + " description=" + mMainDescription + " " + mAdditionalText + " cause=" + mMainCause
            + " effect=" + mMainEffect + " action=" + mMainAction;
    }
}
