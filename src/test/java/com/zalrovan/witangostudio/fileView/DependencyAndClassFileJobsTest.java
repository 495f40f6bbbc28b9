package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.control.DependencyDialog;
import com.zalrovan.witangostudio.querySpecification.AssignAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.ScopeUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** The dependency dialog on opening a file; methods and instance variables of a class file. */
public class DependencyAndClassFileJobsTest extends StudioTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startStudio();
	}

	@Test
	public void openingAFileWithAnUnknownDataSourceListsIt() throws Exception {
		File taf = File.createTempFile("fv-dep", ".taf");
		Files.write(taf.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<TAF Version=\"0x02000002\"><Comments/>"
				+ "<Program><ActionRef Ref=\"BeginTransaction\"/></Program><Actions>"
				+ "<BeginTransactionAction ID=\"BeginTransaction\" Sig=\"bgnt\" DSID=\"ordersdb\" DeploymentDSID=\"\"/></Actions>"
				+ "<DataSources><DataSource ID=\"ordersdb\"><DSType>JDBC</DSType><DSN>ordersdb</DSN></DataSource></DataSources>"
				+ "<Outputs/></TAF>").getBytes("ISO-8859-1"));
		AtomicReference<String> listed = new AtomicReference<String>();
		whenDialog(d -> d instanceof DependencyDialog, d -> {
			JTree tree = find(d, JTree.class, t -> true);
			tree.expandRow(1);
			listed.set(String.valueOf(tree.getPathForRow(2).getLastPathComponent()));
			button(d, "OK").doClick(0);
		});
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) open(taf);
		assertEquals("ordersdb", listed.get());
		assertEquals(taf.getPath(), f.getFileName());
	}

	static Object field(TCFFileFrame f, String name) throws Exception {
		Field field = TCFFileFrame.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(f);
	}

	static TCFMethodTree methodTree(TCFFileFrame f) throws Exception {
		return (TCFMethodTree) field(f, "methodTree");
	}

	@Test
	public void methodsAndInstanceVariablesAreEditedAndSaved() throws Exception {
		TCFFileFrame f = (TCFFileFrame) newFile("New Class File");
		TCFMethodTree tree = methodTree(f);
		edt(() -> tree.setSelectionRow(0));
		edt(() -> new javax.swing.JMenuItem(tree.getActionMap().get("NewMethod")).doClick(0));
		edt(() -> tree.setSelectionRow(3));
		settle();
		assertEquals("New_Method", f.getActionsTable().getActionAt(0).getID());
		menu("Actions", "Insert Action", "Logic", "Assign Variable");
		settle();
		AssignAction assign = (AssignAction) f.getActionsTable().getActionAt(1);
		// the variable is set on the action itself, so its window is closed first
		edt(() -> ((javax.swing.JInternalFrame) desktop.getSelectedFrame()).doDefaultCloseAction());
		Variable v = new Variable();
		v.setName("counter");
		v.setScope(ScopeUtil.ZalrovanScope.Instance.toString());
		assign.getVariableList().add(v);
		edt(() -> tree.setSelectionRow(1));
		edt(() -> tree.setSelectionRow(3));
		settle();
		TCFMethodView view = (TCFMethodView) field(f, "methodView");
		assertEquals("counter", edt(() -> view.instanceVarTable.getValueAt(0, 0)));
		File tcf = File.createTempFile("fv-class", ".tcf");
		saveVia("Save As...", tcf);
		menu("File", "Close");
		settle();
		TCFFileFrame reopened = (TCFFileFrame) open(tcf);
		QuerySpecification method = (QuerySpecification) edt(() -> methodTree(reopened).getPathForRow(3).getLastPathComponent());
		assertEquals("New_Method", method.getID());
		String names = "";
		for (Object var : ((AssignAction) method.getChildrenNode(0)).getVariableList())
			names += ((Variable) var).getName() + ";";
		assertTrue(names, names.contains("counter;"));
	}
}
