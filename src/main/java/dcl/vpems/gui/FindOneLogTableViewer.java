/*
 * Provides a log view for locating one log by metaSwitch and correlator, with a bottom panel
 * holding a metaSwitch combo box, a correlator text field and a find button. The find button is
 * enabled only while the correlator is not blank and a real metaSwitch is selected. External
 * callers use findOneLog, which refreshes the metaSwitch list, matches an entry by UID or index
 * and selects it, then queues setting the correlator and running findLog on the event thread.
 * findLog parses the correlator as a four-spaced hex value, builds an SQL filter on metaswitchid
 * and LOGCORRELATOR, installs it in the query data set and starts an asynchronous refresh.
 * queryCompleted and queryFailed report an empty or failed result in dialogs.
 */
package dcl.vpems.gui;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.LoadEvent;
import com.borland.dx.dataset.LoadListener;
import com.borland.dx.sql.dataset.Database;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Unsigned64BitNumber;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FindOneLogTableViewer extends LogTable
{
    /**
     * Each method fetches its trace handle and checks flags such as t.debug before building a
     * trace string, so message text is only built when that level is on.
     */
    static final TraceClass traceClass = new TraceClass(FindOneLogTableViewer.class);
    private static final TFunction tInitialize           = traceClass.tFunction("initialize");
    private static final TFunction tQueryCompleted       = traceClass.tFunction("queryCompleted");
    private static final TFunction tShowSuppressed       = traceClass.tFunction("showSuppressed");
    private static final TFunction tSetupTopButtonPanel       = traceClass.tFunction("setupTopButtonPanel");
    private static final TFunction tFindOneLog           = traceClass.tFunction("findOneLog");
    private static final TFunction tUpdateQueryFilter                       = traceClass.tFunction("updateQueryFilter");
    private static final TFunction tSetupBottomPanel                       = traceClass.tFunction("setupBottomPanel");
    private static final TFunction tSetMetaSwitchListValues                       = traceClass.tFunction("setMetaSwitchListValues");
    private static final TFunction tUserHasChangedFindConditions         = traceClass.tFunction("userHasChangedFindConditions");
    private static final TFunction tFindLog                              = traceClass.tFunction("findLog");
    private static final TFunction tQueryFailed                          = traceClass.tFunction("queryFailed");
    private static final TFunction tAsyncRefreshLogs                     = traceClass.tFunction("asyncRefreshLogs");
    private static final TFunction tResizeBottomPanel              = traceClass.tFunction("resizeBottomPanel");

    // controls for the bottom panel
    JLabel mMetaSwitchListLabel = new JLabel();
    /**
     * The first entry is always NO_METASWITCH_VALUE, because setMetaSwitchListValues adds it
     * before any real metaSwitch.
     */
    JComboBox mMetaSwitchListCombo = new JComboBox();
    JLabel mCorrelatorBoxLabel = new JLabel();
    JTextField mCorrelatorBox = new JTextField();
    JButton mFindButton = new JButton();

    /**
     * Holds the same FilterMetaSwitchValueOption objects as the combo, without the "none" entry;
     * each call to setMetaSwitchListValues replaces it with a new list, and findOneLog searches
     * it.
     */
    private ArrayList mMetaSwitchList;

    /**
     * findLog compares the parsed correlator's long value with this constant and stops with a
     * "filtered out" warning when they are equal.
     */
    private static final long NBB_LOG_FILTERED = 1;
    /**
     * A single shared sentinel that the rest of the class compares by reference (!=), not with
     * equals, so it must be this exact instance in the combo.
     */
    private static final FilterValueOption NO_METASWITCH_VALUE = new FilterValueOption(Integer.toString(0), NLSText.none());
    private static final FilterFieldOption METASWITCH_FILTER_FIELD = new FilterFieldOption("metaswitchid", "");

    /**
     * The superclass setup runs first; the extra disabling below is skipped entirely when
     * LogViewer reports S_RECONNECTING.
     */
    void initialize(Database logDatabase, boolean editable, boolean reconnecting) throws Exception
    {
        TFunction t = tInitialize;
        if(t.debug) t.debug(this, "initialize");

        super.initialize(logDatabase,editable,reconnecting);

        // For any status other than S_RECONNECTING, refresh and find start disabled. Refresh is turned back on
        // only if the load returns at least one row.
        if(LogViewer.getLogViewerStatus() != LogViewer.S_RECONNECTING)
        {
            // disable the refresh button; we'll turn it on once the query is complete
            mRefreshButton.setEnabled(false);
            // prepare to find out as soon as the query is done
            mLogQueryDataSet.addLoadListener(new LoadListener()
            {
                public void dataLoaded(LoadEvent loadEvent)
                {
                    if(t.debug) t.debug(this, "finished loading");
                    // Runs on every completed load, not just the first, so the refresh button
                    // follows the row count of the latest load.
                    mRefreshButton.setEnabled(mLogQueryDataSet.mLoadedRowCount > 0);
                }
            });
            // Stays disabled until userHasChangedFindConditions sees a non-blank correlator and a
            // selected metaSwitch.
            mFindButton.setEnabled(false);
            // disable the "next" (now the "refresh" button)
            mNavToolBar.setButtonStateNext(3);
        }
    }


    /**
     * queryType is ignored; only an empty result causes any action. getThis() is used because
     * inside the anonymous Runnable "this" would be the Runnable, not the viewer.
     */
    public void queryCompleted(int queryType)
    {
        TFunction t = tQueryCompleted;
        if(t.debug) t.debug(this, "mLoadedRowCount="+mLogQueryDataSet.mLoadedRowCount);
        if(mLogQueryDataSet.mLoadedRowCount == 0)
        {
            Runnable doPopup =
                new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(
                            getThis(),
                            NLS.makeDisplayText(NLSText.The_System_Explorer_did_not_find_this_log_()),
                            NLS.makeDisplayText(NLSText.FindCorrelatorTitle()),
                            JOptionPane.WARNING_MESSAGE);
                    }
                };
            // show the popup on the event thread
            SwingUtilities.invokeLater(doPopup);
        }
    }

    /**
     * Overrides the superclass with a constant true, whatever the state of the view.
     */
    protected boolean showSuppressed()
    {
        TFunction t = tShowSuppressed;
        return true;
    }


    /**
     * Adds only the two mark buttons, and only when the view is editable; each button goes both
     * into the visible action panel and into mButtons.
     */
    protected void setupTopButtonPanel()
    {
        TFunction t = tSetupTopButtonPanel;
        if (isEditable())
        {
            mMarkAllOKButton = newMarkAsOKButton();
            mActionPanel.add(mMarkAllOKButton);
            mButtons.add(mMarkAllOKButton);

            mMarkAllNotOKButton = newMarkAsNotOKButton();
            mActionPanel.add(mMarkAllNotOKButton);
            mButtons.add(mMarkAllNotOKButton);
        }
    }


    /**
     * Returns true only when a metaSwitch matched; in that case the find itself runs later on the
     * event thread, so the result of the query is not known when this returns. An entry matches if
     * the UID is non-null and equal to its UID, or if metaSwitchIndex equals its index; for
     * example UID null and index 3 matches the entry whose getIndex() is 3.
     */
    public boolean findOneLog(String metaSwitchUID, int metaSwitchIndex, String correlator)
    {
        TFunction t = tFindOneLog;

        if(t.debug) t.debug(this, "try to find one log: metaSwitchName=" + metaSwitchUID + ", correlator=" + correlator);

        FilterMetaSwitchValueOption matchingMetaSwitch = null;

        // refresh the metaSwitch list
        setMetaSwitchListValues(mLogQueryDataSet.getMetaSwitchListCopy());

        // determine which metaSwitch we're talking about
        boolean foundMetaSwitch = false;
        // At most two passes. mMetaSwitchList is read anew on each pass, so if the list observer
        // rebuilt it during the sleep, the second pass searches the new list.
        for (int numTries = 0; numTries < 2 && matchingMetaSwitch == null; numTries++)
        {
            for (int ii = 0; ii < mMetaSwitchList.size(); ii++)
            {
                FilterMetaSwitchValueOption metaSwitch = (FilterMetaSwitchValueOption) mMetaSwitchList.get(ii);
                if(t.debug) t.debug(this, "compare with: metSwitch=" + metaSwitch);
                if ((metaSwitchUID != null && metaSwitch.getUID().equals(metaSwitchUID)) || metaSwitchIndex == metaSwitch.getIndex())
                {
                    if(t.debug) t.debug(this, "found matching metaSwitch : metaSwitchUID=" + metaSwitchUID + ", ii=" + ii);
                    matchingMetaSwitch = metaSwitch;
                    break;
                }
            }
            // if the metaSwitch doesn't exist, request a list update and wait a moment
            if (matchingMetaSwitch == null)
            {
                // request an update to the metaSwitch list
                mLogQueryDataSet.mMetaSwitchList.asyncUpdateMetaSwitchesList(false);
                try
                {
                    // Blocks the calling thread for one second per failed pass, so a metaSwitch
                    // that is never found costs two seconds and two update requests; interruption
                    // is swallowed.
                    Thread.sleep(1000);
                }
                catch (Exception ex)
                {
                }
            }
        }
        // On failure the correlator is still placed in the text box but no find is started.
        if (matchingMetaSwitch == null)
        {
            if(t.alert) t.alert(this, "unable to find matchingMetaSwitch: metaSwitchUID=" + metaSwitchUID + ", correlator=" + correlator);
            // Unlike queryCompleted, this dialog is shown directly on the calling thread rather
            // than through invokeLater.
            JOptionPane.showMessageDialog(
                    getThis(),
                    NLS.makeDisplayText(NLSText.MetaSwitch_not_found()),
                    NLS.makeDisplayText(NLSText.FindCorrelatorTitle()),
                    JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            mMetaSwitchListCombo.setSelectedItem(matchingMetaSwitch);
        }
        // update the correlator, on the event thread: setting the text holds the document's lock
        // while its listener takes the component tree's, which painting takes the other way round
        Runnable setCorrelatorOnMainThread = new Runnable(){
            public void run()
            {
                mCorrelatorBox.setText(correlator);
            }
        };
        SwingUtilities.invokeLater(setCorrelatorOnMainThread);

        // run the find on the event thread
        Runnable findLogsOnMainThread = new Runnable(){
            public void run()
            {
                if(t.normal) t.normal(this, "Back on main thread");
                findLog();
            }
        };
        // invokeLater runs tasks in the order queued, so the correlator text is set before findLog
        // reads it from mCorrelatorBox.
        if(matchingMetaSwitch != null)
        {
            if(t.debug) t.debug(this, "Switching back to main thread");
            SwingUtilities.invokeLater(findLogsOnMainThread);
        }

        // report whether the metaSwitch was found
        return matchingMetaSwitch != null;
    }

    private void updateQueryFilter()
    {
        TFunction t = tUpdateQueryFilter;
    }



    /**
     * Builds the find controls and wires them up: combo and text changes re-check the find button,
     * the button runs findLog, and metaSwitch list updates rebuild the combo.
     */
    void setupBottomPanel()
    {
        TFunction t = tSetupBottomPanel;

        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.LEFT);
        mBottomPanel.setLayout(layout);
        mBottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // MetaSwitch combobox
        mMetaSwitchListLabel.setText(NLS.makeDisplayText(NLSText.MetaSwitch___()));
        mBottomPanel.add(mMetaSwitchListLabel);


        // controls
        // populate the metaSwitch combobox
        if(t.debug) t.debug(this, "set initial metaSwitch options");

        // Fills the combo once from a copy now; later fills come from the observer registered
        // below.
        ObservableHashMap metaSwitchList = mLogQueryDataSet.getMetaSwitchListCopy();
        setMetaSwitchListValues(metaSwitchList);

        // each time the list of metaSwitches changes...
        mLogQueryDataSet.addMetaSwitchListObserver(new Observer()
        {
            public void update(Observable o, Object arg)
            {
                if(t.debug) t.debug(this, "metaswitch list has changed");
                // if the list update has finished, get a copy of the updated list
                if (arg == ObservableHashMap.UPDATE_FINISHED)
                {
                    FindOneLogTableViewer.this.setMetaSwitchListValues(mLogQueryDataSet.getMetaSwitchListCopy());
                }
            }
        });

        mMetaSwitchListCombo.setUI(new WideBasicComboBoxUI());
        // A fixed preferred size keeps FlowLayout from resizing the combo to its widest entry.
        mMetaSwitchListCombo.setPreferredSize(new Dimension(150, 21));
        mBottomPanel.add(mMetaSwitchListCombo);
        mMetaSwitchListCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Action events also come from programmatic selection, such as setSelectedItem in
                // findOneLog, so the find button state follows those changes too.
                userHasChangedFindConditions();
            }
        });

        // correlator text box
        mCorrelatorBoxLabel.setText(NLS.makeDisplayText(NLSText.correlator___()));
        mBottomPanel.add(mCorrelatorBoxLabel);
        mCorrelatorBox.setPreferredSize(new Dimension(150, 21));
        mBottomPanel.add(mCorrelatorBox);
        // re-check the find conditions whenever the correlator text changes
        mCorrelatorBox.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                FindOneLogTableViewer.this.userHasChangedFindConditions();
            }

            public void insertUpdate(DocumentEvent e)
            {
                FindOneLogTableViewer.this.userHasChangedFindConditions();
            }

            public void removeUpdate(DocumentEvent e)
            {
                FindOneLogTableViewer.this.userHasChangedFindConditions();
            }
        });
        // find button
        mFindButton.setText(NLS.makeDisplayText(NLSText.FindLogButtonInfo()));
        mBottomPanel.add(mFindButton);

        mFindButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(t.debug) t.debug(this, "find button clicked");
                FindOneLogTableViewer.this.findLog();
            }
        });

        // make the panel the correct size
        mBottomPanel.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                FindOneLogTableViewer.this.resizeBottomPanel();
            }
        });
    }

    /**
     * Rebuilds the combo and mMetaSwitchList from values and keeps the previous selection where it
     * can. Entries appear in the map's key iteration order, and a key whose value is null is
     * skipped with an error trace.
     */
    private void setMetaSwitchListValues(HashMap values)
    {
        TFunction t = tSetMetaSwitchListValues;

        if(t.debug) t.debug(this, "setMetaSwitchListValues");

        // The selection is captured before removeAllItems discards it.
        Object selectedMetaSwitch = mMetaSwitchListCombo.getSelectedItem();

        mMetaSwitchListCombo.removeAllItems();
        if (mMetaSwitchList != null)
        {
            mMetaSwitchList.clear();
        }
        // The old list is cleared before being replaced, so any other holder of that reference
        // sees it empty.
        mMetaSwitchList = new ArrayList();
        // add a "none" entry at the top of the combobox
        mMetaSwitchListCombo.addItem(NO_METASWITCH_VALUE);
        Iterator keyIterator = values.keySet().iterator();
        while (keyIterator.hasNext())
        {
            Integer tableID = (Integer)keyIterator.next();
            MetaSwitchListForLogs.MetaSwitch metaSwitch = (MetaSwitchListForLogs.MetaSwitch) values.get(tableID);
            if(metaSwitch==null)
            {
                if(t.error) t.error(this, "unable to find metaSwitch for tableID=" + tableID);
                continue;
            }
            if(t.debug) t.debug(this, "add MetaSwitch option : name=" + metaSwitch.mDisplayName + ", tableID=" + tableID + ", mUID=" + metaSwitch.mUID);
            FilterValueOption value = new FilterMetaSwitchValueOption(tableID.toString(), metaSwitch.mDisplayName, metaSwitch.mUID, tableID.intValue());
            mMetaSwitchListCombo.addItem(value);
            mMetaSwitchList.add(value);
        }

        // The cast relies on every item other than the sentinel being a
        // FilterMetaSwitchValueOption, which holds because those are the only items added above.
        if(selectedMetaSwitch!=null && selectedMetaSwitch != NO_METASWITCH_VALUE)
        {
            FilterMetaSwitchValueOption item = ((FilterMetaSwitchValueOption)selectedMetaSwitch).getSameMetaSwitchFromList(mMetaSwitchList);
            mMetaSwitchListCombo.setSelectedItem(item);
        }
    }


    /**
     * Example: a correlator of "  " trims to "" and is invalid; a combo holding only the "none"
     * entry has an item count of 1 and is also invalid. Either case disables the button.
     */
    private void userHasChangedFindConditions()
    {
        TFunction t = tUserHasChangedFindConditions;

        String newCorrelator = mCorrelatorBox.getText();
        boolean isValidCorrelator = newCorrelator.trim().equals("") == false;

        // check the metaSwitch validity
        boolean isValidMetaSwitch = (mMetaSwitchListCombo.getItemCount() > 1) && (mMetaSwitchListCombo.getSelectedItem() != NO_METASWITCH_VALUE);

        mFindButton.setEnabled((isValidCorrelator && isValidMetaSwitch));
    }

    private void findLog()
    {
        TFunction t = tFindLog;
        Object selectedItem = mMetaSwitchListCombo.getSelectedItem();
		// The selection is null when the combo has no items.
		if(selectedItem == null)
		{
			if(t.error)t.error(this,"selectedItem is null!");
			return;
		}
		FilterValueOption metaSwitchOption = (FilterValueOption) selectedItem;
        String correlator = mCorrelatorBox.getText();

        // The raw text is used as both the value and the display text of the option passed to the
        // filter helper.
        FilterValueOption correlatorValue = new FilterValueOption(correlator, correlator);


        try
        {
            // A correlator that does not parse throws NumberFormatException before the query
            // filter is touched, so the previous filter remains in place.
            Unsigned64BitNumber num = Unsigned64BitNumber.fromFourSpacedHexValue(correlator);

            // we use this correlator to filter out the log we actually don't want to insert
            // if the correlator is entered as 0x001, don't allow the insertion of the log
            if (num.toLongValue() == NBB_LOG_FILTERED)
            {
                JOptionPane.showMessageDialog(this,
                        NLS.makeDisplayText(NLSText.The_log_specified_has_been_filtered_out()),
                        NLS.makeDisplayText(NLSText.FindCorrelatorTitle()),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The clause is built from the raw text in correlatorValue, not from the parsed number
            // num.
            String correlatorFilter = getPartSQLFilterStringLogCorr(correlatorValue, "LOGCORRELATOR");

            // The result has the form "(metaswitchid = <option SQL>) AND <correlator clause>",
            // combining both conditions.
            String filterString = "(metaswitchid = " + metaSwitchOption.toSQLString() + ") AND " + correlatorFilter;
            if(t.debug) t.debug(this, "got new filterString : metaSwitchOption=" + metaSwitchOption  + ", correlator=" + correlator + ", filterString=" + filterString);
            // put the new filter into the query
            mLogQueryDataSet.setQueryFilter(filterString);
            // get the logs
            asyncRefreshLogs();



        }
        catch (NumberFormatException ex)
        {
            if(t.normal) t.normal(this, "NumberFormatException with new filter : ex=" + ex);
            JOptionPane.showMessageDialog(this,
                    NLS.makeDisplayText(NLSText.UnrecognizedCorrelatorCommment()),
                    NLS.makeDisplayText(NLSText.UnrecognizedCorrelatorTitle()),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The exception is not examined; every failure shows the same warning, directly on the calling
     * thread.
     */
    public void queryFailed(DataSetException ex)
    {
        TFunction t = tQueryFailed;
        if(t.alert) t.alert(this, "Failed to find log");
        JOptionPane.showMessageDialog(this,
                NLS.makeDisplayText(NLSText.UnableToFindLogComment()),
                NLS.makeDisplayText(NLSText.UnableToFindLogTitle()),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Each refresh calls asyncGetLogs and then the superclass refresh, in that order.
     */
    void asyncRefreshLogs()
    {
        TFunction t = tAsyncRefreshLogs;
        if(t.normal) t.normal(this, "refresh");
        asyncGetLogs();
        super.asyncRefreshLogs();
    }

    /**
     * Sets the panel height to fit its wrapped controls. The bounding rectangle starts at (0,0)
     * and is never negative, so it spans from the panel's top to the lowest control's bottom.
     * Example: controls at y=5 with height 21 give a height of 26, plus FlowLayout's vertical gap
     * (5 by default), so 31.
     */
    void resizeBottomPanel()
    {
        TFunction t = tResizeBottomPanel;
        if(t.debug) t.debug(this, "resizeBottomPanel");
        Component[] components = mBottomPanel.getComponents();
        Rectangle boundingRect = new Rectangle(0, 0, 0, 0);
        for (int i = 0; i < mBottomPanel.getComponentCount(); i++)
        {
            Rectangle rect = components[i].getBounds();
            boundingRect.add(rect);
        }
        int height = boundingRect.height + ((FlowLayout) mBottomPanel.getLayout()).getVgap();
        // The preferred width is taken from the viewer's preferred width while the actual size
        // uses its current width; validating the parent then lays the panel out again at the new
        // height.
        mBottomPanel.setPreferredSize(new Dimension(getPreferredSize().width, height));
        mBottomPanel.setSize(new Dimension(getWidth(), height));
        mBottomPanel.setMinimumSize(new Dimension(0, 0));
        mBottomPanel.getParent().validate();
    }

    /**
     * Lets anonymous inner classes pass the viewer itself as the dialog parent.
     */
    private FindOneLogTableViewer getThis(){return this;}
}
