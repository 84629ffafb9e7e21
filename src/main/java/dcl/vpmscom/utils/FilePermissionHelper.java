/*
 * Sets a file's Unix permission bits by running the external chmod command with a three-digit
 * octal mode, in which the root digit applies to the owner and the global digit to both group and
 * others. setFilePermission resolves the canonical path, launches chmod, waits for it to exit and
 * turns a nonzero exit code into an IOException. Afterwards it closes the process streams and
 * destroys the process.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.io.IOException;

/**
 * This class provides methods to help set file permissions.
 */
public class FilePermissionHelper 
{
	static final TraceClass traceClass = new TraceClass(FilePermissionHelper.class);
	private static final TFunction tSetFilePermission = traceClass.tFunction("setFilePermission");
	
	private final static String M_CHMOD_COMMAND = "chmod";
	
	/**
	 * Permission digits are sums of read 4, write 2 and execute 1; READ_EXECUTE_PERMISSION, for
	 * example, is 4 + 1 = 5. Any value from 0 to 7 is a valid digit.
	 */
	public static final int NO_PERMISSION = 0;
	public static final int READ_PERMISSION = 4;
	public static final int WRITE_PERMISSION = 2;
	public static final int EXECUTE_PERMISSION = 1;
	public static final int READ_WRITE_PERMISSION = 6;
	public static final int READ_EXECUTE_PERMISSION = 5;
	public static final int ALL_PERMISSIONS = 7; 
	
	/**
	 * Counts exec attempts across all calls, for trace messages only; it is incremented before
	 * exec, so failed launches are counted too.
	 */
	private static int numExecCalls = 0;
	
	public static void setFilePermission(File inFile, int inRootPermissions, int inGlobalPermissions) throws IOException
	{
		if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Setting file permission: file name = " + inFile.getName() + ", rootPermissions = " + inRootPermissions + ", globalPermissions = " + inGlobalPermissions + ", numExecCalls = " + numExecCalls);}
		
		// Each digit must lie in 0 to 7 to form one octal mode digit.
		if (inRootPermissions < 0 || inRootPermissions >= 8 || inGlobalPermissions < 0 || inGlobalPermissions >= 8)
		{
			tSetFilePermission.assertInvalidCondition(null, "Input arguments not valid: rootPermissions=" + inRootPermissions + ", globalPermissions=" + inGlobalPermissions);
		}
		
		String filename = null;
		
		try {
			// The canonical path is absolute, with links and relative parts resolved, so chmod
			// reaches the same file whatever its working directory.
			filename = inFile.getCanonicalPath();
			if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Canonical path: " + filename);}
		} catch (IOException ex) {
			if (tSetFilePermission.alert) {tSetFilePermission.alert(null, "Failed to get canonical path: absolute path=" + inFile.getAbsolutePath(), ex);}
			throw ex;
		}
		
		Process process = null;
		try {
			if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Getting Runtime");}
			Runtime runtime = Runtime.getRuntime();
			
			numExecCalls++;
			
			if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Calling runtime.exec(), numExecCalls=" + numExecCalls);}
			// The mode string is built by string concatenation, not addition: root 6 and global 4
			// give 6, then 4, then 4, which is 644. The command is passed as an array, so the
			// filename reaches chmod as one argument even if it contains spaces.
			process = runtime.exec(new String[] { M_CHMOD_COMMAND, Integer.toString(inRootPermissions) + inGlobalPermissions + inGlobalPermissions, filename });
			
			// An interrupt is logged and waitFor is called again, so the method does not go on
			// until chmod has exited.
			while (true) {
				try{
					if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Calling process.waitFor()");}
					process.waitFor();
					if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "process.waitFor() finished");}
					break;
				} catch(InterruptedException e) {
					if (tSetFilePermission.alert) {tSetFilePermission.alert(null, "waitFor() call interrupted while waiting for chmod to complete", e);}			
				}
			}
			
			if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Calling process.exitValue");}
			int retVal = process.exitValue();
			if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Process returned " + retVal);}

			// This IOException is caught by the handler below, traced again with the file name and
			// rethrown to the caller.
			if(retVal != 0) {
				if (tSetFilePermission.alert) {tSetFilePermission.alert(null, "Process failed, return code=" + retVal);}
				throw new IOException("chmod process failed with exit code " + retVal);
			}
 
			if (tSetFilePermission.normal) {tSetFilePermission.normal(null, "Finished chmod'ing file: " + filename);}
		} catch (IllegalThreadStateException ex) {
			tSetFilePermission.assertUnexpectedException(null, ex);			
		} catch (IOException ex) {
			if (tSetFilePermission.alert) {tSetFilePermission.alert(null, "Failed to chmod file: filename=" + filename + ", numExecCalls=" + numExecCalls, ex);}
			throw ex;	
		} finally {
			if (process != null) {
				if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Closing process streams");}
				
				// If closing a stream throws, the inner finally still destroys the process, and
				// the close failure replaces any exception already propagating.
				try {
					process.getErrorStream().close();
					process.getInputStream().close();
					process.getOutputStream().close();
				} catch (IOException ex) {
					if (tSetFilePermission.alert) {tSetFilePermission.alert(null, "Hit IOException when trying to close process streams!", ex);}
					throw ex;
				}
				finally {
					if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Destroying process");}
					process.destroy();
					process = null;
					if (tSetFilePermission.debug) {tSetFilePermission.debug(null, "Process destroyed");}
				}
			}
		}
	}
}
