package com.zalrovan.witangostudio.wicompiler;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.wicompiler.compiler.CompilerDispatcher;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C1: a folder with a .taf of several action kinds, a .tcf and a custom tag compiles to classes against wiruntime.jar. */
public class CompileFolderToClassesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TAF = "<?xml version=\"1.0\"?>\n<TAF debug=\"False\">\n<Program><ActionRef Ref=\"A1\"/>"
			+ "<ActionRef Ref=\"S1\"/><ActionRef Ref=\"If1\"><ActionRef Ref=\"R1\"/></ActionRef><ActionRef Ref=\"E1\"><ActionRef Ref=\"R1\"/></ActionRef>"
			+ "<ActionRef Ref=\"W1\"><ActionRef Ref=\"A1\"/></ActionRef><ActionRef Ref=\"C1\"/><ActionRef Ref=\"M1\"/></Program>\n<Actions>"
			+ "<AssignAction ID=\"A1\"><AssignItem><Name>n</Name><Value>1</Value></AssignItem></AssignAction>"
			+ "<SearchAction ID=\"S1\" DSID=\"ds\" DeploymentDSID=\"ds\"><Tables><TableName>t</TableName></Tables><SearchColumns><ColumnReference>"
			+ "<ColumnName>c</ColumnName></ColumnReference></SearchColumns><Criteria><CriteriaItem><ColumnName>c</ColumnName><Operator>=</Operator>"
			+ "<Value><![CDATA[<@ARG name=\"c\">]]></Value></CriteriaItem></Criteria><ResultsOutput Ref=\"S1.Results\"/></SearchAction>"
			+ "<IfAction ID=\"If1\"><Expression><![CDATA[<@VAR name=\"n\"> = 1]]></Expression></IfAction><ElseAction ID=\"E1\"/>"
			+ "<ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction>"
			+ "<WhileAction ID=\"W1\"><Expression><![CDATA[<@VAR name=\"n\"> < 3]]></Expression></WhileAction>"
			+ "<CreateObjectAction ID=\"C1\"><ObjectIdentity>TCF://greeter.tcf</ObjectIdentity><ObjectInstance><Name>g</Name><Scope>user</Scope></ObjectInstance></CreateObjectAction>"
			+ "<CallMethodAction ID=\"M1\" MethodID=\"greet\"><ObjectIdentity>TCF://greeter.tcf</ObjectIdentity><ObjectInstance><Name>g</Name><Scope>user</Scope></ObjectInstance>"
			+ "<MethodResult><Name>r</Name></MethodResult></CallMethodAction></Actions>\n"
			+ "<DataSources><DataSource ID=\"ds\"><DSN>jdbc:x</DSN></DataSource></DataSources>\n<Outputs>"
			+ "<Output ID=\"S1.Results\"><![CDATA[<@ROWS><@COL NUM=1></@ROWS> <@IFEQUAL value1=\"<@VAR name='n'>\" value2=\"1\">one</@IF>]]></Output>"
			+ "<Output ID=\"R1.Results\"><![CDATA[<@IF expr=\"1 = 1\">yes<@ELSE>no</@IF> <@GREET who=\"you\">]]></Output></Outputs>\n</TAF>\n";

	static final String TCF = "<?xml version=\"1.0\"?>\n<TCF><Classes><ClassDef><Methods><MethodDef><Name>greet</Name><UseReturnValue>True</UseReturnValue>"
			+ "<MethodParameterList><MethodParameterItem DataType=\"text\" Direction=\"In\"><Name>who</Name></MethodParameterItem></MethodParameterList>"
			+ "<Implementation><ActionRef Ref=\"R1\"/></Implementation></MethodDef></Methods></ClassDef></Classes>\n"
			+ "<Actions><ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction></Actions>\n<DataSources/>\n"
			+ "<Outputs><Output ID=\"R1.Results\"><![CDATA[Hi <@ARG name=\"who\">]]></Output></Outputs>\n</TCF>\n";

	static final String TAGS = "<?xml version=\"1.0\"?>\n<TagPackages><PackageDef ID=\"p\"><Objects><ObjectDef ID=\"o\" Type=\"TCF\"><Name>greeter.tcf</Name>"
			+ "<Scope>user</Scope></ObjectDef></Objects><Tags><TagDef Name=\"Greet\" ObjectID=\"o\" MethodType=\"invoke\"><Method>greet</Method>"
			+ "<AttrDef Name=\"who\" Required=\"True\"/></TagDef></Tags></PackageDef></TagPackages>\n";

	/** A method whose first action branches, without return, to its last. */
	static final String BRANCHING_TCF = "<?xml version=\"1.0\"?>\n<TCF><Classes><ClassDef><Methods><MethodDef><Name>greet</Name><UseReturnValue>True</UseReturnValue>"
			+ "<Implementation><ActionRef Ref=\"B1\"/><ActionRef Ref=\"R1\"/><ActionRef Ref=\"R2\"/></Implementation></MethodDef></Methods></ClassDef></Classes>\n"
			+ "<Actions><BranchAction ID=\"B1\"><ActionName>R2</ActionName></BranchAction><ResultAction ID=\"R1\"><ResultsOutput Ref=\"R1.Results\"/></ResultAction>"
			+ "<ResultAction ID=\"R2\"><ResultsOutput Ref=\"R2.Results\"/></ResultAction></Actions>\n<DataSources/>\n"
			+ "<Outputs><Output ID=\"R1.Results\">skipped</Output><Output ID=\"R2.Results\">Hi</Output></Outputs>\n</TCF>\n";

	@Test
	public void classFileMethodThatBranchesCompilesAndReturnsThroughItsReturnBlock() throws Exception {
		File src = tmp.newFolder("src"), dest = new File(tmp.getRoot(), "dest");
		Files.writeString(new File(src, "brancher.tcf").toPath(), BRANCHING_TCF);
		File jar = new File("target/wiruntime-stub.jar").getAbsoluteFile();
		CompilerDispatcher d = new CompilerDispatcher(src.getPath(), dest.getPath(), tmp.newFolder("tags").getPath(), jar.getPath(), true, false);
		d.scanSources();
		d.parseFiles();
		d.translateFiles();
		d.compileJava();
		assertTrue(d.getRecords().toString(), d.isSuccessful());
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dest.toURI().toURL(), jar.toURI().toURL() })) {
			Class<?> tcf = loader.loadClass("Witcfs.brancherTcf");
			Object rt = loader.loadClass("wiruntime.core.WiRuntime").getConstructor().newInstance();
			for (Method m : tcf.getMethods())
				if (m.getName().equals("greet"))
					assertFalse(m.invoke(tcf.getConstructor().newInstance(), rt, null, null, null, null, null) instanceof Boolean);
			assertNull("the caller's buffer is back", rt.getClass().getField("bf").get(rt));
		}
	}

	@Test
	public void compilesTafTcfAndCustomTagToClasses() throws Exception {
		File src = tmp.newFolder("src"), tags = tmp.newFolder("tags"), dest = new File(tmp.getRoot(), "dest");
		new File(src, "app").mkdir();
		Files.writeString(new File(src, "app/page.taf").toPath(), TAF);
		Files.writeString(new File(src, "greeter.tcf").toPath(), TCF);
		Files.writeString(new File(tags, "greet.xml").toPath(), TAGS);
		// the runtime library's stand-in, packaged in the process-classes phase
		String jar = new File("target/wiruntime-stub.jar").getAbsolutePath();
		CompilerDispatcher d = new CompilerDispatcher(src.getPath(), dest.getPath(), tags.getPath(), jar, true, false);
		d.scanSources();
		d.parseFiles();
		d.translateFiles();
		d.compileJava();
		d.writeCompileLog();
		assertTrue(d.getRecords().toString(), d.isSuccessful());
		for (String c : new String[] { "app/pageTaf", "Witcfs/greeterTcf", "Wicustomtags/greet" })
			assertTrue(c, new File(dest, c + ".class").isFile());
	}
}
