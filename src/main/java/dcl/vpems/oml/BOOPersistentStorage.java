/*
 * Keeps the server's persistent settings as java.util.Properties files in one directory, each file
 * reached by a plain name. Callers read a whole file into a Properties, change it, and write the
 * whole file back. Failures are never thrown; each method returns false and writes a trace message
 * instead. The directory is looked up from a system property on every call.
 */
package dcl.vpems.oml;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The server's persistent configuration: java.util.Properties files, each known by a name, all in
 * the one directory named by the system property dcl.vpems.server.persistentstoragedirectory
 * (default /etc/opt/AcmeEMS/persistentstorage).
 */
public class BOOPersistentStorage
{
    static final TraceClass traceClass = new TraceClass(BOOPersistentStorage.class);
    private static final TFunction tReadFromFile = traceClass.tFunction("readFromFile");
    private static final TFunction tWriteToFile = traceClass.tFunction("writeToFile");
    private static final TFunction tDeleteFile = traceClass.tFunction("deleteFile");
    private static final TFunction tGetFile = traceClass.tFunction("getFile");
    private static final TFunction tGetDirectory = traceClass.tFunction("getDirectory");

    private static final String DIRECTORY_PROPERTY = "dcl.vpems.server.persistentstoragedirectory";
    private static final String DEFAULT_DIRECTORY = "/etc/opt/AcmeEMS/persistentstorage";

    private BOOPersistentStorage() {}

    /**
     * Reads the properties of a file into the properties given.
     *
     * @param name the name of the file in the storage directory
     * @param into the properties to add those read to
     * @return false if the file is missing or cannot be read
     */
    public static boolean readFromFile(String name, Properties into)
    {
        final TFunction t = tReadFromFile;
        File file = getFile(name);
        boolean success = false;
        // try-with-resources closes the stream however loading ends.
        try (InputStream in = new FileInputStream(file))
        {
            // Properties.load adds to into, so keys already held stay unless the file sets them.
            // If loading fails partway, the keys read before the failure remain.
            into.load(in);
            success = true;
            if (t.debug) t.debug(null, "Read " + file);
        }
        catch (IOException | IllegalArgumentException e)
        {
            if (t.normal) t.normal(null, "Could not read " + file + ": " + e);
        }
        return success;
    }

    /**
     * Writes the properties given to a file, replacing what it held.
     *
     * @param name the name of the file in the storage directory
     * @param props the properties to write
     * @return false if the file cannot be written
     */
    public static boolean writeToFile(String name, Properties props)
    {
        final TFunction t = tWriteToFile;
        File file = getFile(name);
        boolean success = false;
        // Creates the storage directory on the first write. getParentFile is never null, because
        // every file is made under getDirectory. The result of mkdirs is not checked, since
        // opening the stream fails anyway if the directory is still missing.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so the stored properties replace all of its earlier
        // contents.
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
            success = true;
            if (t.debug) t.debug(null, "Wrote " + file);
        }
        catch (IOException e)
        {
            // Unlike a failed read, a failed write is traced at alert level, because the change is
            // then not stored.
            if (t.alert) t.alert(null, "Could not write " + file + ": " + e);
        }
        return success;
    }

    /**
     * Deletes a file.
     *
     * @param name the name of the file in the storage directory
     * @return false if the file is missing or cannot be deleted
     */
    public static boolean deleteFile(String name)
    {
        final TFunction t = tDeleteFile;
        File file = getFile(name);
        // File.delete also returns false for a directory that is not empty.
        boolean success = file.delete();
        if (t.debug) t.debug(null, "Deleted " + file + ": " + success);
        return success;
    }

    /**
     * @return the storage directory.
     */
    public static File getDirectory()
    {
        final TFunction t = tGetDirectory;
        // The system property is read on each call, so setting it later moves all following reads
        // and writes to the new directory.
        return new File(System.getProperty(DIRECTORY_PROPERTY, DEFAULT_DIRECTORY));
    }

    /**
     * The file of a name, in the storage directory.
     */
    private static File getFile(String name)
    {
        final TFunction t = tGetFile;
        return new File(getDirectory(), name);
    }
}
