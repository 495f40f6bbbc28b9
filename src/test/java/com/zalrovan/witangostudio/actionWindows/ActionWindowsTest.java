package com.zalrovan.witangostudio.actionWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrovan.witangostudio.ShellTestSupport;
import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.actionWindows.control.DNDTableModel;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnValueTable;
import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.querySpecification.BeginTransactionAction;
import com.zalrovan.witangostudio.querySpecification.CreateObjectAction;
import com.zalrovan.witangostudio.querySpecification.DSColumnValue;
import com.zalrovan.witangostudio.querySpecification.ExternalAction;
import com.zalrovan.witangostudio.querySpecification.IfAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;
import com.zalrovan.witangostudio.querySpecification.WebCallAction;

import java.awt.Window;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Actions inserted into a new application file open their windows (Actions ▸ Insert Action
 * path, ActionsTable.insertAction); a setting typed into the window goes back into the action
 * when the window closes, and into the action's XML.
 */
public class ActionWindowsTest {
	static ZalrovanDefaultFileFrame frame;

	@BeforeClass
	public static void newApplicationFile() throws Exception {
		ShellTestSupport.startStudio();
		ShellTestSupport.edt(() -> new JButton(ZalrovanStudioApplication.getDesktop().getActionMap()
				.get(ZalrovanStudioFrame.NEW_APPLICATION_FILE)).doClick());
		frame = ZalrovanStudioApplication.getFrame().getCurrentZalrovanFileFrame();
		assertNotNull(frame);
		// The user cancels the data source choice a new database action asks for.
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						AbstractButton b = ShellTestSupport.button((JDialog) w, ZalrovanStudioApplication.getString("Cancel"));
						if (b != null)
							SwingUtilities.invokeLater(b::doClick);
					}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Inserts an action of this kind and returns the action window that opened for it. */
	static ActionWindow insert(String sig) throws Exception {
		List<JInternalFrame> before = Arrays.asList(ZalrovanStudioApplication.getDesktop().getAllFrames());
		ShellTestSupport.edt(() -> frame.getActionsTable().insertAction(sig));
		for (JInternalFrame f : ZalrovanStudioApplication.getDesktop().getAllFrames())
			if (f instanceof ActionWindow && !before.contains(f) && f.isVisible())
				return (ActionWindow) f;
		return null;
	}

	static String xml(QuerySpecification spec) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("Actions");
		doc.appendChild(root);
		spec.writeElement(root);
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	/**
	 * The text controls and editable combo boxes the user can type into, and the tables with a
	 * row. Hidden cards are left out; hidden tabs are the user's to choose.
	 */
	static void fields(java.awt.Container c, List<java.awt.Component> found) {
		for (java.awt.Component child : c.getComponents()) {
			if (!child.isEnabled() || !(child.isVisible() || c instanceof JTabbedPane))
				continue;
			if (child instanceof JTable) {
				if (((JTable) child).getRowCount() > 0)
					found.add(child);
			} else if (child instanceof JComboBox) {
				if (((JComboBox) child).isEditable())
					found.add(child);
			} else if (child instanceof JTextComponent) {
				if (((JTextComponent) child).isEditable())
					found.add(child);
			} else if (child instanceof java.awt.Container)
				fields((java.awt.Container) child, found);
		}
	}

	@Test
	public void eachKindWritesItsSettingBack() throws Exception {
		// Insert, update, delete and the new record builder take their settings from columns
		// dropped from a data source; a branch from the actions it lists.
		String[] sigs = { "srch", "cust", "if  ", "forl", "whil", "oblp", "asgn", "calm", "cobj", "pres", "scrp",
				"mail", "mail_read", "flvt", "tdir", "aevt", "adll", "wbcl", "sgrp" };
		List<String> failed = new ArrayList<String>();
		for (int i = 0; i < sigs.length; i++) {
			ActionWindow w = insert(sigs[i]);
			if (w == null) {
				failed.add(sigs[i] + ": no window");
				continue;
			}
			QuerySpecification spec = w.getQuerySpecification();
			List<java.awt.Component> fields = new ArrayList<java.awt.Component>();
			fields(w.getContentPane(), fields);
			String marker = "S4value" + i + "x";
			ShellTestSupport.edt(() -> {
				for (int j = 0; j < fields.size(); j++) {
					if (fields.get(j) instanceof JComboBox)
						((JComboBox) fields.get(j)).setSelectedItem(marker + j);
					else if (fields.get(j) instanceof JTable) {
						JTable table = (JTable) fields.get(j);
						for (int col = 0; col < table.getColumnCount(); col++)
							if (table.isCellEditable(0, col) && !(table.getValueAt(0, col) instanceof Enum)
									&& !"".equals(table.getColumnName(col))) {
								table.setValueAt(marker + j, 0, col);
								break;
							}
					} else
						((JTextComponent) fields.get(j)).setText(marker + j);
				}
			});
			ShellTestSupport.edt(w::doDefaultCloseAction);
			String saved = xml(spec);
			if (!saved.contains(marker))
				failed.add(sigs[i] + ": none of " + fields.size() + " saved");
		}
		assertEquals("[]", failed.toString());
		assertTrue(frame.getTitle().contains("*"));
		// a library action's window opened again keeps its target
		ActionWindow dll = insert("adll");
		ShellTestSupport.edt(dll::doDefaultCloseAction);
		((com.zalrovan.witangostudio.querySpecification.ExternalAction) dll.getQuerySpecification()).setTarget("lib.dll");
		ShellTestSupport.edt(() -> frame.getOrCreateActionWindow(dll.getQuerySpecification()).doDefaultCloseAction());
		assertTrue(xml(dll.getQuerySpecification()).contains("<Target>lib.dll</Target>"));
	}

	/** Switching an If window to basic mode keeps the typed expression text instead of the list. */
	@Test
	public void ifWindowInBasicModeSavesTypedText() throws Exception {
		ActionWindow w = insert("if  ");
		IfAction action = (IfAction) w.getQuerySpecification();
		ShellTestSupport.edt(() -> ShellTestSupport.button(w.getContentPane(),
				ZalrovanStudioApplication.getString("Advanced")).doClick());
		ShellTestSupport.edt(() -> {
			ZalrovanEditPane pane = ShellTestSupport.find(w.getContentPane(), ZalrovanEditPane.class, p -> true);
			pane.setText("a = 1");
			w.doDefaultCloseAction();
		});
		assertFalse(action.isUseExpressionList());
		assertEquals("a = 1", action.getExpressionText());
	}

	/** The web call's data opened in the separate editor comes back when that editor closes. */
	@Test
	public void separateEditorTextReturnsToTheAction() throws Exception {
		WebCallActionWindow w = (WebCallActionWindow) insert("wbcl");
		ShellTestSupport.edt(w.openEditorButton::doClick);
		SeparateEditWindow[] sep = new SeparateEditWindow[1];
		ShellTestSupport.edt(() -> {
			sep[0] = (SeparateEditWindow) frame.getSeparateEditWindow(null);
			sep[0].getEditorPane().setText("name=value");
		});
		assertFalse(w.bodyEditor.isEnabled());
		ShellTestSupport.edt(sep[0]::doDefaultCloseAction);
		ShellTestSupport.edt(w::doDefaultCloseAction);
		assertEquals("name=value", ((WebCallAction) w.getQuerySpecification()).getPostArgData());
	}

	/** An object dropped on a create-object window names the action after it. */
	@Test
	public void droppedObjectFillsCreateObjectAction() throws Exception {
		CreateObjectActionWindow w = (CreateObjectActionWindow) insert("cobj");
		ShellTestSupport.edt(() -> w.handleDroppedNode(new ObjectObject("Cart", "com.example.Cart")));
		CreateObjectAction action = (CreateObjectAction) w.getQuerySpecification();
		assertEquals("Cart", action.getObjectName());
		assertEquals("Create_Cart", action.getID());
		assertNotNull(ShellTestSupport.find(w.getContentPane(), javax.swing.JLabel.class, l -> "Cart".equals(l.getText())));
		ShellTestSupport.edt(w::doDefaultCloseAction);
	}

	/** The search builder's footer, edited in its HTML window, goes back when that window closes. */
	@Test
	public void builderEditWindowReturnsFooter() throws Exception {
		SearchBuilderActionWindow w = (SearchBuilderActionWindow) insert("sgrp");
		ShellTestSupport.edt(w.searchPanel.footerButton::doClick);
		EditWindow edit = w.searchPanel.editWindow;
		assertEquals(1, edit.getSelectedIndex());
		ShellTestSupport.edt(() -> edit.setFooterText("<p>end</p>"));
		ShellTestSupport.edt(edit::doDefaultCloseAction);
		assertEquals("<p>end</p>", ((SearchBuilderAction) w.getQuerySpecification()).getSearch().getFooterHtml());
		ShellTestSupport.edt(w::doDefaultCloseAction);
	}

	/** A command typed before the type is switched to a library goes along as the target. */
	@Test
	public void commandTypedBeforeTypeSwitchIsKept() throws Exception {
		ActionWindow w = insert("aevt");
		ShellTestSupport.edt(() -> {
			List<java.awt.Component> fields = new ArrayList<java.awt.Component>();
			fields(w.getContentPane(), fields);
			((JTextComponent) fields.get(0)).setText("run.sh");
			ShellTestSupport.find(w.getContentPane(), JComboBox.class,
					c -> ExternalAction.typeNames[0].equals(c.getItemAt(0))).setSelectedIndex(1);
			w.doDefaultCloseAction();
		});
		ExternalAction action = (ExternalAction) w.getQuerySpecification();
		assertEquals(1, action.getExternalActionType());
		assertEquals("run.sh", action.getTarget());
	}

	/** A stored non-exclusive transaction keeps its setting when its window opens again. */
	@Test
	public void reopenedTransactionWindowKeepsNonExclusive() throws Exception {
		ActionWindow w = insert("bgnt");
		ShellTestSupport.edt(w::doDefaultCloseAction);
		BeginTransactionAction action = (BeginTransactionAction) w.getQuerySpecification();
		action.setExclusive(false);
		ShellTestSupport.edt(() -> frame.getOrCreateActionWindow(action).doDefaultCloseAction());
		assertFalse(action.isExclusive());
	}

	/** Rows moved together keep their order at the drop place. */
	@Test
	public void movedRowsKeepTheirOrder() throws Exception {
		String[] order = new String[1];
		ShellTestSupport.edt(() -> {
			DNDTableModel model = (DNDTableModel) new DSColumnValueTable().getModel();
			for (String name : new String[] { "a", "b", "c", "d" }) {
				DSColumnValue column = new DSColumnValue();
				column.setColumnName(name);
				model.addItem(column);
			}
			model.moveRows(4, new int[] { 0, 1 });
			order[0] = "";
			for (int row = 0; row < model.getRowCount(); row++)
				order[0] += model.getValueAt(row, 0);
		});
		assertEquals("cdab", order[0]);
	}
}
