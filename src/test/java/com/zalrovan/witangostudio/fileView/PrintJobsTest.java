package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.print.PrintServiceLookup;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Printing result text and the actions table to the machine's printer (a PDF printer here). */
public class PrintJobsTest extends StudioTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeTrue("needs a print service", PrintServiceLookup.lookupPrintServices(null, null).length > 0);
		startStudio();
	}

	/** Confirms the page and print dialogs and reports whether the studio showed its error box. */
	static boolean printFailed(Runnable print) throws Exception {
		AtomicBoolean failed = new AtomicBoolean();
		answerDialog("OK");
		new Thread(() -> {
			try {
				Thread.sleep(1500);
				answerDialog("Print");
			} catch (InterruptedException e) {
			}
		}).start();
		whenDialog(d -> "TeraScribe".equals(d.getTitle()), d -> {
			failed.set(true);
			d.dispose();
		});
		print.run();
		settle();
		return failed.get();
	}

	@Test
	public void resultTextAndActionsArePrinted() throws Exception {
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) newFile("New Application File");
		menu("Actions", "Insert Action", "Presentation", "Results");
		settle();
		ZalrovanEditPane pane = f.getActionResultView().getEditPaneAt(0);
		edt(() -> pane.replaceSelection("<p>printed <@VAR x></p>"));
		assertFalse(printFailed(() -> {
			try {
				popup(pane, "Print Content");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
		assertFalse(printFailed(() -> {
			try {
				menu("File", "Print Actions...");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}
}
