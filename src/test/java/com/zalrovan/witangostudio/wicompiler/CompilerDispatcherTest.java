package com.zalrovan.witangostudio.wicompiler;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.wicompiler.compiler.CompilerDispatcher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line compiler's jobs (C1-C3), driven through CompilerDispatcher as Skeleton does. */
public class CompilerDispatcherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String HEAD = "<?xml version=\"1.0\"?>\n<TAF debug=\"False\">\n<Program>";
	private static final String TAIL = "<DataSources/>\n<Outputs><Output ID=\"R1.Results\"><![CDATA[Hello <@VAR name=\"user\">]]></Output></Outputs>\n</TAF>\n";

	private File src(String name, String body) throws Exception {
		File dir = new File(tmp.getRoot(), "src");
		dir.mkdirs();
		Files.writeString(new File(dir, name).toPath(), HEAD + body + TAIL);
		return dir;
	}

	private CompilerDispatcher run(File src, boolean compileAll) {
		// the runtime stand-in's classes (stubs/wiruntime), built in the compile phase
		String jars = new File("target/wiruntime-classes").getAbsolutePath();
		CompilerDispatcher d = new CompilerDispatcher(src.getPath(), new File(tmp.getRoot(), "dest").getPath(), "", jars, compileAll, true);
		d.scanSources();
		d.parseFiles();
		d.translateFiles();
		d.compileJava();
		d.writeCompileLog();
		return d;
	}

	private String java(String path) throws Exception {
		return Files.readString(new File(tmp.getRoot(), "dest/Wijavasource/" + path).toPath());
	}

	@Test
	public void translatesCompilesAndRebuildsOnlyChangedFiles() throws Exception {
		File src = src("hello.taf", "<ActionRef Ref=\"R1\"/></Program>\n<Actions><ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n");
		CompilerDispatcher d = run(src, false);
		assertTrue(d.getRecords().toString(), d.isSuccessful());
		String java = java("helloTaf.java");
		assertTrue(java.contains("public class helloTaf extends Taf"));
		assertTrue(java.contains("bf.add(\"Hello \");"));
		assertTrue(new File(tmp.getRoot(), "dest/helloTaf.class").exists());
		assertTrue(new File(src, ".compilelog").exists());
		d = run(src, false);
		assertTrue(d.getRecords().toString().contains("No TAF/TCF file needs to be compiled"));
	}

	@Test
	public void brokenFileReportsItsError() throws Exception {
		File src = src("broken.taf", "<ActionRef Ref=\"If1\"/></Program>\n<Actions><IfAction ID=\"If1\"></IfAction></Actions>\n");
		CompilerDispatcher d = run(src, true);
		assertFalse(d.isSuccessful());
		String records = d.getRecords().toString();
		assertTrue(records, records.contains("No <Expression> is defined in IfAction If1"));
		assertTrue(records.contains("FILE: " + new File(src, "broken.taf").getPath()));
	}

	@Test
	public void cleanRemovesTheCompileLog() throws Exception {
		File src = src("hello.taf", "</Program>\n<Actions/>\n");
		File log = new File(src, ".compilelog");
		Files.writeString(log.toPath(), "BRANCH\n");
		new CompilerDispatcher(src.getPath(), tmp.getRoot().getPath(), "", "x.jar", false, false).deleteCompileLog();
		assertFalse(log.exists());
	}

	@Test
	public void actionsReachTheirOwnParsers() throws Exception {
		File src = src("acts.taf", "<ActionRef Ref=\"Cmd1\"/><ActionRef Ref=\"File1\"/><ActionRef Ref=\"Obj1\"/><ActionRef Ref=\"For1\"><ActionRef Ref=\"R1\"/></ActionRef></Program>\n<Actions>"
				+ "<CommandLineAction ID=\"Cmd1\"><Command>ls</Command></CommandLineAction>"
				+ "<FileAction ID=\"File1\"><ReadFile><Name>/tmp/in.txt</Name><Variable>v</Variable></ReadFile></FileAction>"
				+ "<CreateObjectAction ID=\"Obj1\"><ObjectIdentity>JAVABEAN://java.util.Date</ObjectIdentity><ObjectInstance><Name>d</Name></ObjectInstance></CreateObjectAction>"
				+ "<ForAction ID=\"For1\"><Start>5</Start><Stop>9</Stop><Increment>2</Increment><LoopVariable>n</LoopVariable></ForAction>"
				+ "<ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n");
		// a class without methods, as the studio saves it (<Methods/>)
		Files.writeString(new File(src, "none.tcf").toPath(), "<TCF><Classes><ClassDef><Methods/></ClassDef></Classes><Actions/><DataSources/><Outputs/></TCF>");
		CompilerDispatcher d = run(src, true);
		assertTrue(d.getRecords().toString(), d.isSuccessful());
		assertTrue(java("Witcfs/noneTcf.java").contains("public class noneTcf extends Tcf"));
		String java = java("actsTaf.java");
		assertTrue(java.contains("// CommandLine Action: Cmd1"));
		assertTrue(java.contains("FileService.readFile(rt, \"/tmp/in.txt\", \"v\", null);"));
		assertTrue(java.contains("createObject = new java.util.Date();"));
		// loop variable, start, stop and step each in their own place
		assertTrue(java.contains("rt.setVariable(\"local\", \"n\", \"5\");"));
		assertTrue(java.contains("<= ActionHelper.objectToInt(\"9\")"));
		assertTrue(java.contains("+ ActionHelper.objectToInt(\"2\")"));
	}

	@Test
	public void actionAfterIfElseStaysWhenOnlyTheElseReturns() throws Exception {
		File src = src("chain.taf", "<ActionRef Ref=\"If1\"><ActionRef Ref=\"R1\"/></ActionRef><ActionRef Ref=\"E1\"><ActionRef Ref=\"If2\"><ActionRef Ref=\"Ret1\"/></ActionRef>"
				+ "<ActionRef Ref=\"Ret2\"/></ActionRef><ActionRef Ref=\"A1\"/></Program>\n<Actions><IfAction ID=\"If1\"><Expression>1 = 1</Expression></IfAction><ElseAction ID=\"E1\"/>"
				+ "<IfAction ID=\"If2\"><Expression>2 = 2</Expression></IfAction><ReturnAction ID=\"Ret1\"/><ReturnAction ID=\"Ret2\"/>"
				+ "<ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction><AssignAction ID=\"A1\"><AssignItem><Name>n</Name><Value>1</Value></AssignItem></AssignAction></Actions>\n");
		CompilerDispatcher d = run(src, true);
		assertTrue(d.getRecords().toString(), d.isSuccessful());
		assertTrue(java("chainTaf.java").contains("// Assign Action: A1"));
	}

	@Test
	public void whileLoopEndingInAReturnCompiles() throws Exception {
		File src = src("loop.taf", "<ActionRef Ref=\"W1\"><ActionRef Ref=\"R1\"/><ActionRef Ref=\"Ret1\"/></ActionRef></Program>\n<Actions>"
				+ "<WhileAction ID=\"W1\"><Expression>1 = 1</Expression></WhileAction><ReturnAction ID=\"Ret1\"/>"
				+ "<ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n");
		CompilerDispatcher d = run(src, true);
		assertTrue(d.getRecords().toString(), d.isSuccessful());
	}

	@Test(timeout = 60000)
	public void unclosedCommentTagEndsWithAnError() throws Exception {
		File dir = new File(tmp.getRoot(), "src");
		dir.mkdirs();
		Files.writeString(new File(dir, "open.taf").toPath(), HEAD + "<ActionRef Ref=\"R1\"/></Program>\n<Actions><ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n"
				+ "<DataSources/>\n<Outputs><Output ID=\"R1.Results\"><![CDATA[Hello <@COMMENT> not closed");
		CompilerDispatcher d = run(dir, true);
		assertFalse(d.isSuccessful());
		assertTrue(d.getRecords().toString(), d.getRecords().toString().contains("End of file is met"));
	}

	@Test
	public void tagDefinedAgainInAnotherTagFileIsAnError() throws Exception {
		File src = tmp.newFolder("src"), tags = tmp.newFolder("tags");
		Files.writeString(new File(src, "greeter.tcf").toPath(), CompileFolderToClassesTest.TCF);
		Files.writeString(new File(tags, "a.xml").toPath(), CompileFolderToClassesTest.TAGS);
		Files.writeString(new File(tags, "b.xml").toPath(), CompileFolderToClassesTest.TAGS);
		CompilerDispatcher d = new CompilerDispatcher(src.getPath(), new File(tmp.getRoot(), "dest").getPath(), tags.getPath(), "", true, false);
		d.scanSources();
		d.parseFiles();
		assertFalse(d.isSuccessful());
		assertTrue(d.getRecords().toString(), d.getRecords().toString().contains("Custom tag Greet has been already defined"));
	}
}
