package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.control.toolBar.ZalrovanToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Handles the layout of the internal windows for tool bars and frames
 */
public class ZalrovanStudioFrameLayout extends BorderLayout {

  /**
   * Zalrovan components
   */
  private ArrayList northComponents = new ArrayList(1);

  private ArrayList southComponents = new ArrayList(1);

  private ArrayList eastComponents = new ArrayList(1);

  private ArrayList westComponents = new ArrayList(1);

  private Component centerComponent = null;

  private int northHeight, southHeight, eastWidth, westWidth;

  private Object[] layoutLists = new Object[4];

  /**
   * Create a new zalrovan frame layout manager
   */
  public ZalrovanStudioFrameLayout() {
    layoutLists[0] = northComponents;
    layoutLists[1] = southComponents;
    layoutLists[2] = westComponents;
    layoutLists[3] = eastComponents;
  }

  /**
   * Add a new component to the frame, ordering tool bars into north, south,
   * east and west. Then validates the parent of the component
   *
   * @param comp the component to add into the frame
   * @param constraints the position of the component
   */
  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    // Constraints are compared by their text, so "North" and BorderLayout.NORTH are treated alike.
    // Null or unrecognised constraints place nothing.
    synchronized (comp.getTreeLock()) {
      if (constraints == null) {
        return;
      }
      String position = constraints.toString();
      comp.setVisible(true);
      if (position.equals("North")) {
        insertToolBarSorted(northComponents, comp);
      } else if (position.equals("South")) {
        insertToolBarSorted(southComponents, comp);
      } else if (position.equals("East")) {
        insertToolBarSorted(eastComponents, comp);
      } else if (position.equals("West")) {
        insertToolBarSorted(westComponents, comp);
      } else if (position.equals("Center")) {
        centerComponent = comp;
      }
      comp.getParent().validate();
    }
  }

  /**
   * Side regions only hold ZalrovanToolBar instances, and other components are ignored. A new bar
   * goes before the first bar whose index is equal or greater. For example, indexes 1, 3, 3 plus a
   * new 3 gives 1, 3 (new), 3, 3.
   */
  private static void insertToolBarSorted(ArrayList components, Component comp) {
    ZalrovanToolBar toolBar;
    if (!(comp instanceof ZalrovanToolBar)) {
      return;
    }
    toolBar = (ZalrovanToolBar) comp;
    // keep the tool bars ordered by their index
    int i = 0;
    for (ListIterator itr = components.listIterator(); itr.hasNext();) {
      ZalrovanToolBar t2 = (ZalrovanToolBar) itr.next();
      if (t2.getIndex() < toolBar.getIndex()) {
        i++;
      } else {
        break;
      }
    }
    components.add(i, toolBar);
  }

  /**
   * Adjust the separators for the toolbars
   *
   * @param component the new component
   * @param orientation 1 for vertical separators, otherwise horizontal
   */
  private static void adjustSeparators(Component component, int orientation) {

    // Separators are only rebuilt under a look and feel whose name contains "windows". Elsewhere
    // they are left as they are.
    if (component == null || !(component instanceof JToolBar)
        || UIManager.getLookAndFeel().getName().toLowerCase().indexOf("windows") == -1) {
      return;
    }
    JToolBar tb = (JToolBar) component;
    Component[] comp = tb.getComponents();
    if (comp == null || comp.length <= 0) {
      return;
    }
    for (int i = 0; i < comp.length; i++) {
      try {
        // Each separator is replaced at the same index, so the bar's order of children is kept. A
        // failure on one child is printed and the loop carries on.
        Component child = comp[i];
        if (child != null && (child instanceof JSeparator)) {
          JSeparator sep = new JSeparator();
          boolean vis = child.isVisible();
          tb.remove(child);
          sep.setVisible(vis);
          // Orientation 1 gives thin vertical separators for horizontal bars: 2 px wide, 6 px
          // preferred and up to 100 px tall. Any other value gives the horizontal equivalent.
          if (orientation == 1) {
            sep.setOrientation(JSeparator.VERTICAL);
            sep.setMinimumSize(new Dimension(2, 6));
            sep.setPreferredSize(new Dimension(2, 6));
            sep.setMaximumSize(new Dimension(2, 100));
          } else {
            sep.setOrientation(JSeparator.HORIZONTAL);
            sep.setMinimumSize(new Dimension(6, 2));
            sep.setPreferredSize(new Dimension(6, 2));
            sep.setMaximumSize(new Dimension(100, 2));
          }
          tb.add(sep, i);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the largest preferred width and the largest preferred height among the components. An
   * empty list gives 0 by 0, so that side takes no space.
   */
  private Dimension getPreferredDimension(ArrayList list) {
    Dimension d, prefSize;
    Component comp;
    int width = 0;
    int height = 0;
    for (int i = 0; i < list.size(); i++) {
      comp = (Component) list.get(i);
      prefSize = comp.getPreferredSize();
      width = Math.max(width, prefSize.width);
      height = Math.max(height, prefSize.height);
    }
    d = new Dimension(width, height);
    return d;
  }

  /**
   * Lays out the individual components in a container when in frame
   *
   * @param target the container to do zalrovan layout
   */
  @Override
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int top = insets.top;
      int bottom = target.getHeight() - insets.bottom;
      int left = insets.left;
      int right = target.getWidth() - insets.right;
      int t2, b2, l2, r2;
      // North and south span the full width, east and west fit between them, and the centre takes
      // what is left.
      northHeight = getPreferredDimension(northComponents).height;
      southHeight = getPreferredDimension(southComponents).height;
      eastWidth = getPreferredDimension(eastComponents).width;
      westWidth = getPreferredDimension(westComponents).width;
      layoutRegion(northComponents, left, top, right - left, northHeight, 1);
      // This is read after the north pass because wrapping into extra rows grows northHeight,
      // which pushes the centre down. The same holds for the south, east and west values below.
      t2 = top + (northHeight + getVgap());
      layoutRegion(southComponents, left, bottom - southHeight, right - left, southHeight, 3);
      b2 = bottom - (southHeight + getVgap());
      layoutRegion(eastComponents, right - eastWidth, t2, eastWidth, b2 - t2, 4);
      r2 = right - (eastWidth + getHgap());
      layoutRegion(westComponents, left, t2, westWidth, b2 - t2, 2);
      l2 = left + (westWidth + getHgap());
      if (centerComponent != null) {
        centerComponent.setBounds(l2, t2, r2 - l2, b2 - t2);
      }
    }
  }

  /**
   * Lays out the components of one side of the frame, wrapping them into a
   * further row or column when they do not fit
   *
   * @param location 1 for north, 2 for west, 3 for south and 4 for east
   */
  private void layoutRegion(ArrayList list, int left, int top, int width, int height, int location) {
    int yPos = 0;
    int xPos = 0;
    int totalHeight = 0;
    int totalWidth = 0;
    int lastTotal;
    int lastSize;
    int itemSize = 0;
    int count, i;
    Component comp = null;
    Rectangle lastBounds;
    Dimension compPrefSize;
    count = list.size();
    if (location == 1 || location == 3) {
      for (i = 0; i < count; i++) {
        comp = (Component) list.get(i);
        adjustSeparators(comp, 1); // 1 for vertical separators
        lastTotal = totalWidth;
        lastSize = itemSize;
        compPrefSize = comp.getPreferredSize();
        itemSize = compPrefSize.width;
        totalWidth += compPrefSize.width;
        // The first bar never wraps, even if it is wider than the region. On overflow the previous
        // bar is stretched to the row end. With width 500 and bars of 200, 250 and 100, the third
        // overflows at 550, so the 250 bar becomes 500 - 450 + 250 = 300 wide.
        if (width < totalWidth && i != 0) {
          lastBounds = ((Component) list.get(i - 1)).getBounds();
          ((Component) list.get(i - 1)).setBounds(lastBounds.x, lastBounds.y,
              width - lastTotal + lastSize, lastBounds.height);
          xPos = 0;
          // Extra north rows go downward and extra south rows go upward. Each row is the full
          // region height.
          if (location == 1) {
            top += height;
            this.northHeight += height;
          } else if (location == 3) {
            this.southHeight += height;
            top -= height;
          }
          totalWidth = compPrefSize.width;
        }
        // The last bar is widened to fill the rest of its row.
        if (i + 1 == count) {
          comp.setBounds(left + xPos, top, width - totalWidth + compPrefSize.width, height);
        } else {
          comp.setBounds(left + xPos, top, compPrefSize.width, height);
          xPos += compPrefSize.width;
        }
      }
      adjustSeparators(comp, 1);
    } else {
      for (i = 0; i < count; i++) {
        comp = (Component) list.get(i);
        adjustSeparators(comp, 0); // 0 for horizontal separators
        lastTotal = totalHeight;
        lastSize = itemSize;
        compPrefSize = comp.getPreferredSize();
        itemSize = compPrefSize.height;
        totalHeight += compPrefSize.height;
        if (height < totalHeight && i != 0) {
          lastBounds = ((Component) list.get(i - 1)).getBounds();
          ((Component) list.get(i - 1)).setBounds(lastBounds.x, lastBounds.y, lastBounds.width,
              height - lastTotal + lastSize);
          // Extra west columns go rightward and extra east columns go leftward, each the full
          // region width.
          if (location == 2) {
            left += width;
            this.westWidth += width;
          } else if (location == 4) {
            this.eastWidth += width;
            left -= width;
          }
          totalHeight = compPrefSize.height;
          yPos = 0;
        }
        // The last bar is lengthened to fill the rest of its column.
        if (i + 1 == count) {
          comp.setBounds(left, top + yPos, width, height - totalHeight + compPrefSize.height);
        } else {
          comp.setBounds(left, top + yPos, width, compPrefSize.height);
          yPos += compPrefSize.height;
        }
      }
      adjustSeparators(comp, 0);
    }
  }

  /**
   * Remove a component from the frame
   *
   * @param c the component to remove
   */
  @Override
  public void removeLayoutComponent(Component c) {
    // The side a component was on is not recorded, so it is removed from every list. Removing it
    // from a list that does not hold it changes nothing.
    northComponents.remove(c);
    southComponents.remove(c);
    eastComponents.remove(c);
    westComponents.remove(c);
    if (c == centerComponent) {
      centerComponent = null;
    }
    adjustSeparators(c, 1);
    c.getParent().validate();
  }

  /**
   * Return the layout for the zalrovan tool bar
   *
   * @param comp zalrovan component to retrieve tool bar for
   * @return the tool bar layout
   */
  public String getToolBarLayout(Component comp) {
    if (comp instanceof ZalrovanToolBar) {
      if (northComponents.contains(comp)) {
        return NORTH;
      }
      if (southComponents.contains(comp)) {
        return SOUTH;
      }
      if (eastComponents.contains(comp)) {
        return EAST;
      }
      if (westComponents.contains(comp)) {
        return WEST;
      }
    }
    // Non-toolbars and bars in no list report NORTH.
    return NORTH;
  }
}
