/*
 * Unit tests of PossibleView, each view built by view() with fixed other constructor arguments,
 * varying only its root, its excluded types and its type. They check which element names a view
 * could contain, how real names map into a workspace view's namespace, which names jump to a
 * shared view, and which workspace actions are listed and enabled.
 */
package dcl.vpems.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.gui.PossibleView.ViewType;
import dcl.vpmscom.utils.Empty;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * How a view of the view list routes elements, and the actions a workspace view offers.
 */
class PossibleViewTest
{
  /**
   * EMS is a root element name. NODE is a connection below it and serves as the root of the
   * workspace views.
   */
  static final String EMS = "BOOEmsSE.0.default";
  static final String NODE = EMS + "/BOOPerimetaConnSE.3";

  private static PossibleView view(String topLevelParent, String[] excludedTypes, ViewType type)
  {
    return new PossibleView(Empty.stringArray, Empty.stringArray, topLevelParent, "View", excludedTypes, 0, null, type);
  }

  @Test
  void aViewCouldContainTheElementsBelowItsRootWhoseTypesItDoesNotExclude()
  {
    // A null top-level parent means the view spans the whole tree, and excluding the certificate
    // type rules that type out anywhere.
    PossibleView whole = view(null, new String[] {"BOONMSCertificateSE"}, ViewType.OML_VIEW);
    assertTrue(whole.couldContain(EMS));
    assertTrue(whole.couldContain(NODE + "/BOOPerimetaSE.1"));
    assertFalse(whole.couldContain(EMS + "/BOONMSCertificateSE.a*der"));
    // A dashboard view holds no elements even when it excludes nothing.
    assertFalse(view(null, null, ViewType.DASHBOARD_VIEW).couldContain(EMS));

    PossibleView workspace = view("Workspace.4/" + NODE, Empty.stringArray, ViewType.OML_VIEW);
    assertTrue(workspace.couldContain(NODE + "/BOOPerimetaSE.1"));
    // The workspace root itself is not inside the view. Neither is EMS/BOOPerimetaConnSE.30, even
    // though its name begins with NODE's text, because it is not below NODE.
    assertFalse(workspace.couldContain(NODE));
    assertFalse(workspace.couldContain(EMS + "/BOOPerimetaConnSE.30"));
    assertTrue(workspace.isWorkspaceView());
    // The workspace prefix is matched case-sensitively, so "workspace.4/" does not make a
    // workspace view.
    assertFalse(view("workspace.4/" + NODE, Empty.stringArray, ViewType.OML_VIEW).isWorkspaceView());

    // Any view's exclusions count, for as long as the program runs.
    assertTrue(PossibleView.typeIsFilteredOut("BOONMSCertificateSE"));
    assertFalse(PossibleView.typeIsFilteredOut("BOOPerimetaConnSE"));
  }

  @Test
  void aRealNameIsMappedIntoTheViewsNameSpaceOnlyBelowItsRoot()
  {
    PossibleView workspace = view("Workspace.4/" + NODE, Empty.stringArray, ViewType.OML_VIEW);
    // Below the root, a real name gains the view's "Workspace.4/" prefix. Anywhere else it comes
    // back unchanged, and a view with no root changes nothing.
    assertEquals("Workspace.4/" + NODE + "/BOOPerimetaSE.1", workspace.getRelativeName(NODE + "/BOOPerimetaSE.1"));
    assertEquals(EMS + "/BOOPerimetaConnSE.30", workspace.getRelativeName(EMS + "/BOOPerimetaConnSE.30"));
    assertEquals(NODE, view(null, Empty.stringArray, ViewType.OML_VIEW).getRelativeName(NODE));
  }

  @Test
  void onlyConnectionsOfViewIndices9000To9999JumpToASharedView()
  {
    PossibleView oml = view(null, Empty.stringArray, ViewType.OML_VIEW);
    // A connection index from 9000 to 9999 in the name's first segment jumps, even with a child
    // below it.
    assertTrue(oml.wouldJumpToSharedView("BOOPerimetaConnSE.9000"));
    assertTrue(oml.wouldJumpToSharedView("BOONetworkElementConnSE.9999/BOOPerimetaSE.1"));
    // Failing names: 8999 and 10000 fall outside the range, and a non-numeric or missing index
    // does not count. NODE with 9000 does not count either, because there the connection sits
    // below EMS.
    for (String name : new String[] {"BOOPerimetaConnSE.8999", "BOOPerimetaConnSE.10000", "BOOPerimetaConnSE.x",
                                     "BOOPerimetaConnSE", NODE.replace("3", "9000")})
    {
      assertFalse(oml.wouldJumpToSharedView(name), name);
    }
    // A shared view never jumps to a shared view.
    assertFalse(view(null, Empty.stringArray, ViewType.SHARED_VIEW).wouldJumpToSharedView("BOOPerimetaConnSE.9000"));
  }

  @Test
  void aWorkspaceViewOffersExpandForASolidElementBelowItsTopAndDeleteAlways()
  {
    PossibleView workspace = view("Workspace.1/" + EMS, Empty.stringArray, ViewType.OML_VIEW);
    // Arguments (true, false) list Expand then Delete, with Expand disabled until
    // setEnabledStateOnSEActions runs. Either of the other two argument pairs lists Delete alone,
    // and a view with no root offers nothing.
    SEActionForDisplay[] actions = workspace.getViewActionsForDisplay(true, false);
    assertArrayEquals(new int[] {NLSText.NLSIID_ACT_EXPAND_VIEW, NLSText.NLSIID_ACT_DELETE_VIEW}, ids(actions));
    assertFalse(actions[0].isEnabled());
    workspace.setEnabledStateOnSEActions(actions);
    assertTrue(actions[0].isEnabled() && actions[1].isEnabled());
    assertArrayEquals(new int[] {NLSText.NLSIID_ACT_DELETE_VIEW}, ids(workspace.getViewActionsForDisplay(true, true)));
    assertArrayEquals(new int[] {NLSText.NLSIID_ACT_DELETE_VIEW}, ids(workspace.getViewActionsForDisplay(false, false)));
    assertArrayEquals(new int[0], ids(view(null, Empty.stringArray, ViewType.OML_VIEW).getViewActionsForDisplay(true, false)));
  }

  private static int[] ids(SEActionForDisplay[] actions)
  {
    // Actions are compared by their NLS text IDs.
    return Arrays.stream(actions).mapToInt(SEActionForDisplay::getNLSIID).toArray();
  }
}
