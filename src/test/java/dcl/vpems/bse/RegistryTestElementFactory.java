/*
 * A test element factory that registers itself when built and makes plain elements tied to
 * whichever network element mNetworkElement holds at that moment. A name listed in mMissing fails
 * with ElementDeletedException, and every other name is counted in mCreated. Tests outside the
 * package use delete and isBound to remove an element and its descendants from the shared
 * mNameAndReferenceHelper, or to ask whether a name is still bound there.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.ElementDeletedException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test fixture for the element registry: a registered factory of a test element type whose
 * elements belong to the network element set in it, and the registry's delete, for the tests
 * outside this package.
 */
public class RegistryTestElementFactory extends SuperSEFactory
{
  /// The network element that the elements made from now on belong to.
  public volatile NetworkElementHelper mNetworkElement;

  /// Names that have no element: making one fails as the element is not there.
  public final Set<String> mMissing = ConcurrentHashMap.newKeySet();

  /// How many elements have been made.
  public final AtomicInteger mCreated = new AtomicInteger();

  public RegistryTestElementFactory(String elementType, NetworkElementHelper networkElement)
  {
    super(elementType);
    mNetworkElement = networkElement;
    // Registration comes last, after mNetworkElement is set, so an element made as soon as the
    // factory is registered already has its network element.
    registerFactory(this);
  }

  @Override
  protected SuperSE createSE(String name) throws ElementDeletedException
  {
    // The missing check comes before the counter, so a refused name leaves mCreated unchanged.
    if (mMissing.contains(name))
    {
      throw new ElementDeletedException("No element " + name);
    }
    mCreated.incrementAndGet();
    return new SuperSE(name, name, mNetworkElement);
  }

  /** The element is gone: the registry deletes it with its descendants. */
  public void delete(String name)
  {
    // The false flag and DELETE_DESCENDENTS are passed as they stand, so the element and
    // everything under it leave the registry together.
    mNameAndReferenceHelper.seDeleted(name, false, NameAndReferenceHelper.DELETE_DESCENDENTS);
  }

  /** @return true if the registry has an element bound to the name. */
  public boolean isBound(String name)
  {
    return mNameAndReferenceHelper.seBound(name);
  }
}
