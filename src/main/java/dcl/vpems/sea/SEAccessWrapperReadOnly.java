/*
 * Wraps one SEAccess for one element name so reads need no explicit attach first. The constructor
 * checks the name, gets an SEAccess from the cache and queues the wrapper with
 * SEAWrapperReadOnlyCache; both reads call maybeAttach first, so whichever comes first, the queued
 * attach or the first read, does the attach. maybeAttach and the locked part of destroy share the
 * wrapper's lock, so no attach can run partway through a destroy or after it. A deleted element is
 * not an attach error here: SEAccess records it, and the next read reports it.
 */
package dcl.vpems.sea;

import dcl.vpems.bse.NLSText;
import dcl.vpems.bse.SENameHelper;
import dcl.vpems.bse.SuperSEFactory;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.InvalidNameException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Empty;

/**
 * Read-only access to one element, kept by SEAWrapperReadOnlyCache. Its SEAccess, on the cache's
 * internal client session, attaches on the cache's queue soon after the wrapper is made, or at
 * the first read if that comes first. Once the element is deleted the cache makes a new wrapper
 * for its name; once the wrapper is dropped from the cache it is destroyed, which detaches it.
 */
public class SEAccessWrapperReadOnly
{
    static final TraceClass traceClass = new TraceClass(SEAccessWrapperReadOnly.class);
    private static final TFunction tSEAccessWrapperReadOnly = traceClass.tFunction("SEAccessWrapperReadOnly");
    private static final TFunction tMaybeAttach = traceClass.tFunction("maybeAttach");
    private static final TFunction tDestroy = traceClass.tFunction("destroy");
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");

    /// The element's name.
    private final String mElementName;

    /// The cache that keeps the wrapper.
    private final SEAWrapperReadOnlyCache mCache;

    /// The access to the element.
    private final SEAccess mSEAccess;

    /// True once the wrapper has been destroyed.
    private volatile boolean mDestroyed = false;

    /**
     * Makes the wrapper and queues its attach.
     *
     * @param elementName the element's name
     * @param cache the cache that keeps the wrapper
     * @throws InvalidNameException if the name is empty
     */
    SEAccessWrapperReadOnly(String elementName, SEAWrapperReadOnlyCache cache) throws InvalidNameException
    {
        final TFunction t = tSEAccessWrapperReadOnly;
        // Null and empty names are turned away before any SEAccess is made or anything is queued.
        if (Empty.isNullOrEmpty(elementName))
        {
            String text = NLSText.Invalid_element_name_zs(elementName);
            throw new InvalidNameException(text, text);
        }
        mElementName = elementName;
        mCache = cache;
        mSEAccess = cache.createSEAccess();
        if (t.debug) t.debug(this, "Made");
        // Queued last, once every field is set, since the queued attach uses mElementName and
        // mSEAccess.
        SEAWrapperReadOnlyCache.queueForAttach(this);
    }

    /**
     * @return true if the element is of a type whose elements can be attached to.
     */
    boolean isAttachableElement()
    {
        // Depends only on the element type SENameHelper takes from the name, not on whether an
        // element of that name exists.
        return SuperSEFactory.isElementTypeKnown(SENameHelper.getElementType(mElementName));
    }

    /**
     * @return true while attached to the element.
     */
    boolean isAttached()
    {
        return mSEAccess.isAttached();
    }

    /**
     * @return true once the element is known to be deleted.
     */
    boolean isDeleted()
    {
        return mSEAccess.isDeleted();
    }

    /**
     * @return true once the wrapper has been destroyed.
     */
    boolean isDestroyed()
    {
        return mDestroyed;
    }

    /**
     * Attaches to the element, unless already attached, destroyed or the element is deleted.
     *
     * @throws InvalidNameException if no element type of the name is known
     * @throws ElementOperationFailedException if the element cannot be made or attached to
     */
    synchronized void maybeAttach() throws ElementOperationFailedException, InvalidNameException
    {
        final TFunction t = tMaybeAttach;
        // Each check makes a repeat call do nothing: a destroyed wrapper must not attach again
        // after detaching, and a deleted element stays deleted for this wrapper.
        if (!mDestroyed && !mSEAccess.isAttached() && !mSEAccess.isDeleted())
        {
            try
            {
                // InvalidNameException and ElementOperationFailedException go on to the caller and
                // leave the access unattached, so the next read tries again.
                mSEAccess.attach(mElementName);
                if (t.debug) t.debug(this, "Attached");
            }
            catch (ElementDeletedException e)
            {
                // The access now counts as deleted, so the cache makes a new wrapper next time.
                if (t.normal) t.normal(this, "Element deleted", e);
            }
        }
    }

    /**
     * Destroys the wrapper, once: detaches it from the element.
     *
     * @param removeFromCache true to remove the wrapper from its cache too; false when the cache
     *        has already dropped it
     */
    void destroy(boolean removeFromCache)
    {
        final TFunction t = tDestroy;
        synchronized (this)
        {
            // A second destroy, e.g. one from the cache's removal and one from a caller, returns
            // here without detaching again.
            if (mDestroyed)
            {
                return;
            }
            // Set under the lock before detaching, so a maybeAttach waiting on the lock sees it
            // and does not attach afterwards.
            mDestroyed = true;
            if (t.debug) t.debug(this, "Destroying");
            mSEAccess.detach();
        }
        // Outside this wrapper's lock: the cache takes its own lock and then wrappers'.
        if (removeFromCache && mCache.getIfPresent(mElementName) == this)
        {
            // Only when the cache still maps the name to this wrapper, so a newer wrapper made for
            // the same name after deletion is left in place.
            mCache.invalidate(mElementName);
        }
    }

    /**
     * @return the element's children, each by its name and display name.
     * @throws InvalidNameException if no element type of the name is known
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read
     */
    public Element[] getChildren()
        throws InvalidNameException, ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetChildren;
        // When maybeAttach returns without attaching, e.g. for a deleted element or a destroyed
        // wrapper, the read below throws ElementDeletedException or
        // ElementOperationFailedException.
        maybeAttach();
        return mSEAccess.getChildren();
    }

    /**
     * @return the element's settings, each field by its name and value.
     * @throws InvalidNameException if no element type of the name is known
     * @throws ElementDeletedException if the element has been deleted
     * @throws ElementOperationFailedException if they cannot be read
     */
    public SettingsField[] getSettings()
        throws InvalidNameException, ElementDeletedException, ElementOperationFailedException
    {
        final TFunction t = tGetSettings;
        // The same order as getChildren: attach if needed, then read through the access.
        maybeAttach();
        return mSEAccess.getSettings();
    }

    @Override
    public String toString()
    {
        return "SEAccessWrapperReadOnly[" + mElementName + "]";
    }
}
