package dcl.vpems.gui;

import dcl.vpems.bse.SENameHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Empty;

import java.util.Hashtable;

import javax.swing.tree.TreePath;

/**
 * This wraps all objects used for a top level view.  At present each view consists of a tree table, table
 * model and tree view controller.  When the view list manager requests a view the view is created.
 */
class PossibleView
{
   /*
    * Trace class - declare first to keep compiler happy
    */
   static final TraceClass traceClass = new TraceClass(PossibleView.class);

   /*
    * Functions - one for each method
    */
   private static final TFunction tPossibleView =  traceClass.tFunction("PossibleView");
   private static final TFunction tGetDefaultPreferredTreeSelection =  traceClass.tFunction("getDefaultPreferredTreeSelection");
   private static final TFunction tSetDisplayName =  traceClass.tFunction("setDisplayName");
   private static final TFunction tGetDisplayName =  traceClass.tFunction("getDisplayName");
   private static final TFunction tCouldContain =  traceClass.tFunction("couldContain");
   private static final TFunction tGetRelativeName =  traceClass.tFunction("getRelativeName");
   private static final TFunction tCreateTreeView =  traceClass.tFunction("createTreeView");
   private static final TFunction tTypeIsFilteredOut =  traceClass.tFunction("typeIsFilteredOut");
   private static final TFunction tIsFindView =  traceClass.tFunction("isFindView");
   private static final TFunction tGetViewType =  traceClass.tFunction("getViewType");
   private static final TFunction tIsWorkspaceView =  traceClass.tFunction("isWorkspaceView");
   private static final TFunction tGetTopLevelParent =  traceClass.tFunction("getTopLevelParent");
   private static final TFunction tGetViewActionsForDisplay =  traceClass.tFunction("getViewActionsForDisplay");
   private static final TFunction tSetEnabledStateOnSEActions =  traceClass.tFunction("setEnabledStateOnSEActions");
   private static final TFunction tWouldJumpToSharedView =  traceClass.tFunction("wouldJumpToSharedView");

   /** This is a list of fields of the element object to be displayed in the table */
   private String[] mColumnFields;
   /** This is a list of diplay names for each column (apart from the first one) */
   private String[] mColumnDisplayNames;
   /** This is a parent to the elements in the table, i.e. other nodes can't be added below this */
   private String mTopLevelParent;
   /** The display name of the view */
   String mViewDisplayName;
   /** The NLS defined name */
   private String mViewNLSName;
   /** Any excldued types, as a list */
   private String[] mExcludedTypes;
   /** The view level */
   int mViewLevel;
   /** The view list tree node. (The tree node in the view list tree) */
   ViewListTreeNode mViewListTreeNode;
   /** The tree path in the view list */
   TreePath mTreePath;
   /** Whether to dislay History and Go To History buttons */
   private boolean mShowHistoryButtons = true;

   /** The tree table view itself */
   private TreeTable mView;
   /** The controller for the tree */
   private TreeViewController mTreeViewController;
   /** True if a new view.  Set as false once populated */
   public boolean mFreshView = true;
   public PossibleView mReplacingView = null;
   public ViewType mViewType;
   /**
    * Keys and values are both the excluded type name. It is shared by all views and guarded by
    * synchronizing on the table itself.
    */
   private static Hashtable sAllExcludedTypes = new Hashtable();
   String mNEName = null;

   /**
    * Within this class only FIND_VIEW and SHARED_VIEW change behaviour.
    */
   public enum ViewType { DASHBOARD_VIEW, OML_VIEW, MIB_VIEW, LOGS_VIEW, TASKS_VIEW,
                          TASK_GROUP_VIEW, GRANCHILD_TASK_GROUP_VIEW,
                          WORKFLOW_VIEW,   PARENT_FIND_VIEW, FIND_VIEW, SHARED_VIEW, SCRIPT_VIEW }

   private static PreferredTreeSelection sDefaultPreferredTreeSelection = null;
   private PreferredTreeSelection mPreferredTreeSelection;

   /**
    * Starts as an empty array, so the tree settings never get null unless setExcludedObjects is
    * given null.
    */
   private String[] mExcludedObjects = dcl.vpmscom.utils.Empty.stringArray;

   /**
    * Constructor.  Use this to create a view.
    */
   PossibleView(String[] columnFields,
               String[] columnDisplayNames,
               String topLevelParent,
               String viewNLSName,
               String[] excludedTypes,
               int viewLevel,
               PreferredTreeSelection preferredTreeSelection,
               ViewType viewType)

   {
      // Constructing only records settings. The tree table and its controller are built later, by
      // createTreeView.
      TFunction t = tPossibleView;

      // Store parameters
      mColumnFields = columnFields;
      mColumnDisplayNames = columnDisplayNames;
      mTopLevelParent = topLevelParent;
      mViewNLSName = viewNLSName;
      mViewDisplayName = NLS.makeDisplayText(viewNLSName);
      mExcludedTypes = excludedTypes;
      mViewLevel = viewLevel;
      mPreferredTreeSelection = preferredTreeSelection;
      mViewType = viewType;

      // The managed node name comes from the real element name behind the top-level parent, not
      // from the parent string itself.
      mNEName = MetaSwitchNameAndUIDHelper.getInstance().getManagedNodeName(ViewListController.getRealElementName(topLevelParent));

      // Every view adds its excluded types to one table shared by all views. Nothing in this class
      // ever removes them. A null element in excludedTypes makes Hashtable.put throw a
      // NullPointerException.
      synchronized (sAllExcludedTypes)
      {
         if (mExcludedTypes != null)
         {
            for (int ii = 0; ii < mExcludedTypes.length; ii++)
               sAllExcludedTypes.put(mExcludedTypes[ii], mExcludedTypes[ii]);
         }
      }
   }

   /**
    * Provide the tree table view
    *
    * @return TreeTable  The tree table view
    */
   public TreeTable getTreeTableView()
   {
      return mView;
   }

   /**
    * Provide the controller for the tree table view
    *
    * @return TreeViewController  The controller
    */
   public TreeViewController getTreeViewController()
   {
      return mTreeViewController;
   }

   /**
    * Provide the NLS name of this view
    *
    * @return String  The NLS key for this view
    */
   public String getNLSName()
   {
      return mViewNLSName;
   }

   /**
    * Provide the node of the view list tree that represents this view
    *
    * @return ViewListTreeNode    The node of the view list tree which represents this top level view
    */
   public ViewListTreeNode getViewListTreeNode()
   {
      return mViewListTreeNode;
   }

   public void setShowHistoryButtons(boolean doShow)
   {
      mShowHistoryButtons = doShow;
   }

   public boolean getShowHistoryButtons()
   {
      return mShowHistoryButtons;
   }

   private static PreferredTreeSelection getDefaultPreferredTreeSelection()
   {
      TFunction t = tGetDefaultPreferredTreeSelection;

      // One default selection is created lazily and shared by every view built without its own. On
      // logout the listener clears it, so the next call after login builds a fresh one.
      if (sDefaultPreferredTreeSelection == null)
      {
         sDefaultPreferredTreeSelection = new PreferredTreeSelection();
         GUISetup.addLogInOutListener(new LogInOutListener()
         {
            public void userLoggedOut()
            {
               if (t.normal)
                  t.normal(null, "user has logged out");
               // Arrange to recreate the preferred tree selection.
               sDefaultPreferredTreeSelection = null;
               // The listener removes itself, so listeners do not pile up across repeated logins.
               GUISetup.removeLogInOutListener(this);
            }
            public void userLoggedIn() {}
         });
      }

      return sDefaultPreferredTreeSelection;
   }

   /**
    * Overridden toString() method returns the view display name
    *
    * @return String  The view display name.
    */
   public String toString()
   {
      return mViewDisplayName;
   }

   /**
    * Provide the diplay name of this view
    *
    * @param displayName       The diisplay name to set
    */
   public void setDisplayName(String displayName)
   {
      TFunction t = tSetDisplayName;

      mViewDisplayName = displayName;
   }

   /**
    * Provide the diplay name of this view
    *
    * @return String           The view display name
    */
   public String getDisplayName()
   {
      TFunction t = tGetDisplayName;

      return mViewDisplayName;
   }

   /**
    * Find out whether this view could contain an element with a particular name.  This is used to decide if a request
    * for the current data should be handed down to this view.
    *
    * @param edoName    The name of the element we are enquiring about
    */
   public boolean couldContain(String edoName)
   {
      TFunction t = tCouldContain;

      boolean couldContain = false;
      // With a null exclusion list the answer is always false, whatever the name.
      if (mExcludedTypes != null)
      {
         couldContain = TreeViewUtilities.treeCouldContain(edoName, mExcludedTypes);
      }
      // Check the top level parent of the view to see if it could contain the element, i.e. whether the view's
      // root element is an ancestor of the element.
      if (couldContain && mTopLevelParent != null)
      {
         String rootName = ViewListController.getRootElementName(mTopLevelParent);
         couldContain = SENameHelper.isAncestor(rootName, edoName);
      }

      return couldContain;
   }

   /**
    * Is a SystemExplorer object being requested by the new functionality in the context of this view too?
    */
   public boolean wouldJumpToSharedView(String edoName)
   {
      TFunction t = tWouldJumpToSharedView;

      boolean wouldJump = false;
      // mViewType must be non-null here. Requests from a shared view itself never count as a jump.
      if (!mViewType.equals(ViewType.SHARED_VIEW))
      {
         if (t.debug)
            t.debug(this, "Not in a shared view.");
         // Only names with these two prefixes are considered. edoName must be non-null.
         if (edoName.startsWith("BOONetworkElementConnSE.") || edoName.startsWith("BOOPerimetaConnSE."))
         {
            String[] indices = dcl.vpems.bse.SENameHelper.getAllIndices(edoName);
            if (indices != null && indices.length >= 1)
            {
               // First index should be the view index - but may be further up the node.
               try
               {
                  // Only the first index is parsed. A non-numeric first index gives false.
                  // Example: "9005" gives true, "12" gives false, and "10000" gives false.
                  int index = Integer.parseInt(indices[0]);
                  // View indices start at 9000
                  wouldJump = (9000 <= index && index <= 9999);
                  if (t.debug)
                     t.debug(this, "Jumping to shared tree? " + wouldJump);
               }
               catch (NumberFormatException nfe)
               {
                  if (t.debug)
                     t.debug(this, "Not jumping to shared tree");                    
               }
            }
         }
      }
      if (t.debug)
         t.debug(this, "wouldJumpToSharedView: " + wouldJump);
      return wouldJump;
   }

   /**
    * Work out what part of this name can be displayed in this view.
    */
   String getRelativeName(String elementName)
   {
      TFunction t = tGetRelativeName;

      String relativeName = elementName;
      // With no top-level parent the name is returned unchanged.
      if (mTopLevelParent != null)
      {
         String rootName = ViewListController.getRootElementName(mTopLevelParent);
         if (SENameHelper.isAncestor(rootName, elementName))
         {
            // The root name's length is cut off and the rest is re-attached to mTopLevelParent.
            // Example: root "R.A" and element "R.A.B" give mTopLevelParent + ".B".
            String relativePart = elementName.substring(rootName.length());
            relativeName = mTopLevelParent + relativePart;
         }
         else
         {
            // A name outside this view's root falls through unchanged after this alert.
            if (t.alert)
               t.alert(this, "Unexpectedly asked for relative name : root=" + mTopLevelParent +
                                        ", elementName=" + elementName);
         }
      }
      return relativeName;
   }

   /**
    * Create the tree view for this view, plus all derived objects that go with it.
    *
    * This will set the mView and mTreeViewController members for this object
    *
    * @param controller The system explorer controller.
    */
   public void createTreeView(SystemExplorerController controller)
   {
      TFunction t = tCreateTreeView;

      if (t.debug)
         t.debug(this, "creating a view for " + toString());

      // Build the table model
      DefaultTreeTableModel model = new DefaultTreeTableModel();
      // Column 0 always carries the view's display name, and the configured names shift right by
      // one. Example: two display names give three headers. mColumnDisplayNames must be non-null.
      String[] columnHeaders = new String[mColumnDisplayNames.length + 1];
      columnHeaders[0] = toString();
      for (int ii = 1; ii < columnHeaders.length; ii++)
        columnHeaders[ii] = mColumnDisplayNames[ii-1];
      model.setColumns(columnHeaders);
      mView = new TreeTable();
      // Only find views pass true to the model setup.
      mView.derivedSetModel(model, mViewType == ViewType.FIND_VIEW);

      // Now create a TreeViewController for the view and hand it the tree settings.
      if (t.debug)
         t.debug(this, "create a new tree view controller");
      mTreeViewController = new TreeViewController(controller);
      mTreeViewController.setDisplayName("TVC-" + toString());
      // A view with no selection of its own keeps a reference to the shared default. A later
      // logout clears only the static field, not this reference.
      if (mPreferredTreeSelection == null)
         mPreferredTreeSelection = getDefaultPreferredTreeSelection();
      // Excluded objects reach the controller only here. setExcludedObjects must be called before
      // createTreeView to take effect.
      mTreeViewController.setTreeSettings(mView, model, mColumnFields, mTopLevelParent, mExcludedTypes, mExcludedObjects, mPreferredTreeSelection);
   }

   /**
    * Is this type excluded by any view?
    */
   static boolean typeIsFilteredOut(String type)
   {
      // The result is true if any view ever constructed excluded this type. A null type makes
      // Hashtable.get throw.
      TFunction t = tTypeIsFilteredOut;

      boolean result = false;
      synchronized (sAllExcludedTypes)
      {
         result = (sAllExcludedTypes.get(type) != null);
      }
      return result;
   }

   public boolean isFindView()
   {
      TFunction t = tIsFindView;
      return mViewType == ViewType.FIND_VIEW;
   }

   public ViewType getViewType()
   {
      TFunction t = tGetViewType;
      return mViewType;
   }

   public boolean isWorkspaceView()
   {
      TFunction t = tIsWorkspaceView;
      // The prefix test is case-sensitive.
      return mTopLevelParent != null && mTopLevelParent.startsWith("Workspace");
   }

   public String getTopLevelParent()
   {
      TFunction t = tGetTopLevelParent;
      return mTopLevelParent;
   }


   /**
    * Never returns null. Non-workspace views get an empty array. Expand is offered only for a
    * solid, non-top-level element. Delete is offered for every workspace view.
    */
   public SEActionForDisplay[] getViewActionsForDisplay(boolean solidEdo, boolean topLevel)
   {
      TFunction t = tGetViewActionsForDisplay;
      SEActionForDisplay[] returnList = null;

      // Add the appropriate actions
      if (isWorkspaceView())
      {
         if (solidEdo && ! topLevel)
         {
            returnList = new SEActionForDisplay[] {
               new SEActionForDisplay(NLSText.NLSIID_ACT_EXPAND_VIEW),
               new SEActionForDisplay(NLSText.NLSIID_ACT_DELETE_VIEW)};
         }
         else
         {
            returnList = new SEActionForDisplay[] {
               new SEActionForDisplay(NLSText.NLSIID_ACT_DELETE_VIEW)};
         }
      }
      else
      {
         returnList = new SEActionForDisplay[0];
      }

      return returnList;
   }

   void setEnabledStateOnSEActions(SEActionForDisplay[] seActionsForDisplay)
   {
      TFunction t = tSetEnabledStateOnSEActions;

      // Every action is enabled unconditionally. A null array throws.
      for ( int ii = 0 ; ii < seActionsForDisplay.length; ii++)
         seActionsForDisplay[ii].setEnabled(true);
   }


   /**
    * Apply a list of objects that are to be excluded from this tree.
    */
   void setExcludedObjects(String[] excludedObjects)
   {
      mExcludedObjects = excludedObjects;
   }

} // PossibleView
