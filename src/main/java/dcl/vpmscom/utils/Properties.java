/*
 * Wraps a java.util.Properties bound to one file. The constructor loads the file once. Callers
 * then read or change the held set through getProperties, getProperty and setPropertyToDefault,
 * and store() overwrites the same file with the current set. Nothing is written until store() is
 * called, so changes made in memory are lost without it. getProperties returns the live set held
 * in mProperties, so changes through it are what store() writes.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A set of properties kept in a file: read from the file when made, changed in memory and
 * written back by store().
 */
public class Properties
{
  static final TraceClass traceClass = new TraceClass(Properties.class);
  /**
   * The trace functions are made once per class, so each call only checks the level flag before
   * building a message.
   */
  private static final TFunction tProperties = traceClass.tFunction("Properties");
  private static final TFunction tStore = traceClass.tFunction("store");

  private final File mFile;
  private final java.util.Properties mProperties = new java.util.Properties();

  /**
   * Reads the properties in the file; a file that cannot be read gives no properties.
   */
  public Properties(File file)
  {
    final TFunction t = tProperties;
    mFile = file;
    // Any IOException, a missing file included, is caught and only traced at normal level, so an
    // absent file gives an empty set and the first store() creates the file.
    try (InputStream in = new FileInputStream(file))
    {
      mProperties.load(in);
    }
    catch (IOException e)
    {
      if (t.normal) t.normal(this, "No properties read from " + file + ": " + e);
    }
  }

  /**
   * The properties held, to be read or changed.
   */
  public java.util.Properties getProperties()
  {
    return mProperties;
  }

  public String getProperty(String key)
  {
    return mProperties.getProperty(key);
  }

  public String getProperty(String key, String defaultValue)
  {
    return mProperties.getProperty(key, defaultValue);
  }

  /**
   * Sets the property to its default value where it has no value yet.
   */
  public void setPropertyToDefault(String key, String defaultValue)
  {
    // A key present with an empty value counts as set and is left alone; only a missing key gets
    // the default.
    if (mProperties.getProperty(key) == null)
    {
      mProperties.setProperty(key, defaultValue);
    }
  }

  /**
   * Writes the properties held to the file.
   */
  public void store() throws IOException
  {
    final TFunction t = tStore;
    if (t.debug) t.debug(this, "Storing properties to " + mFile);
    // FileOutputStream truncates the file first, so keys removed from the held set disappear from
    // the file. Unlike in the constructor, an IOException here reaches the caller.
    try (OutputStream out = new FileOutputStream(mFile))
    {
      // A null comment means only the date line that java.util.Properties writes comes before the
      // entries.
      mProperties.store(out, null);
    }
  }
}
