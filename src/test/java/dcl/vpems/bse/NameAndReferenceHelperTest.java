/*
 * Tests the registries that NameAndReferenceHelper keeps for each element type: reserving and
 * binding names, lookups that wait while a name is in creation, rebinding, caching on the last
 * detach with expiry, and deletion. One Yoko ORB with an active root POA, a network element and
 * two test factories are set up once and shared through static fields. Each test therefore uses
 * names of its own. Elements are reached through SuperSEFactory.attachToElement, which picks the
 * factory from the element type in the name. Tests that move the factories to another network
 * element have it put back after each test.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SEAccessClientInterfaceOperations;
import dcl.vpems.secorba.SEAccessServerInterface;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.PortableServer.POAHelper;

/**
 * The element registry of each element type, reached as the server reaches it: through
 * SuperSEFactory and EMSServerRoot, with the test element types NarhNodeSE and NarhPortSE.
 */
class NameAndReferenceHelperTest
{
  /**
   * The session used for every attach and reference in these tests.
   */
  private static final ClientSession SESSION = ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION;

  @TempDir
  static Path sStore;

  private static ORB sOrb;
  private static NetworkElementHelper sNE;
  private static RegistryTestElementFactory sNodes, sPorts;
  private static NameAndReferenceHelper sNodeRegistry, sPortRegistry;

  @BeforeAll
  static void setUp() throws Exception
  {
    // Set before any helper is made, so the server's storage goes to the class's temporary
    // directory.
    System.setProperty("dcl.vpems.server.persistentstoragedirectory", sStore.toString());
    Properties props = new Properties();
    // Standard CORBA properties that select the Yoko ORB implementation.
    props.setProperty("org.omg.CORBA.ORBClass", "org.apache.yoko.orb.CORBA.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.apache.yoko.orb.CORBA.ORBSingleton");
    sOrb = ORB.init(new String[0], props);
    // Until its POA manager is activated, the root POA holds requests, so the CORBA calls on
    // attached elements would not be served.
    POAHelper.narrow(sOrb.resolve_initial_references("RootPOA")).the_POAManager().activate();
    sNE = new NetworkElementHelper("1", ManagedNetworkHelper.getInstance());
    sNodes = new RegistryTestElementFactory("NarhNodeSE", sNE);
    sPorts = new RegistryTestElementFactory("NarhPortSE", sNE);
    // The factories' registries, kept for direct calls and checks on their package-private state.
    sNodeRegistry = sNodes.mNameAndReferenceHelper;
    sPortRegistry = sPorts.mNameAndReferenceHelper;
  }

  @AfterEach
  void backToTheFirstNetworkElement()
  {
    // Tests that switch the factories to another network element rely on this to restore sNE for
    // later attaches.
    sNodes.mNetworkElement = sNE;
    sPorts.mNetworkElement = sNE;
  }

  @AfterAll
  static void tearDown()
  {
    sOrb.destroy();
  }

  @Test
  void reservesANameAndBindsIt() throws Exception
  {
    String name = "NarhNodeSE.r";
    BooleanHolder creationExpected = new BooleanHolder();
    // null with creationExpected set means the name was not found and is now reserved by this
    // caller, who is expected to create and bind it.
    assertNull(sNodeRegistry.findSEOrReserveName(name, creationExpected));
    assertTrue(creationExpected.value);
    // A reserved name does not count as bound.
    assertFalse(sNodeRegistry.seBound(name), "reserved, not bound");

    SEHolder se = newSE(name, sNE);
    // true reports a successful creation, so the name is bound to the holder.
    assertTrue(sNodeRegistry.bindReservedName(true, name, se));
    assertTrue(sNodeRegistry.seBound(name));
    assertSame(se, sNodeRegistry.findSEOrReserveName(name, creationExpected));
  }

  @Test
  void aLookupWaitsWhileTheNameIsInCreationAndReservesItIfCreationFails() throws Exception
  {
    String made = "NarhNodeSE.w1", failed = "NarhNodeSE.w2";
    // This thread reserves both names, so the lookups made next have to wait.
    sNodeRegistry.findSEOrReserveName(made, new BooleanHolder());
    sNodeRegistry.findSEOrReserveName(failed, new BooleanHolder());
    SEHolder[] foundMade = new SEHolder[1], foundFailed = new SEHolder[1];
    BooleanHolder madeExpected = new BooleanHolder(), failedExpected = new BooleanHolder();
    // lookUp returns only once each lookup is waiting.
    Thread waitsForMade = lookUp(made, foundMade, madeExpected), waitsForFailed = lookUp(failed, foundFailed, failedExpected);

    SEHolder se = newSE(made, sNE);
    // Binding the name wakes its waiter, which gets the element, with creationExpected false
    // because nothing is left to create.
    assertTrue(sNodeRegistry.bindReservedName(true, made, se));
    waitsForMade.join(5000);
    assertSame(se, foundMade[0]);
    assertFalse(madeExpected.value);

    // A failed creation binds nothing and returns false; the waiter then reserves the name itself,
    // so creationExpected is true and the name stays unbound.
    assertFalse(sNodeRegistry.bindReservedName(false, failed, null));
    waitsForFailed.join(5000);
    assertNull(foundFailed[0]);
    assertTrue(failedExpected.value, "the waiter has reserved the name");
    assertFalse(sNodeRegistry.seBound(failed));
  }

  @Test
  void bindsANewNameToAnElementWithClientsOnlyWhileItsNetworkElementIsValid() throws Exception
  {
    String name = "NarhNodeSE.b";
    Client oldClient = new Client();
    // An element with a client is bound under the name first.
    attach(name, oldClient);
    SEHolder renamed = newSE(name, sNE);
    StringHolder id = new StringHolder();
    // Fills id with an access id for the second holder.
    sNodeRegistry.addSEAToSEReference(id, renamed, SESSION, null, false);

    // Rebinding the name to the element of that id deletes the element bound before, and its
    // client is told exactly once.
    assertTrue(sNodeRegistry.bindNewName(name, id.value));
    assertEquals(1, oldClient.mDeleted, "the element bound before is deleted");
    assertSame(renamed, sNodeRegistry.findSEOrReserveName(name, new BooleanHolder()));

    // The network element is invalidated before any element on it is bound, so binding a name to
    // such an element is refused.
    NetworkElementHelper lost = new NetworkElementHelper("b", ManagedNetworkHelper.getInstance());
    lost.invalidate();
    sNodeRegistry.addSEAToSEReference(id, newSE("NarhNodeSE.b2", lost), SESSION, null, false);
    assertFalse(sNodeRegistry.bindNewName("NarhNodeSE.b2", id.value));
    assertFalse(sNodeRegistry.seBound("NarhNodeSE.b2"));
  }

  @Test
  void attachesAClientToANamedElementAndReturnsItsCorbaReference() throws Exception
  {
    EMSServerRoot root = new EMSServerRoot(sOrb);
    // The real EMS element type, with its registry taken from SuperSEFactory as the server takes
    // it.
    NameAndReferenceHelper registry = SuperSEFactory.getFactory(BOOEmsSE.ELEMENT_TYPE).mNameAndReferenceHelper;
    StringHolder id = new StringHolder();

    SEAccessServerInterface ems = root.attachToElement(BOOEmsSE.EMS_SE_NAME, null, id);
    // An access id is the element type, a dot and digits.
    assertTrue(id.value.matches("BOOEmsSE\\.[0-9]+"), id.value);
    assertTrue(registry.seBound(BOOEmsSE.EMS_SE_NAME));
    // The call goes through the CORBA reference to the served element.
    assertEquals("AuditingEnabled", ems.getSettings()[0].fieldName);

    // Detaching the only client unbinds the name and deactivates the element in its POA, so the
    // old reference fails with OBJECT_NOT_EXIST.
    ems.detachClient(id.value);
    assertFalse(registry.seBound(BOOEmsSE.EMS_SE_NAME));
    assertThrows(OBJECT_NOT_EXIST.class, ems::getSettings, "deactivated in its POA");
    // Reactivated from the cache, the element is served again.
    SEAccessServerInterface again = root.attachToElement(BOOEmsSE.EMS_SE_NAME, null, id);
    assertEquals("AuditingEnabled", again.getSettings()[0].fieldName);
  }

  @Test
  void cachesAnElementWhenItsLastClientDetachesAndExpiresIt() throws Exception
  {
    String name = "NarhNodeSE.c1", younger = "NarhNodeSE.c2";
    // Creations counted so far, so it can be shown that reactivating from the cache creates
    // nothing.
    int created = sNodes.mCreated.get();
    StringHolder first = new StringHolder(), second = new StringHolder();
    SEHolder se = attach(name, null, first);
    // A second attach to the same name gets the same holder.
    assertSame(se, attach(name, null, second));
    sNodeRegistry.removeSEAToSEReference(first.value);
    assertTrue(sNodeRegistry.seBound(name), "a client is left");
    sNodeRegistry.removeSEAToSEReference(second.value);
    assertFalse(sNodeRegistry.seBound(name));
    // The last detach moves the element into the cache instead of dropping it.
    assertTrue(sNodeRegistry.mCachedSEs.containsKey(name));

    assertSame(se, attach(name, null, first), "reactivated from the cache");
    assertEquals(created + 1, sNodes.mCreated.get());
    sNodeRegistry.removeSEAToSEReference(first.value);
    // Makes the first name's cache entry at least 300 ms older than the one cached next.
    Thread.sleep(300);
    attach(younger, null, second);
    sNodeRegistry.removeSEAToSEReference(second.value);

    // With a limit of 150, the entry cached at least 300 ms ago is removed and the one cached just
    // now is kept.
    NameAndReferenceHelper.removeExpiredCachedSEs(150);
    assertFalse(sNodeRegistry.mCachedSEs.containsKey(name));
    assertTrue(sNodeRegistry.mCachedSEs.containsKey(younger), "not yet expired");
    // After expiry, attaching to the name creates a new element.
    assertNotSame(se, attach(name, null, first), "made again");
  }

  @Test
  void aClientAttachingWhileTheLastOtherDetachesIsRegisteredOnTheReactivatedElement() throws Exception
  {
    String name = "NarhNodeSE.a";
    StringHolder first = new StringHolder(), second = new StringHolder();
    SEHolder se = attach(name, null, first);
    Thread attaching = new Thread(() -> {
      try
      {
        sNodeRegistry.addSEAToSEReference(second, name, se, SESSION, null, false, false);
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
    });
    // Holding the element's monitor keeps the attaching thread blocked on it after it has found
    // the element, so the first client's detach happens between its lookup and its attach.
    synchronized (se)
    {
      // The second client has found the name and waits to attach while the first detaches.
      attaching.start();
      // Polls until the thread's lock is this element's monitor, compared by identity hash.
      for (LockInfo lock = null; lock == null || lock.getIdentityHashCode() != System.identityHashCode(se); )
      {
        Thread.sleep(10);
        lock = ManagementFactory.getThreadMXBean().getThreadInfo(attaching.getId()).getLockInfo();
      }
      // The last client detaches while the second waits, so the element goes to the cache.
      sNodeRegistry.removeSEAToSEReference(first.value);
    }
    attaching.join();
    // The first client attaches again; if the second had not been counted on the same element,
    // removing it would not leave a client.
    attach(name, null, first);

    sNodeRegistry.removeSEAToSEReference(second.value);
    assertTrue(sNodeRegistry.seBound(name), "a client is left");
  }

  @Test
  void deletesAnElementWithItsDescendants() throws Exception
  {
    // Descendants are named by path with "/"; notAChild shares the text prefix "NarhNodeSE.d" but
    // is not under the parent's path.
    String parent = "NarhNodeSE.d", child = parent + "/NarhPortSE.1", grandchild = child + "/NarhPortSE.a";
    String cachedChild = parent + "/NarhPortSE.2", notAChild = "NarhNodeSE.dd";
    Client parentClient = new Client(), childClient = new Client(), grandchildClient = new Client();
    Client otherClient = new Client();
    attach(parent, parentClient);
    SEHolder childSE = attach(child, childClient);
    attach(grandchild, grandchildClient);
    attach(notAChild, otherClient);
    StringHolder id = new StringHolder();
    attach(cachedChild, null, id);
    // Attached and detached, so this child is cached, not bound.
    sPortRegistry.removeSEAToSEReference(id.value);
    // Statistic 7 is the one compared; after the delete it rises by one in the node registry and
    // by two in the port registry, the bound child and grandchild.
    long nodesDeleted = sNodeRegistry.mStats.getStatistic(7), portsDeleted = sPortRegistry.mStats.getStatistic(7);

    sNodeRegistry.seDeleted(parent, false, NameAndReferenceHelper.DELETE_DESCENDENTS);

    for (String name : new String[] { parent, child, grandchild })
    {
      // Each name is checked in the registry of its own type.
      assertFalse(SuperSEFactory.getFactory(SENameHelper.getElementType(name)).mNameAndReferenceHelper.seBound(name), name);
    }
    assertEquals(1, parentClient.mDeleted);
    assertEquals(1, childClient.mDeleted);
    assertEquals(1, grandchildClient.mDeleted);
    // The cached descendant is dropped from the cache too.
    assertFalse(sPortRegistry.mCachedSEs.containsKey(cachedChild));
    assertTrue(sNodeRegistry.seBound(notAChild));
    assertEquals(0, otherClient.mDeleted);
    assertEquals(nodesDeleted + 1, sNodeRegistry.mStats.getStatistic(7));
    assertEquals(portsDeleted + 2, sPortRegistry.mStats.getStatistic(7));
    // A deleted holder refuses further calls and further attaches.
    assertThrows(ElementDeletedException.class, childSE::getSettings);
    assertThrows(ElementDeletedException.class,
                 () -> sPortRegistry.addSEAToSEReference(new StringHolder(), child, childSE, SESSION, null, false, false));
  }

  @Test
  void deletesTheElementsOfAnInvalidatedNetworkElement() throws Exception
  {
    NetworkElementHelper lost = new NetworkElementHelper("lost", ManagedNetworkHelper.getInstance());
    Client nodeClient = new Client(), portClient = new Client(), keptClient = new Client();
    // Made on sNE before the switch, so it must survive the invalidation.
    attach("NarhNodeSE.k", keptClient);
    sNodes.mNetworkElement = lost;
    sPorts.mNetworkElement = lost;
    attach("NarhNodeSE.n", nodeClient);
    attach("NarhPortSE.n", portClient);

    // Invalidating the network element deletes its elements in every registry and tells their
    // clients.
    lost.invalidate();

    assertFalse(sNodeRegistry.seBound("NarhNodeSE.n"));
    assertFalse(sPortRegistry.seBound("NarhPortSE.n"));
    assertEquals(1, nodeClient.mDeleted);
    assertEquals(1, portClient.mDeleted);
    assertTrue(sNodeRegistry.seBound("NarhNodeSE.k"));
    assertEquals(0, keptClient.mDeleted);
    // No element of the lost network element is bound any more.
    assertThrows(ElementDeletedException.class, () -> attach("NarhNodeSE.n2", null));
    assertFalse(sNodeRegistry.seBound("NarhNodeSE.n2"));
  }

  private static SEHolder newSE(String name, NetworkElementHelper networkElement)
  {
    // A holder made outside the factories, registered with the node registry.
    return new SEHolder(new SuperSE(name, name, networkElement), sNodeRegistry);
  }

  private static SEHolder attach(String name, Client client) throws Exception
  {
    return attach(name, client, new StringHolder());
  }

  private static SEHolder attach(String name, Client client, StringHolder seAccessID) throws Exception
  {
    // The factory chosen by the name's type attaches the client and fills the access id.
    return (SEHolder) SuperSEFactory.attachToElement(name, SESSION, client, false, seAccessID);
  }

  /** A client that counts the times it is told that its element is deleted. */
  private static class Client implements SEAccessClientInterfaceOperations
  {
    /**
     * Volatile, since elementDeleted may run on another thread than the test that reads the count.
     */
    volatile int mDeleted;

    @Override
    public void elementDeleted()
    {
      mDeleted++;
    }
  }

  /** Looks a name up on a thread of its own, and returns once the lookup waits. */
  private static Thread lookUp(String name, SEHolder[] found, BooleanHolder creationExpected) throws Exception
  {
    Thread thread = new Thread(() -> {
      try
      {
        found[0] = sNodeRegistry.findSEOrReserveName(name, creationExpected);
      }
      catch (ElementOperationFailedException e)
      {
        throw new IllegalStateException(e);
      }
    }, "Lookup " + name);
    thread.start();
    // WAITING is the state of a lookup blocked on a name in creation; up to 500 polls of 10 ms,
    // about 5 s.
    for (int i = 0; thread.getState() != Thread.State.WAITING; i++)
    {
      assertTrue(i < 500, "the lookup does not wait");
      Thread.sleep(10);
    }
    return thread;
  }
}
