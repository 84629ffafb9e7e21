/*
 * Turns an OML object class name into a help class name, optionally followed by a suffix taken
 * from a coded field in a Settings object. A static block fills two tables when the class loads.
 * The first maps concrete class names to a shared name. The second lists, per class, the
 * FieldValue rules whose field value adds a suffix. getHelpClassName takes the base name from the
 * first table, or from NLSObjectBackCompatibility for the version. When settings are given, it
 * walks that class's rules in the order they were added and lets the first in-range rule with an
 * assigned field append its suffix through FieldValue.getSuffix.
 */
package dcl.vpmscom.utils;

import dcl.vpems.bse.ExclusiveMaxVersionRange;
import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.bse.VersionRange;
import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.settings.Settings;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLSObjectBackCompatibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.omg.CORBA.BooleanHolder;

/**
 * Class to provide abbreviations for OML Objects.
 *
 */

public class OMLObjectAbbreviations
{
   /**
    * Per-method trace handles; each method reads t.debug before building its message, so the
    * string concatenation costs nothing when debug tracing is off.
    */
   private static final TraceClass traceClass = new TraceClass(OMLObjectAbbreviations.class);
   private static final TFunction tGetSubHelpClassName = traceClass.tFunction("getSubHelpClassName");
   private static final TFunction tFieldValue = traceClass.tFunction("FieldValue");
   private static final TFunction tGetSuffix = traceClass.tFunction("getSuffix");
   private static final TFunction tMaybeTranslateStringFieldValue = traceClass.tFunction("maybeTranslateStringFieldValue");

   /**
    * Bit flags kept in FieldValue.mFlags; NONE leaves labels as stored, while the RPAS bit is
    * tested with a bitwise AND in maybeTranslateStringFieldValue.
    */
   private static final long S_FLAG_NONE = 0;
   private static final long S_FLAG_RPAS_AS_NE_TYPE = 1;

   /**
    * A map of long -> short OMLObject names For example:
    * "mFLocalExchange" -> "mFLocalEx"
    *
    */
   public static final String [][] mOMLAbbreviations = {

// Abbreviations for exchange and circuit group names

      { "mFLocalExchange", "mFLocalEx" },
      { "mFRemoteExchange", "mFRemoteEx" },
      { "mFCircuitGroup", "mFCircGp" },

// Abbreviations for container names

      { "hardwareContainer", "hwCon" },
      { "virtualPortsContainer", "virtPortCon" },
      { "connectedHardwareContainer", "connHwCon" },
      { "mGIADConfigContainer", "mGIADConfCon" },
      { "controlledGatewaysContainer", "cntrldGwCon" },
      { "accessSignalingContainer", "accessSigCon" },
      { "networkSignalingContainer", "networkSigCon" },
      { "sS7SignalingContainer", "sS7SigCon" },
      { "rPSTrunkRoutingContainer", "rPSTrunkRtgCon" },
      { "subscriberConfigContainer", "subConfCon" },
      { "billContainer", "billCon" },
      { "subMaintList", "subAttnRqMaintList" },
      { "subAttendDepMaintList", "subAtndDpMaintList" },
      { "individualLineContainer", "indLineCon" },
      { "callerIDIPDestination", "callerIDIPDest" },
      { "rPSNumberValidationContainer", "rPSNumValidationCon" },
      { "rPSLocalRoutingContainer", "rPSLocalRtgCon" },
      { "rPSDigitMapsContainer", "rPSDigitMapCon" },
      { "rPSConfigSet", "rPSCfgSet" },
      { "tAGAccessDeviceContainer", "tAGAccDevCon" },
      { "subscriberGatewayContainer", "subGCon" },
      { "mediaGatewayModelContainer", "mGModelCon" },
      { "Container", "Con" },

// Abbreviations for Business Line and Business Group Line

      { "businessGroup", "busGrp" },
      { "busGrpLine", "bGLine" },
      { "busLine", "bGLine" },

// Abbreviations for the Business OMLObject and other abbreviations

      { "callPickupServices", "cPUServ" },
      { "callPickup", "cPU" },
      { "offPremisesExtention", "oPX" },
      { "OffPremisesExt", "OPX" },
      { "GeneralCallServiceCtrl", "GenCallServCtrl" },
      { "CallForwardServices", "CallFwd" },
      { "CallForward", "CallFwd" },
      { "CallerIDServices", "CID" },
      { "CallPickupServices", "CPU" },
      { "SelForward", "SelFwd" },
      { "IncomingServices", "In" },
      { "Incoming", "In" },
      { "ApplicationServers", "AppServ" },
      { "applicationServers", "appServ" },
      { "ApplicationServer", "AS" },
      { "applicationServer", "aS" },
      { "PriorityCallNum", "PrityCallNum" },
      { "PriorityCallAnonNum", "PrityCallAnonNum" },
      { "InService", "InServ" },
      { "MessageServices", "Msg" },
      { "Message", "Msg" },
      { "MsgService", "MsgServ" },
      { "ReminderCall", "RemCall" },
      { "OutgoingServices", "Out" },
      { "SpeedDial", "SPD" },
      { "DistRingCallWaiting", "DRCW" },

      { "WebServices", "Web" },
      { "trunkAccessGateway", "tAG" },
      { "PrimaryRateInterface", "PRI" },
      { "LAPDTermination", "LAPDTerm" },
      { "CallInfo", "CI" },
      { "CallAppearance", "CallApp" },
      { "DomainNameServices", "DNS" },
      { "NameServerGroup", "NameServerGp" },
      { "ProxiedCircuitGroup", "PrxdCircGp" },
      { "ProxiedAccessPoint", "PrxdAccPt" },
      { "SignalingCrossConnect", "SigCrConn" },
      { "SignallingCrossConnect", "SigCrConn" },
      { "perProfile", "perProf" },
      { "persistentProfile", "perProf" },
      { "individualLine", "indLine" },
      { "individualLine", "indLine" },
      { "perProfOutgoing", "perProfOut" },

      { "SelCallAcc", "SCA" },
      { "SystemCH2510Ethernet", "sys2510Eth" },
      { "MLHGPilotDNSelCallRej", "mLHGPilotDNSCR" },

      { "mandatoryAccountCodeTable", "mACTable" },
      { "ANIScreeningTable", "aNIScrTbl" },
      { "longDistanceService", "longDistServ" },

      { "sCCP2LocalAccessPoint",       "sCCP2LocAccPnt" },
      { "sCCP2RemoteAccessPoint",      "sCCP2RemAccPt" },
      { "sCCP2RemoteSigDest",          "sCCP2RemSigDst" },
      { "nomadicE911",                 "nomE911" },

      { "rPSNumValidationTableCon",    "rPSNumVldnTabCon" },
      { "rPSAttributeSetCon",          "rPSAttrSetTabCon" },
      { "eSAProtectionDomain",         "eSAProtDom" },
      { "lineClassCode",               "lineCC" },
      { "userDefinedAttribute",        "userDefAttr" },

   };

   /**
    * Maps each concrete OML class name to the shared help class name it resolves to. It is filled
    * once by inverting backMappings in the static block and is consulted before any version-based
    * fallback. It is initialised on its declaration, so it exists before the static block below
    * runs, since static initialisers run in textual order.
    */
   private static Map<String, String> sOMLHelpMappings = new HashMap<>();

   /**
    * A mapping to OML Object and OML Field and value for GoTL coded fields
    */
   static HashMap<String, ArrayList<FieldValue>> sOMLObjectFieldValueMappings;

   /**
    * Runs once at class load and fills both lookup tables that getHelpClassName reads;
    * addClassFieldValue is private and only called from here, so this class adds no rules later.
    */
   static
   {
      // Keyed by shared help class name, each value listing the concrete class names that share
      // it; some lists include the key itself, such as BOOPhysDS1DS0TermSE, so that the key maps
      // to itself rather than falling through to the version fallback.
      Map<String, String[]> backMappings = new HashMap<>();
      backMappings.put("BOOSubGeneralCallServiceCtrlSuperSE", new String[] { "BOOIndLineGeneralCallServiceCtrlSE", "BOOBusLineGeneralCallServiceCtrlSE", "BOOSubGeneralCallServiceCtrlSuperSE", "BOOPBXGeneralCallServiceCtrlSE" });
      backMappings.put("BOOSubApplicationServersSuperSE", new String[] { "BOOIndLineApplicationServersSE", "BOOBusLineApplicationServersSE", "BOOMADNApplicationServersSE", "BOOPBXApplicationServersSE", "BOOMLHGPilotDNApplicationServersSE" });
      // Example: BOOIndLineCallForwardSE and BOOPBXCallForwardSE both end up resolving to
      // BOOSubCallForwardSuperSE.
      backMappings.put("BOOSubCallForwardSuperSE", new String[] { "BOOIndLineCallForwardSE", "BOOBusLineCallForwardSE", "BOOMADNCallForwardSE", "BOOMLHGPilotDNCallForwardSE", "BOOPBXCallForwardSE" });
      backMappings.put("BOOSubCallerIDSuperSE", new String[] { "BOOIndLineCallerIDSE", "BOOBusLineCallerIDSE", "BOOPBXCallerIDSE" });
      backMappings.put("BOOSubIncomingSuperSE", new String[] { "BOOIndLineIncomingSE", "BOOBusLineIncomingSE", "BOOMADNIncomingSE", "BOOMLHGPilotDNIncomingSE", "BOOPBXIncomingSE" });
      backMappings.put("BOOSubINServiceSuperSE", new String[] { "BOOIndLineINServiceSE", "BOOBusLineINServiceSE", "BOOMADNINServiceSE", "BOOMLHGPilotDNINServiceSE", "BOOPBXINServiceSE" });
      backMappings.put("BOOSubMessageSuperSE", new String[] { "BOOIndLineMessageSE", "BOOBusLineMessageSE", "BOOMADNMessageSE", "BOOMLHGPilotDNMessageSE", "BOOPBXMessageSE" });
      backMappings.put("BOOSubLawfulInterceptionAuthorizationSuperSE", new String[] { "BOOIndLineLawfulInterceptionAuthorizationSE", "BOOBusLineLawfulInterceptionAuthorizationSE", "BOOMADNLawfulInterceptionAuthorizationSE", "BOOMLHGPilotDNLawfulInterceptionAuthorizationSE", "BOOPBXLawfulInterceptionAuthorizationSE" });
      backMappings.put("BOOSubMultiPartySuperSE", new String[] { "BOOIndLineMultiPartySE", "BOOBusLineMultiPartySE", "BOOPBXMultiPartySE" });
      backMappings.put("BOOSubOffPremisesExtSuperSE", new String[] { "BOOIndLineOffPremisesExtSE" });
      backMappings.put("BOOSubOnlineChargingCtrlsSuperSE", new String[] { "BOOIndLineOnlineChargingCtrlsSE", "BOOBusLineOnlineChargingCtrlsSE", "BOOPBXOnlineChargingCtrlsSE" });
      backMappings.put("BOOSubOutgoingSuperSE", new String[] { "BOOIndLineOutgoingSE", "BOOBusLineOutgoingSE", "BOOPBXOutgoingSE" });
      backMappings.put("BOOSubWebSuperSE", new String[] { "BOOIndLineWebSE", "BOOBusLineWebSE", "BOOPBXWebSE", "BOOMADNWebSE", "BOOMLHGPilotDNWebSE" });
      backMappings.put("BOOSubTeenSuperSE", new String[] { "BOOIndLineTeenSE" });
      backMappings.put("BOOSubCallPickupServicesSuperSE", new String[] { "BOOBusLineCallPickupServicesSE" });
      backMappings.put("BOOSubLineHuntNumSE", new String[] { "BOOBusLineLineHuntNumSE", "BOOIndLineLineHuntNumSE", "BOOMADNLineHuntNumSE", "BOOPBXLineHuntNumSE" });
      backMappings.put("BOOSubSelForwardNumSE", new String[] { "BOOBusLineSelForwardNumSE", "BOOIndLineSelForwardNumSE", "BOOMADNSelForwardNumSE", "BOOMLHGPilotDNSelForwardNumSE", "BOOPBXSelForwardNumSE" });
      backMappings.put("BOOSubFmfmRuleSE", new String[] { "BOOBusLineFmfmRuleSE", "BOOIndLineFmfmRuleSE", "BOOPBXFmfmRuleSE" });
      backMappings.put("BOOSubARACRequestSE", new String[] { "BOOBusLineARACRequestSE", "BOOIndLineARACRequestSE", "BOOPBXARACRequestSE" });
      backMappings.put("BOOSubPriorityCallNumSE", new String[] { "BOOBusLinePriorityCallNumSE", "BOOIndLinePriorityCallNumSE", "BOOPBXPriorityCallNumSE" });
      backMappings.put("BOOSubSelRejNumSE", new String[] { "BOOBusLineSelCallRejNumSE", "BOOIndLineSelCallRejNumSE", "BOOMADNSelCallRejNumSE", "BOOMLHGPilotDNSelCallRejNumSE", "BOOPBXSelCallRejNumSE" });
      backMappings.put("BOOSubSelAccNumSE", new String[] { "BOOBusLineSelCallAccNumSE", "BOOIndLineSelCallAccNumSE", "BOOMADNSelCallAccNumSE", "BOOMLHGPilotDNSelCallAccNumSE", "BOOPBXSelCallAccNumSE" });
      backMappings.put("BOOSubReminderCallSE", new String[] { "BOOBusLineReminderCallSE", "BOOIndLineReminderCallSE", "BOOPBXReminderCallSE" });
      backMappings.put("BOOSubSpeedDialNumSE", new String[] { "BOOBusLineSpeedDialNumSE", "BOOIndLineSpeedDialNumSE", "BOOPBXSpeedDialNumSE" });
      backMappings.put("BOOSIPBindCallAppearanceSE", new String[] { "BOOCfgSIPBindCallAppearanceSE", "BOORegSIPBindCallAppearanceSE" });
      backMappings.put("BOOCallInfoSE", new String[] { "BOOSubGAccessLineCallInfoSE", "BOOTAGAccessLineCallInfoSE", "BOOTDMTermCallInfoSE" });
      backMappings.put("BOOAccessDeviceSE", new String[] { "BOOTAGAccessDeviceSE", "BOOSubGAccessDeviceSE" });
      backMappings.put("BOOAccessLineSE", new String[] { "BOOTAGAccessLineSE", "BOOSubGAccessLineSE" });
      backMappings.put("BOOUsersSE", new String[] { "BOONetworkElementUsersSE", "BOOEmsUsersSE", "BOOSystemUsersSE" });
      backMappings.put("BOOCraftUserContainerSE", new String[] { "BOONetworkElementCraftUserContainerSE", "BOOEmsCraftUserContainerSE", "BOOSystemCraftUserContainerSE" });
      backMappings.put("BOOCraftUserSE", new String[] { "BOONetworkElementCraftUserSE", "BOOEmsCraftUserSE", "BOOSystemCraftUserSE" });
      backMappings.put("BOOPhysDS1DS0TermSE", new String[] { "BOODS1OverDS3DS0TermSE", "BOOPhysDS1DS0TermSE" });
      backMappings.put("BOOSystemEthernetPortSE", new String[] { "BOOFTEthernetPortSE", "BOOSystemPTIEthernetPortSE", "BOOSystemCH2510EthernetPortSE" });
      backMappings.put("BOOSystemIPSubnetworkSE", new String [] {"BOOSystemPTIIPSubnetworkSE", "BOOSystemCH2510IPSubnetworkSE", "BOOCFSMVDIPSubnetworkSE", "BOOSystemIPSubnetworkSE"});
      backMappings.put("BOOIPSubnetworkSE", new String[] {
            "BOOChassisIPSubnetworkSE",
            "BOOBladeIPSubnetworkSE",
            "BOOSiblingCFSIPSubnetworkSE",
          });

      backMappings.put("BOOSystemEthernetPortStatsContainerSE", new String [] {"BOOSystemPTIEthernetPortStatsContainerSE", "BOOSystemCH2510EthernetPortStatsContainerSE", "BOOSystemFTEthernetPortStatsContainerSE"});
      backMappings.put("BOOSystemEthernetPortStatsSE", new String [] {"BOOSystemPTIEthernetPortStatsSE", "BOOSystemCH2510EthernetPortStatsSE", "BOOSystemFTEthernetPortStatsSE"});
      backMappings.put("BOOSIPCallTraceContainerSE", new String [] {"BOOAGCSIPCallTraceContainerSE"});
      backMappings.put("BOOSIPCallTraceSE", new String [] {"BOOAGCSIPCallTraceSE"});
        
      // Inverts backMappings into sOMLHelpMappings, concrete name to key. If one concrete name
      // were listed under two keys, the key that HashMap iteration reaches last would win, and
      // that iteration order is unspecified.
      Iterator<String> iterator = backMappings.keySet().iterator();
      while (iterator.hasNext())
      {
         String key = iterator.next();
         String[] omlNames = backMappings.get(key);
         for (String omlName : omlNames)
         {
            sOMLHelpMappings.put(omlName, key);
         }
      }

      // Must be created before the addClassFieldValue calls below, which read and write this map
      // and would throw NullPointerException on a null reference. Each class keeps its rules in
      // the order added and getHelpClassName uses the first one that applies, so the order of
      // these calls matters.
      sOMLObjectFieldValueMappings = new HashMap<>();
      // Map of OML Objects to field and values for fields that GoTL codifies.



      // MRS pool server group
      addClassFieldValue("BOOMetaSphereServerGroupSE",
            new FieldValue("MetaSphereServerGroupType", new int[] {4}, new String[] {"GroupTypeMRSPool"}, SEVersionHelper.ALL_SUPPORTED_VERSION_RANGE)
            );
      // MRS Connection
      addClassFieldValue("BOOMetaSphereServerConnSE",
            new FieldValue("ServerType", new int[] {7}, new String[] {"MediaResourceServer"}, SEVersionHelper.ALL_SUPPORTED_VERSION_RANGE)
            );

      // MRS
      addClassFieldValue("BOOMetaSphereServerSE",
            new FieldValue("ServerType", new int[] {7}, new String[] {"MediaResourceServer"}, SEVersionHelper.ALL_SUPPORTED_VERSION_RANGE)
            );

      // MVD Connection
      addClassFieldValue("BOONetworkElementConnSE",
            new FieldValue("NetworkElementType", new int[] {4}, new String[] {"MetaViewDirector"}, SEVersionHelper.ALL_SUPPORTED_VERSION_RANGE, S_FLAG_RPAS_AS_NE_TYPE)
            );

      // SHM
      addClassFieldValue("BOONetworkElementSE",
            new FieldValue("SystemType", new int[] {9}, new String[] {"SYSTEMTYPEUX4410"}, new VersionRange(117702656, SEVersionHelper.getPreviousSupportedVersion(134217728)))
            );

      // Second rule for the same class; getHelpClassName tries the SystemType rule first, so when
      // that rule is in range and SystemType is assigned, no NetworkElementType suffix is added.
      addClassFieldValue("BOONetworkElementSE",
            new FieldValue("NetworkElementType", new int[] {4}, new String[] {"MetaViewDirector"}, SEVersionHelper.V8_0_NATIVE_VERSION_RANGE, S_FLAG_RPAS_AS_NE_TYPE)
            );

      // Media Gateways
      addClassFieldValue("BOOUniversalMediaGatewaySE",
            new FieldValue("IsNGMG", new int[] {1}, new String[] {"True"}, SEVersionHelper.V8_0_NATIVE_VERSION_RANGE)
            );
      
      // CFS, up to (but not including) V9.0
      addClassFieldValue("BOOCallFeatureServerSE",
            new FieldValue("CallFeatureServerRole", new int[] {3}, new String[] {"AccessGatewayController"}, new ExclusiveMaxVersionRange(134283264, SEVersionHelper.V9_0))
            );

      // CFS, V9.0 onwards
      addClassFieldValue("BOOCallFeatureServerSE",
            new FieldValue("CallFeatureServerRole", new int[] {3, 6, 7}, new String[] {"AccessGatewayController", "MediaGatewayController", "AccessMediaGatewayController"}, SEVersionHelper.V9_0_NATIVE_VERSION_RANGE)
            );

      // Subscriber Group
      addClassFieldValue("BOOSubscriberGroupSE",
            new FieldValue("CallFeatureServerRole", new int[] {3}, new String[] {"AccessGatewayController"}, SEVersionHelper.V8_1_NATIVE_VERSION_RANGE)
            );

      // Subscriber Group container
      addClassFieldValue("BOOSubscriberGroupContainerSE",
            new FieldValue("CallFeatureServerRole", new int[] {3}, new String[] {"AccessGatewayController"}, SEVersionHelper.V8_1_NATIVE_VERSION_RANGE)
            );

      // Subscriber Group SIP binding
      addClassFieldValue("BOOConfiguredSIPBindingSE",
            new FieldValue("CallFeatureServerRole", new int[] {3}, new String[] {"AccessGatewayController"}, new ExclusiveMaxVersionRange(134283264, SEVersionHelper.V9_0))
            );
      // Together with the rule above, covers the role field in two version ranges, one ending
      // before SEVersionHelper.V9_0 and this one for the V9.0 native range; the range check picks
      // between them, and if both matched, the one added first would be used.
      addClassFieldValue("BOOConfiguredSIPBindingSE",
            new FieldValue("CallFeatureServerRole", new int[] {3, 6, 7}, new String[] {"AccessGatewayController", "MediaGatewayController", "AccessMediaGatewayController"}, SEVersionHelper.V9_0_NATIVE_VERSION_RANGE)
            );
      
      // MVD
      addClassFieldValue("BOOEthernetResourcesSE",
            new FieldValue("NEType", new int[] {4}, new String[] {"MetaViewDirector"}, SEVersionHelper.V8_1_NATIVE_VERSION_RANGE)
            );
   }

   /**
    * Appends fieldValue to the list for className, creating the list on the first call for that
    * class; on later calls the put just stores the same list again. Example: two calls for
    * BOOCallFeatureServerSE leave one list of two rules, in call order.
    */
   private static void addClassFieldValue(String className, FieldValue fieldValue)
   {
      ArrayList<FieldValue> currentFieldValues = sOMLObjectFieldValueMappings.get(className);
      if (currentFieldValues == null)
      {
         currentFieldValues = new ArrayList<FieldValue>();
      }
      currentFieldValues.add(fieldValue);
      sOMLObjectFieldValueMappings.put(className, currentFieldValues);
   }

   /**
    * Convenience form with no settings and the EMS native version, so the result is only the base
    * name and never carries a field suffix.
    */
   public static String getHelpClassName(String className)
   {
      return getHelpClassName(className, null, SEVersionHelper.EMS_NATIVE_VERSION);

   }

   /**
    * Returns the base help name for className plus at most one suffix from the first applicable
    * FieldValue. Example: BOOMetaSphereServerSE with ServerType 7 in settings, at a version of
    * 134283264 or higher inside its range, gives the base name followed by
    * FIELDServerTypeVALUEMediaResourceServer; with ServerType 2 it ends in
    * FIELDServerTypeVALUEOTHER.
    */
   public static String getHelpClassName(String className, Settings settings, int version)
   {
      TFunction t = tGetSubHelpClassName;
      if (t.debug) t.debug(null, "Getting help class name for " + className);

      String helpClassName = "";

      // A mapped name is used for every version; the version is only consulted when className has
      // no entry here.
      if (sOMLHelpMappings.containsKey(className))
      {
         if (t.debug) t.debug(null, "Got help class name from mapping");
         helpClassName = sOMLHelpMappings.get(className);
      }
      else
      {
         if (t.debug) t.debug(null, "No special help class name; using class name given");
         // Falls back to the name that NLSObjectBackCompatibility gives for className at this
         // version.
         helpClassName = NLSObjectBackCompatibility.getOldClassNameForVersion(className, version);
      }

      StringBuilder helpNameBuilder = new StringBuilder();
      helpNameBuilder.append(helpClassName);

      // Without settings there is no field value to test, so the base name is returned unchanged.
      if (settings != null)
      {
         if (t.debug) t.debug(null, "Passed settings");
         // Looked up by the caller's className, not by the mapped help name, so suffix rules
         // follow the concrete class.
         ArrayList<FieldValue> fieldValues = sOMLObjectFieldValueMappings.get(className);
         if (fieldValues != null)
         {

            // Rules are tried in the order addClassFieldValue added them; any rule outside the
            // version range is skipped before settings are read.
            for (FieldValue fieldValue : fieldValues)
            {
               if (t.debug) t.debug(null, "Looking at: " + fieldValue.toString());
               if (fieldValue.isInVersionRange(version))
               {

                  int settingsFieldValue = -2;
                  BooleanHolder isAssigned = new BooleanHolder();

                  try
                  {
                     settingsFieldValue = settings.getFieldAsIntByName(fieldValue.getField(), isAssigned);
                  }
                  catch (FieldNameOrIndexNotFoundException e)
                  {
                     // -1 marks a field that the settings object does not have, so the check below
                     // skips this rule and the loop moves on to the next one.
                     settingsFieldValue = -1;
                  }
                  catch (FieldBadTypeException e)
                  {
                     // Shouldn't have a bad type in this situation
                     t.assertUnexpectedException(null, e);
                  }
                  // Both checks are needed: an unassigned field adds no suffix, and the -1
                  // sentinel rules out a missing field. A field whose real value is -1 is treated
                  // the same way as a missing one.
                  if (isAssigned.value && settingsFieldValue != -1)
                  {
                     if (t.debug) t.debug(null, "We have a value in settings: " + settingsFieldValue);
                     fieldValue.getSuffix(helpNameBuilder, version, settingsFieldValue, settings);
                     // Stops after the first suffix, so a name never carries suffixes from two
                     // rules.
                     break;
                  }
               }
            }
         }
      }

      String helpName = helpNameBuilder.toString();

      if (t.debug) t.debug(null, "Help class name: " + helpName);
      return helpName;
   }

   /**
    * One suffix rule: a coded field name, parallel arrays of int codes and their labels, the
    * version range in which the rule applies, and flags. The constructors are private, so only the
    * outer class creates rules, all of them in its static block.
    */
   public static class FieldValue
   {
      /**
       * Tokens joined into the suffix: before V8.1, an optional NOT then FIELD, the field, VALUE
       * and one label; from V8.1, FIELD, the field, VALUE, then either the labels joined by OR or
       * OTHER.
       */
      public static final String NOT_STRING  = "NOT";
      public static final String FIELD_STRING = "FIELD";
      public static final String VALUE_STRING = "VALUE";
      public static final String OR_STRING = "OR";
      public static final String OTHER_STRING = "OTHER";

      private String   mFieldCOD;
      private String[] mValuesCOD;
      private int[] mValuesInt;
      private VersionRange mVersionRange;
      private long mFlags = S_FLAG_NONE;

      /**
       * Creates a rule with no flags set.
       */
      private FieldValue(String field, int[]values, String[] valuesCOD, VersionRange versionRange)
      {
         this(field, values, valuesCOD, versionRange, S_FLAG_NONE);
      }

      private FieldValue(String field, int[]values, String[] valuesCOD, VersionRange versionRange, long flags)
      {
         TFunction t = tFieldValue;

         // Requires at least one code and one label per code, because getSuffix indexes both
         // arrays by the same position and reads index 0 unconditionally.
         if (Empty.isNullOrEmpty(values) || values.length !=  valuesCOD.length)
         {
            t.assertInvalidCondition(this, "Invalid values length: " + (values == null ? "null" : valuesCOD.length));
         }

         mFieldCOD  = field;
         mValuesCOD = valuesCOD;
         mValuesInt = values;
         mVersionRange = versionRange;

         mFlags = flags;
      }

      private String getField()
      {
         return mFieldCOD;
      }

      @Override
      public String toString()
      {
         // Field name followed by the label list, for example ServerType[MediaResourceServer], as
         // printed in the debug trace of getHelpClassName.
         return mFieldCOD + Arrays.toString(mValuesCOD);
      }

      private boolean isInVersionRange(int version)
      {
         // Bounds and whether they are inclusive are defined by the VersionRange subclass given at
         // construction, such as ExclusiveMaxVersionRange.
         return mVersionRange.isInRange(version);
      }

      /**
       * Appends this rule's suffix to helpNameBuilder for the given settings value; the shape of
       * the suffix depends on whether version is below 134283264, which the comment below ties to
       * V8.1.
       */
      private void getSuffix(StringBuilder helpNameBuilder, int version, int value, Settings settings)
      {
         TFunction t = tGetSuffix;

         // Before V8.1 only the first value is used, prefixed with NOT when it doesn't match
         if (version < 134283264)
         {
            if (t.debug) t.debug(this, "Prior V8.1: " + version);
            // Only the first code is compared in this branch, so any further codes are ignored.
            // Example: for the SystemType rule with code 9, value 9 gives
            // FIELDSystemTypeVALUESYSTEMTYPEUX4410, and value 2 gives
            // NOTFIELDSystemTypeVALUESYSTEMTYPEUX4410.
            if (value != mValuesInt[0])
            {
               if (t.debug) t.debug(null, "Appending " + NOT_STRING);
               helpNameBuilder.append(NOT_STRING);
            }
            helpNameBuilder.append(FIELD_STRING);
            helpNameBuilder.append(getField());
            helpNameBuilder.append(VALUE_STRING);
            // The label is appended as stored, without the translation that the later branch
            // applies.
            helpNameBuilder.append(mValuesCOD[0]);
         }
         else
         {
            if (t.debug) t.debug(this, "V8.1 or higher: " + version);
            helpNameBuilder.append(FIELD_STRING);
            helpNameBuilder.append(getField());
            helpNameBuilder.append(VALUE_STRING);

            // The loop builds the full OR list and does not stop at a match, because the suffix
            // names every label whichever value matched; matched only chooses between that list
            // and OTHER. Example: role codes {3, 6, 7} with value 6 give
            // AccessGatewayControllerORMediaGatewayControllerORAccessMediaGatewayController, while
            // value 5 gives OTHER.
            boolean matched = false;
            StringBuilder suffixBuilder = new StringBuilder();
            // All values joined with OR; OTHER is used when none of them matches
            for (int ii = 0; ii < mValuesInt.length; ii++)
            {
               if (ii > 0)
               {
                  if (t.debug) t.debug(this, "Adding " + OR_STRING + " between field values");
                  suffixBuilder.append(OR_STRING);
               }

               // Labels may be replaced through maybeTranslateStringFieldValue, but the match test
               // below still compares int codes, so translation changes only the text written.
               suffixBuilder.append(maybeTranslateStringFieldValue(mValuesInt[ii], mValuesCOD[ii], settings));

               if (t.debug) t.debug(this, "Checking: " + mValuesCOD[ii]);
               if (value == mValuesInt[ii])
               {
                  if (t.debug) t.debug(this, "Matched: " + mValuesCOD[ii]);
                  matched = true;
               }
            }
            if (matched)
            {
               if (t.debug) t.debug(this, "Using field suffix: " + suffixBuilder);
               helpNameBuilder.append(suffixBuilder);
            }
            else
            {
               if (t.debug) t.debug(this, "Using " + OTHER_STRING + ".");
               helpNameBuilder.append(OTHER_STRING);
            }
         }
      }

      /**
       * Returns valueStr, or a replacement when this rule has the RPAS flag and the code is 4,
       * depending on the CFSFunction field. settings is non-null here because getHelpClassName
       * only calls getSuffix when it was given settings.
       */
      private String maybeTranslateStringFieldValue(int valueInt, String valueStr, Settings settings)
      {
         TFunction t = tMaybeTranslateStringFieldValue;

         try
         {
            if ((mFlags & S_FLAG_RPAS_AS_NE_TYPE) != 0)
            {
               if (valueInt == 4)
               {
                  if (t.debug) t.debug(this, "Maybe translate MVD to RPAS.");
                  // The field is optional; when it is absent or unassigned, the label stays as
                  // given.
                  if (settings.containsFieldByName("CFSFunction"))
                  {
                     if (t.debug) t.debug(this, "Get CFS function.");
                     BooleanHolder isAssigned = new BooleanHolder();
                     int cfsFunction = settings.getFieldAsIntByName("CFSFunction", isAssigned);
                     if (isAssigned.value)
                     {
                        if (t.debug) t.debug(this, "CFS Function assigned to: " + cfsFunction);

                        // Example: a NetworkElementType rule with the RPAS flag and CFSFunction 5
                        // writes RPAS instead of MetaViewDirector, CFSFunction 8 writes ESAP, and
                        // any other value keeps MetaViewDirector.
                        switch (cfsFunction)
                        {
                           case 4:
                           case 5:
                              if (t.debug) t.debug(this, "RPAS: " + cfsFunction);
                              // Change to RPAS
                              valueStr = "RPAS";
                              break;

                           case 8:
                              if (t.debug) t.debug(this, "ESAP.");
                              valueStr = "ESAP";
                              break;
                        }
                     }
                  }
               }
            }
         }
         catch (FieldNameOrIndexNotFoundException | FieldBadTypeException e)
         {
            // Either exception can only come from the two settings calls, before valueStr is
            // changed, so the label as given is returned if the assertion returns.
            t.assertUnexpectedException(this, e);
         }

         return valueStr;
      }
   }

}
