/*
 * Holds the user's GUI settings in one Properties object that the whole client shares. The first
 * call of any accessor creates the object from its file, and every later call reuses it.
 * getStringProperty and setStringProperty read and change that object in memory, and store is the
 * call that writes it back. Creating the object is synchronized, so threads that make their first
 * call together still get a single object.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Properties;

import java.io.File;
import java.io.IOException;

/**
 * The user's GUI settings, kept in the file ${user.home}/.emsclient/GUIProperties.prp.
 */
public class GUIProperties
{
    static final TraceClass traceClass = new TraceClass(GUIProperties.class);
    private static final TFunction tGetStringProperty = traceClass.tFunction("getStringProperty");
    private static final TFunction tSetStringProperty = traceClass.tFunction("setStringProperty");
    private static final TFunction tStore = traceClass.tFunction("store");
    private static final TFunction tGetProperties = traceClass.tFunction("getProperties");

    private static final String FILE_NAME = "GUIProperties.prp";

    /**
     * Null until the first getProperties call and never set back to null, so every later call
     * returns this same object.
     */
    private static Properties sProperties = null;

    private GUIProperties() {}

    /**
     * @param key the name of the setting
     * @param defaultValue the value when it is not set
     * @return the value of the setting
     */
    public static String getStringProperty(String key, String defaultValue)
    {
        final TFunction t = tGetStringProperty;
        return getProperties().getProperty(key, defaultValue);
    }

    /**
     * Sets a setting; store() keeps it.
     *
     * @param key the name of the setting
     * @param value its value
     */
    public static void setStringProperty(String key, String value)
    {
        final TFunction t = tSetStringProperty;
        getProperties().getProperties().setProperty(key, value);
    }

    /**
     * Writes the settings to their file.
     */
    public static void store()
    {
        final TFunction t = tStore;
        try
        {
            // mkdirs returns false without throwing when the directory already exists, and its
            // result is ignored. The directory is made here because getProperties only names a
            // file inside it.
            new File(System.getProperty("user.home"), ".emsclient").mkdirs();
            getProperties().store();
        }
        catch (IOException e)
        {
            // A failed write is only traced. The caller is not told, and the changed settings stay
            // in memory.
            if (t.error) t.error(null, "Failed to store the GUI settings: e=" + e);
        }
    }

    /**
     * The settings, read from their file on first use.
     */
    private static synchronized Properties getProperties()
    {
        final TFunction t = tGetProperties;
        if (sProperties == null)
        {
            // Built from user.home and the same directory name that store creates with mkdirs, so
            // the two paths must be kept in step.
            File file = new File(System.getProperty("user.home") + File.separator + ".emsclient", FILE_NAME);
            if (t.debug) t.debug(null, "Reading GUI settings from " + file);
            sProperties = new Properties(file);
        }
        return sProperties;
    }
}
