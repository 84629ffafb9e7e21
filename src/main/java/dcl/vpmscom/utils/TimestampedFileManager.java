package dcl.vpmscom.utils;

import dcl.vpems.sea.SEORBHelper;
import dcl.vpmscom.diag.PDLogs;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.threads.AsynchronousActionList;
import dcl.vpmscom.threads.AsynchronousActionListAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import org.omg.CORBA.LongHolder;

/** Manages a set of files in which each file name contains a time stamp 
 * (that is, creation time).  Maintains two directories,  one of which (the "active" directory)
 * contains a single file that is being actively written to.  When it reaches a 
 * certain size the file is closed and moved to the other directory (the "closed file" 
 * directory).   Closed files are deleted, oldest first, when the total size of closed files is
 * too big.  
 */
public class TimestampedFileManager
{
	static final TraceClass traceClass = new TraceClass(TimestampedFileManager.class);
	private static final TFunction tTimestampedFileManager =
	    traceClass.tFunction("TimestampedFileManager");
	private static final TFunction tfiWriteToActiveFile =
	    traceClass.tFunction("writeToActiveFile", 2, 60000);
	private static final TFunction tfiCloseActiveFile = traceClass.tFunction("closeActiveFile");
	private static final TFunction tRemoveObsoleteFiles =
	    traceClass.tFunction("removeObsoleteFiles");
	private static final TFunction tAddTimestampedFileListener =
	    traceClass.tFunction("addTimestampedFileListener");

	private static final TFunction tfiInitialize =
	    traceClass.tFunction("initialize", 2, 60000);
	private static final TFunction tfiMaybeCreateClosedFileDirectory =
	    traceClass.tFunction("maybeCreateClosedFileDirectory");
	private static final TFunction tfiOpenNewFile =
	    traceClass.tFunction("openNewFile", 2, 60000);
	private static final TFunction tfiMaybeDeleteExpiredFiles =
	    traceClass.tFunction("maybeDeleteExpiredFiles", 2, 60000);
	private static final TFunction tfiDeleteFiles =
	    traceClass.tFunction("deleteFiles", 2, 60000);

	private static final TFunction tGoodAccept = traceClass.tFunction("good_accept");
	private static final TFunction tBadAccept = traceClass.tFunction("bad_accept");

	private static final TFunction tNotifyListenerAsyncAction = traceClass.tFunction(
	        "NotifyListenerAsyncAction");
	private static final TFunction tDoAction = traceClass.tFunction("doAction");

	private String mFileNamePrefix = null;
	private String mFileNameExtension = null;
	// The maximum size of a closed file
	private long mMaxFileSize = 0;
	// The directory in which the file is being actively written to
	// The directory in which closes files are moved
	private File mActiveFileDirectory = null;
	private File mClosedFileDirectory = null;

	// The maximum total size to which the closed-file folder can grow.
	private long mMaxTotalFileSize = 0;

	/**
	 * Fixed UTC zone so file names do not depend on the host's zone or daylight-saving shifts,
	 * which would break name-order sorting.
	 */
	private static final SimpleTimeZone TIMEZONE = new SimpleTimeZone(0, "UTC");

	protected File mActiveFile = null;
	private OutputStreamWriter mFileWriter = null;
	private Object sSynchronizationObject = new Object();
	private TimestampedFileListener mListener = null;
	private AsynchronousActionList mNotifyActionList = null;
	/** Create a new TimeStampedFileManager.  This function validates the arguments,
	 * creates the two directories if necessary, chooses the active file and sets up a writer
	 * (or creates a new initial active file).
	 *  
	 * @param fileNamePrefix The prefix string to use for the files, for example "mysubsystem"
	 * @param fileNameExtension The desired file extension, without the leading . for example "cdr"
	 * @param maxFileSize The maximum size of an individual file.  
	 * @param maxTotalFileSize  The maximum total size of all closed files.
	 * @param activeFileDirectory The name of the directory to hold the active file, if any.
	 * @param closedFileDirectory  The name of the directory to hold closed files.
	 */
	public TimestampedFileManager(String fileNamePrefix, String fileNameExtension,
	        long maxFileSize, long maxTotalFileSize, String activeFileDirectory,
	        String closedFileDirectory)
	{	
	    TFunction t = tTimestampedFileManager;
	    
	    // Validate values
	    if (maxFileSize > maxTotalFileSize)
	    {
	        t.assertInvalidCondition(this, 
	                "Maximum file size (" + maxFileSize + ") exceeds maximum total file size (" +
	                maxTotalFileSize + ")");
	    }
	    // Compares the path strings as given. Two different spellings of the same directory are
	    // not caught here.
	    if (activeFileDirectory.equals(closedFileDirectory))
	    {
	        t.assertInvalidCondition(this, 
	                "Active directory " + activeFileDirectory + " same as closed file directory " +
	                closedFileDirectory);
	    }
	    
	    mFileNamePrefix = fileNamePrefix;
	    mFileNameExtension = fileNameExtension;
	    mMaxFileSize = maxFileSize; 
	    mMaxTotalFileSize = maxTotalFileSize;
	    mActiveFileDirectory = new File(activeFileDirectory);
	    mClosedFileDirectory = new File(closedFileDirectory);
	    mNotifyActionList = new AsynchronousActionList(1,
	            60000, SEORBHelper.mEMSThreadGroup, "Timestamped file threads");
	    // Runs last because it reads the prefix, extension and directories set above.
	    initialize();
	}

	/** Write data to the active file
	 * 
	 * @param record The record to write
	 * @throws IOException
	 */
	public void writeToActiveFile(String record) throws IOException
	{
        TFunction tfi = tfiWriteToActiveFile;
        synchronized(sSynchronizationObject)
        {
            // After a close, or after a failed open, the next write starts a new timestamped file.
            if (mActiveFile == null)
            {
                if (tfi.debug)
                {
                    tfi.debug(this, "No active file - open a new one");
                }
                openNewFile();
            }
            // openNewFile may leave mActiveFile null when creation fails. The record is then
            // dropped with an error, and no exception is thrown.
            if (mFileWriter != null && mActiveFile != null)
            {
                if (tfi.debug)
                {
                    tfi.debug(this, "Write record to file " + mActiveFile);
                }
                mFileWriter.write(record);
                // Flushing first makes length() on the next line include the record just written.
                mFileWriter.flush();
                // The check runs after the write, so a file is closed only once it has passed
                // mMaxFileSize. A closed file can overshoot by up to one record. Example: max
                // 1000, file at 990, a 50-character record leaves it at 1040 before it is closed.
                if (mActiveFile.length() > mMaxFileSize)
                {
                    if (tfi.debug)
                    {
                        tfi.debug(this, "Closing active file " + mActiveFile);
                    }
                    closeActiveFile();
                }
            }
            else
            {
                if (tfi.error)
                {
                    tfi.error(this, "Couldn't write to " + mActiveFile);
                }
            }
        }
	}

	/** Close the active file by closing any file handles we may have open, and then
	 *  renaming the file so that it lies in the closed file directory.  Also deletes
	 *  obsolete files.
	 * @throws IOException 
	 */
	public void closeActiveFile() throws IOException
	{
	    TFunction tfi = tfiCloseActiveFile;

	    synchronized(sSynchronizationObject)
	    {
    	    if (mActiveFile != null)
    	    {
    	        if (tfi.normal)
    	        {
    	            tfi.normal(this, "Have active file - close & move it");
    	        }
    	        try
    	        {
    	            if (tfi.debug)
    	            {
    	                tfi.debug(this, "Closing FileWriter into file " + mActiveFile.toString());
    	            }
    	            // Null when the writer could not be opened on the active file.
    	            if (mFileWriter != null)
    	            {
    	                mFileWriter.close();
    	            }
    	        }
    	        catch (IOException e)
    	        {
    	            if (tfi.error)
    	            {
    	                tfi.error(this, "Couldn't close FileWriter into " + mActiveFile.toString());
    	            }
    	        }
    	        // Cleared even when close failed, so the old writer is never reused after the file
    	        // is moved.
    	        mFileWriter = null;
    	        maybeCreateClosedFileDirectory();
    	        // The file keeps its timestamped name in the closed directory, which keeps the
    	        // oldest-first sort valid there.
    	        File newPath = new File(mClosedFileDirectory, mActiveFile.getName());
    	        // Moved only after the writer is closed. If the move fails, mActiveFile is still
    	        // cleared, the file stays in the active directory, and the next write opens a new
    	        // one.
    	        boolean success = mActiveFile.renameTo(newPath);
    	        if (success)
    	        {
    	            if (tfi.debug)
                    {
                        tfi.debug(this, "Moved active file to " + newPath.toString());
                    }
                    try
                    {
                        FilePermissionHelper.setFilePermission(newPath, FilePermissionHelper.READ_WRITE_PERMISSION, FilePermissionHelper.READ_PERMISSION); 
                    }
                    catch (IOException e)
                    {
                        if(tfi.normal)
                        {
                            // Log that the file permissions could not be set
                            tfi.normal(this, "Got IO exception changing file permissions: filename=" + newPath);
                        }
                        PDLogs pdLogs = PDLogs.getInstance();
                        pdLogs.generateLog(1,
                                805437566, // Failed to set file permissions
                                 1,
                                new int[] {7},
                                new Object[] {"EMS Auditor"}, 
                                new Object[] {newPath.toString(), e.getMessage()} );
                    }
    	        }
    	        else
    	        {
    	            if (tfi.error)
    	            {
    	                tfi.error(this, "Failed to move file " + mActiveFile.toString() + " to " +
    	                        newPath.toString());
    	            }
    	        }
    	        mActiveFile = null;
    	    }
    	    // Runs on every call, even when there was no active file, so closing also prunes the
    	    // closed directory.
    	    maybeDeleteExpiredFiles();
	    }
	}
	
	/**
	 * Make the API public to clean up the closed files on demand.
	 */
	public void removeObsoleteFiles()
	{
	    TFunction t = tRemoveObsoleteFiles;
	    // Holds the same lock as write and close, so pruning never runs while the active file is
	    // being written or moved.
	    synchronized (sSynchronizationObject)
	    {
	        maybeDeleteExpiredFiles();
	    }
	}
	
	/** Add a listener to keep track of added/deleted files
	 * 
	 * @param newListener The listener to register.  
	 */
	public void addTimestampedFileListener(TimestampedFileListener newListener)
	{
	    TFunction t = tAddTimestampedFileListener;
	    
	    synchronized(sSynchronizationObject)
	    {
	        // Only one listener may be registered for the life of the manager.
	        if (mListener != null)
	        {
	            t.assertInvalidCondition(this, "Tried to register a second Listener");
	        }
	        mListener = newListener;
	    }
	}
	
	// Synchronized initialization method
	private void initialize()
	{
	    TFunction tfi = tfiInitialize;
	    
	    synchronized(sSynchronizationObject)
	    {
    	    if (!mActiveFileDirectory.exists())
    	    {
    	        if (tfi.debug)
    	        {
    	            tfi.debug(this, "No active file directory - create one");
    	        }
    	        mActiveFileDirectory.mkdirs();
    	    }
    	    maybeCreateClosedFileDirectory();
    	    // Only files carrying our prefix and extension count as possible active files.
    	    // Anything else in the active directory is ignored.
    	    String [] files = mActiveFileDirectory.list(new GoodFileFilter());
    	    switch (files.length)
    	    {
    	        case 0:
    	        {
        	        if(tfi.debug)
        	        {
                        tfi.debug(this, "No active file: create new one");
        	        }
        	        // openNewFile opens the writer itself, or leaves no active file when it fails.
        	        openNewFile();
        	        return;
    	        }
    	        case 1:
    	        {
        	        if (tfi.normal)
        	        {
        	            tfi.normal(this, "Open " + files[0] + " as the active file");
        	        }
        	        // The single existing file is reused as the active file, and the writer opened
        	        // below appends to it.
        	        mActiveFile = new File(mActiveFileDirectory, files[0]);
        	        break;
    	        }
    	        default:
    	        {
    	            // Keep the latest file and move the rest.  
    	            // Sorting lexicographically works because our files start with a year-month-day name.
    	            Arrays.sort(files);
    	            if (tfi.alert)
    	            {
    	                tfi.alert(this, 
    	                        "More than one possible active file found, opening the most recent " +
    	                        files[files.length - 1]);
    	            }
    	            mActiveFile = new File(mActiveFileDirectory, files[files.length - 1]);
    	            for (int ii = 0; ii < files.length - 1; ii++)
    	            {
    	                if (tfi.debug)
    	                {
    	                    tfi.debug(this, "Moving file " + files[ii]);
    	                }
    	                File fileToMove = new File(mActiveFileDirectory, files[ii]);
    	                File newPath = new File(mClosedFileDirectory, files[ii]);
    	                boolean success = fileToMove.renameTo(newPath);
    	                if (!success && tfi.error)
    	                {
    	                    tfi.error(this, "Failed to move file " + files[ii] + " to " + newPath);
    	                }    	                
    	            }
    	        }
    	    }
    	    try
    	    {
    	        if (tfi.debug)
    	        {
    	            tfi.debug(this, "Creating FileWriter into file " + mActiveFile.toString());
    	        }
    	        // this will create the file if it doesn't already exist
    	        mFileWriter = new OutputStreamWriter(new FileOutputStream(mActiveFile, true), "UTF-8");
    	    }
    	    catch (IOException e)
    	    {
    	        if (tfi.error)
    	        {
    	            tfi.error(this, "Failed to create FileWriter into " + 
    	                mActiveFile.toString() + "; closing");
    	        }
    	        try
    	        {
    	            // Moves the active file that could not be opened into the closed directory,
    	            // then starts a fresh one.
    	            closeActiveFile();
    	        }
    	        catch (IOException e2)
    	        {
    	            if (tfi.error)
    	            {
    	                tfi.error(this, "Failed to close file " + mActiveFile);
    	            }
    	        }
    	        openNewFile();
    	    }
	    }
	}
	// Private method to create the closed-file directory if it doesn't already exist

	private void maybeCreateClosedFileDirectory()
	{
	    TFunction tfi = tfiMaybeCreateClosedFileDirectory;
	    
	    if (!mClosedFileDirectory.exists())
	    {
	        if (tfi.debug)
	        {
	            tfi.debug(this, "No closed file directory - create one");
	        }
	        mClosedFileDirectory.mkdirs();
	    }
	    try
	    {
	        FilePermissionHelper.setFilePermission(mClosedFileDirectory, FilePermissionHelper.ALL_PERMISSIONS, FilePermissionHelper.READ_EXECUTE_PERMISSION);	        
	    }
	    catch (IOException e)
	    {
	        if(tfi.normal)
            {
                // Log that the file permissions could not be set
                tfi.normal(this, "Got IO exception changing file permissions: filename=" + mClosedFileDirectory);
            }
            PDLogs pdLogs = PDLogs.getInstance();
            pdLogs.generateLog(1,
                    805437566, // Failed to set file permissions
                     0,
                    new int[] {7},
                    new Object[] {"EMS Auditor"}, 
                    new Object[] {mClosedFileDirectory.toString(), e.getMessage()} );
	        
	    }
	}
	// Private method to create a new active file

	private void openNewFile()
	{
	    TFunction tfi = tfiOpenNewFile;
	    
	    String newFilename;
	    
	    Calendar calendar = Calendar.getInstance(TIMEZONE);
	    // Builds a zero-padded UTC stamp shaped like YYYY-MM-DD_HHhMM_SS_UTC. Calendar.MONTH
	    // counts from 0, so a raw month of 2 is written as "03" and months 0 to 8 get a leading
	    // zero. Fixed-width fields are what let Arrays.sort on these names order files from oldest
	    // to newest.
	    String timestamp = Integer.toString(calendar.get(Calendar.YEAR)) + "-" +
	        (calendar.get(Calendar.MONTH) < 9 ? "0" : "") + (calendar.get(Calendar.MONTH) + 1) +
	        "-" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") +
	        calendar.get(Calendar.DAY_OF_MONTH) + "_" +
	        (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") +
	        calendar.get(Calendar.HOUR_OF_DAY) + "h" +
	        (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE) + "_" +
	        (calendar.get(Calendar.SECOND) < 10 ? "0" : "") + calendar.get(Calendar.SECOND) +
	        "_UTC"; 
	    newFilename = mFileNamePrefix + "_" + timestamp + "." + mFileNameExtension;
	    // A later file in the same second gets a count after the stamp, such as _SS_UTC_001, so
	    // that it replaces no earlier file when moved; the names still sort oldest first.
	    for (int ii = 1; new File(mActiveFileDirectory, newFilename).exists() ||
	        new File(mClosedFileDirectory, newFilename).exists(); ii++)
	    {
	        newFilename = mFileNamePrefix + "_" + timestamp + String.format("_%03d.", ii) +
	            mFileNameExtension;
	    }
	    mActiveFile = new File(mActiveFileDirectory, newFilename);
	    try
	    {
	        if (tfi.debug)
	        {
	            tfi.debug(this, "Creating file " + newFilename);
	        }
	        mActiveFile.createNewFile();
	    }
	    catch(IOException e)
	    {
	        if (tfi.error)
            {
                tfi.error(this, "Failed to create new active file " + newFilename);
            }
	        // A null mActiveFile tells the caller and the check below that no writer should be
	        // opened.
	        mActiveFile=null;
	    }
	    if (mActiveFile != null)
	    {
    	    try
    	    {
    	        if (tfi.debug)
    	        {
    	            tfi.debug(this, "Opening writer into file " + newFilename);
    	        }
    	        mFileWriter = 
    	            new OutputStreamWriter(new FileOutputStream(mActiveFile), "UTF-8");
    	    }
    	    catch (IOException e)
    	    {
    	        if (tfi.error)
    	        {
    	            tfi.error(this, "Failed to open FileWriter into file " + newFilename);
    	        }
    	        try
    	        {
        	        closeActiveFile();
    	        }
    	        catch (IOException e2)
    	        {
    	            if (tfi.error)
                    {
                        tfi.error(this, "Failed to close file " + newFilename);
                    }
    	            mActiveFile = null;
    	        }
    	    }
	    }
	}
	// Private method to make sure we don't have too many files in the folder

	private void maybeDeleteExpiredFiles()
	{
	    TFunction tfi = tfiMaybeDeleteExpiredFiles;
	    
	    // Lists every entry in the closed directory. Non-files are skipped when summing sizes.
	    File[] closedFiles = mClosedFileDirectory.listFiles();
	    // OK to have this on the stack - we only use this in this function
	    LongHolder totalFileSize = new LongHolder();
	    totalFileSize.value = 0;
	    
// If there's a file open (possible when we have to delete files),  make sure we count
// the file as long as we're not in the middle of creating it.
	    if (mActiveFile != null)
	    {
	        totalFileSize.value = mActiveFile.length();
	    }
	    for (int ii = 0; ii < closedFiles.length; ii++)
	    {
	        if (closedFiles[ii].isFile())
	        {
	            totalFileSize.value += closedFiles[ii].length();
	        }
	        if (tfi.debug)
	        {
	            tfi.debug(this, "Running total file size: " + totalFileSize.value +
	                    " bytes");
	        }
	    }	
	    // The total already includes the active file's length, but only closed files are ever
	    // deleted. Example: max 100, active file 10, closed files 50 and 60 gives 120, so closed
	    // files are removed until the total is 100 or less. The active file's own bytes can never
	    // be freed here.
	    if (totalFileSize.value > mMaxTotalFileSize)
	    {
	        if (tfi.alert)
	        {
	            tfi.alert(this, "Total file size (" + totalFileSize.value + 
	                    " bytes) exceeds maximum (" + mMaxTotalFileSize +
	                    " bytes) - delete bad files as necessary");
	        }
	        // Files in the closed directory that do not match our prefix, extension and
	        // regular-file test are deleted first, in listing order. Files that match are only
	        // touched if that pass does not bring the total under the limit.
	        String [] badFiles = mClosedFileDirectory.list(new BadFileFilter());
	        deleteFiles(badFiles, totalFileSize);
	    }
	    if (totalFileSize.value > mMaxTotalFileSize)
	    {
	        if (tfi.debug)
	        {
	            tfi.debug(this, "Total file size (" + totalFileSize.value + 
	                    " bytes) still exceeds maximum (" + mMaxTotalFileSize + " bytes) - delete " +
	                    "oldest good files");
	        }
	        String [] goodFiles = mClosedFileDirectory.list(new GoodFileFilter());
	        // Name order is creation order, so deleteFiles removes the oldest matching files first
	        // and stops as soon as the total fits.
	        Arrays.sort(goodFiles);
	        deleteFiles(goodFiles, totalFileSize);
	    }
	    if (totalFileSize.value > mMaxTotalFileSize && tfi.error)
	    {
	        tfi.error(this, "Total file size in directory " + mClosedFileDirectory +
	                " over limit, and no more files to delete");
	    }
	}
	/** Delete files until we get the total size below the maximum allowed,  or until 
	 *  we run out of files to delete.  We assume that the file list is properly sorted.
	 * @param fileList The list of files
	 * @param totalSize The running total size, reduced as files are deleted
	 */
	private void deleteFiles(String [] fileList, LongHolder totalSize)
	{
	    TFunction tfi = tfiDeleteFiles;
	    
	    // Stops at the first point where the total is within the limit, even if files remain in
	    // the list. Entries that are not regular files, or that fail to delete, leave the total
	    // unchanged.
	    for (int ii = 0; ii < fileList.length && totalSize.value > mMaxTotalFileSize; ii++)
	    {
	        File fileToDelete = new File(mClosedFileDirectory, fileList[ii]);
	        long deletedFileSize = 0;
	        boolean success = false;
	        if (fileToDelete.isFile())
	        {
	            if (tfi.debug)
	            {
	                tfi.debug(this, "Try to delete file");
	            }
	            // Record the file size BEFORE we delete (otherwise we have problems)
	            deletedFileSize = fileToDelete.length();
	            success = fileToDelete.delete();
	        }
	        if (success)
	        {
	            if (tfi.debug)
	            {
	                tfi.debug(this, "Deleted file " + fileList[ii]);
	            }
                totalSize.value -= deletedFileSize;
                NotifyListenerAsyncAction notifyAction = 
                    new NotifyListenerAsyncAction(fileList[ii]);
                // Listener notification is queued on mNotifyActionList instead of being called
                // here, so the listener does not run inside the lock held by the callers.
                notifyAction.add();
                
	        }
	        else
	        {
	            if (tfi.error)
	            {
	                tfi.error(this, "Failed to delete file " + fileList[ii]);
	            }
	        }
	    }
	}
	class GoodFileFilter implements FilenameFilter
    {            	    
	    /** Return true if the file looks like it belongs to our set of files, and is 
	     *  an actual file, not a directory. 
	     * 
	     * @param directoryName The directory containing the file
	     * @param fileName The name of the file to check
	     * @return true if the file name has our prefix and extension and if it's a file.
	     */
	    public boolean accept(File directoryName, String fileName)
        {
            TFunction t = tGoodAccept;
            // The extension is matched without its dot, and directories are rejected even when
            // their names match.
            boolean isGoodFile = fileName.startsWith(mFileNamePrefix) && 
            fileName.endsWith(mFileNameExtension) && new File(directoryName, fileName).isFile();
            if (t.debug)
            {
                t.debug(this, "Reporting " + fileName + " as " +
                        (isGoodFile ? "good" : "bad") + " file");
            }             
            return isGoodFile;
        }            	    
    }

    class BadFileFilter extends GoodFileFilter
    {
        public boolean accept(File directoryName, String fileName)
        {
            TFunction t = tBadAccept;
            // Exact inverse of GoodFileFilter, so directories and unrelated names in the closed
            // directory are also reported as bad.
            return !super.accept(directoryName, fileName);
        }
    }
    class NotifyListenerAsyncAction extends AsynchronousActionListAction
	{
		private String mDeletedFile = null;
		NotifyListenerAsyncAction(String deletedFile)
		{
			super(mNotifyActionList);
			TFunction t = tNotifyListenerAsyncAction;
			
			mDeletedFile = deletedFile;
		}
		public boolean doAction()
		{
			TFunction t = tDoAction;
			
			// mListener may still be null when the deletion happened before any listener was
			// registered. The notification is then dropped.
			if (mListener != null)
			{
				if (t.debug)
				{
					t.debug(this, "Notify of deletion of file: " + mDeletedFile);
				}
				
				mListener.expiredFileDeleted(mDeletedFile);
			}
			// No retry - this is not an action that needs to be retried and there is no
			// one to notify if it fails
			return false;
		}
	}
}
