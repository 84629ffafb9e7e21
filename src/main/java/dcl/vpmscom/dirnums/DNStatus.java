package dcl.vpmscom.dirnums;

/**
 * The status of a directory number. Its name is the text that the Object Backup Store keeps for a
 * DN in use.
 */
public enum DNStatus
{
  /// The DN is in use.
  ALLOCATED,
  /// Whether the DN is in use is not known.
  UNKNOWN,
  /// The DN is not in use.
  FREED
}
