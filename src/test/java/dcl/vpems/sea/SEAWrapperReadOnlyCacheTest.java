/*
 * Tests SEAWrapperReadOnlyCache against a registry of CacheNodeSE elements made by
 * RegistryTestElementFactory under network element "1". Each test pairs its getInstance index with
 * its own element name, so no wrappers are shared between tests. Wrappers attach and are destroyed
 * on a queue, so every check that follows a get, invalidate, delete or network element
 * invalidation first calls testWaitForAttachQueueEmpty. testBlockAttach holds that queue so the
 * state before it runs can be seen.
 */
package dcl.vpems.sea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.bse.RegistryTestElementFactory;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.InvalidNameException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The read-only wrapper cache over the element registry, with elements of the test type
 * CacheNodeSE. Each test uses a cache of its own user type.
 */
class SEAWrapperReadOnlyCacheTest
{
  /**
   * sNodes counts the elements it makes in mCreated and treats names listed in mMissing as absent.
   */
  private static RegistryTestElementFactory sNodes;

  @BeforeAll
  static void setUp()
  {
    sNodes = new RegistryTestElementFactory("CacheNodeSE",
        new NetworkElementHelper("1", ManagedNetworkHelper.getInstance()));
  }

  @Test
  void getLoadsAWrapperThatAttachesOverTheInternalSessionAndReturnsItAgain() throws Exception
  {
    // The index given to getInstance shows up in the internal session's description as
    // userTypeIndex.
    SEAWrapperReadOnlyCache cache = SEAWrapperReadOnlyCache.getInstance(1);
    SEAccessWrapperReadOnly wrapper = cache.get("CacheNodeSE.1");
    // get returns before the wrapper attaches, so the queue is drained first.
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();

    assertTrue(wrapper.isAttached());
    assertTrue(sNodes.isBound("CacheNodeSE.1"));
    assertSame(wrapper, cache.get("CacheNodeSE.1"));
    // A freshly made element has no settings.
    assertEquals(0, wrapper.getSettings().length);
    assertTrue(cache.getInternalCS().toString().contains("SEAWrapper_1, userTypeIndex=1, no timeout"));
  }

  @Test
  void invalidateMakesANewWrapperAndAttachesAndDestroysRunOnTheQueue() throws Exception
  {
    SEAWrapperReadOnlyCache cache = SEAWrapperReadOnlyCache.getInstance(2);
    SEAccessWrapperReadOnly old = cache.get("CacheNodeSE.2"), fresh;
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    // While the queue is held, the replaced wrapper is not yet destroyed and the new one is not
    // yet attached. The finally releases the queue even when an assertion fails.
    SEAWrapperReadOnlyCache.testBlockAttach(true);
    try
    {
      cache.invalidate("CacheNodeSE.2");
      fresh = cache.get("CacheNodeSE.2");
      assertNotSame(old, fresh);
      assertFalse(old.isDestroyed(), "destroy waits on the queue");
      assertFalse(fresh.isAttached(), "attach waits on the queue");
    }
    finally
    {
      SEAWrapperReadOnlyCache.testBlockAttach(false);
    }
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    assertTrue(old.isDestroyed());
    // A destroyed wrapper also reports itself as not attached.
    assertFalse(old.isAttached());
    assertTrue(fresh.isAttached());
  }

  @Test
  void getMakesANewWrapperOnceTheElementIsDeleted() throws Exception
  {
    SEAWrapperReadOnlyCache cache = SEAWrapperReadOnlyCache.getInstance(3);
    SEAccessWrapperReadOnly old = cache.get("CacheNodeSE.3");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    // The count is read before the delete, so the re-get must raise it by exactly one.
    int created = sNodes.mCreated.get();

    sNodes.delete("CacheNodeSE.3");
    // The old wrapper sees the deletion at once, without waiting on the queue.
    assertTrue(old.isDeleted());
    SEAccessWrapperReadOnly fresh = cache.get("CacheNodeSE.3");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();

    assertNotSame(old, fresh);
    assertTrue(old.isDestroyed());
    assertTrue(fresh.isAttached());
    assertEquals(created + 1, sNodes.mCreated.get(), "the element is made again");
  }

  @Test
  void aWrapperOfAMissingElementIsDeletedAndReplacedOnceTheElementExists() throws Exception
  {
    SEAWrapperReadOnlyCache cache = SEAWrapperReadOnlyCache.getInstance(4);
    // The element is listed as missing, so its wrapper comes out deleted once attached, and
    // settings calls throw ElementDeletedException.
    sNodes.mMissing.add("CacheNodeSE.4");
    SEAccessWrapperReadOnly missing = cache.get("CacheNodeSE.4");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    assertTrue(missing.isDeleted());
    assertThrows(ElementDeletedException.class, missing::getSettings);

    sNodes.mMissing.remove("CacheNodeSE.4");
    // Once the element exists again, get replaces the deleted wrapper with one that attaches.
    SEAccessWrapperReadOnly made = cache.get("CacheNodeSE.4");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    assertNotSame(missing, made);
    assertTrue(made.isAttached());
  }

  @Test
  void anInvalidatedNetworkElementDropsEveryWrapperOfEveryCache() throws Exception
  {
    SEAWrapperReadOnlyCache cache5 = SEAWrapperReadOnlyCache.getInstance(5), cache6 = SEAWrapperReadOnlyCache.getInstance(6);
    SEAccessWrapperReadOnly wrapper5 = cache5.get("CacheNodeSE.5"), wrapper6 = cache6.get("CacheNodeSE.6");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();

    // A network element that none of the wrappers' elements belongs to.
    new NetworkElementHelper("other", ManagedNetworkHelper.getInstance()).invalidate();
    // Invalidating any network element destroys the wrappers of every cache, not just those of its
    // own elements, and a later get makes a fresh wrapper.
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();

    assertTrue(wrapper5.isDestroyed());
    assertTrue(wrapper6.isDestroyed());
    SEAccessWrapperReadOnly fresh = cache5.get("CacheNodeSE.5");
    assertNotSame(wrapper5, fresh);
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    assertTrue(fresh.isAttached());
  }

  @Test
  void namesOfNoElementTypeAreNotAttached() throws Exception
  {
    SEAWrapperReadOnlyCache cache = SEAWrapperReadOnlyCache.getInstance(7);
    // An empty name is refused by get itself. A name of an unknown type still yields a wrapper,
    // but it never attaches and its calls throw InvalidNameException.
    assertThrows(InvalidNameException.class, () -> cache.get(""));
    SEAccessWrapperReadOnly unknown = cache.get("NoSuchTypeSE.1");
    SEAWrapperReadOnlyCache.testWaitForAttachQueueEmpty();
    assertFalse(unknown.isAttached());
    assertThrows(InvalidNameException.class, unknown::getSettings);
  }
}
