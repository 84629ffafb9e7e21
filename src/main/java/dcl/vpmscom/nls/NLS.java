package dcl.vpmscom.nls;

/**
 * National-language support. A package's NLSText methods give the text of each of its
 * messages; makeDisplayText turns such a text into the text shown to a person.
 */
public class NLS
{
  /**
   * The display text of an NLS text: the text itself, or an empty text for none.
   */
  public static String makeDisplayText(String nlsText)
  {
    return (nlsText == null) ? "" : nlsText;
  }
}
