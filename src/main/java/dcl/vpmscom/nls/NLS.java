/*
 * Produces display strings with no wording tables. An NLS text passes through, with null turned
 * into an empty text. A message id becomes its decimal form followed by its inserts, and each id's
 * extra resource becomes the id and the resource index joined by a dot. The id methods declare
 * UnrecognizedNLSIIDException but never throw it.
 */
package dcl.vpmscom.nls;

import dcl.vpems.secorba.UnrecognizedNLSIIDException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * National-language support. A package's NLSText methods give the text of each of its
 * messages; makeDisplayText turns such a text into the text shown to a person. A message known by
 * a numeric id (an NLS IID, such as a log id) has no wording here: its display text is the id with
 * its inserts.
 */
public class NLS
{
  static final TraceClass traceClass = new TraceClass(NLS.class);
  private static final TFunction tMakeDisplayTextFromNLSIID = traceClass.tFunction("makeDisplayTextFromNLSIID");
  private static final TFunction tGetAdditionalNLSResources = traceClass.tFunction("getAdditionalNLSResources");

  /**
   * The display text of an NLS text: the text itself, or an empty text for none.
   */
  public static String makeDisplayText(String nlsText)
  {
    // The result is never null, so it can be shown or joined without a check.
    return (nlsText == null) ? "" : nlsText;
  }

  /**
   * The display text of a message known by its id.
   *
   * @param nlsIID the message's id, such as 805437643
   * @param inserts the inserts of the message
   * @return the id in decimal, followed by ": " and the inserts, comma separated, if there are
   * any: "805437643" or "805437643: a, b".
   * @throws UnrecognizedNLSIIDException for an id without a message; as no wording is held here,
   * every id has its text, so it is not thrown
   */
  public static String makeDisplayTextFromNLSIID(int nlsIID, String[] inserts) throws UnrecognizedNLSIIDException
  {
    final TFunction t = tMakeDisplayTextFromNLSIID;
    // Integer.toString writes the id as signed decimal.
    String text = Integer.toString(nlsIID);
    if (inserts.length > 0)
    {
      text += ": " + String.join(", ", inserts);
    }
    // The t.debug test skips building the trace message when debug tracing is off.
    if (t.debug) t.debug(null, "Display text " + text);
    return text;
  }

  /**
   * The additional resources of messages known by their ids: for a log, index 3 is its cause, 4
   * its effect and 5 its action.
   *
   * @param nlsIIDs the messages' ids
   * @param resourceIndex the index of the resource
   * @return for each id, its resource: the id, '.' and the index, such as "805437643.3".
   * @throws UnrecognizedNLSIIDException for an id without a message; as no wording is held here,
   * every id has its resources, so it is not thrown
   */
  public static String[] getAdditionalNLSResources(int[] nlsIIDs, int resourceIndex) throws UnrecognizedNLSIIDException
  {
    final TFunction t = tGetAdditionalNLSResources;
    // One result per id, in the same order; no ids give an empty array.
    String[] resources = new String[nlsIIDs.length];
    for (int i = 0; i < nlsIIDs.length; i++)
    {
      // Ids 805437643 and 805437644 with index 4 give 805437643.4 and 805437644.4.
      resources[i] = nlsIIDs[i] + "." + resourceIndex;
    }
    if (t.debug) t.debug(null, "Resources " + String.join(", ", resources));
    return resources;
  }
}
