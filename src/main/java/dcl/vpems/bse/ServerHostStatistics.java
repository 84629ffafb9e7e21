/*
 * Samples the host's CPU, memory and disk use and appends them as text entries to the value string
 * of the server's dashboard item. addRealTimeStats calls measureCpu and measureMemory, which read
 * kernel files through readProcFile, and diskUsage for two directories; percent formats every
 * share. An unreadable source turns only its own figures into S_NOT_AVAILABLE, since readProcFile
 * gives an empty list instead of throwing. measureCpu keeps the previous raw tick counts and
 * figures in static fields, shared by all callers under the class lock, so each call's CPU figures
 * cover the time since the previous successful sample, and how often it is called sets that
 * window.
 */
package dcl.vpems.bse;

import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/**
 * The real-time figures of the server's host that the dashboard shows for the server, the
 * BOOEmsSE statistics that DashboardStaticInfo lists for ConnectionType.MVS: CPU usage (total,
 * user space, kernel and I/O wait, each a percentage), physical memory and memory in use (MB),
 * and the usage of the root partition and of the partition of the server's persisted data
 * (percentages). They are measured from the Linux kernel's /proc/stat and /proc/meminfo and from
 * the file systems; a figure that cannot be measured is DashboardStaticInfo.S_NOT_AVAILABLE.
 */
public class ServerHostStatistics
{
    static final TraceClass traceClass = new TraceClass(ServerHostStatistics.class);
    private static final TFunction tAddRealTimeStats = traceClass.tFunction("addRealTimeStats");
    private static final TFunction tMeasureCpu = traceClass.tFunction("measureCpu");
    private static final TFunction tMeasureMemory = traceClass.tFunction("measureMemory");
    private static final TFunction tReadProcFile = traceClass.tFunction("readProcFile");
    private static final TFunction tDiskUsage = traceClass.tFunction("diskUsage");

    /// The host's CPU times (user, nice, system, idle, iowait, irq, softirq, steal, in clock
    /// ticks since boot) at the last measure; null before the first.
    private static long[] sLastCpuTimes = null;

    /// The CPU figures of the last measure, given again when no CPU time has passed since.
    private static String[] sLastCpuFigures = null;

    /**
     * Has only static members, so it is never instantiated.
     */
    private ServerHostStatistics() {}

    /**
     * Measures the host's real-time figures and packs them into the data map of the server's
     * MVS dashboard item. The data map holds a packed string at each of DashboardStaticInfo's
     * positions S_STAT_VALUE_IDX, S_STAT_MIN_THRESHOLD_IDX and S_STAT_MAX_THRESHOLD_IDX: the
     * statistics' values, minimum thresholds and maximum thresholds. Each packed string is a list
     * of entries separated by S_STATS_SEPARATOR, each entry a statistic's dashboard name (the
     * DashboardStaticInfo.S_RT_* text), S_KEY_VALUE_SEPARATOR and the figure:
     * "Total CPU=12.5\001User space CPU=10.0\001...". The entries are added after those already
     * in the data map, which is lengthened to hold the three positions. The host's figures have
     * no thresholds, so they add entries at the value position only. The CPU figures are the
     * shares of the CPU time since the last call (since the host's boot at the first call).
     *
     * @param mvsItem the server's own dashboard item, of type ConnectionType.MVS
     */
    public static void addRealTimeStats(DashboardConnData mvsItem)
    {
        final TFunction t = tAddRealTimeStats;
        String[] cpu = measureCpu();
        String[] memory = measureMemory();
        // The copy is at least long enough for the three packed positions and keeps any extra
        // entries of a longer map; null entries, or a null map, become "" so the value builder and
        // later readers always get text.
        String[] dataMap = new String[Math.max(DashboardStaticInfo.S_STAT_MAX_THRESHOLD_IDX + 1,
                                               (mvsItem.dataMap == null) ? 0 : mvsItem.dataMap.length)];
        for (int i = 0; i < dataMap.length; i++)
        {
            boolean given = (mvsItem.dataMap != null) && (i < mvsItem.dataMap.length) && (mvsItem.dataMap[i] != null);
            dataMap[i] = given ? mvsItem.dataMap[i] : "";
        }
        // Starts from the value text already there, so existing entries are kept and each call
        // adds its eight entries after them.
        StringBuilder values = new StringBuilder(dataMap[DashboardStaticInfo.S_STAT_VALUE_IDX]);
        // Each row pairs a dashboard name with its figure and the rows set the order of the
        // entries; the two disk figures are measured while this array is built, root partition
        // first.
        String[][] figures = {
            { DashboardStaticInfo.S_RT_TOTAL_CPU, cpu[0] },
            { DashboardStaticInfo.S_RT_USER_SPACE_CPU, cpu[1] },
            { DashboardStaticInfo.S_RT_KERNEL_CPU, cpu[2] },
            { DashboardStaticInfo.S_RT_IOWAIT_CPU, cpu[3] },
            { DashboardStaticInfo.S_RT_PHYS_MEM, memory[0] },
            { DashboardStaticInfo.S_RT_MEM_USAGE, memory[1] },
            { DashboardStaticInfo.S_RT_DISK_ROOT_PART, diskUsage(new File("/")) },
            { DashboardStaticInfo.S_RT_DISK_SW_PART, diskUsage(BOOPersistentStorage.getDirectory()) } };
        for (String[] figure : figures)
        {
            // A separator goes only between entries: with an empty value text the first entry
            // opens the string, as in "Total CPU=12.5".
            if (values.length() > 0)
            {
                values.append(DashboardStaticInfo.S_STATS_SEPARATOR);
            }
            values.append(figure[0]).append(DashboardStaticInfo.S_KEY_VALUE_SEPARATOR).append(figure[1]);
        }
        dataMap[DashboardStaticInfo.S_STAT_VALUE_IDX] = values.toString();
        // The item gets the new array only here, after every figure is built, so an exception
        // while measuring leaves its old map in place.
        mvsItem.dataMap = dataMap;
        // The separator is shown as ", " only in this trace text; the stored string keeps
        // S_STATS_SEPARATOR.
        if (t.debug) t.debug(null, "Real-time stats " + values.toString().replace(DashboardStaticInfo.S_STATS_SEPARATOR, ", "));
    }

    /**
     * @return the percentages of the CPU time since the last measure that went in total, to user
     * space, to the kernel and to waiting for I/O; those of the last measure if no CPU time has
     * passed since.
     */
    private static String[] measureCpu()
    {
        final TFunction t = tMeasureCpu;
        String na = DashboardStaticInfo.S_NOT_AVAILABLE;
        // All four figures stay not available when /proc/stat cannot be read or its first line is
        // not the all-CPU line, which starts "cpu " with a space, unlike the per-CPU "cpu0" lines.
        String[] cpu = { na, na, na, na };
        List<String> stat = readProcFile("/proc/stat");
        if (!stat.isEmpty() && stat.get(0).startsWith("cpu "))
        {
            // fields[0] is the "cpu" label, so time i is field i + 1; a line with fewer than eight
            // times leaves the missing ones at 0.
            String[] fields = stat.get(0).trim().split("\\s+");
            long[] times = new long[8];
            long[] deltas = new long[8];
            long total = 0;
            for (int i = 0; i < times.length; i++)
            {
                times[i] = (i + 1 < fields.length) ? Long.parseLong(fields[i + 1]) : 0;
            }
            // The deltas and the update of the stored times and figures form one step under the
            // class lock, so two concurrent calls cannot both measure from the same baseline and
            // then overwrite each other's result.
            synchronized (ServerHostStatistics.class)
            {
                for (int i = 0; i < times.length; i++)
                {
                    // With no earlier sample the baseline is 0, so the first call's figures are
                    // shares of the time since boot.
                    deltas[i] = times[i] - ((sLastCpuTimes == null) ? 0 : sLastCpuTimes[i]);
                    total += deltas[i];
                }
                if (t.debug) t.debug(null, total + " CPU ticks since the last measure");
                // A zero total, as when two calls fall within one clock tick, would divide by
                // zero; the stored times are then kept, so the next delta still starts from the
                // last successful sample, and the last figures are given again, or not available
                // if there are none.
                if (total > 0)
                {
                    // User is user plus nice, kernel is system plus irq plus softirq, and the
                    // total adds steal but not idle or iowait. With deltas user 50, nice 0, system
                    // 20, idle 900, iowait 10, irq 5, softirq 5 and steal 10, the total is 1000
                    // and the figures are "9.0", "5.0", "3.0" and "1.0".
                    long user = deltas[0] + deltas[1];
                    long kernel = deltas[2] + deltas[5] + deltas[6];
                    cpu[0] = percent(user + kernel + deltas[7], total);
                    cpu[1] = percent(user, total);
                    cpu[2] = percent(kernel, total);
                    cpu[3] = percent(deltas[4], total);
                    sLastCpuTimes = times;
                    // The same array is stored and returned, and later calls with no elapsed ticks
                    // return it again.
                    sLastCpuFigures = cpu;
                }
                else if (sLastCpuFigures != null)
                {
                    cpu = sLastCpuFigures;
                }
            }
        }
        return cpu;
    }

    /**
     * @return the host's physical memory and the memory in use, in MB.
     */
    private static String[] measureMemory()
    {
        final TFunction t = tMeasureMemory;
        long totalKB = -1;
        long availableKB = -1;
        for (String line : readProcFile("/proc/meminfo"))
        {
            // A line such as "MemTotal:   16384000 kB" splits into the label, the size in kB and
            // the unit.
            String[] fields = line.split("\\s+");
            if (fields[0].equals("MemTotal:"))
            {
                totalKB = Long.parseLong(fields[1]);
            }
            else if (fields[0].equals("MemAvailable:"))
            {
                availableKB = Long.parseLong(fields[1]);
            }
        }
        if (t.debug) t.debug(null, "Memory " + totalKB + " kB, available " + availableKB + " kB");
        // The -1 start values mark a line not found; if either line is missing, or the file could
        // not be read, both figures are not available.
        if ((totalKB < 0) || (availableKB < 0))
        {
            return new String[] { DashboardStaticInfo.S_NOT_AVAILABLE, DashboardStaticInfo.S_NOT_AVAILABLE };
        }
        // Sizes become MB by integer division by 1024, dropping any remainder: a total of 16384000
        // kB with 4096000 kB available gives "16000" and "12000".
        return new String[] { Long.toString(totalKB / 1024), Long.toString((totalKB - availableKB) / 1024) };
    }

    /**
     * @return the share as a percentage with one decimal, such as "12.5".
     */
    private static String percent(long part, long whole)
    {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale is, so the packed
        // text does not change with it; the 100.0 makes the division floating point, so 1 of 8
        // gives "12.5". Callers pass a whole above 0.
        return String.format(Locale.ROOT, "%.1f", 100.0 * part / whole);
    }

    /**
     * @return the lines of a file of the kernel's, or none if it cannot be read.
     */
    private static List<String> readProcFile(String path)
    {
        final TFunction t = tReadProcFile;
        try
        {
            return Files.readAllLines(Paths.get(path));
        }
        catch (IOException e)
        {
            // The reason is traced and an empty list is returned, which each caller reads as
            // having no data.
            if (t.normal) t.normal(null, "Cannot read " + path, e);
            return List.of();
        }
    }

    /**
     * @param location a file or directory; when it does not exist, its nearest existing ancestor
     * @return the percentage of the space of its partition that is used, or
     * DashboardStaticInfo.S_NOT_AVAILABLE if that is not known.
     */
    private static String diskUsage(File location)
    {
        final TFunction t = tDiskUsage;
        // Made absolute first so that climbing through getParentFile can reach the root; a
        // relative path would run out of parents early.
        File existing = location.getAbsoluteFile();
        // For a missing a/b/c this checks a/b, then a, and so on up to the root; only if no
        // ancestor exists does existing become null.
        while ((existing != null) && !existing.exists())
        {
            existing = existing.getParentFile();
        }
        // File.getTotalSpace gives 0 when the partition's size cannot be found, so both that and a
        // null location lead to not available.
        long total = (existing == null) ? 0 : existing.getTotalSpace();
        if (t.debug) t.debug(null, "Partition of " + location + ": " + existing + ", " + total + " bytes");
        // Used space is total less free: a 100 GB partition with 25 GB free gives "75.0".
        return (total > 0) ? percent(total - existing.getFreeSpace(), total) : DashboardStaticInfo.S_NOT_AVAILABLE;
    }
}
