/*
 * Hosts the editor's internal frames and the file commands that create, open, close and save them.
 * The constructor registers each FileAction in the action map, and some in the input map, under
 * the ZalrovanStudioFrame keys. Each action's command string reaches performFileAction, which
 * opens files through openFileOrProject, openFileByPath, showNewFrame and addFrame. File drops and
 * the file chooser take the same route. Frame open, activate and close events call
 * updateActionStates, which resets the Close and Save enablement and then has every menu in the
 * bar refresh itself.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.DependencyDialog;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.control.menu.ZalrovanMenu;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.projectView.ZalrovanProject;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.querySpecification.DependentSource;
import com.zalrovan.witangostudio.querySpecification.ObjectSource;
import com.zalrovan.witangostudio.querySpecification.Taf;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.querySpecification.ZalrovanAbstractFile;
import com.zalrovan.witangostudio.querySpecification.ZalrovanTextFile;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileFilter;

/**
 * The pane is its own drop target, mouse listener and listener for the file frames that addFrame
 * registers.
 */
public class MDIDesktopPane extends JDesktopPane implements
        DropTargetListener, MouseListener, InternalFrameListener
{
    /**
     * Created with a reference back to this pane; updateLayout, cascadeFrames and tileFrames use
     * it to recompute or reset the desktop size.
     */
    private MDIDesktopManager desktopManager;

    /**
     * Pixel step between stacked frames: with three frames already open, addFrame puts the new one
     * at (60, 60).
     */
    private static int cascadeOffset = 20;

    /**
     * Supplies the project view; an open project counts as something to close even when no frame
     * is selected.
     */
    private WorkspaceTabbedPane tabbedPane;

    /**
     * Public and written only by the focus listener set up in the constructor: the last permanent
     * focus owner if it is a JComponent, otherwise null.
     */
    public JComponent focusedComponent;

    public MDIDesktopPane(WorkspaceTabbedPane tp)
    {
        super();
        this.desktopManager = new MDIDesktopManager(this);
        this.tabbedPane = tp;

        MDIDesktopPane pane = MDIDesktopPane.this;
        // The accelerator on the action is what a menu item displays. The input-map entry is what
        // makes the key work on this pane, and the no-argument getInputMap is the WHEN_FOCUSED
        // map.
        AbstractAction action = new FileAction("NewApplicationFile",
                "file_taf.png", "NewApplicationFile", KeyStroke.getKeyStroke(
                        KeyEvent.VK_N, Toolkit.getDefaultToolkit()
                                .getMenuShortcutKeyMask()));
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.NEW_APPLICATION_FILE);
        pane.getActionMap().put(ZalrovanStudioFrame.NEW_APPLICATION_FILE,
                action);

        // SHIFT_MASK and the menu shortcut mask are different bits, so adding them gives the same
        // value as OR-ing them.
        action = new FileAction("NewClassFile", "file_tcf.png",
                "NewClassFile", KeyStroke.getKeyStroke(KeyEvent.VK_C,
                        KeyEvent.SHIFT_MASK + Toolkit.getDefaultToolkit()
                                .getMenuShortcutKeyMask()));
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.SHIFT_MASK
                        + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.NEW_CLASS_FILE);
        pane.getActionMap().put(ZalrovanStudioFrame.NEW_CLASS_FILE, action);

        // New text file has no shortcut, so it gets only an action-map entry.
        action = new FileAction("NewTextFile", "file_text.png",
                "NewTextFile", null);
        pane.getActionMap().put(ZalrovanStudioFrame.NEW_TEXT_FILE, action);

        action = new FileAction("Open", "openFile.png", "OpenFile",
                KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()));
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.OPEN_FILE);
        pane.getActionMap().put(ZalrovanStudioFrame.OPEN_FILE, action);

        action = new FileAction("Close", "closeFile.png", "CloseFile",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()));
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.CLOSE_FILE);
        // Close starts disabled; updateActionStates turns it on once a frame is selected or a
        // project view exists.
        action.setEnabled(false);
        pane.getActionMap().put(ZalrovanStudioFrame.CLOSE_FILE, action);

        action = new FileAction("Save", "saveFile.png", "SaveFile",
                KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()));
        // Save, Save As and Save All start disabled until updateActionStates finds a selected or
        // modified frame to act on.
        action.setEnabled(false);
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.SAVE_FILE);
        pane.getActionMap().put(ZalrovanStudioFrame.SAVE_FILE, action);

        action = new FileAction("SaveAs", null, "SaveAsFile",
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK
                        + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        pane.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK
                        + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                ZalrovanStudioFrame.SAVE_AS_FILE);
        action.setEnabled(false);
        pane.getActionMap().put(ZalrovanStudioFrame.SAVE_AS_FILE, action);

        // This action and the two after it have no keystroke binding and are reachable only
        // through their action-map keys.
        action = new FileAction("SaveAsV55", null, "SaveAsV55File", null);
        action.setEnabled(false);
        pane.getActionMap().put(ZalrovanStudioFrame.SAVE_AS_V55_FILE, action);

        action = new FileAction("SaveAsRunOnly", null, "SaveAsRunOnly",
                null);
        action.setEnabled(false);
        pane.getActionMap()
                .put(ZalrovanStudioFrame.SAVE_AS_RUN_ONLY_FILE, action);

        action = new FileAction("SaveAll", null, "SaveAll", null);
        action.setEnabled(false);
        pane.getActionMap().put(ZalrovanStudioFrame.SAVE_ALL_FILE, action);

        this.addMouseListener(this);
        // The DropTarget constructor installs itself on this component, so the object need not be
        // stored; the drag and drop callbacks below then receive events.
        new DropTarget(this, this);

        setDesktopManager(desktopManager);
        // Outline drag mode paints only a frame's outline while it is dragged, not its contents.
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);

        // The listener is on the global focus manager, so focusedComponent follows focus anywhere
        // in the application, not just inside this pane.
        KeyboardFocusManager manager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        manager.addPropertyChangeListener("permanentFocusOwner",
                new PropertyChangeListener()
                {

                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        if (evt.getNewValue() instanceof JComponent)
                            focusedComponent = (JComponent) evt.getNewValue();
                        else
                            focusedComponent = null;
                    }
                });

    }

    /**
     * Every add and remove goes through updateLayout so the desktop size follows the set of
     * frames.
     */
    public Component add(Component comp)
    {
        super.add(comp);
        updateLayout();
        return comp;
    }

    /**
     * Places a frame one cascade step past the frames already present and, if asked and the frame
     * is resizable, sizes it to 17/18 of the pane. It then hooks listeners and adds it. For a
     * 900x540 pane the frame becomes 850x510, unless its minimum size is larger.
     */
    public final void addFrame(JInternalFrame frame, boolean isMaximum)
    {
        // Set cascade location.
        JInternalFrame existingFrames[] = getAllFrames();
        // Counts frames before this one is added, so the first frame lands at (0, 0) and the third
        // at (40, 40).
        int separation = existingFrames.length;
        frame.setLocation(new Point(separation * cascadeOffset, separation
                * cascadeOffset));

        if (isMaximum && frame.isResizable())
        {
            int width = getWidth() - getWidth() / 18;
            int height = getHeight() - getHeight() / 18;
            if (width < frame.getMinimumSize().getWidth())
                width = (int) frame.getMinimumSize().getWidth();
            if (height < frame.getMinimumSize().getHeight())
                height = (int) frame.getMinimumSize().getHeight();
            frame.setSize(width, height);
        }
        if (frame instanceof ZalrovanAbstractFileFrame)
        {
            // Removing before adding keeps this pane from being registered twice if the same frame
            // passes through here again, which would double the updateActionStates calls.
            frame.removeInternalFrameListener(this);
            frame.addInternalFrameListener(this);
        }

        // The find window follows only searchable frames, and only when one exists at the time the
        // frame is added.
        if (frame instanceof ZalrovanSearchable
                && ZalrovanStudioApplication.getFindWindow() != null)
        {
            frame.addInternalFrameListener(ZalrovanStudioApplication
                    .getFindWindow());
        }

        // Calls the overridden add, which also triggers updateLayout.
        this.add(frame);
    }

    public final boolean isFrameOrProjectOpen()
    {
        return this.hasOpenFrameOrProject();
    }

    /**
     * Also true when the selection is an internal window whose parent is a default file frame,
     * because getSelectedAbstractFrame maps windows to their parent.
     */
    public final boolean isDefaultFileFrameSelected()
    {
        ZalrovanAbstractFileFrame frame = getSelectedAbstractFrame();
        if (frame != null && frame instanceof ZalrovanDefaultFileFrame)
            return true;

        return false;
    }

    public final boolean isSourceFileSelected()
    {
        return isSourceFileOpen();
    }

    /**
     * Checks every file frame, selected or not; an untitled frame counts as modified because it
     * has never been saved.
     */
    public final boolean hasModifiedFrame()
    {
        ArrayList fileFrames = getAllFileFrames();
        ListIterator fileFramesIterator = fileFrames.listIterator();
        while (fileFramesIterator.hasNext())
        {
            ZalrovanAbstractFileFrame frame = (ZalrovanAbstractFileFrame) fileFramesIterator
                    .next();
            if (frame.isModified() || frame.isUntitled())
                return true;
        }
        return false;
    }

    public final boolean isCloseAvailable()
    {
        return this.hasOpenFrameOrProject();
    }

    public final boolean isSaveAsAvailable()
    {
        return isSourceFileOpen();
    }

    /**
     * Looks only at the selected frame, or the parent of a selected internal window, unlike
     * hasModifiedFrame.
     */
    public final boolean hasModifiedSelectedFrame()
    {
        ZalrovanAbstractFileFrame frame = getSelectedAbstractFrame();

        if (frame != null
                && (frame.isUntitled() || frame.isModified()))
            return true;

        return false;
    }

    /**
     * Gives every frame the same size and lays them out diagonally, walking the array from its end
     * so the last element lands at (0, 0). The local named width is computed from the pane's
     * height and passed as the height argument, and height works the other way. For an 800x600
     * pane with four frames, each frame becomes 715 wide and 515 tall.
     */
    public final void cascadeFrames()
    {
        int x = 0;
        int y = 0;
        JInternalFrame[] allFrames = getAllFrames();

        // The desktop size is reset before the frames are moved, so the new layout is measured
        // against the pane's own bounds.
        desktopManager.resetDesktopSize();

        // How big will the new frames be?
        int width = getBounds().height - 5 - allFrames.length * cascadeOffset;
        int height = getBounds().width - 5 - allFrames.length * cascadeOffset;

        // Resize all frames to the same size, leaving room for the
        // cascade offsets.
        for (int i = allFrames.length - 1; i >= 0; i--)
        {
            allFrames[i].setSize(height, width);
            allFrames[i].setLocation(y, x);
            y += cascadeOffset;
            x += cascadeOffset;
        }
    }

    /**
     * Tests each dependency of a loaded file that has not yet been marked checked. Resolved ones
     * are marked so later opens skip them; unresolved ones are gathered and reported together in a
     * single DependencyDialog. A null list means there is nothing to check.
     */
    private void checkDependencies(ZalrovanAbstractFile file)
    {
        ArrayList dependencies = file.getDependencies();
        if (dependencies == null)
            return;

        ArrayList missingDependencies = new ArrayList();
        ListIterator it = dependencies.listIterator();
        while (it.hasNext())
        {
            DependentSource dep = (DependentSource) it.next();
            // Already-checked dependencies are neither tested again nor reported.
            if (dep.isChecked())
                continue;
            boolean bPass = false;
            if (dep instanceof ObjectSource)
            {
                // Check if this object is in memory
                ObjectSource os = (ObjectSource) dep;
                // A class file can satisfy its own object dependency, so it is offered to the
                // object tree before being reported as missing.
                if (file instanceof Tcf)
                {
                    // Locate the corresponding tcf object
                    String objectName = os.getObjectName();
                    String objectFile = os.getObjectIdentity();
                    Tcf tcf = (Tcf) file;

                    ObjectsTree objectTree = ZalrovanStudioApplication
                            .getObjectTree();

                    if (objectTree.getLoadedObject(objectName, objectFile) == null)
                    {
                        String objectPath = objectFile;
                        int idx = objectFile.indexOf("://");
                        if (idx != -1)
                            objectPath = objectFile.substring(idx + 3);

                        // The tcf is added only when its file name ends with that path, and the
                        // lookup is then repeated to see whether adding it resolved the object.
                        if (tcf.getFileName().endsWith(objectPath))
                        {
                            // Add to object tree
                            objectTree.addTcf(tcf);
                            // Assess again
                            if (objectTree.getLoadedObject(objectName,
                                    objectFile) != null)
                                bPass = true;
                        }
                    }
                    else
                        bPass = true;
                }
                else
                {
                    // For other file types the user is asked first; declining leaves the
                    // dependency missing.
                    String objectName = os.getObjectName();
                    String objectFile = os.getObjectIdentity();

                    ObjectsTree objectTree = ZalrovanStudioApplication
                            .getObjectTree();
                    if (objectTree.getLoadedObject(objectName, objectFile) == null)
                    {
                        if (ZalrovanStudioApplication
                                .confirm("The object \""
                                        + objectName
                                        + "\" could not be located. Do you want to locate the object now?"))
                        {
                            // After the configuration for the object's type is removed, the same
                            // lookup is repeated to decide whether the dependency now passes.
                            objectTree.removeConfiguration(ObjectsTree
                                    .getObjectType(objectFile));
                            if (objectTree.getLoadedObject(objectName,
                                    objectFile) != null)
                                bPass = true;
                        }
                    }
                    else
                        bPass = true;
                }
            }
            else if (dep instanceof DataSource)
            {
                // A data source passes only if the database tree already has it loaded; no prompt
                // is offered.
                DataSource ds = (DataSource) dep;
                String dsName = ds.getDSName();
                String dsType = ds.getDSType();
                DatabaseTree dbTree = ZalrovanStudioApplication
                        .getDatabaseTree();
                if (dbTree.getLoadedDatasource(dsName, dsType) != null)
                    bPass = true;
            }

            if (bPass)
            {
                dep.setChecked(true);
            }
            else
            {
                // The contains check keeps a dependency listed twice in the file from appearing
                // twice in the dialog, as far as its equals treats the two as the same.
                if (!missingDependencies.contains(dep))
                    missingDependencies.add(dep);
            }
        }

        // The dialog is built only when something is missing, and the object is not kept.
        if (missingDependencies.size() > 0)
        {
            new DependencyDialog(missingDependencies);
        }
    }

    /**
     * Updates the desktop size when the pane is showing.
     */
    private void updateLayout()
    {
        // Skipped while the pane has no parent or is hidden, for example when setBounds runs
        // before the pane is placed in a container.
        if (getParent() != null && isVisible())
            desktopManager.updateDesktopSize();
    }

    /**
     * Does more than test: it calls confirmAndClose on every file frame and keeps going after a
     * frame stays open, so each frame is asked once. The result is false if any frame stayed open.
     */
    public final boolean isAllFramesClean()
    {
        boolean isAllClear = true;

        ArrayList fileFrames = getAllFileFrames();
        ListIterator fileFramesIterator = fileFrames.listIterator();
        while (fileFramesIterator.hasNext())
        {
            ZalrovanAbstractFileFrame frame = (ZalrovanAbstractFileFrame) fileFramesIterator
                    .next();
            if (!frame.confirmAndClose())
                isAllClear = false;
        }

        updateActionStates();
        return isAllClear;
    }

    /**
     * Accepts a drag only if it carries a file list with a copy or move action; anything else is
     * rejected so the cursor shows a no-drop state.
     */
    public void dragEnter(DropTargetDragEvent dtde)
    {
        if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0
                || !dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            dtde.rejectDrag();
        else
            dtde.acceptDrag(dtde.getDropAction());
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
    }

    /**
     * Each dropped file goes through openFileOrProject, so project files open as projects and
     * already-open files are brought to the front rather than loaded again.
     */
    public void drop(DropTargetDropEvent dtde)
    {
        try
        {
            Transferable transferable = dtde.getTransferable();
            if (transferable
                    .isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                // The drop has to be accepted before getTransferData is called on a
                // DropTargetDropEvent.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List fileList = (List) transferable
                        .getTransferData(DataFlavor.javaFileListFlavor);
                Iterator iterator = fileList.iterator();

                while (iterator.hasNext())
                {
                    File file = (File) iterator.next();
                    openFileOrProject(file.getPath());
                }

                // Tells the drag source the transfer finished; the failure paths below reject the
                // drop instead.
                dtde.getDropTargetContext().dropComplete(true);
            }
            else
            {
                System.err.println("Rejected");
                dtde.rejectDrop();
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            dtde.rejectDrop();
        }
        catch (UnsupportedFlavorException ufe)
        {
            ufe.printStackTrace();
            dtde.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    // ////////////////////////////////////////////////////////////
    //
    // Utility Methods
    //
    // ////////////////////////////////////////////////////////////
    private ZalrovanAbstractFileFrame findFrameByFileName(String path)
    {
        // Compares full paths case-insensitively, returns the first match and ignores frames that
        // are not file frames.
        JInternalFrame[] allFrames = getAllFrames();

        for (int i = 0; i < allFrames.length; i++)
        {
            if (allFrames[i] instanceof ZalrovanAbstractFileFrame)
            {
                ZalrovanAbstractFileFrame f = (ZalrovanAbstractFileFrame) allFrames[i];
                if (f.getFileName().equalsIgnoreCase(path))
                    return f;
            }
        }
        return null;
    }

    private ArrayList getAllFileFrames()
    {
        ArrayList frameObjsArray = new ArrayList();
        JInternalFrame[] allFrames = getAllFrames();
        for (int i = 0; i < allFrames.length; i++)
        {
            JInternalFrame frame = allFrames[i];
            if (allFrames[i] instanceof ZalrovanAbstractFileFrame)
            {
                // The contains check keeps a frame from being listed twice; the null check covers
                // entries that are not frames.
                if (frame != null && !frameObjsArray.contains(frame))
                {
                    frameObjsArray.add((ZalrovanAbstractFileFrame) frame);
                }
            }
        }
        return frameObjsArray;
    }

    /**
     * Maps a frame to the file frame it belongs to. Edit windows return null, and other internal
     * windows return their parent. This differs from getSelectedAbstractFrame, which returns the
     * parent for every internal window.
     */
    private ZalrovanAbstractFileFrame getFileFrame(JInternalFrame frame)
    {
        if (frame != null)
        {
            if (frame instanceof ZalrovanAbstractFileFrame)
                return (ZalrovanAbstractFileFrame) frame;
            else if (frame instanceof ZalrovanInternalWindow)
            {
                // Edit windows yield no file frame
                if (frame instanceof ActionResultEditWindow
                        || frame instanceof SeparateEditWindow)
                    return null;
                else
                    return ((ZalrovanInternalWindow) frame).getParentFrame();
            }
        }

        return null;
    }

    public ZalrovanAbstractFileFrame getSelectedFileFrame()
    {
        JInternalFrame frame = getSelectedFrame();
        return getFileFrame(frame);
    }

    /**
     * Most of the enablement checks and file commands use this mapping, so a selected child window
     * acts on its parent file.
     */
    public ZalrovanAbstractFileFrame getSelectedAbstractFrame()
    {
        JInternalFrame frame = getSelectedFrame();
        if (frame == null)
            return null;

        if (frame instanceof ZalrovanAbstractFileFrame)
            return (ZalrovanAbstractFileFrame) frame;
        else if (frame instanceof ZalrovanInternalWindow)
            return ((ZalrovanInternalWindow) frame).getParentFrame();
        else
            return null;
    }

    /**
     * Follows the same steps as openFileByPath but returns the frame without checking
     * dependencies, adding it to the pane or showing it. It returns null after showing an error
     * when the file is missing, is run-only, or fails to load.
     */
    public ZalrovanAbstractFileFrame getAbstractFileFrame(String filePath)
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            ZalrovanStudioApplication.showError(filePath + " "
                    + ZalrovanStudioApplication.getString("Isnotfound"));
            return null;
        }

        ZalrovanAbstractFile zalrovanFile = ZalrovanAbstractFile.create(filePath);
        // Run-only files are refused before load is attempted.
        if (zalrovanFile.isRunOnly())
        {
            showOpenError(filePath, "RunOnlyFile");
            return null;
        }
        else
        {
            try
            {
                zalrovanFile.load();
                return zalrovanFile.createFrame();
            }
            catch (Exception ex)
            {
                // Any exception from load or createFrame is shown to the user with its message,
                // and null is returned.
                String msg = ZalrovanStudioApplication
                        .getString("TeraScribecannotopen")
                        + " " + filePath + ".\n";
                msg += ZalrovanStudioApplication.getString("NotValidFile");
                msg += "\nError Detail: " + ex.getMessage();
                ZalrovanStudioApplication.showError(msg);
            }
        }

        return null;
    }

    /**
     * Returns null when nothing is selected. A selected frame that is not a ZalrovanInternalWindow
     * makes the cast throw ClassCastException.
     */
    public ZalrovanInternalWindow getSelectedInternalWindowFrame()
    {
        JInternalFrame frame = getSelectedFrame();
        return (ZalrovanInternalWindow) frame;
    }

    public final boolean hasOpenFrameOrProject()
    {
        // An open frame that is not selected does not count; only the selection or a project view
        // makes this true.
        if (getSelectedFrame() == null
                && tabbedPane.getProjectView() == null)
            return false;
        else
            return true;
    }

    private boolean isSourceFileOpen()
    {
        ZalrovanAbstractFileFrame frame = getSelectedAbstractFrame();
        if (frame != null)
        {
            // Only the application, class and text frame types count as source files, so Save As
            // availability here is narrower than the Save As enablement in updateActionStates.
            if (frame instanceof TAFFileFrame || frame instanceof TCFFileFrame
                    || frame instanceof TextFileFrame)
                return true;
        }

        return false;
    }

    /**
     * Activation, open and close of the file frames registered in addFrame each refresh the action
     * states.
     */
    public void internalFrameActivated(InternalFrameEvent e)
    {
        updateActionStates();
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        updateActionStates();
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {

    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {

    }

    public void internalFrameDeiconified(InternalFrameEvent e)
    {
    }

    public void internalFrameIconified(InternalFrameEvent e)
    {

    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
        updateActionStates();
    }

    /**
     * The result is the selected file's debug flag; it is always false unless the selection is a
     * default file frame.
     */
    public final boolean isSelectedFrameBusy()
    {
        ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
        if (f != null && f instanceof ZalrovanDefaultFileFrame)
        {
            return ((ZalrovanDefaultFileFrame) f).isDebugFile();
        }

        return false;
    }

    /**
     * The order is: existence check, run-only check, load, dependency check, then show. The
     * dependency dialog therefore appears before the new frame. It returns false after any error
     * has already been shown to the user.
     */
    private boolean openFileByPath(String filePath)
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            ZalrovanStudioApplication.showError(filePath + " "
                    + ZalrovanStudioApplication.getString("Isnotfound"));
            return false;
        }

        ZalrovanAbstractFile zalrovanFile = ZalrovanAbstractFile.create(filePath);
        if (zalrovanFile.isRunOnly())
        {
            showOpenError(filePath, "RunOnlyFile");
            return false;
        }
        else
        {
            try
            {
                zalrovanFile.load();
                checkDependencies(zalrovanFile);
                showNewFrame(zalrovanFile);
                return true;
            }
            catch (Exception ex)
            {
                String msg = ZalrovanStudioApplication
                        .getString("TeraScribecannotopen")
                        + " " + filePath + ".\n";
                msg += ZalrovanStudioApplication.getString("NotValidFile");
                msg += "\nError Detail: " + ex.getMessage();
                ZalrovanStudioApplication.showError(msg);
            }
        }
        return false;
    }

    public final void openFileOrProject(String filePath)
    {
        // Uses indexOf, not endsWith, so any path containing ".tpf", such as "a.tpf.bak", is
        // treated as a project.
        if (filePath.indexOf(".tpf") >= 0)
        {
            ZalrovanProject project = ZalrovanProject.getExistingProject(new File(
                    filePath));
            // If getExistingProject returns null, nothing is opened and no message is shown here.
            if (project != null)
            {
                // Update the user preference
                UserPreference.addRecentProject(project.getFilePath());
                tabbedPane.getOrCreateProjectView().openProject(project);
            }
        }
        else
        {
            // find whether the file has already been opened in the desktop.
            // If yes, move the frame to the front and return
            ZalrovanAbstractFileFrame f = findFrameByFileName(filePath);
            if (f != null)
            {
                // Make sure that it is visible
                if (!f.isVisible())
                    f.setVisible(true);
                // force move
                f.moveToFront();
                // setSelected can throw PropertyVetoException; it is ignored so the frame still
                // stays in front.
                try
                {
                    // sets as selected
                    f.setSelected(true);
                }
                catch (Exception ex)
                {

                }

                // Update the recent files list
                UserPreference.addRecentFile(filePath);
                return;
            }

            // It is a new file, open the file and create a frame to handle it
            if (openFileByPath(filePath))
                UserPreference.addRecentFile(filePath);
            else
                UserPreference.removeRecentFile(filePath);
        }
    }

    /**
     * Adds the frame sized to fill the pane, shows it and refreshes the actions; if createFrame
     * returns null, nothing happens.
     */
    private void showNewFrame(ZalrovanAbstractFile file)
    {
        ZalrovanAbstractFileFrame frame = file.createFrame();
        if (frame != null)
        {
            addFrame(frame, true);
            frame.show();
            updateActionStates();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * Inserts the event's action command into the actions table of a selected default file frame;
     * every other selection ignores the event.
     */
    public final void handleFileAction(ActionEvent e)
    {
        ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
        if (f != null && f instanceof ZalrovanDefaultFileFrame)
        {
            ActionsTable table = ((ZalrovanDefaultFileFrame) f)
                    .getActionsTable();
            table.insertAction(e.getActionCommand());
        }
    }

    /**
     * Does nothing when the selected default frame has no actions table.
     */
    public final void updateSelectedActions()
    {
        ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
        if (f != null && f instanceof ZalrovanDefaultFileFrame)
        {
            ActionsTable table = ((ZalrovanDefaultFileFrame) f)
                    .getActionsTable();
            if (table != null)
                table.printActions();
        }
    }

    /**
     * Mirrors add so the desktop size shrinks back when a frame leaves.
     */
    public void remove(Component comp)
    {
        super.remove(comp);
        updateLayout();
    }

    /**
     * Keeps reopening Save As while saveAs returns false, until the application's saveDialogResult
     * shows a cancel. The file name is added to the recent files once the loop ends.
     */
    final void saveSelectedFileAs()
    {
        ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
        if (f != null)
        {
            // Repeat until saved or the save dialog is cancelled
            while (!f.saveAs()
                    && ZalrovanStudioApplication.saveDialogResult != JFileChooser.CANCEL_OPTION)
            {
            }

            UserPreference.addRecentFile(f.getFileName());
            updateActionStates();
        }
    }

    /**
     * Minimum, maximum and preferred sizes all get the same value, so layout managers that honour
     * them keep the pane at exactly this size.
     */
    public final void setPaneSize(int width, int height)
    {
        Dimension dimension = new Dimension(width, height);
        this.setMinimumSize(dimension);
        this.setMaximumSize(dimension);
        this.setPreferredSize(dimension);
    }

    /**
     * Every resize recomputes the desktop size through updateLayout.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        updateLayout();
    }

    /**
     * Has no effect unless the selection, or the parent of a selected window, is a default file
     * frame.
     */
    public final void applySelectedFrameOption(boolean isValid)
    {
        // The flag is passed straight through as the file's debug flag.
        ZalrovanAbstractFileFrame frame = getSelectedAbstractFrame();
        if (frame != null && frame instanceof ZalrovanDefaultFileFrame)
        {
            ((ZalrovanDefaultFileFrame) frame).setDebugFile(isValid);
        }
    }

    /**
     * Builds the message from the "TeraScribecannotopen" resource, the file name and the resource
     * named by errorMsgPropertyName.
     */
    private static void showOpenError(String fileName, String errorMsgPropertyName)
    {
        String msg = ZalrovanStudioApplication.getString("TeraScribecannotopen")
                + " " + fileName + ".\n";
        msg += ZalrovanStudioApplication.getString(errorMsgPropertyName);
        ZalrovanStudioApplication.showError(msg);
    }

    /**
     * Stacks all frames vertically at the pane's full width. Each gets an equal share of its
     * height: 600 pixels and four frames give rows 150 tall at y = 0, 150, 300 and 450. Integer
     * division leaves any remainder empty at the bottom.
     */
    public final void tileFrames()
    {
        JInternalFrame[] allFrames = getAllFrames();

        desktopManager.resetDesktopSize();

        // How big will the new frames be?
        if (allFrames.length == 0)
            return;
        int width = getBounds().height / allFrames.length;
        int y = 0;

        for (int i = 0; i < allFrames.length; i++)
        {
            allFrames[i].setSize(getBounds().width, width);
            allFrames[i].setLocation(0, y);
            y += width;
        }
    }

    /**
     * Resets enablement for Close, Save, Save As and Save All only; the new, open, SaveAsV55 and
     * SaveAsRunOnly actions keep whatever state they already have.
     */
    public final void updateActionStates()
    {
        ActionMap map = getActionMap();

        boolean enabled = this.hasOpenFrameOrProject();
        // Disable 'close' if no frame or project is open
        map.get(ZalrovanStudioFrame.CLOSE_FILE).setEnabled(enabled);

        MDIDesktopPane thisPane = MDIDesktopPane.this;
        boolean hasModifiedFrame = false;
        ZalrovanAbstractFileFrame frame = getSelectedAbstractFrame();
        // Save follows the same untitled-or-modified test as hasModifiedSelectedFrame.
        if (frame != null
                && (frame.isUntitled() || frame.isModified()))
            hasModifiedFrame = true;
        // Update 'save' action's enablement depending on whether
        // the selected frame is untitled or modified
        thisPane.getActionMap().get(ZalrovanStudioFrame.SAVE_FILE)
                .setEnabled(hasModifiedFrame);

        thisPane = MDIDesktopPane.this;
        ZalrovanAbstractFileFrame abstractFrame = getSelectedAbstractFrame();
        ActionMap actionMap = thisPane.getActionMap();
        // Save As is enabled for any selected file frame, whatever its type.
        actionMap.get(ZalrovanStudioFrame.SAVE_AS_FILE).setEnabled(
                abstractFrame != null);

        thisPane = MDIDesktopPane.this;
        boolean enableSaveAll = false;
        // Save All needs only one untitled or modified frame anywhere, so the scan stops at the
        // first one found.
        ArrayList fileFrames = getAllFileFrames();
        ListIterator fileFramesIterator = fileFrames.listIterator();
        while (fileFramesIterator.hasNext())
        {
            ZalrovanAbstractFileFrame abstractFileFrame = (ZalrovanAbstractFileFrame) fileFramesIterator
                    .next();
            if (abstractFileFrame.isModified()
                    || abstractFileFrame.isUntitled())
            {
                enableSaveAll = true;
                break;
            }
        }
        actionMap = thisPane.getActionMap();
        actionMap.get(ZalrovanStudioFrame.SAVE_ALL_FILE).setEnabled(
                enableSaveAll);

        ZalrovanStudioFrame frame2 = ZalrovanStudioApplication.getFrame();
        // Firing menuSelected lets each menu refresh its items' state. Every menu in the bar must
        // be a ZalrovanMenu, or the cast throws.
        for (int i = 0; i < frame2.getJMenuBar().getMenuCount(); i++)
        {
            ZalrovanMenu menu = (ZalrovanMenu) frame2.getJMenuBar().getMenu(i);
            menu.fireMenuSelected();
        }
    }

    /**
     * File frames revalidate their content; other internal windows are told through onSearchDone
     * instead.
     */
    public final void refreshAllFrames()
    {
        JInternalFrame[] frames = getAllFrames();

        for (int i = 0; i < frames.length; i++)
        {
            JInternalFrame frame = frames[i];
            if (frame instanceof ZalrovanAbstractFileFrame)
                ((ZalrovanAbstractFileFrame) frame).revalidateContent();
            else
            {
                if (frame instanceof ZalrovanInternalWindow)
                    ((ZalrovanInternalWindow) frame).onSearchDone();
            }
        }
    }

    /**
     * Dispatches on the command string set in each FileAction; a command matching no branch does
     * nothing.
     */
    private void performFileAction(String actionName)
    {
        if (actionName.equals("NewApplicationFile"))
        {
            Taf taf = new Taf();
            showNewFrame(taf);
        }
        else if (actionName.equals("NewClassFile"))
        {
            Tcf c = new Tcf();
            showNewFrame(c);
        }
        else if (actionName.equals("NewTextFile"))
        {
            ZalrovanTextFile t = new ZalrovanTextFile();
            showNewFrame(t);
        }
        else if (actionName.equals("OpenFile"))
        {
            FileFilter[] filters = new FileFilter[] { ExtensionFilter.zalrovanFilter,
                    ExtensionFilter.projectFilter, ExtensionFilter.applicationFilter,
                    ExtensionFilter.classFilter, ExtensionFilter.textFilter,
                    ExtensionFilter.allFilter };

            // A null result means nothing was chosen. Each chosen path goes through
            // openFileOrProject, just as a dropped file does.
            String[] filePathArray = ZalrovanStudioApplication.getFilePaths(
                    ZalrovanStudioApplication.getString("ChooseFile"), filters, true, true);
            if (filePathArray != null)
            {
                for (int i=0; i < filePathArray.length; i++)
                    openFileOrProject(filePathArray[i]);
            }
        }
        else if (actionName.equals("CloseFile"))
        {
            ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
            if (f != null)
            {
                // The user may refuse to close; the action states are refreshed either way.
                f.confirmAndClose();
                updateActionStates();
            }
        }
        else if (actionName.equals("SaveFile"))
        {
            // The static StringUtil.defaultValue is set before saving. It is shared, so it holds
            // whichever value the most recent save command wrote.
            StringUtil.defaultValue = "6";
            ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
            if (f != null)
            {
                // If save fails and the dialog was not cancelled, the command falls back to the
                // Save As loop. Otherwise, including a cancelled save, the file name goes to the
                // recent files.
                boolean isSaved = f.save();
                if (!isSaved && 
                        ZalrovanStudioApplication.saveDialogResult != JFileChooser.CANCEL_OPTION)
                    saveSelectedFileAs();
                else
                    UserPreference.addRecentFile(f.getFileName());
            }
            updateActionStates();
        }
        else if (actionName.equals("SaveAsFile"))
        {
            StringUtil.defaultValue = "6";
            saveSelectedFileAs();
        }
        else if(actionName.equals("SaveAsV55File"))
        {
            StringUtil.defaultValue = "5.5";
            saveSelectedFileAs();
        }
        else if (actionName.equals("SaveAsRunOnly"))
        {
            ZalrovanAbstractFileFrame f = getSelectedAbstractFrame();
            // Export is offered only for default file frames; a selection of any other type is
            // ignored.
            if (f != null && f instanceof ZalrovanDefaultFileFrame)
            {
                f.exportFile();
                UserPreference.addRecentFile(f.getFileName());
                updateActionStates();
            }
        }
        else if (actionName.equals("SaveAll"))
        {
            StringUtil.defaultValue = "6";
            ArrayList fileFrames = getAllFileFrames();
            // Only untitled or modified frames are saved, and only those whose save returns true
            // are added to the recent files. There is no fallback to Save As here.
            for (int i = 0; i < fileFrames.size(); i++)
            {
                ZalrovanAbstractFileFrame f = (ZalrovanAbstractFileFrame) fileFrames.get(i);
                if ((f.isModified() || f.isUntitled()) && f.save())
                    UserPreference.addRecentFile(f.getFileName());
            }
            updateActionStates();
        }
    }

    /**
     * A non-static inner class, so actionPerformed can reach the enclosing pane's
     * performFileAction.
     */
    class FileAction extends AbstractAction
    {
        FileAction(String name, 
                    String smallIcon, 
                    String command,
                    KeyStroke accelerator)
        {
            super();
            // The name is a resource key; its looked-up text serves as both the label and the
            // tooltip.
            String nameStr = ZalrovanStudioApplication.getString(name);
            putValue(NAME, nameStr);
            putValue(SHORT_DESCRIPTION, nameStr);
            
            // Actions created without an icon name get no icon at all.
            if(smallIcon != null)
            putValue(SMALL_ICON, UtilTools
                    .getApplicationImageIcon(smallIcon));
            // The command string, not the label, is what performFileAction compares against, so
            // translated labels do not affect dispatch.
            putValue(ACTION_COMMAND_KEY, command);
            if (accelerator != null)
                putValue(ACCELERATOR_KEY, accelerator);
        }

        public void actionPerformed(ActionEvent e)
        {
            performFileAction(e.getActionCommand());
        }
    }
}
