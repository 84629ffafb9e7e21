package dcl.vpmscom.utils;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.ManagedNodeHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.bse.SENameHelper;
import dcl.vpems.bse.SEReferenceHelper;
import dcl.vpems.bse.SystemNEHelper;
import dcl.vpems.bse.TrunkAccessGatewayHelper;
import dcl.vpems.oml.BOOSettingsFieldInfo;
import dcl.vpems.secorba.ConnIndexNotUniqueException;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.settings.Settings;
import dcl.vpemstest.tgui.helpers.HardwareAndShadowHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Set;
import java.util.TreeSet;

import org.omg.CORBA.BooleanHolder;

/**
 * Helper class to handle MG Type specific logic.  The
 * main method for handling main management field masking is the
 * {@link #getFieldsHiddenByMGType(BOOSettingsFieldInfo[], String, Settings, boolean)}
 * method.  This uses the MG Type at the current container node's level and
 * uses the {@link MGTypeGroup} of each field to deduce which fields need to be hidden.
 * 
 */
public class MGTypeHelper
{
  // Tracing stuff
  static final TraceClass traceClass = new TraceClass(MGTypeHelper.class);
  /**
   * These trace handles are shared by all calls to the methods named.
   */
  private static final TFunction tGetFieldsHiddenByMGType = traceClass.tFunction("getFieldsHiddenByMGType");
  private static final TFunction tGetMGType = traceClass.tFunction("getMGType");
  private static final TFunction tIsNextGenMGByTagIndices =
      traceClass.tFunction("isNextGenMGByTagIndices");
  private static final TFunction tIsNextGenMGByMgIndices =
      traceClass.tFunction("isNextGenMGByMgIndices");
  private static final TFunction tGetControlledMGType = traceClass.tFunction("getControlledMGType");
  private static final TFunction tGetChassisType = traceClass.tFunction("getChassisType");
  
  /**
   * This method returns the fields that should be hidden for the current container
   * node instance specified by the parent name.  It does this by working out what the mg type is
   * then getting the {@link BOOSettingsFieldInfo} objects whose valid MG types do not include
   * the given MG Type.
   * 
   * @param fieldInfoArray The field info array to check
   * @param parentName The parent NE osk
   * @param booSettings The settings for the current container node instance. Only
   *        used if the parentName is null
   * @param isCore True if this function is to return the mg type for a core management node, false
   *        if this is a system management node.
   * @return A set of objects which need to be hidden
   */
  public static Set<BOOSettingsFieldInfo> getFieldsHiddenByMGType(
      final BOOSettingsFieldInfo[] fieldInfoArray, 
      final String parentName,
      final Settings booSettings,
      final boolean isCore)
    {
      TFunction t = tGetFieldsHiddenByMGType;
      
      if (t.entry)
      {
        t.entry(null, "{ Entering getFieldsHiddenByCFSFunction" + '\n' + "parentName = " + parentName);
      }
      
      // Both 0 (unset, or from getMGType) and -1 (from getChassisType) count as unknown below, and
      // unknown hides no fields.
      int mgType = 0;
      
      // If the parent name is null, then this is a top level element in
      // a container node
        if (parentName == null)
        {
          if (t.debug)
          {
            t.debug(null, "Top level element.");
          }
          
          // Check that this settings object contains an MG type field.
          if (booSettings.containsFieldByName("MGType"))
          {
            try
            {
              // The value is only used when the holder reports it as assigned; otherwise mgType
              // stays 0.
              BooleanHolder isAssigned = new BooleanHolder();
              int value = booSettings.getFieldAsIntByName("MGType", isAssigned);
              if (isAssigned.value)
              {
                // If this is assigned, then we want to get the MG Type
                if (t.debug)
                {
                  t.debug(null, "MG Type field is assigned.");
                }
                mgType = value;
              }
            }
            catch (FieldNameOrIndexNotFoundException e)
            {
              // After an asserted exception mgType stays 0, so no fields are hidden.
              t.assertUnexpectedException(null, e);
            }
            catch (FieldBadTypeException e)
            {
              t.assertUnexpectedException(null, e);
            }            
          }
        }
        else
        {
          if (t.debug)
          {
            t.debug(null, "Child element.");
          }
          
          // Split the parent name into 
          // the indices and get the relevant NE helper.
          String[] indices = SENameHelper.getAllIndices(parentName);
          
          // Differentiate whether this is a core or system helper
          // as the processing is slightly different.
          if (isCore)
          {
            if (t.debug)
            {
              t.debug(null, "Core helper.");
            }
            // The core path uses the NE's MG type. The system path below uses the chassis type
            // instead, but both are checked against mValidMGTypes the same way.
            mgType = MGTypeHelper.getMGType(indices);
          }
          else
          {
            if (t.debug)
            {
              t.debug(null, "System helper.");
            }
            
            // Get the chassis type
            mgType = getChassisType(indices);
          }
          
        }
      
      // This is the fields to be hidden. 
      Set<BOOSettingsFieldInfo> fieldsToBeHidden =
          new TreeSet<BOOSettingsFieldInfo>();
      
      // If we have a valid mg type, then add those fields to the hiddenFields
      // if the current value isn't valid for that field.
      if (mgType != 0 && mgType != -1)
      {
        if (t.debug)
        {
          t.debug(null, "Got current MG Type: " + mgType);
        }
        
        // Any fields that depend on the mg type need to be hidden
        // if the current mg type does not support it.
        for (BOOSettingsFieldInfo fieldInfo : fieldInfoArray)
        {
          if (t.debug)
          {
            t.debug(null, "Looking at field info for " + fieldInfo.mBooFieldDisplayName);
          }
           
          // A field is hidden only when it is restricted (not ALL) and the current MG type is
          // outside its group.
          if ((fieldInfo.mValidMGTypes != MGTypeGroup.ALL) &&
              !fieldInfo.mValidMGTypes.isValid(mgType))
          {
            if (t.debug)
            {
              t.debug(null, fieldInfo.mBooFieldName + " field " +
                            "depends on the MG Type.");
            }
            
            // Add the fields so that they can be hidden
            fieldsToBeHidden.add(fieldInfo);
          }
          else if (t.debug)
          {
            t.debug(null, fieldInfo.mBooFieldName + " field does not depend on the " +
                          "MG Type.");            
          }
          
        }
      }
      else if (t.debug)
      {
        t.debug(null, "Unknown MG Type.");
      }
      
      if (t.entry)
      {
        t.entry(null, "}");
      }

      return fieldsToBeHidden;
    }

  /**
   * This method gets the MG type of the MG or ENSU (note that this may return
   * an invalid value if the MG helper is not ready).
   *
   * @param indices The indices of the parent NE
   * @return mgType The current MG type of the parent NE, or 0 if not known
   */
  public static int getMGType(String[] indices)
  {
    // Tracing assistance
    TFunction t = tGetMGType;

    // The NE to get the MG type from.
    NetworkElementHelper helper = null;
    // 0 is returned for null or empty indices, a first index of "0", no helper, or any of the
    // three element exceptions.
    int mgType = 0;

    try
    {
      // A first index of "0" is never looked up.
      if (indices != null && indices.length > 0 && !"0".equals(indices[0]))
      {
        // Get the network element helper
        helper = ManagedNetworkHelper.getInstance().getNetworkElementHelperFromIndices(indices);
      }

      if (helper != null)
      {
        // If we have our element, then get the MG type from the element.
        if (t.debug)
        {
          t.debug(null, "Found helper.");
        }
        mgType = helper.getMGType();
      }
    }
    catch (ElementOperationFailedException e)
    {
      if (t.alert)
      {
        t.alert(null, "Failed to retrieve the NetworkElementHelper for " + ArrayUtilities.arrayToString(indices), e);
      }
    }
    catch (ElementUnavailableException e)
    {
      if (t.alert)
      {
        t.alert(null, "NE unavailable for " + ArrayUtilities.arrayToString(indices), e);
      }
    }
    catch (ElementDeletedException e)
    {
      if (t.alert)
      {
        t.alert(null, "NE deleted for " + ArrayUtilities.arrayToString(indices), e);
      }
    }

    return mgType;
  }
  
  /**
   * Work out whether the MG is next generation or not using just the indices of the TAG or higher context.
   * Note that this should only be called when you know that there exists a TAG/MG above you.
   * 
   * @param tagIndices The indices of a TAG or MSW
   * @param version The MSW version
   * 
   * @return true if the TAG is next generation
   */
  public static boolean isNextGenMGByTagIndices(String[] tagIndices, int version)    
    {
    TFunction t = tIsNextGenMGByTagIndices;
    boolean isNextGenMG = false;
    
    try
      {  // try
      // Only versions from V8.0 onwards can have next gen gateways
      if (version >= 134217728)
        {  // if (version >= 134217728)
        // Below this version the result is false without any lookup.
        if (t.debug)
          {
          t.debug(null, "Post V8.0, check if next gen gateway");
          }
        NetworkElementHelper mswHelper =
          ManagedNetworkHelper.getInstance().getNetworkElementHelperFromIndices(tagIndices);
        TrunkAccessGatewayHelper tagHelper = mswHelper.getTrunkAccessGatewayHelperFromIndices(tagIndices);
        
        isNextGenMG = tagHelper.isNextGenGateway();
        }  // if (version >= 134217728)
      }  // try
    catch (ElementOperationFailedException e)
      {  // catch (ElementOperationFailedException e)
      if (t.normal)
        {
        t.normal(null, "Element op failed caught when checking if next gen - assume not");
        }
      }  // catch (ElementOperationFailedException e)
    catch (ElementUnavailableException e)
      {  // catch (ElementUnavailableException e)
      if (t.normal)
        {
        t.normal(null, "Element unavailable caught when checking if next gen - assume not");
        }
      }  // catch (ElementUnavailableException e)
    catch (ElementDeletedException e)
      {  // catch (ElementDeletedException e)
      if (t.normal)
        {
        t.normal(null, "Element deleted caught when checking if next gen - assume not");
        }
      }  // catch (ElementDeletedException e)
    
    return isNextGenMG;
    }
  
  /**
   * Work out whether the MG is next generation or not using just the MG indices.
   * 
   * @param mgIndices The indices of an MG or MGD
   * 
   * @return true if the MG is next generation
   */
  public static boolean isNextGenMGByMgIndices(String[] mgIndices)
    {
    TFunction t = tIsNextGenMGByMgIndices;
    
    if(t.debug)
      {  // if(t.debug)
      t.debug(null, "Finding out whether MG is next gen or not.");
      }  // if(t.debug)
    
    boolean isNextGenMG = false;

    int mgType = getMGType(mgIndices);
    
    // Only 2 and 3 count as next generation. 0, meaning unknown or failed, gives false.
    if ( (mgType == 2) || (mgType == 3) )
      {
      if(t.debug)
        {  // if(t.debug)
        t.debug(null, "MG is next gen.");
        }  // if(t.debug)
      
      isNextGenMG = true;
      }
    
    return isNextGenMG;
    }
  
  /**
   * This method gets the MG type of the controlled MG if it is available (note that this may
   * return an invalid value if the MG helper is not ready).
   *
   * @param tagIndices The indices of the TAG
   * @return mgType The current MG type of the controlled MG or 0 if it is not known
   */
  public static int getControlledMGType(String[] tagIndices)
    {
    TFunction t = tGetControlledMGType;
    
    // 0 is returned when the MG indices cannot be found, when getMGType gives 0, and when the
    // dummy-dispatcher mapping below does not match.
    int mgType = 0;
    String[] mgIndices = null;
        
    try
      {  // try
      mgIndices = SEReferenceHelper.getMGIndicesFromTAGIndices(tagIndices);
      mgType = MGTypeHelper.getMGType(mgIndices);
      }  // try
    catch (ElementOperationFailedException e)
      {  // catch (ElementOperationFailedException e)
      // Log the exception and do nothing more to suppress it
      if (t.alert)
        {
        t.alert(null, "Failed to retrieve the MG indices for the TAG indices: " +
          ArrayUtilities.arrayToString(tagIndices), e);
        }
      }  // catch (ElementOperationFailedException e)
    catch (ElementUnavailableException e)
      {  // catch (ElementUnavailableException e)
      // Log the exception and do nothing more to suppress it
      if (t.alert)
        {
        t.alert(null, "NE unavailable for the TAG indices: " + ArrayUtilities.arrayToString(tagIndices), e);
        }
      }  // catch (ElementUnavailableException e)
    catch (ElementDeletedException e)
      {  // catch (ElementDeletedException e)
      // Log the exception and do nothing more to suppress it
      if (t.alert)
        {
        t.alert(null, "NE deleted for the TAG indices: " + ArrayUtilities.arrayToString(tagIndices), e);
        }
      }  // catch (ElementDeletedException e)
    
    // BEGIN: Added to support Shadow Hardware Testware.
    // If testing using the Shadow Hardware then we may need to get the MG type from the 
    // HardwareAndShadowHelper by mapping its chassis type to an MG type.
    if (MIBActionHelper.isUsingDummyDispatcher() && (mgType == 0))
      {
      // This is only reached under the dummy dispatcher with no MG type yet. Chassis 9 maps to 2
      // and chassis 10 maps to 3, the two values isNextGenMGByMgIndices treats as next generation.
      if ((HardwareAndShadowHelper.getMGInfo(tagIndices) != null) &&
          (HardwareAndShadowHelper.getMGInfo(tagIndices).mChassisType == 9))
        {
        mgType = 2;
        }
      else if ((HardwareAndShadowHelper.getMGInfo(tagIndices) != null) &&
               (HardwareAndShadowHelper.getMGInfo(tagIndices).mChassisType == 10))
        {
        mgType = 3;
        }
      }
    // END: Added to support Shadow Hardware Testware.
    
    return mgType;
    }

  /**
   * This method gets the chassis type of the parent NE.  If the parent is not supported for getting
   * the chassis type, then this function will return -1.
   *
   * @param indices The indices of the parent NE
   * @return The current chassis type of the parent NE
   */
  public static int getChassisType(String[] indices)
  {
    // Tracing assistance
    TFunction t = tGetChassisType;

    // The NE to get the chassis from.  Use System Node, not NE helper because this is
    // SM only.
    ManagedNodeHelper helper = null;
    // -1, not 0, is this method's "unsupported" value. getFieldsHiddenByMGType treats both as
    // unknown.
    int chassisType = -1;

    try
    {
      if (indices != null && indices.length > 0 && !"0".equals(indices[0]))
      {
        if (t.debug)
        {
          t.debug(null, "Getting SystemNEHelper for: " + indices[0]);
        }

        // A first index that is not numeric makes Integer.valueOf throw NumberFormatException,
        // which is not caught here.
        Integer connIndex = Integer.valueOf(indices[0]);
        
        // Get the system node helper
        helper = ManagedNetworkHelper.getInstance().getMNodeHelperFromConnIndex(connIndex);
      }

      // instanceof is false for null too, so empty indices, a "0" first index, no helper and a
      // non-system helper all reach the assertion and return -1.
      if (helper instanceof SystemNEHelper)
      {
        if (t.debug)
        {
          t.debug(null, "Found helper.");
        }
        chassisType = ((SystemNEHelper)helper).getSystemType();
      }
      else
      {
        // If we have no helper then the return value stays -1.
        t.assertInvalidCondition(null, "We have a connection index with no helper: "
            + (indices != null && indices.length > 0 ? indices[0] : null));
      }
    }
    catch (ConnIndexNotUniqueException e)
    {
      // ConnIndexNotUniqueException is asserted as unexpected, and -1 is returned.
      t.assertUnexpectedException(null, e);
    }
    
    return chassisType;
  }
  
}
