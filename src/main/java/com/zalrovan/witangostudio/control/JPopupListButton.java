/*
 * Button that opens a popup holding a single-selection list, positioned so that it stays on the
 * button's screen. The popup and its scroll pane are built on the first click and reused after
 * that, and setListItems swaps the list contents. Moving the mouse over the list selects the row
 * under the pointer. Releasing the mouse copies the selected value's text into textComponent, if
 * that field is set, and closes the popup.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class JPopupListButton extends JButton implements ActionListener,
		MouseListener, MouseMotionListener {

	private JPopupMenu popupMenu = null;
	private JList list;
	/**
	 * Package-private target for the chosen value; while it is null, a release only hides the
	 * popup.
	 */
	JTextComponent textComponent = null;

	public JPopupListButton(String text) {
		this(text, null);
	}

	private JPopupListButton(String text, Icon icon) {
		super(text, icon);
		this.list = new JList() {
			@Override
			public void processMouseEvent(MouseEvent ev) {

				// treat a control-click as a plain click
				if (ev.isControlDown()) {
					// Rebuilds the event with the modifier bit of value 2 flipped. That bit is
					// InputEvent.CTRL_MASK, and it is set here, so JList receives an event without
					// Control held.
					ev = new MouseEvent((Component) ev.getSource(), ev.getID(),
							ev.getWhen(), ev.getModifiers() ^ 2, ev.getX(), ev
									.getY(), ev.getClickCount(), ev
									.isPopupTrigger());
				}
				super.processMouseEvent(ev);
			}
		};
		// add listener
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(this);
		list.addMouseMotionListener(this);

		// The button listens to its own clicks to open the popup.
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			ZalrovanScrollPane pane = new ZalrovanScrollPane(list,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			pane.setHorizontalScrollBar(null);
			// The pane and its scrollbar are made non-focusable so that clicking them does not
			// take the keyboard focus.
			pane.setFocusable(false);
			pane.getVerticalScrollBar().setFocusable(false);
			pane.setBorder(null);
			popupMenu.add(pane);
		}

		// widen the popup so the items are shown in full
		Dimension size = popupMenu.getPreferredSize();
		// Example: with a button 80 wide and a popup 60 wide, the popup is set to 120. Once a
		// preferred size is set it stays fixed, so later calls to setListItems do not resize the
		// popup.
		if (size.getWidth() < this.getPreferredSize().getWidth()) {
			size.width = (int) (this.getPreferredSize().getWidth() * 1.5);
			popupMenu.setPreferredSize(size);
		}

		Point p = getPopupLocation();
		popupMenu.show(this, p.x, p.y);
	}

	/**
	 * Computes the popup position relative to this button, keeping it on screen.
	 * 
	 * @return Point
	 */
	protected Point getPopupLocation() {
		// UIManager gives 0 when the look and feel defines no such offset.
		final int menuPopupOffsetX = UIManager.getInt("Menu.menuPopupOffsetX");
		final int menuPopupOffsetY = UIManager.getInt("Menu.menuPopupOffsetY");

		Dimension parentSize = getSize();
		Dimension popupSize = popupMenu.getSize();
		// Before the popup has been shown its size is 0, so the preferred size is used instead.
		if (popupSize.width == 0) {
			popupSize = popupMenu.getPreferredSize();
		}

		Point location = getLocationOnScreen();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = getGraphicsConfiguration();
		// The primary screen size serves as the bounds if no graphics configuration is found
		// below.
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd[] = ge.getScreenDevices();
		// Chooses the screen whose bounds contain the button's top-left corner, so the popup is
		// kept on the monitor that shows the button.
		for (int i = 0; i < gd.length; i++) {
			if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				GraphicsConfiguration dgc = gd[i].getDefaultConfiguration();
				if (dgc.getBounds().contains(location)) {
					gc = dgc;
					break;
				}
			}
		}
		if (gc != null) {
			screenBounds = gc.getBounds();

			// take screen insets (e.g. taskbar) into account

			Insets screenInsets = toolkit.getScreenInsets(gc);

			// The usable area shrinks by the insets and the button's position moves with it. For
			// example, a 40-pixel top taskbar cuts 40 from the height and lowers location.y by 40.
			screenBounds.width -= Math.abs(screenInsets.left
					+ screenInsets.right);
			screenBounds.height -= Math.abs(screenInsets.top
					+ screenInsets.bottom);
			location.x -= Math.abs(screenInsets.left);
			location.y -= Math.abs(screenInsets.top);
		}

		// make sure, dropdown menu is fully visible on screen
		int x = menuPopupOffsetX;
		int y = parentSize.height + menuPopupOffsetY;
		// Flips only when the popup would overflow on the right and there is more room on the
		// left. Example: on a 1920-wide screen, a button 100 wide at x 1800 with a 300-wide popup
		// and offset 0 gives x = 100 - 300 = -200, so the popup's right edge lines up with the
		// button's right edge.
		if (location.x + x + popupSize.width >= screenBounds.x
				+ screenBounds.width
				&& screenBounds.width - parentSize.width < 2
						* (location.x - screenBounds.x)) {
			// there is not enough space on the right, flip submenu
			// base this on widths only: the menu will cover the parent
			// for most of it extent
			x = parentSize.width - menuPopupOffsetX - popupSize.width;
		}
		// When the popup would overflow at the bottom and there is more room above, y is set to
		// place the popup above the button.
		if (location.y + y + popupSize.height >= screenBounds.y
				+ screenBounds.height) {
			if (screenBounds.height - parentSize.height < 2
					* (location.y - screenBounds.y)) {
				// there is not enough space at the bottom, flip submenu
				// and base this on heights, but leave a parent's part visible
				y = 0 - menuPopupOffsetY - popupSize.height;
			}
		}
		// The point is relative to the button, as popupMenu.show expects.
		return new Point(x, y);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		if (e.getSource() == list) {
			Point location = e.getPoint();
			Rectangle visibleRect = new Rectangle();
			this.list.computeVisibleRect(visibleRect);

			// Only points inside the list's visible area change the selection while the pointer
			// hovers.
			if (visibleRect.contains(location)) {
				int index = -1;
				index = getNextMatch(e);
				if (list.getSelectedIndex() != index) {
					list.setSelectedIndex(index);
				}
			}
		}
	}

	private int getNextMatch(MouseEvent e) {
		Point location = e.getPoint();
		if (list == null) {
			return -1;
		}
		// A point outside the row area maps to row 0 if it is above the list and to the last row
		// otherwise. For an empty model that last row is -1, which clears the selection.
		int index = list.locationToIndex(location);
		if (index == -1) {
			if (location.y < 0) {
				index = 0;
			} else {
				index = list.getModel().getSize() - 1;
			}
		}
		return index;
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == list) {
			// Copies the value's toString text, not the value itself.
			if (list.getSelectedIndex() != -1 && textComponent != null) {
				this.textComponent.setText(list.getSelectedValue().toString());
			}
			// The popup closes on every release over the list, even when nothing is selected.
			if (popupMenu != null) {
				popupMenu.setVisible(false);
			}
		}
	}
	
	public final void setListItems(Vector entries) {
		// Replaces the rows shown in the popup. The popup width stays at whatever was set on the
		// first click.
		list.setListData(entries);
	}
}
