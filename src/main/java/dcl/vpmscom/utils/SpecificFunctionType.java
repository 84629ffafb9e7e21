package dcl.vpmscom.utils;

/**
 * The kinds of specific function that a node has, each with its own values, and that decide
 * which settings fields of its elements apply.
 */
public enum SpecificFunctionType
{
  /// The node's hardware function: its chassis type.
  HARDWARE_FUNCTION,
  /// The system role that PerimetaHelper's nodes report.
  PERIMETA_SYSTEM_FUNCTION,
  /// The high-availability feature that PerimetaHelper's nodes report.
  PERIMETA_HA_FUNCTION,
  /// The standalone feature that PerimetaHelper's nodes report.
  PERIMETA_STANDALONE_FUNCTION,
  /// The IMS AKA feature that PerimetaHelper's nodes report.
  PERIMETA_IMS_AKA_FUNCTION
}
