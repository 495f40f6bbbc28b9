package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.ZalrovanAbstractFile;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;

import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Parent class of all file display frames.  Deals with things such as closing,
 * saving and listening for document changes.
 * @see TextFileFrame
 * @see com.zalrovan.witangostudio.querySpecification.ZalrovanAbstractFile
 */
public abstract class ZalrovanAbstractFileFrame
		extends JInternalFrame
		implements ZalrovanSearchable, DocumentListener
{

	////////////////////////////////////////////////////////////////////
	// Member variables
	protected ZalrovanAbstractFile file;


	////////////////////////////////////////////////////////////////////
	// Contructors
	/**
	 * Creates a frame with a title and icon based by the TAF file.  The file title and frame's
	 * title must always match when not modified.
	 * @param	file	The file to view within this frame
	 */
	public ZalrovanAbstractFileFrame(ZalrovanAbstractFile file)
	{
		// A null file gives an empty title. The four flags make the frame resizable, closable,
		// maximizable and iconifiable.
		super( (file==null)? "" : file.getFileName() , true, true, true, true);
		// Closing is left to the listener below, so a modified file can prompt the user before the
		// frame goes away.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.file = file;
		// This runs after the field is assigned because getFileImageIcon reads it.
		this.setFrameIcon(getFileImageIcon());
		this.setTitle((file==null)? "" : file.getFileName());
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				confirmAndClose();
			}
		});
	}


	////////////////////////////////////////////////////////////////////
	// Public functions
	// *DocumentListener* 
	public void changedUpdate(DocumentEvent e) {}
	// + end DocumentListener

	public boolean confirmAndClose()
	{
		// Confirm first if modified
		if(isModified())
		{
			int result = JOptionPane.showConfirmDialog(this, 
					ZalrovanStudioApplication.getString("Savechangesto")+" "+ file.getFileName(), 
					ZalrovanStudioApplication.getString("TeraScribe"), 
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or dismissing the dialog, keeps the frame open. No falls through and closes without saving.
			if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) return false;
			// If a save fails, Save As is retried until it succeeds. The loop returns false early
			// when saveDialogResult equals 1.
			if(result == JOptionPane.YES_OPTION && !save())
			{
				do
				{
					if(ZalrovanStudioApplication.saveDialogResult==1) return false;
				} while (!saveAs());
			}
		}

		try
		{
			// A listener can veto the close by throwing. The closed state is set and announced
			// only after the veto check passes.
			fireVetoableChange(IS_CLOSED_PROPERTY, Boolean.FALSE, Boolean.TRUE);
			this.isClosed = true;
			firePropertyChange(IS_CLOSED_PROPERTY, Boolean.FALSE, Boolean.TRUE);
			dispose();
		} catch (PropertyVetoException pve)
		{}

		return true;
	}

	/**
	 * Marks the file as modified, updating the title if the file was not modified.
	 * @param b	Ignored; the file is always marked as modified
	 * @see #updateTitle
	 */
	public final void markModified(boolean b)
	{
		// Only the first change sets the flag, updates the title and refreshes action states.
		// Later edits change nothing. The argument is not read.
		if (!file.isModified())
		{
			file.setModified(true);
			updateTitle();
			MDIDesktopPane _desktop = getDesktopParent();
			// A frame that is not inside an MDIDesktopPane skips the action-state refresh.
			if (_desktop != null) _desktop.updateActionStates();
		}
	}

	/**
	 * Returns the desktop pane of this frame if it is an MDIDesktopPane,
	 * or null otherwise.
	 */
	public MDIDesktopPane getDesktopParent()
	{
		JDesktopPane desktop = getDesktopPane();
		if (desktop instanceof MDIDesktopPane)
			return (MDIDesktopPane) desktop;
		return null;
	}

	/**
	 * Returns the image icon associated with the file of this frame.
	 * @return image icon symbolizing the file being viewed by this frame; null if none.
	 */
	public ImageIcon getFileImageIcon()
	{
		if (file != null)
			return file.getFileIcon();
		return (null);
	}


	/**
	 * Returns the name of the file assoicated with this frame.
	 */
	public String getFileName()
	{
		if (file == null)
			return "";
		return file.getFileName();
	}

	// *DocumentListener* 
	public void insertUpdate(DocumentEvent e)
	{
		// Every insert marks the file modified. changedUpdate, which reports attribute changes,
		// does not.
		markModified(true);
	}
	// + end DocumentListener

	public final boolean isModified()
	{
		return file.isModified();
	}

	/**
	 * Returns whether the associated file has not yet been saved with a name.
	 */
	public final boolean isUntitled()
	{
		return file.isNewFile();
	}

	// *DocumentListener* 
	public void removeUpdate(DocumentEvent e)
	{
		markModified(true);
	}
	// + end DocumentListener

	/**
	 * Exports the TAF file
	 */
	public void exportFile() {
		String fileName = ZalrovanStudioApplication.getSaveFileName(file, true);
		// A null name ends the export without writing anything.
		if(fileName == null) return;
		try {
			file.saveEncrypted(fileName);
		} catch (Exception ex) {
			// A write failure is printed and shown to the user, but not rethrown.
			System.out.println("Error in writing Taf File.");
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error in writing Taf File.",
					ZalrovanStudioApplication.getString("TeraScribe"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Prompts for saving into a file.
	 * @return	Whether the file was saved
	 */
	public boolean saveAs()
	{
		return(promptSaveAs());
	}

	/**
	 * Saves the file on disk, or prompts for a name if it has not yet been created
	 * @see ZalrovanAbstractFile#isNewFile
	 */
	public boolean save()
	{
		// An untitled file always goes through the Save As prompt.
		if (file.isNewFile()) return promptSaveAs();
		boolean save = file.saveIfModified();
		// The title is refreshed only after a successful save, so the " *" marker stays after a
		// failure.
		if (save) updateTitle();

		return (save);
	}


	/**
	 * This function is used by save and saveAs. It simply does the prompting
	 * and file settings. Returns true if the file was saved and false otherwise.
	 */
	private boolean promptSaveAs()
	{
		String fileName = ZalrovanStudioApplication.getSaveFileName(file);
		if (fileName == null) return false;
		boolean save = file.saveAs(fileName);
		if (save) updateTitle();

		return save;
	}


	/**
	 * Refreshes the view of the file content; does nothing by default.
	 */
	public void revalidateContent() {}


	////////////////////////////////////////////////////////////////////
	// Protected functions


	/**
	 * Updates the frame title to reflect potentially 
	 * modified file status.
	 */
	protected void updateTitle()
	{
		// For example, a modified "report.taf" is shown as "report.taf *".
		setTitle(file.isModified() ? file.getFileName() + " *" : file.getFileName());
	}

	public abstract ArrayList getSpecCounts();
}
