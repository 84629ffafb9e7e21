package dcl.vpems.bse;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;
import dcl.vpems.faults.FaultSourceSuper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.UnrecognizedNLSIIDException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Empty;
import dcl.vpmscom.utils.LogUtilities;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 *		Special FaultSource class for Cluster Manager faults; this
 *		includes faults about the Cluster Manager itself and about 
 *		Site connectivity.<br>
 *		For more general fault information see FaultSource. For Site
 *		faults see SiteFaultSource.<br>
 *		Like SiteFaultSource - or, in fact, FaultSource or
 *		LocalFaultSource - this must be used as a singleton to gain
 *		proper memoization and thereby avoid sending spurious Clear
 *		alarms. An instance is obtained using getInstance().
 *
 * 	Note that much of the alarm logic lives in FaultSourceSuper which is also
 *	superclass to SiteFaultSource
 */
public class ClusterFaultSource extends FaultSourceSuper {
	/**
	 *		Trace class for this object.
	 */
	private static final TraceClass traceClass = new TraceClass(ClusterFaultSource.class);

	/**
	 *		Trace functions - created here to avoid creating them
	 *		repeatedly during initialization.
	 */
	private static final TFunction tClusterFaultSource = traceClass.tFunction("ClusterFaultSource");
	private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
	private static final TFunction tStartGhostAlarmCheckTimer = traceClass.tFunction("startGhostAlarmCheckTimer");
	private static final TFunction tFillInAlarmDetails = traceClass.tFunction("fillInAlarmDetails");
	private static final TFunction tAlarmStateChanged = traceClass.tFunction("alarmStateChanged");
	private static final TFunction tAlarmsDBInitialized = traceClass.tFunction("alarmsDBInitialized");
	private static final TFunction tClearGhostAlarmsTask_Run = traceClass.tFunction("ClearGhostAlarmsTask#Run");

	/**
	 *		Fixed source id of Cluster Manager faults. See
	 *		AlarmInformation for more about the source id.
	 */
	private static final String CLUSTER_MONITOR_SOURCE_ID = "M_MON";

	/**
	 * Log id for unexpected internal Cluster Manager alarms.
	 */
	public static final int S_FAILED_CM_LOG_ID = 195;
	/**
	 *		Log ID for Site Faults: Cluster Manager could not
	 *		connect to the Cluster Leader.
	 */
	public static final int S_NO_CLUSTER_LEADER_LOG_ID = 196;


	/**
	 *		Log ID for Site Faults: Cluster Manager could not
	 *		connect to the Site.
	 */
	public static final int S_SITE_UNCONTACTABLE = 203;
	
	/**
	 * delays to delay the scheduling of the ghost alarm cleanup task.
	 */
	protected static final int S_ALARM_AUDIT_PERIOD_SHORT = 10 * 1000;
	/**
	 * One hour (60 * 60 * 1000 = 3,600,000 ms); the short period is 10 s (10,000 ms). The ghost
	 * alarm task uses the short delay for its first run and for retries, and the long one between
	 * normal audits.
	 */
	protected static final int S_ALARM_AUDIT_PERIOD_LONG = 60 * 60 * 1000;

	/**
	 *		Hash map that stores the site helper alarm state
	 */
	private Map<ClusterSiteHelper, Integer> mSiteHelperAlarmState = Collections
			.synchronizedMap(new HashMap<ClusterSiteHelper, Integer>());
	//                      <ClusterSiteHelper, alarm state>

	/**
	 *		Singleton instance. See getInstance().
	 */
	private static ClusterFaultSource sInstance = null;

	/**
	 *		The singleton constructor - only called once from
	 *		getInstance and therefore synchronous.
	 */
	private ClusterFaultSource() {
		super();
		TFunction t = tClusterFaultSource;
	}

	/**
	 *		Gets instance of ClusterFaultSource; if it doesn't already
	 *		exist a new one is created. Synchronized to prevent
	 *		race conditions when called by multiple threads.
	 *
	 */
	public static synchronized ClusterFaultSource getInstance() {
		TFunction t = tGetInstance;
		// Created lazily under the class lock, so concurrent first callers all receive the same
		// instance and share its memoized alarm states.
		if (sInstance == null) {
			if (t.normal) {
				t.normal(null, "Creating singleton Cluster Fault Source");
			}
			sInstance = new ClusterFaultSource();
		}
		if (t.debug) {
			t.debug(null, "Returning ClusterFaultSource instance");
		}
		return (sInstance);
	}
	
	/**
	 *  Starts the {@link ClusterFaultSource}'s ghost alarm checking timer
	 */
	public void startGhostAlarmCheckTimer() {
		TFunction t = tStartGhostAlarmCheckTimer;
		// Each call creates its own Timer thread and task chain, so calling this more than once
		// runs independent audits side by side.
		Timer ghostClusterSiteAlarmTimer = new Timer(
				"ClearGhostClusterSiteAlarmsTimer");
		// Runs once after 10 s; every later run is scheduled by the task itself.
		ghostClusterSiteAlarmTimer.schedule(new ClearGhostAlarmsTask(
				ghostClusterSiteAlarmTimer), S_ALARM_AUDIT_PERIOD_SHORT);
	}

	/**
	 * Clear the given cluster alarm.
	 *
	 * The alarms are for the cluster manager or a cluster site.
	 * @param logId - a value representing this condition. Only the low four digits
	 * will be used. The upper 4 digits will be generated.
	 */
	protected final void clearClusterAlarm(int logId) {
		createAlarm(logId, S_CLEAR);
	}

	/**
	 * Raise the given cluster alarm with the specified alarm state.
	 *
	 * The alarms are for the cluster manager or a cluster site.
	 * @param logId - a value representing this condition. Only the low four digits
	 * will be used. The upper 4 digits will be generated.
	 * @param alarmState - One of FaultSourceSuper.S_CLEAR/EVENT/MINOR/MAJOR/CRITICAL
	 */
	public final void createClusterAlarm(int logId, int alarmState) {
		createAlarm(logId, alarmState);
	}
	
	/**
	*	Fills in fault info. 
	*	@param logId - The low four digits of the log id - generates high 
	*	digits.
	*	@param alarmState - The alarm state.
	*	@param nodeHelper - The site helper for this site, or null for the
	*	Cluster Manager itself.
	*	@return fault.
	*	protected for easy use by subclasses (for example, for easier testing)
	*/
	protected AlarmInformation fillInAlarmDetails(int logId, int alarmState,
			ManagedNodeHelper nodeHelper) {
		TFunction t = tFillInAlarmDetails;
		String elementName = null;
		String connDisplayName = null;
		String connTypeName = null;

		if (nodeHelper == null) {
			/*
			 * If the node helper is null, set the default values to be the
			 * cluster manager
			 */
			if (t.debug) {
				t.debug(this,
						"Null nodeHelper - fill in alarm details for this Cluster Manager");
			}
			String indices[] = new String[] { "0", "default" };
			elementName = SENameHelper.createNameWithIndices(null,
					"BOOEmsSE", indices);
			elementName = SENameHelper.createNameWithIndices(elementName,
					"BOOClusterManagerSE", Empty.stringArray);
			connDisplayName = dcl.vpems.oml.NLSText.OO_Cluster_Manager();
			connTypeName = dcl.vpems.oml.NLSText.OO_Element_Management_System();
		} else {
			if (t.debug) {
				t.debug(this,
						"Non-null nodeHelper - so it must be a ClusterSiteHelper. Fill in its alarm details.");
			}
			// Any non-null helper must be a ClusterSiteHelper, or this cast throws
			// ClassCastException.
			ClusterSiteHelper siteHelper = (ClusterSiteHelper) nodeHelper;

			// The connection index is the only index in the element name, which is why the ghost
			// alarm task reads indices[0] as the site's connection index.
			elementName = SENameHelper.createNameWithIndices(null,
					"BOOClusterSiteConnSE", new String[] {siteHelper.getConnectionIndex()});
			connDisplayName = siteHelper.getConnDisplayName();
			connTypeName = dcl.vpems.oml.NLSText.MetaView_Connections();
		}
		// The prefix is ORed with logId, so logId must fit in the low 16 bits or it will merge
		// into the prefix. For example, S_SITE_UNCONTACTABLE 203 (0xCB) gives 0x300200CB =
		// 805437643.
		int mainLogID = (0x30020000 | logId);
		if (t.debug) {
			t.debug(this, "Alarm has logId " + mainLogID);
		}
		AlarmInformation alarmInfo = new AlarmInformation(
				elementName,
				connDisplayName,
				connTypeName,
				1, 
				"");
		// The decimal main log id is part of the identifier formed below, so a raise and its clear
		// for the same log id and element produce the same identifier.
		alarmInfo.setExtraInfo(Integer.toString(mainLogID));
		// We need to generate Cluster Manager alarm identifiers _very_ consistently to
		// handle clearing correctly, so the network and nature are always null
		// (so that alarms and clears will always be a match).
		String formedIdentifier = AlarmInformation.formIdentifier(CLUSTER_MONITOR_SOURCE_ID, alarmInfo.getElementName(), null, alarmInfo.getExtraInfo()); 
		// Set directly rather than derived later, so the identifier depends only on the source id,
		// the element name and the log id, and never on the time stamp, severity or state.
		alarmInfo.mIdentifier = formedIdentifier;
		alarmInfo.setSourceID(CLUSTER_MONITOR_SOURCE_ID);
		alarmInfo.setAlarmFaultGroup(1);
		alarmInfo.setTimeStamp(System.currentTimeMillis());
		alarmInfo.setSeverityInt(LogUtilities.getDefaultSeverityFromFaultID(mainLogID));

		String ipAddress = null;
		// ipaddress depends on local host - not array of interfaces.
		try {
			// If the local host cannot be resolved, the alarm is still built with a null IP
			// address.
			ipAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			if (t.error) {
				t.error(this, "Unable to obtain IP address: " + e);
			}
		}
		if (t.debug) {
			t.debug(this, "IP Address: " + ipAddress);
		}
		// (hardcode client version for the UID.)
		ClientSession allVersionCS = ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION;
		alarmInfo.setEquipment(
			100, 
			BOOEmsSE.getEMSSEName(allVersionCS), 
			ipAddress,
			BOOEmsSE.getEMSSEUID(allVersionCS),
			SEVersionHelper.EMS_NATIVE_VERSION);
	
		if (t.debug) {
			t.debug(this, "Setting alarm state for " + formedIdentifier + " to " + alarmState);
		}
		alarmInfo.setAlarmState(alarmState);
		alarmInfo.setMainLogID(mainLogID);
		// Description, cause, effect and action come from the NLS resources
		try {
			// If the id is unrecognized, the lookups after the failing one are not attempted and
			// those fields are left unset.
			alarmInfo.setMainDescription(NLS.makeDisplayTextFromNLSIID(mainLogID, Empty.stringArray));
			alarmInfo.setMainCause(NLS.getAdditionalNLSResources(new int[] {mainLogID}, 3)[0]);
			alarmInfo.setMainEffect(NLS.getAdditionalNLSResources(new int[] {mainLogID}, 4)[0]);
			alarmInfo.setMainAction(NLS.getAdditionalNLSResources(new int[] {mainLogID}, 5)[0]);			
		} catch (UnrecognizedNLSIIDException e) {
			// log ID _must_ be valid.
			t.assertUnexpectedException(this, e);
		}
		return alarmInfo;
	}

	/**
	 * @see FaultSourceSuper#alarmStateChanged
	 */
	@Override
	protected boolean alarmStateChanged(int logId, int newAlarmState,
			ManagedNodeHelper nodeHelper) {
		TFunction t = tAlarmStateChanged;
		boolean alarmStateChanged = false;
		if (nodeHelper == null) {
			// The superclass handles the Cluster Manager's own alarms
			if (t.debug) {
				t.debug(this, "NodeHelper is null - call superclass.");
			}
			// Only site alarms are cached in mSiteHelperAlarmState; the Cluster Manager's own
			// alarms are left to the superclass.
			alarmStateChanged = super.alarmStateChanged(logId, newAlarmState,
					nodeHelper);
		} else {
			// Check to see if the alarm state has changed from the current
			// cached value
			if (t.debug) {
				t.debug(this, "Determine whether this Site's alarm has changed.");
			}
			if (logId != S_SITE_UNCONTACTABLE) {
				// The cache holds one state per site and no log id, so a second site log id would
				// share and overwrite that state.
				t.assertInvalidCondition(this, "The Site can only alarm with an uncontactable alarm at the moment");
			}
			ClusterSiteHelper siteHelper = (ClusterSiteHelper) nodeHelper;
			Integer siteAlarmState = mSiteHelperAlarmState.get(siteHelper);

			// A site never seen before counts as changed for any state, including a clear.
			alarmStateChanged = (siteAlarmState == null
					|| siteAlarmState.intValue() != newAlarmState);
			if (t.debug) {
				t.debug(this, "Site alarm state changed is "
						+ alarmStateChanged
						+ ", because "
						+ "siteAlarmState is "
						+ (siteAlarmState == null ? "null"
								: String.valueOf(siteAlarmState.intValue())));
			}

			// If the alarm state has changed, and the alarms database has been
			// initialized, update the cached alarm state
			if (alarmStateChanged) {
				// Until the alarms DB is initialized the cache is not updated, so every report for
				// a site keeps counting as a change until then.
				if (isAlarmsDBInitialized()) {
					if (t.debug) {
						t.debug(this, "Updating internal Site alarm state");
					}
					mSiteHelperAlarmState.put(siteHelper, newAlarmState);
				}
			}
		}
		return alarmStateChanged;
	}

	

	/**
	 * Indicates that all cluster manager alarms have been initialized in the
	 * AlarmManager's database. This means that the full list of active faults
	 * can be trusted.
	 */
	public void alarmsDBInitialized() {
		TFunction t = tAlarmsDBInitialized;
		if (t.debug) {
			t.debug(this, "Setting alarms initialized flag.");
		}
		// The queue is created before the flag is set, so code that checks the flag first finds
		// the queue already in place.
		mAlarmsQueue = createAlarmsToSendQueue("ClusterFaultSource");
		setAlarmsDBInitialized(true);
	}

	/**
	 * A Timer-bound Task thread to find spurious or extraneous cluster site
	 * alarms all around. Initially runs after a short delay and then
	 * reschedules itself with a longer delay.
	 * 
	 */
	private class ClearGhostAlarmsTask extends TimerTask {

		private Timer mOwningTimer = null;

		/**
		 * Construct a new task with a reference to the Timer that created
		 * it, so that it may be re-scheduled at the end of its run.
		 * @param owningTimer the parent timer object so that the task
		 *            can be re-scheduled
		 */
		private ClearGhostAlarmsTask(Timer owningTimer) {
			mOwningTimer = owningTimer;
		}

		/**
		 * Method that does all the work of clear ghost cluster site alarms.
		 * Because this method is a TimerTask method, it will be running on its
		 * own thread. It goes through the current list of active alarms in
		 * memory, and determines if there are any alarms specific to a
		 * ClusterSiteHelper, that are for Cluster Sites that are no longer
		 * valid. Such alarms are cleared.
		 */
		@Override
		public void run() {
			TFunction t = tClearGhostAlarmsTask_Run;
			if (t.debug) {
				t.debug(this, "Running clearGhostClusterSiteAlarms task.");
			}
			
			int delay = S_ALARM_AUDIT_PERIOD_LONG;
			try {
				// If the Alarm Manager is not ready yet, its alarm list can't be relied on, so the
				// audit is retried after the short delay.
				if (AlarmManager.getInstance().isInitialized()) {
					if (t.debug) {
						t.debug(this, "Alarm Manager initialized.");
					}
					SortedMap<String, AlarmInformation> alarms = AlarmManager.getInstance()
							.getAllActiveAlarmsOrEvents();
					ManagedNetworkHelper mnHelper = ManagedNetworkHelper.getInstance();
					for (AlarmInformation alarm : alarms.values()) {
						if (t.debug) {
							t.debug(this, "Checking alarm for: " + alarm.getElementName());
						}
						String getAncestorName = SENameHelper.getAncestorOfType(alarm.getElementName(), 
								"BOOClusterSiteConnSE");
						// Alarms with no BOOClusterSiteConnSE ancestor are not site alarms and are
						// left alone.
						if (!Empty.isNullOrEmpty(getAncestorName)) {
							// alarm is from a cluster site 
							if (t.debug) {
								t.debug(this, 
										"Got alarm for a BOOClusterSiteConnSE.");
							}

							String indices[] = SENameHelper.getAllIndices(alarm.getElementName());
							if (Empty.isNullOrEmpty(indices) ) {
								// No index to look the site up by
								continue;
							}
							
							// A null lookup means the site no longer exists, so its alarm can
							// never be cleared by the site and is a ghost.
							if (mnHelper.getClusterSiteHelperByIndex(indices[0]) == null) {
								// No site helper for this index any more - a ghost alarm
								if (t.debug) {
									t.debug(this, 
											"Found ghost alarm: " + alarm.mIdentifier);
								}
								clearInvalidAlarm(alarm);
							}
						}
					}
					
				} else {
					if (t.debug) {
						t.debug(this, "Alarm manager not initialized. "
										+ " The task will be rescheduled to run shortly.");
					}
					delay = S_ALARM_AUDIT_PERIOD_SHORT;
				}
			} catch (Throwable throwable) {
				if (t.error) {
					t.error(this, "Error while checking for ghost alarms. "
							+ " The task will be rescheduled to run shortly.", throwable);
				}
				delay = S_ALARM_AUDIT_PERIOD_SHORT;
			} finally {
				if (t.debug) {
					t.debug(this, "Rescheduling task to: " + delay);
				}
				// A TimerTask cannot be scheduled twice, so a fresh task is scheduled on the same
				// timer. Each delay is counted from the end of the previous run.
				cancel();
				mOwningTimer.schedule(new ClearGhostAlarmsTask(mOwningTimer), delay);
			}
		}
	} 
}
