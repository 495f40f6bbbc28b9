/*
 * Funnels change events from many kinds of Swing components into one call that marks an action
 * window as modified. addListenerTo picks the right event source for each component type, and
 * removeListenerFrom mirrors it to detach. Every listener callback, whether action, document,
 * list, table or tree, ends in notifyModified.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.text.JTextComponent;

public class ActionWindowModificationListener implements ActionListener, DocumentListener, ListDataListener, TableModelListener, TreeModelListener
{
	private ActionWindow window;

	public ActionWindowModificationListener(ActionWindow window)
	{
		super();
		this.window = window;
	}

	public void actionPerformed(ActionEvent e)
	{
		notifyModified();
	}

	/**
	 * Checks types in a fixed order, so the first match wins: combo box, radio button, check box,
	 * text component, table, tree, list. Components of any other type are ignored. Table, tree and
	 * list listeners attach to the model current at call time, so a model set later is not
	 * watched.
	 */
	public final void addListenerTo(Component comp)
	{
		if (comp instanceof JComboBox)
		{
			JComboBox cmb = (JComboBox) comp;
			cmb.addActionListener(this);
			// An editable combo box also has its editor's document watched, so typed text counts
			// as a change and not only selections; the cast requires the editor component to be a
			// JTextComponent.
			if (cmb.isEditable())
			{
				JTextComponent textComp = (JTextComponent) cmb.getEditor().getEditorComponent();
				textComp.getDocument().addDocumentListener(this);
			}
		}
		else if (comp instanceof JRadioButton)
		{
			((JRadioButton) comp).addActionListener(this);
		}
		else if (comp instanceof JCheckBox)
		{
			((JCheckBox) comp).addActionListener(this);
		}
		else if (comp instanceof JTextComponent)
		{
			JTextComponent textComp = (JTextComponent) comp;
			// Only editable text components are watched, and the editable flag is read once, when
			// the listener is attached.
			if (textComp.isEditable())
			{
				textComp.getDocument().addDocumentListener(this);
			}
		}
		else if (comp instanceof JTable)
		{
			((JTable) comp).getModel().addTableModelListener(this);
		}
		else if (comp instanceof JTree)
		{
			((JTree) comp).getModel().addTreeModelListener(this);
		}
		else if (comp instanceof JList)
		{
			((JList) comp).getModel().addListDataListener(this);
		}
	}

	public void changedUpdate(DocumentEvent e)
	{
		notifyModified();
	}

	public void contentsChanged(ListDataEvent e)
	{
		notifyModified();
	}

	public void insertUpdate(DocumentEvent e)
	{
		notifyModified();
	}

	public void intervalAdded(ListDataEvent e)
	{
		notifyModified();
	}

	public void intervalRemoved(ListDataEvent e)
	{
		notifyModified();
	}

	/**
	 * Detaches using the same type order as addListenerTo. Text components are detached whether or
	 * not they are editable; removing a listener that was never added has no effect in Swing.
	 */
	public final void removeListenerFrom(Component comp)
	{
		if (comp instanceof JComboBox)
		{
			JComboBox cmb = (JComboBox) comp;
			cmb.removeActionListener(this);
			if (cmb.isEditable())
			{
				JTextComponent textComp = (JTextComponent) cmb.getEditor().getEditorComponent();
				textComp.getDocument().removeDocumentListener(this);
			}
		}
		else if (comp instanceof JRadioButton)
		{
			((JRadioButton) comp).removeActionListener(this);
		}
		else if (comp instanceof JCheckBox)
		{
			((JCheckBox) comp).removeActionListener(this);
		}
		else if (comp instanceof JTextComponent)
		{
			JTextComponent textComp = (JTextComponent) comp;
			textComp.getDocument().removeDocumentListener(this);
		}
		else if (comp instanceof JTable)
		{
			((JTable) comp).getModel().removeTableModelListener(this);
		}
		else if (comp instanceof JTree)
		{
			((JTree) comp).getModel().removeTreeModelListener(this);
		}
		else if (comp instanceof JList)
		{
			((JList) comp).getModel().removeListDataListener(this);
		}
	}

	public void removeUpdate(DocumentEvent e)
	{
		notifyModified();
	}

	public void tableChanged(TableModelEvent e)
	{
		notifyModified();
	}

	public void treeNodesChanged(TreeModelEvent e)
	{
		notifyModified();
	}

	public void treeNodesInserted(TreeModelEvent e)
	{
		notifyModified();
	}

	public void treeNodesRemoved(TreeModelEvent e)
	{
		notifyModified();
	}

	public void treeStructureChanged(TreeModelEvent e)
	{
		notifyModified();
	}

	/**
	 * A listener built with a null window turns every event into a no-op.
	 */
	private void notifyModified()
	{
		if(window != null)
			this.window.markModified();
	}

}
