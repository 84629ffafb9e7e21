package dcl.vpmscom.utils;

import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.bse.SENameHelper;
import dcl.vpems.oml.BOOSettingsFieldInfo;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * A collection of helper methods for handling different Hardware Function-specific operations (e.g. validation of OML
 * attributes).
 * 
 */
public class HardwareFunctionHelper
{
  // Tracing stuff
  static final TraceClass traceClass = new TraceClass(HardwareFunctionHelper.class);
  /**
   * These trace handles are shared by all calls to the methods named.
   */
  private static final TFunction tGetFieldsHiddenByHardwareType = 
                                                  traceClass.tFunction("getFieldsHiddenByHardwareType");
  private static final TFunction tGetHardwareType = traceClass.tFunction("getHardwareType");

  /**
   * This method determines which fields in a BOO should be hidden based on the current Hardware Function value
   * of an NE, as retrieved from the NE Helper.  The method uses the given field info array
   * and returns a Set of BOOSettingFieldInfo for those objects associated to fields that are to be hidden.  If the
   * Hardware Function is unknown or not defined in the parent name, no fields will be defined as being hidden.
   *
   * @param fieldInfoArray The main array of BOO contents
   * @param parentName The name of the NE containing the BOO.  Note that this can be null.
   * @return A Set of BOOSettingsFieldInfo for the fields that need to be hidden.
   */
  public static Set<BOOSettingsFieldInfo> getFieldsHiddenByHardwareType(
      final BOOSettingsFieldInfo[] fieldInfoArray,
      final String parentName)
  {
    TFunction t = tGetFieldsHiddenByHardwareType;
    
    if (t.entry)
    {
      t.entry(null, "{ Entering getFieldsHiddenByHardwareType" + '\n' + "parentName = " + parentName);
    }
    
    int hardwareFunction;
    // A TreeSet with natural ordering requires BOOSettingsFieldInfo to be comparable. Fields that
    // compare equal are kept once.
    Set<BOOSettingsFieldInfo> fieldsToBeHidden =
      new TreeSet<BOOSettingsFieldInfo>();

    // With a null parentName the result is an empty set, never null, so no fields are hidden.
    if (parentName != null)
    {
      // Split the parent name into the indices and get the relevant NE 
      // helper.
      String[] indices = SENameHelper.getAllIndices(parentName);

      // Get the current Hardware type
      hardwareFunction = getHardwareType(indices);

      // If we got a valid hardware function then calculate which fields
      // should be hidden.
      if (hardwareFunction != 0)
      {
        // 0 is the "unknown" value from getHardwareType. With it no field is hidden, and
        // fieldInfoArray is not read.
        if (t.debug)
        {
          t.debug(null, "Got current Hardware type: " + hardwareFunction);
        }

        for (BOOSettingsFieldInfo fieldInfo : fieldInfoArray)
        {
          if (t.debug)
          {
            t.debug(null, "Looking at field info for " + fieldInfo.mBooFieldDisplayName);
          }
          
          // Get the valid specific functions only defined for Hardware Function
          SpecificFunctionGroup getValidSpecificFunctionsRet = 
              fieldInfo.getValidSpecificFunctions(SpecificFunctionType.HARDWARE_FUNCTION);
          
          // A field is hidden only when it is restricted (not ALL), the restriction is by hardware
          // function, and the current value is outside it.
          if ( (getValidSpecificFunctionsRet != SpecificFunctionGroup.ALL) &&
                (getValidSpecificFunctionsRet.getFunctionType() == SpecificFunctionType.HARDWARE_FUNCTION) &&
                !getValidSpecificFunctionsRet.isValid(hardwareFunction) )
          {
            if (t.debug)
            {
              t.debug(null, fieldInfo.mBooFieldName + " field " +
                            "depends on the Hardware Function.");
            }
            fieldsToBeHidden.add(fieldInfo);
          }
          else if (t.debug)
          {
            t.debug(null, fieldInfo.mBooFieldName + " field does not depend on the " +
                          "Hardware type.");
          }
        }
      }
      else if (t.debug)
      {
        t.debug(null, "Unknown Hardware function.");
      }
    }

    if (t.entry)
    {
      t.entry(null, "}");
    }

    return fieldsToBeHidden;
  }
  
  /**
   * This method retrieves the NetworkElementHelper specified by ManagedNetworkHelper
   * and retrieves the current hardware function of via getChassisType method.
   *
   * @param indices The indices of the NetworkElement
   * @return hardwareType The current hardware type of the network element, returns 0 if unknown.
   */
  public static int getHardwareType(final String[] indices)
  {
    
    // Tracing assistance
    TFunction t = tGetHardwareType;
    
    // The NE to get the hardware type from.
    NetworkElementHelper helper = null;
    // 0 is returned for null or empty indices, when there is no helper, and after any of the three
    // element exceptions below.
    int hardwareType = 0;
    
    try
    {
      if (indices != null && indices.length > 0)
      {
        // Get the network element helper
        helper = ManagedNetworkHelper.getInstance().getNetworkElementHelperFromIndices(indices);
      }
      
      if (helper != null)
      {
        // If we have our element, then get the hardware type from the element.
        if (t.debug)
        {
          t.debug(null, "Found helper.");
        }
        hardwareType = helper.getChassisType();
      }
    }
    catch (ElementOperationFailedException e)
    {
      // Element exceptions are logged at normal level and swallowed, so callers see 0 and hide
      // nothing.
      if (t.normal)
      {
        t.normal(null, "Failed to retrieve the NetworkElementHelper for " + Arrays.toString(indices), e);
      }
    }
    catch (ElementUnavailableException e)
    {
      if (t.normal)
      {
        t.normal(null, "NE unavailable for " + Arrays.toString(indices), e);
      }
    }
    catch (ElementDeletedException e)
    {
      if (t.normal)
      {
        t.normal(null, "NE deleted for " + Arrays.toString(indices), e);
      }
    }
    
    return hardwareType;
  }
  
}
