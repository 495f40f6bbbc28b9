package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSSelectionDialog;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.DataSource;
import com.zalrovan.witangostudio.querySpecification.NewRecordBuilderAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rename, cut/copy/paste/delete, group/ungroup, push and set data source through the menus. */
public class ActionTreeEditJobsTest extends StudioTestSupport {

	static ZalrovanDefaultFileFrame f;
	static ActionsTable t;

	@BeforeClass
	public static void start() throws Exception {
		startStudio();
	}

	static String ids(QuerySpecification q) {
		String s = "";
		for (Object c : q.getChildrenNodes()) {
			QuerySpecification n = (QuerySpecification) c;
			s += (s.isEmpty() ? "" : ",") + n.getID() + (n.getChildrenNodesCount() > 0 ? "[" + ids(n) + "]" : "");
		}
		return s;
	}

	/** Focuses the table (after a dialog, Xvfb activates the frame only on a click) and selects the rows. */
	static void select(int... rows) throws Exception {
		for (int i = 0; i < 40 && !edt(() -> t.isFocusOwner()); i++) {
			if (!edt(() -> frame.isActive())) {
				Point p = edt(() -> t.getLocationOnScreen());
				Robot r = new Robot();
				r.mouseMove(p.x + t.getWidth() - 5, p.y + 5);
				r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				r.mouseMove(p.x + t.getWidth() + 20, p.y);
			}
			edt(() -> t.requestFocusInWindow());
			Thread.sleep(50);
		}
		edt(() -> t.getTree().setSelectionRows(rows));
	}

	/** Checks the tree and that the file is marked modified, then saves it. */
	static void check(String tree, String job) throws Exception {
		settle();
		assertEquals(job, tree, ids((QuerySpecification) t.getRoot()));
		assertTrue(job, f.getTitle().endsWith(" *"));
		menu("File", "Save");
		settle();
	}

	static void step(int[] rows, String tree, String... path) throws Exception {
		select(rows);
		menu(path);
		check(tree, path[1]);
	}

	@Test
	public void actionsAreRenamedCopiedMovedGroupedPushedAndGivenADataSource() throws Exception {
		f = (ZalrovanDefaultFileFrame) newFile("New Application File");
		t = f.getActionsTable();
		menu("Actions", "Insert Action", "Presentation", "Results");
		select(0);
		menu("Actions", "Insert Action", "Presentation", "Results");
		saveVia("Save As...", File.createTempFile("fv-tree", ".taf"));
		select(1);
		menu("Edit", "Rename");
		edt(() -> {
			((JTextField) t.getEditorComponent()).setText("Top");
			t.getCellEditor().stopCellEditing();
		});
		check("Top,Results", "Rename");
		select(1);
		menu("Edit", "Copy");
		// a plain action takes no children: the copy goes after it, in its parent
		step(new int[] { 2 }, "Top,Results,Top1", "Edit", "Paste");
		step(new int[] { 1 }, "Results,Top1", "Edit", "Cut");
		step(new int[] { 0 }, "Results,Top1,Top", "Edit", "Paste");
		answerDialog("Yes");
		step(new int[] { 3 }, "Results,Top1", "Edit", "Delete");
		step(new int[] { 1 }, "Group[Results],Top1", "Actions", "Group");
		step(new int[] { 1 }, "Group[Results,Top],Top1", "Edit", "Paste");
		step(new int[] { 1 }, "Results,Top,Top1", "Actions", "Ungroup");
		step(new int[] { 2 }, "Results,Top,Top1", "Actions", "Push");
		assertTrue(((QuerySpecification) t.getRoot()).getChildrenNode(1).isPushed());
		select(0);
		menu("Actions", "Insert Action", "Data Source", "Select Records");
		check("Search,Results,Top,Top1", "Insert");
		menu("Actions", "Insert Action", "Presentation", "Results");
		check("Search,Results1,Results,Top,Top1", "Insert after a plain action");
		// No data source exists without the database view, so the dialog is only confirmed.
		AtomicBoolean asked = new AtomicBoolean();
		whenDialog(d -> d instanceof DSSelectionDialog, d -> {
			asked.set(true);
			button(d, "OK").doClick(0);
		});
		step(new int[] { 1 }, "Search,Results1,Results,Top,Top1", "Actions", "Set Data Source...");
		assertTrue(asked.get());
	}

	/** Specify with "same as development" ticked leaves no separate deployment source. */
	@Test
	public void sameAsDevelopmentLeavesNoDeploymentSource() throws Exception {
		DataSource deployment = edt(() -> {
			DataSource old = new DataSource();
			old.setDSName("Old");
			DSSelectionDialog d = new DSSelectionDialog(new DataSource(), old);
			d.setSelectedNode(new DatabaseTreeDatasourceNode());
			button(d, ZalrovanStudioApplication.getString("SameasDevelopment")).doClick(0);
			d.buildDataSources();
			d.dispose();
			return d.getDeploymentDatasource();
		});
		assertNull(deployment);
	}

	/** A copied builder action gets its own search, list and detail pages and its own fields. */
	@Test
	public void copiedSearchBuilderKeepsOriginalsColumns() throws Exception {
		SearchBuilderAction action = edt(() -> (SearchBuilderAction) QuerySpecification.createSpecification("sgrp"));
		NewRecordBuilderAction newRecord = edt(() -> (NewRecordBuilderAction) QuerySpecification.createSpecification("igrp"));
		DSColumnAggregate column = new DSColumnAggregate();
		column.setTableName("t");
		column.setColumnNameUnquoted("c");
		action.getSearch().getColumnField(column).setFieldTitle("Original");
		action.getRecordList().getColumnField(column).setFieldTitle("Original");
		newRecord.getColumnField(column).setFieldTitle("Original");
		action.getRecordList().setMaxRowsEnabled(false);
		action.getRecordDetail().setDeleteTable("t");
		SearchBuilderAction copy = (SearchBuilderAction) action.clone();
		copy.getRecordDetail().getSelectColumns().add(new DSColumnAggregate());
		copy.getRecordList().getSelectColumns().add(new DSColumnAggregate());
		copy.getSearch().getColumnField(column).setFieldTitle("Copy");
		copy.getRecordList().getColumnField(column).setFieldTitle("Copy");
		((NewRecordBuilderAction) newRecord.clone()).getColumnField(column).setFieldTitle("Copy");
		assertEquals(0, action.getRecordDetail().getSelectColumns().size());
		assertEquals(0, action.getRecordList().getSelectColumns().size());
		assertEquals("Original", action.getSearch().getColumnField(column).getFieldTitle());
		assertEquals("Original", action.getRecordList().getColumnField(column).getFieldTitle());
		assertEquals("Original", newRecord.getColumnField(column).getFieldTitle());
		assertFalse(copy.getRecordList().getMaxRowsEnabled());
		assertEquals("t", copy.getRecordDetail().getDeleteTable());
	}
}
