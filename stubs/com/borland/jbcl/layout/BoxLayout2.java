// Stands in for com.borland.jbcl.layout.BoxLayout2, an IDE's layout bean: hands on to
// javax.swing.BoxLayout, along the X axis, made for the container it first lays out.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.BoxLayout;

/**
 * A BoxLayout that needs no container when it is made: its components go in a row.
 */
public class BoxLayout2 implements LayoutManager2, Serializable
{
    private BoxLayout mLayout = null;

    private BoxLayout layout(Container target)
    {
        if (mLayout == null)
        {
            mLayout = new BoxLayout(target, BoxLayout.X_AXIS);
        }
        return mLayout;
    }

    public void addLayoutComponent(Component comp, Object constraints) {}

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    public Dimension maximumLayoutSize(Container target)
    {
        return layout(target).maximumLayoutSize(target);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return layout(target).preferredLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return layout(target).minimumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return layout(target).getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target)
    {
        return layout(target).getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target)
    {
        layout(target).invalidateLayout(target);
    }

    public void layoutContainer(Container target)
    {
        layout(target).layoutContainer(target);
    }
}
