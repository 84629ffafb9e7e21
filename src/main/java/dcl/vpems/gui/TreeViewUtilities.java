/*
 * Holds a static filter that walks an element name up through its parents and checks each level's
 * type against a list of excluded types.
 */
package dcl.vpems.gui;

import dcl.vpems.bse.SENameHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * Rules the tree views share.
 */
class TreeViewUtilities
{
    static final TraceClass traceClass = new TraceClass(TreeViewUtilities.class);
    private static final TFunction tTreeCouldContain = traceClass.tFunction("treeCouldContain");

    private TreeViewUtilities() {}

    /**
     * Whether a tree that leaves out elements of some types could show an element: it cannot if
     * the element or any of its ancestors is of a type left out.
     *
     * @param edoName the element's name
     * @param excludedTypes the element types the tree leaves out
     * @return true if none of the parts of the name is of a type left out.
     */
    static boolean treeCouldContain(String edoName, String[] excludedTypes)
    {
        final TFunction t = tTreeCouldContain;
        // The walk ends when getParent returns null, after the topmost name has been checked.
        for (String name = edoName; name != null; name = SENameHelper.getParent(name))
        {
            String type = SENameHelper.getElementType(name);
            for (String excludedType : excludedTypes)
            {
                // Types must match exactly; an empty excluded list lets every element through.
                if (type.equals(excludedType))
                {
                    // The message names the first level found, which may be the element itself
                    // rather than an ancestor.
                    if (t.debug) t.debug(null, edoName + " is left out with its ancestor's type " + type);
                    return false;
                }
            }
        }
        return true;
    }
}
