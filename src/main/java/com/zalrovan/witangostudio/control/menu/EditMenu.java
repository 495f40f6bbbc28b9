/*
 * Edit menu that follows the keyboard focus. It listens for "permanentFocusOwner" changes; each
 * JComponent that gains focus is stored and updateState runs. Cut, copy, paste, delete and rename
 * then follow the enabled flags in that component's own action map, while undo and redo take the
 * actions of its undo manager. handleCommand handles word wrap, font, find/replace and debug
 * itself, and passes any other command to the focused component's action map.
 */
package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.FontSelectionDialog;
import com.zalrovan.witangostudio.control.ZalrovanReplaceWindow;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.UndoRedoable;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanUndoRedoManager;
import com.zalrovan.witangostudio.util.MenuUtil;

import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class EditMenu extends ZalrovanMenu implements PropertyChangeListener {

    /**
     * Latest permanent focus owner that is a JComponent; it is null when focus moves to anything
     * else, which disables every item based on the action map.
     */
    private JComponent focusedComponent;
    
	private JMenuItem undoItem, redoItem, cutItem, copyItem,
			pasteItem, deleteItem, renameItem, textPropertiesItem, wordWrapItem;
	private JMenuItem debugFileItem;
	private JMenuItem	findItem, replaceItem;
	private MDIDesktopPane desktopPane;

	public EditMenu(MDIDesktopPane desktopPane) {
		super(ZalrovanStudioApplication.getString("Edit"));

        // Registered on the current global focus manager; this class never removes the listener.
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusManager.addPropertyChangeListener("permanentFocusOwner", this);
        
		this.desktopPane = desktopPane;

		// Shortcuts use the platform's menu shortcut modifier from the default toolkit.
		undoItem = MenuUtil.createMenuItem("Undo", ZalrovanStudioFrame.UNDO, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(undoItem);
		redoItem = MenuUtil.createMenuItem("Redo", ZalrovanStudioFrame.REDO, KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(redoItem);
		cutItem = MenuUtil.createMenuItem("Cut", ZalrovanStudioFrame.CUT, KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(cutItem);
		copyItem = MenuUtil.createMenuItem("Copy", ZalrovanStudioFrame.COPY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(copyItem);
		pasteItem = MenuUtil.createMenuItem("Paste", ZalrovanStudioFrame.PASTE, KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(pasteItem);
		// Delete uses the plain Delete key with no modifier.
		deleteItem = MenuUtil.createMenuItem("Delete", ZalrovanStudioFrame.DELETE, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), this);
		this.add(deleteItem);
		this.addSeparator();
		findItem = MenuUtil.createMenuItem("Find", ZalrovanStudioFrame.FIND, KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(findItem);
		replaceItem = MenuUtil.createMenuItem("Replace", ZalrovanStudioFrame.REPLACE, KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(replaceItem);
		this.addSeparator();
		renameItem = MenuUtil.createMenuItem("Rename", ZalrovanStudioFrame.RENAME, KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), this);
		this.add(renameItem);
		this.addSeparator();
		// Its command is "font", which handleCommand answers with the font dialog.
		textPropertiesItem = MenuUtil.createMenuItem("TextProperties", "font", null, this);
		this.add(textPropertiesItem);
		wordWrapItem = createCheckItem("WordWrap");
		this.add(wordWrapItem);
		this.addSeparator();
		// The accelerator is set here because createCheckItem receives only the key.
		debugFileItem = createCheckItem("DebugFile");
		debugFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.add(debugFileItem);

		// Fires the menu-selected event once at construction, so listeners on this menu run before
		// the menu is first opened.
		fireMenuSelected();
	}

	/**
	 * Check if an action is enabled or not
	 * @param actionName
	 */
	private boolean isActionEnabled(String actionName) {
		// Returns false when nothing is focused, or when the focused component has no action for
		// the key or has it disabled; for example, a focused component with no CUT entry disables
		// Cut.
		if (focusedComponent == null) return false;
		Action action = focusedComponent.getActionMap().get(actionName);
		if (action == null || !action.isEnabled()) return false; 
		return true;
	}
	
	/**
	 * Update the menu items
	 */
	@Override
	public final void updateState() {
		ZalrovanUndoRedoManager undoRedoManager;
 		// The undo manager is fetched only after the UndoRedoable check succeeds, so the cast
 		// cannot fail.
 		if ((focusedComponent == null) || (!(focusedComponent instanceof UndoRedoable)) || (undoRedoManager = ((UndoRedoable)focusedComponent).getUndoRedoManager())==null) {
			undoItem.setEnabled(false);
			redoItem.setEnabled(false);
		} else {
			// setAction reconfigures the item from the manager's action, including its
			// accelerator, so the shortcuts below are restored whenever that action carries none.
			undoItem.setAction(undoRedoManager.getUndoAction());
			redoItem.setAction(undoRedoManager.getRedoAction());
			undoItem.setEnabled(undoRedoManager.canUndo());
			redoItem.setEnabled(undoRedoManager.canRedo());
			if (undoItem.getAccelerator()==null) {
				undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			}
			if (redoItem.getAccelerator()==null) {
				redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			}
		} 
		cutItem.setEnabled(isActionEnabled(ZalrovanStudioFrame.CUT));
		copyItem.setEnabled(isActionEnabled(ZalrovanStudioFrame.COPY));
		pasteItem.setEnabled(isActionEnabled(ZalrovanStudioFrame.PASTE));
		deleteItem.setEnabled(isActionEnabled(ZalrovanStudioFrame.DELETE));
		renameItem.setEnabled(isActionEnabled(ZalrovanStudioFrame.RENAME));
		// The check mark always mirrors the stored preference, not the focused component.
		wordWrapItem.setSelected(UserPreference.getTextPaneWordWrap());
		debugFileItem.setEnabled(desktopPane.isDefaultFileFrameSelected());
		// The debug check state is refreshed only while a default file frame is selected.
		if (debugFileItem.isEnabled()) debugFileItem.setSelected(desktopPane.isSelectedFrameBusy());
		findItem.setEnabled(desktopPane.hasOpenFrameOrProject());
		// Replace is enabled exactly when Find is.
		replaceItem.setEnabled(findItem.isEnabled());
	}

	/**
	 * Perform the corresponding action for this command
	 * @param command
	 */
	@Override
	protected final void handleCommand(Object source, String command) {
		// Undo and redo are performed by the actions set on the items, so nothing more happens here.
		if (command.equals(ZalrovanStudioFrame.UNDO) || command.equals(ZalrovanStudioFrame.REDO)) {
			return;
		} else if (command.equals("DebugFile")) {
			// Applies the check box's state to the selected frame.
			desktopPane.applySelectedFrameOption(debugFileItem.isSelected());
		} else if (command.equals("WordWrap")) {
			// The preference is stored before the refresh so that the frames redraw with the new
			// value.
			UserPreference.setTextPaneWordWrap(wordWrapItem.isSelected());
			desktopPane.refreshAllFrames();
		} else if (command.equals("font")) {
			FontSelectionDialog d = new FontSelectionDialog(ZalrovanStudioApplication.getFrame());
			ZalrovanStudioApplication.centerDialog(d);
			Font wf;
			// A null result means no font was chosen, and the stored font stays as it is.
			if ((wf = d.selectFont(UserPreference.getTextPaneFont()))!=null) {
				UserPreference.setTextPaneFont(wf);
				desktopPane.refreshAllFrames();
			} 
		} else if (command.equals(ZalrovanStudioFrame.FIND) || command.equals(ZalrovanStudioFrame.REPLACE)) {
			// Reuses the application's find window if one exists; otherwise it creates a new
			// replace window.
			if (ZalrovanStudioApplication.getFindWindow() == null) {		
				new ZalrovanReplaceWindow().showWindow();
			} else {
				ZalrovanStudioApplication.getFindWindow().showWindow();
			}
			return;
		} else {
			// Any remaining command is looked up as a key in the focused component's action map.
			// For example, COPY runs that component's copy action, and the event carries the
			// action's own command key.
			if (focusedComponent == null) return;
			Action action = focusedComponent.getActionMap().get(command);
			if (action != null) {
				action.actionPerformed(new ActionEvent(focusedComponent, ActionEvent.ACTION_PERFORMED,  (String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}
		}
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		// Focus moving to a non-JComponent or to null clears the stored component without calling
		// updateState, so the items keep their state until the next update.
		if (newValue instanceof JComponent) {
			focusedComponent =  (JComponent) newValue;
			updateState();
		} else {
			focusedComponent = null;
		}
	}
}
