package com.zalrovan.witangostudio.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovan.witangostudio.ShellTestSupport;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The J2EE compile and clean dialogs run CompileTask on a folder and list its report. */
public class CompileCleanResultDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(File src, File dest, String taskName) throws Exception {
		CompileTask task = new CompileTask();
		task.setSourceDirectory(src.getPath());
		task.setDestDirectory(dest.getPath());
		CompileCleanResultDialog[] dlg = new CompileCleanResultDialog[1];
		ShellTestSupport.edt(() -> dlg[0] = new CompileCleanResultDialog(null, task, taskName));
		dlg[0].startTask();
		for (int n = 0; n < 300 && !dlg[0].listModel.getListData().contains("----------"); n++)
			Thread.sleep(100);
		ShellTestSupport.idle();
		String report = dlg[0].listModel.getListData();
		ShellTestSupport.edt(dlg[0]::dispose);
		return report;
	}

	@Test
	public void compileThenCleanAFolder() throws Exception {
		// javac takes wiruntime.jar from the user's application folder, as CompilerDispatcher reads it
		File app = ShellTestSupport.useFreshHome();
		Files.copy(new File("target/wiruntime-stub.jar").toPath(), new File(app, "wiruntime.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		File src = tmp.newFolder("src"), dest = new File(tmp.getRoot(), "dest");
		Files.writeString(new File(src, "hello.taf").toPath(), "<?xml version=\"1.0\"?>\n<TAF debug=\"False\">\n"
				+ "<Program><ActionRef Ref=\"R1\"/></Program>\n<Actions><ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n"
				+ "<DataSources/>\n<Outputs><Output ID=\"R1.Results\"><![CDATA[Hello <@VAR name=\"user\">]]></Output></Outputs>\n</TAF>\n");

		String report = run(src, dest, CompileTask.compileTask);
		assertTrue(report, report.contains("A Compile has been successfully completed"));
		assertTrue(new File(dest, "helloTaf.class").isFile());
		assertTrue(new File(src, ".compilelog").isFile());

		report = run(src, dest, CompileTask.cleanTask);
		assertTrue(report, report.contains("A Clean has been successfully completed"));
		assertFalse(new File(src, ".compilelog").exists());
	}
}
