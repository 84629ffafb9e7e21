/*
 * Exercises ServerSecurityManager's store of NMS certificates. Adding a certificate writes a .der
 * file named from its subject, listing pages through those files as Elements, and a separate
 * enabled list records which files are enabled. Each test copies settings for a fresh temporary
 * directory into system properties and clears the manager's singleton field by reflection, so
 * getInstance builds a new manager on that directory; the same reset inside a test acts as a
 * restart. The helpers allPages and openFilesIn check the paging rules and that no file stays
 * open.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementBrokenException;
import dcl.vpems.secorba.ElementDeletedException;

import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * The NMS certificates in the certificates directory, and their enabled list beside it. Each test
 * has a directory and a ServerSecurityManager of its own.
 */
class ServerSecurityManagerCertificatesTest
{
  /**
   * Base element name for every listing; each returned name is this, a slash, BOONMSCertificateSE.
   * and the file name with its dot shown as '*'.
   */
  static final String BASE = "BOOEmsSE.0.default";

  @TempDir
  Path mDir;
  Path mCerts;
  ServerSecurityManager mSecurity;

  @BeforeEach
  void newManager() throws Exception
  {
    SecurityTestSupport.serverSettings(mDir, mDir, 2, new int[3]).forEach(System::setProperty);
    mCerts = mDir.resolve("certs");
    // Clears the cached instance so the next getInstance reads this test's directory instead of
    // reusing a manager from an earlier test.
    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    mSecurity = ServerSecurityManager.getInstance();
  }

  /**
   * Parses the DER bytes of a named test certificate into an IAIK X509Certificate.
   */
  private static X509Certificate certificate(String name) throws Exception
  {
    return new X509Certificate(SecurityTestSupport.der(name));
  }

  /** Pages through all the certificates, maxPerPage at a time. */
  private List<Element> allPages(int maxPerPage)
  {
    List<Element> all = new ArrayList<>();
    // The first page starts after the empty string. Each later page starts after the previous
    // page's last index, and the loop ends when the manager clears more.
    String startAfter = "";
    // True only so the loop is entered; every call overwrites it.
    BooleanHolder more = new BooleanHolder(true);
    while (more.value)
    {
      IntHolder returned = new IntHolder();
      // Starts true so the assertion below shows that the call set it to false.
      BooleanHolder truncated = new BooleanHolder(true);
      Element[] page = mSecurity.getCertificateElements(BASE, startAfter, maxPerPage, returned, more, truncated);
      assertEquals(page.length, returned.value);
      assertFalse(truncated.value);
      assertTrue(page.length <= maxPerPage);
      all.addAll(List.of(page));
      // An empty page leaves startAfter as it was, so the next request repeats the same start.
      if (page.length > 0)
      {
        // For BASE/BOONMSCertificateSE.NMS_Station__Network_Ops1*der this leaves
        // NMS_Station__Network_Ops1*der.
        startAfter = page[page.length - 1].elementName.substring((BASE + "/BOONMSCertificateSE.").length());
      }
    }
    return all;
  }

  /** The files in dir that this process holds open. */
  private static List<Path> openFilesIn(Path dir) throws Exception
  {
    List<Path> open = new ArrayList<>();
    // Linux only: each entry under /proc/self/fd is a symbolic link to what that descriptor has
    // open, so a link target under dir is a file this process holds open there.
    try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Path.of("/proc/self/fd")))
    {
      for (Path descriptor : descriptors)
      {
        try
        {
          Path file = Files.readSymbolicLink(descriptor);
          if (file.startsWith(dir))
          {
            open.add(file);
          }
        }
        catch (IOException e)
        {
          // Closed while the directory was read.
        }
      }
    }
    return open;
  }

  @Test
  void storedCertificateIsListedEnabledAndDeleted() throws Exception
  {
    String file = mSecurity.newCertificate(certificate("nms"));
    assertEquals("NMS_Station__Network_Ops1.der", file);
    assertArrayEquals(SecurityTestSupport.der("nms"), mSecurity.getCertificateFromFilename(file).toByteArray());
    Element[] elements = mSecurity.getCertificateElements(BASE, "", 10, new IntHolder(), new BooleanHolder(), new BooleanHolder());
    assertEquals(1, elements.length);
    assertEquals(BASE + "/BOONMSCertificateSE.NMS_Station__Network_Ops1*der", elements[0].elementName);
    assertEquals("NMS Station, Network Ops", elements[0].displayName);

    mSecurity.setCertificateEnabled(file, true);
    assertTrue(mSecurity.isCertificateEnabled(file));
    // Storing, reading back, listing and enabling must leave no descriptor open in the
    // certificates directory.
    assertEquals(List.of(), openFilesIn(mCerts));
    mSecurity.deleteCertificate(file);
    // After deletion the file name no longer counts as enabled, and the file itself is gone.
    assertFalse(mSecurity.isCertificateEnabled(file));
    assertFalse(Files.exists(mCerts.resolve(file)));
  }

  @Test
  void fileNamesAndDisplayNamesFollowTheSubject() throws Exception
  {
    // Spaces, commas, hyphens and dots in the subject become underscores, and a counter follows. A
    // second copy of the same subject gets 2 instead of 1. "A very long common name for an NMS
    // station, Ops" is cut to the 32 characters A_very_long_common_name_for_an_N. A certificate
    // with no common name gets Certificate.
    assertEquals("NMS_Station__Network_Ops1.der", mSecurity.newCertificate(certificate("nms")));
    assertEquals("NMS_Station__Network_Ops2.der", mSecurity.newCertificate(certificate("nms")));
    assertEquals("nms_2_example__Acme1.der", mSecurity.newCertificate(certificate("nmsorg")));
    assertEquals("A_very_long_common_name_for_an_N1.der", mSecurity.newCertificate(certificate("nmslong")));
    assertEquals("Certificate1.der", mSecurity.newCertificate(certificate("nocn")));
    List<String> names = new ArrayList<>();
    for (Element element : allPages(10))
    {
      names.add(element.displayName);
    }
    // Entries come back in ASCII order of their names, which puts the upper-case A, C and N stems
    // before the lower-case nms one.
    assertEquals(List.of("A very long common name for an NMS station, Ops", "Certificate",
                         "NMS Station, Network Ops", "NMS Station, Network Ops", "nms-2.example, Acme"), names);
  }

  @Test
  void pagingReturnsEachCertificateOnce() throws Exception
  {
    for (String name : new String[] {"nms", "nmsorg", "nmslong", "nocn"})
    {
      mSecurity.newCertificate(certificate(name));
    }
    // Not a certificate, so it is skipped: five files, four elements.
    Files.write(mCerts.resolve("readme.txt"), "not a certificate".getBytes());
    IntHolder returned = new IntHolder();
    BooleanHolder more = new BooleanHolder();
    // A page of 3 out of 4 certificates leaves more set; a page of 4 takes all of them and clears
    // it.
    Element[] first = mSecurity.getCertificateElements(BASE, "", 3, returned, more, new BooleanHolder());
    assertEquals(3, first.length);
    assertTrue(more.value);
    assertEquals(4, mSecurity.getCertificateElements(BASE, "", 4, returned, more, new BooleanHolder()).length);
    assertFalse(more.value);
    assertEquals(4, allPages(3).size());

    // File names that an operator gives: "-" sorts before "." but its index sorts after "*".
    Files.write(mCerts.resolve("nms.der"), SecurityTestSupport.der("nms"));
    Files.write(mCerts.resolve("nms-2.der"), SecurityTestSupport.der("nmsorg"));
    // '-' is 0x2D, between '*' at 0x2A and '.' at 0x2E. So nms-2.der comes before nms.der by file
    // name, but nms*der comes before nms-2*der by index. With one entry per page, all six must
    // still arrive exactly once.
    assertEquals(6, allPages(1).size());
  }

  @Test
  void unreadableCertificateFilesAreDeletedOrBroken() throws Exception
  {
    // A name with no file behind it raises ElementDeletedException; a file that exists but is
    // rejected as a certificate raises ElementBrokenException.
    ElementDeletedException deleted =
      assertThrows(ElementDeletedException.class, () -> mSecurity.getCertificateFromFilename("missing.der"));
    assertEquals(2, deleted.thrownBy);
    Files.write(mCerts.resolve("broken.der"), new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
    ElementBrokenException broken =
      assertThrows(ElementBrokenException.class, () -> mSecurity.getCertificateFromFilename("broken.der"));
    assertEquals(2, broken.thrownBy);
  }

  @Test
  void enabledListHasNoDuplicatesAndSurvivesARestart() throws Exception
  {
    String file = mSecurity.newCertificate(certificate("nms"));
    // Enabling twice and then disabling once leaves the file disabled, so the list keeps one entry
    // per file rather than a count.
    mSecurity.setCertificateEnabled(file, true);
    mSecurity.setCertificateEnabled(file, true);
    mSecurity.setCertificateEnabled(file, false);
    assertFalse(mSecurity.isCertificateEnabled(file));
    mSecurity.setCertificateEnabled(file, true);

    // A fresh instance reads the enabled list back from certs.enabled in the settings directory,
    // so the enabled state survives.
    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    mSecurity = ServerSecurityManager.getInstance();
    assertTrue(mSecurity.isCertificateEnabled(file));
    // The overload that takes a certificate finds the nms entry. Asking about the unknown nmsorg
    // certificate stores it under its subject-derived name, as the file check below shows.
    assertTrue(mSecurity.isCertificateEnabled(certificate("nms")));
    assertFalse(mSecurity.isCertificateEnabled(certificate("nmsorg")));
    assertTrue(Files.exists(mCerts.resolve("nms_2_example__Acme1.der")));

    // A corrupt list is started again, empty.
    Files.write(mDir.resolve("certs.enabled"), "garbage".getBytes());
    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    mSecurity = ServerSecurityManager.getInstance();
    assertFalse(mSecurity.isCertificateEnabled(file));
    // The corrupt file has been replaced by a serialized empty ArrayList, the stored form of an
    // empty list.
    try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(mDir.resolve("certs.enabled"))))
    {
      assertEquals(new ArrayList<>(), in.readObject());
    }
  }
}
