/*
 * Checks SEORBHelper's corbafy helpers, which replace nulls with empty strings, arrays or objects
 * so that values can be written with the generated Helper classes, and the decorbafy helpers,
 * which turn empty values back into null. The corbafy helpers work in place: they return the same
 * instance they were given, with its null fields filled. The dashboard test writes the corbafied
 * data to an in-memory ORB stream and reads it back, so each field it checks has gone through
 * marshalling.
 */
package dcl.vpems.sea;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dcl.vpems.bse.SecurityTestSupport;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardAlarmsInfo;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpems.secorba.DashboardSiteStatusHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SEAction;
import dcl.vpems.secorba.SEProperties;
import dcl.vpems.secorba.SequenceOfNamesHolder;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The conversions that make values fit to marshal (nulls to empty values) and back.
 */
class SEORBHelperCorbafyTest
{
  /**
   * Sets only the given fields and the type; cluster and the remaining fields keep their
   * constructed defaults, which corbafyDashboardData must fill.
   */
  private static DashboardConnData conn(String elementName, String[] dataMap, DashboardAlarmsInfo alarmsInfo)
  {
    DashboardConnData conn = new DashboardConnData();
    conn.elementName = elementName;
    conn.dataMap = dataMap;
    conn.alarmsInfo = alarmsInfo;
    conn.type = ConnectionType.MVS; // not among the fields that corbafyDashboardData fills
    return conn;
  }

  @Test
  void corbafiedDashboardDataMarshals()
  {
    // conn has a null entry in dataMap, a null alarmsCount and summaries with a null row and a row
    // holding a null; bare has a null dataMap and null summaries.
    DashboardConnData conn = conn("node1", new String[] {"a", null}, new DashboardAlarmsInfo(null, new String[][] {null, {"x", null}}));
    DashboardConnData bare = conn("node2", null, new DashboardAlarmsInfo(new int[] {1}, null));
    DashboardSiteStatus[] data = {new DashboardSiteStatus(null, "mvs", null, null, new DashboardConnData[] {conn, bare}),
                                  new DashboardSiteStatus("s2", null, null, null, null)};
    // The same array comes back, filled in place; a null array gives an empty one.
    assertSame(data, SEORBHelper.corbafyDashboardData(data));
    assertEquals(0, SEORBHelper.corbafyDashboardData(null).length);

    ORB orb = SecurityTestSupport.plainOrb(SecurityTestSupport.HOST);
    OutputStream out = orb.create_output_stream();
    DashboardSiteStatusHelper.write(out, data[0]);
    DashboardSiteStatusHelper.write(out, data[1]);
    // Reading both values from one stream, in the order written, shows that each was fully
    // written.
    InputStream in = out.create_input_stream();
    DashboardSiteStatus first = DashboardSiteStatusHelper.read(in);
    DashboardSiteStatus second = DashboardSiteStatusHelper.read(in);
    orb.destroy();

    // The first site's null siteName has become "".
    assertEquals("", first.siteName);
    assertEquals("mvs", first.mvsName);
    DashboardConnData read = first.connData[0];
    assertEquals("node1", read.elementName);
    assertEquals("", read.cluster);
    assertArrayEquals(new String[] {"a", ""}, read.dataMap);
    assertArrayEquals(new int[0], read.alarmsInfo.alarmsCount);
    // A null row becomes an empty row, and a null entry inside a row becomes "".
    assertArrayEquals(new String[][] {{}, {"x", ""}}, read.alarmsInfo.alarmsSummaries);
    read = first.connData[1];
    assertEquals(0, read.dataMap.length);
    assertEquals(0, read.alarmsInfo.alarmsSummaries.length);
    assertArrayEquals(new int[] {1}, read.alarmsInfo.alarmsCount);
    // The second site's null connData has become an empty array.
    assertEquals(0, second.connData.length);
    assertEquals("", second.mvsName);
  }

  @Test
  void nullsBecomeEmptyValuesAndEmptyValuesBecomeNull()
  {
    assertEquals("", SEORBHelper.corbafyString(null));
    // decorbafyString maps "" to null, so a real empty string does not survive a round trip, while
    // "a" does.
    assertNull(SEORBHelper.decorbafyString(""));
    assertEquals("a", SEORBHelper.decorbafyString(SEORBHelper.corbafyString("a")));
    assertEquals(0, SEORBHelper.corbafyStringArray(null).length);
    assertEquals(0, SEORBHelper.corbafyReferenceArray(null).length);
    assertEquals(0, SEORBHelper.corbafyIntArray(null).length);
    String[] names = {"x"};
    // A non-null array is returned as the same instance.
    assertSame(names, SEORBHelper.corbafyStringArray(names));
    // A holder with no value gives an empty array; otherwise its own value is returned.
    assertEquals(0, SEORBHelper.corbafySequenceOfNamesHolder(new SequenceOfNamesHolder()).length);
    assertSame(names, SEORBHelper.corbafySequenceOfNamesHolder(new SequenceOfNamesHolder(names)));
    assertEquals(0, SEORBHelper.corbafyExceptionInfo(null).exceptionCode);

    // A null Element becomes one whose name and display name are both empty, and decorbafyElement
    // turns exactly that back into null; an empty name with a display name is kept as the same
    // instance.
    Element empty = SEORBHelper.corbafyElement(null);
    assertEquals("", empty.elementName + empty.displayName);
    assertNull(SEORBHelper.decorbafyElement(empty));
    Element named = new Element("", "shown");
    assertSame(named, SEORBHelper.decorbafyElement(named));

    byte[] utf8 = SEORBHelper.corbafyUtf8String("caf\u00e9 \u20ac");
    // The string encodes to 9 bytes of UTF-8: one each for c, a, f and the space, two for é and
    // three for €.
    assertEquals(9, utf8.length);
    assertEquals("caf\u00e9 \u20ac", SEORBHelper.decorbafyUtf8String(utf8));
    assertEquals(0, SEORBHelper.corbafyUtf8String(null).length);
    // null decodes to "" rather than to null.
    assertEquals("", SEORBHelper.decorbafyUtf8String(null));
  }

  @Test
  void sePropertiesGetEmptyValuesInPlace()
  {
    SEAction[] actions = {new SEAction(7)};
    SEProperties properties = new SEProperties(null, "BOOEmsSE", null, actions, null);
    // Null parentType and displayType become "", null childProperties becomes an empty array, and
    // non-null fields keep their instances.
    assertSame(properties, SEORBHelper.corbafySEProperties(properties));
    assertEquals("", properties.parentType);
    assertEquals("BOOEmsSE", properties.elementType);
    assertEquals("", properties.displayType);
    assertSame(actions, properties.allActions);
    assertEquals(0, properties.childProperties.length);
  }
}
