/*
 * Turns an array of connection records into dashboard item data objects, one per non-null record
 * whose type matches a branch, choosing the concrete subclass from the record's ConnectionType.
 * The only entry point is createDashboardItemData, which keeps no state between calls apart from
 * the shared static trace handles, so each call builds a fresh list. The result keeps input order,
 * and each element's subclass decides in its own constructor which statistic keys it registers.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;

/**
 * The factory class that creates each dashboard item based on connection type.
 */
public class DashboardItemDataFactory 
{
	/**
	 * Trace class shared by every instance; the tracing handle below is derived from it, and
	 * Java's textual order of static initialisation makes sure this field is set first.
	 */
	static final TraceClass traceClass = new TraceClass(DashboardItemDataFactory.class);

	/**
	 * Tracing handle for createDashboardItemData, created once at class load and reused by every
	 * call.
	 */
	private static final TFunction tDashboardItemDataFactory = traceClass.tFunction("dashboardItemDataFactory");

	/**
	 * A null array throws NullPointerException at the loop, and an empty array yields an empty
	 * list. For input [MVS record, null, CFS record] the result is [DashboardMVSData,
	 * DashboardCFSData].
	 */
	protected ArrayList<DashboardItemData> createDashboardItemData(DashboardConnData[] dashConnData)
	{
        TFunction t = tDashboardItemDataFactory;
		ArrayList<DashboardItemData> dashItemDatas = new ArrayList<DashboardItemData>();
		for(DashboardConnData connData:dashConnData)
		{
			// Null slots are skipped silently rather than producing an item, so the result can be
			// shorter than the input.
			if (connData != null)
			{
			    // The debug flag is checked first so the message is only concatenated when tracing
			    // is on; a null connData.name would print as "null".
			    if(t.debug) t.debug(this, "Checking ConnectionType of " + connData.name);
	
				// Types are compared by reference with == and tested top to bottom; a type that
				// matches none of the branches adds nothing, so that record is dropped with no
				// trace message.
				if(connData.type == ConnectionType.Unknown)
				{
					if(t.debug) t.debug(this, "Creating unknown item");
					DashboardUnknownData dashUnknownData = new DashboardUnknownData(connData);
					dashItemDatas.add(dashUnknownData);
				}
				else if(connData.type == ConnectionType.MVS)
				{
					if(t.debug) t.debug(this, "Creating MVS item");
					DashboardMVSData dashMVSData = new DashboardMVSData(connData);
					dashItemDatas.add(dashMVSData);
				}
				else if(connData.type == ConnectionType.CFS)
				{
					if(t.debug) t.debug(this, "Creating CFS item");
					DashboardCFSData dashCFSData = new DashboardCFSData(connData);
					dashItemDatas.add(dashCFSData);
				}			
				else if(connData.type == ConnectionType.IS)
				{
					if(t.debug) t.debug(this, "Creating IS item");
					DashboardISData dashISData = new DashboardISData(connData);
					dashItemDatas.add(dashISData);
				}			
				else if(connData.type == ConnectionType.UMG)
				{
					if(t.debug) t.debug(this, "Creating UMG item");
					DashboardUMGData dashUMGData = new DashboardUMGData(connData);
					dashItemDatas.add(dashUMGData);
				}		
				else if(connData.type == ConnectionType.MVD)
				{
					if(t.debug) t.debug(this, "Creating MVD item");
					DashboardMVDData dashMVDData = new DashboardMVDData(connData);
					dashItemDatas.add(dashMVDData);
				}					
				else if(connData.type == ConnectionType.RPAS)
				{
					if(t.debug) t.debug(this, "Creating RPAS item");
					DashboardRPASData dashRPASData = new DashboardRPASData(connData);
					dashItemDatas.add(dashRPASData);
				}							
				else if(connData.type == ConnectionType.ESAP)
				{
					if(t.debug) t.debug(this, "Creating ESAP item");
					DashboardESAPData dashESAPData = new DashboardESAPData(connData);
					dashItemDatas.add(dashESAPData);
				}
				else if(connData.type == ConnectionType.SHARED_TREE)
				{
					if(t.debug) t.debug(this, "Creating Shared Tree item");
					DashboardSharedTreeData dashSharedTreeData = new DashboardSharedTreeData(connData);
					dashItemDatas.add(dashSharedTreeData);
				}
				else if(connData.type == ConnectionType.SAS)
				{
					if(t.debug) t.debug(this, "Creating SAS item");
					DashboardSASData dashSASData = new DashboardSASData(connData);
					dashItemDatas.add(dashSASData);
				}
				else if(connData.type == ConnectionType.EAS)
				{
					if(t.debug) t.debug(this, "Creating EAS item");
					DashboardEASData dashEASData = new DashboardEASData(connData);
					dashItemDatas.add(dashEASData);
				}
				else if(connData.type == ConnectionType.Chassis)
				{
					if(t.debug) t.debug(this, "Creating Chassis item");
					DashboardChassisData dashChassisData = new DashboardChassisData(connData);
					dashItemDatas.add(dashChassisData);
				}
				else if(connData.type == ConnectionType.Perimeta)
				{
					if(t.debug) t.debug(this, "Creating Perimeta item");
					DashboardPerimetaData dashPerimetaData = new DashboardPerimetaData(connData);
					dashItemDatas.add(dashPerimetaData);
				}
				else if(connData.type == ConnectionType.VirtualizationPlatform)
				{
					if(t.debug) t.debug(this, "Creating VirtualizationPlatform item");
					DashboardVirtualizationPlatformData dashVPData = new DashboardVirtualizationPlatformData(connData);
					dashItemDatas.add(dashVPData);
				}
			}
		}
		// The caller owns the returned list; nothing here keeps a reference to it.
		return dashItemDatas;
	}
}
