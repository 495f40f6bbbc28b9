package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.wicompiler.AST.TafProgram;
import com.zalrovan.witangostudio.wicompiler.AST.TcfProgram;
import com.zalrovan.witangostudio.wicompiler.AST.custom.TagDef;
import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.CustomEmitter;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is here to do the actual compilation job.<br>
 * The steps of the compilation include:
 * <ul>
 * <li>Scan source directory and find out which files need to be compiled
 * (TAF/TCF and custom tag XML) if the files have changed since last
 * compilation (by timestamp).
 * <li>Add the XML files to a queue, parse them one by one and store the
 * resulting custom tag definitions in a vector.
 * <li>Add the TAF/TCF files to another queue, parse them one by one and store
 * the resulting TAF/TCF programs in another vector
 * <li>Scan the custom tag definition vector and generate the Java source for
 * each custom tag definition
 * <li>Scan the TAF/TCF program vector and generate Java source for each TAF/TCF
 * program.
 * <li>Call Compiler to compile the Java source files and store the class files.
 * <li>Store the compiled file information (modified time) in a compile log file
 * after the compilation is successfully completed. This compile log will then
 * be used in next incremental compilation.
 * </ul>
 */
public class CompilerDispatcher {
	/**
	 * Vector stores files to be compiled
	 */
	private Vector tafFiles = null;

	/**
	 * Vector stores parsed TAF programs
	 */
	private Vector programs = null;

	/**
	 * Vector stores java source files to be generated for TAF programs
	 */
	private Vector tafJavaFiles = null;

	/**
	 * vectors file names of custom tag xml files to be parsed
	 */
	private Vector customTagXmlFiles = null;

	/**
	 * vector stores generated custom tag definition
	 */
	private Vector tagDefs = null;

	/**
	 * Store generate java file names of custom tag definitions
	 */
	private Vector customTagJavaFiles = null;

	/**
	 * Hashtable stores file timestamps, using full file path as key while store
	 * the last modify time as value. This is read in and updated during method
	 * scanSources() and written out when storing the compile log.
	 */
	private Hashtable fileTimestamps = null;

	/**
	 * Hashtable stores branch map
	 */
	private Hashtable branchMap = null;

	/**
	 * if this is set to true during scanSources(), instead of checking file
	 * changed time, compile them all
	 */
	private boolean compileAll = false;

	/**
	 * if this is set, keep the generated java sources after compilation
	 */
	private boolean keepJavaSources = false;

	/**
	 * hashtable stores xml and TAF/TCF file name. This used to check if the
	 * given XML file name or TAF/TCF file name are identical within 'site'
	 */
	private Hashtable fileNameIndex = null;

	/**
	 * Flag keeps track of parsing. Compile methods can use this to see if they
	 * need to be terminated without any effect.
	 */
	private boolean success = true;

	/**
	 * source folder name
	 */
	private String sourceDir = null;

	/**
	 * java source foler name
	 */
	private String javaSourceDir = null;

	/**
	 * class files folder name
	 */
	private String classOutputDir = null;

	/**
	 * custom tag definition folder
	 */
	private String customTagDir = null;

	/**
	 * Extra class path passed to javac
	 */
	private String extraClassPath = null;

	/**
	 * The buffer stores all kinds of messages to be reported such as warnings,
	 * errors, notes
	 */
	private ReportBuffer report = new ReportBuffer();

	/**
	 * Default Constructor
	 */
	public CompilerDispatcher() {
	}

	/**
	 * constructor with necessary information provided.
	 * 
	 * @param sourceFolder
	 *            site source folder
	 * @param classOutputFolder
	 *            class files folder
	 * @param customTagFolder
	 *            custom tag definition folder
	 * @param extraClassPath
	 *            extra class path for javac
	 * @param compileAll
	 *            whether compile the whole site
	 * @param keepJavaSources
	 *            whether keep the java source files
	 */
	public CompilerDispatcher(String sourceFolder, String classOutputFolder,
			String customTagFolder, String extraClassPath, boolean compileAll,
			boolean keepJavaSources) {
		this();
		this.setSourceDir(sourceFolder);
		this.setClassOutputDir(classOutputFolder);
		this.setCustomTagDir(customTagFolder);
		this.setExtraClassPath(extraClassPath);
		this.setCompileAll(compileAll);
		this.setKeepJavaSources(keepJavaSources);
	}

	private static void ensureParentDir(String javaFileName) throws IOException {
		File dir = new File(javaFileName).getParentFile();
		if (!dir.exists()) {
			if (!dir.mkdirs())
				throw new IOException("Can not create "
						+ dir.getAbsolutePath()
						+ " directory to store java file " + javaFileName);
		}
	}

	/**
	 * register a file name. This method is called during scanning site in order
	 * to check identical file names. The file names are case-insensitive
	 * 
	 * @param file
	 *            File object
	 * @param isTcf
	 *            true for a TCF file, false for a custom tag XML file
	 */
	private void registerFileName(File file, boolean isTcf)
			throws ZalrovanParseException {
		// Names are compared lowercased, so "Header.tcf" and "header.TCF" clash even on a
		// case-sensitive file system. scanDirectory registers only TCF and XML files here; TAF
		// names are not checked.
		String key = file.getName().toLowerCase();
		String fullName = file.getAbsolutePath();
		if (fileNameIndex.containsKey(key)) {
			if (isTcf) {
				throw new ZalrovanParseException("The TCF file " + fullName
						+ " has identical name to "
						+ (String) fileNameIndex.get(key)
						+ ". All TCF files should have different names in the"
						+ " same web application");
			} else {
				throw new ZalrovanParseException("The XML file " + fullName
						+ " has identical name to "
						+ (String) fileNameIndex.get(key)
						+ ". All XML files should have different names in the"
						+ " same web application");
			}
		}
		fileNameIndex.put(key, fullName);
	}

	/**
	 * Should check the file name (excluding .taf/.tcf/.xml) to see if the file
	 * should be ignored. A file is ignored if its name is too short or starts
	 * with a dot. A dot elsewhere in the name is an error because it would
	 * result in a bad java class name.
	 * 
	 * @param fileName
	 *            file name without directory
	 * @param fullFileName
	 *            full path file name starting from root directory
	 * @param errorPrefix
	 *            text string to be added to warning message or error message.
	 * @return true if the file should be ignored, false otherwise
	 * @throws ZalrovanParseException
	 */
	private boolean shouldSkipFileName(String fileName, String fullFileName,
			String errorPrefix) throws ZalrovanParseException {
		int len = fileName.length();
		// Four characters are just the extension, so ".taf" leaves no name and is skipped, while
		// "a.taf" (length 5) is accepted.
		if (len <= 4) {
			report.addWarning(errorPrefix + fullFileName
					+ " is ignored because it does not have a proper name");
			return true;
		}
		// The last four characters are dropped as the extension, so "home.taf" is checked as
		// "home".
		String nameWithoutSuffix = fileName.substring(0, len - 4);
		int dot = nameWithoutSuffix.indexOf('.');
		if (dot < 0)
			return false;
		// A leading dot, as in ".backup.taf", marks a file to ignore. A later dot, as in
		// "my.page.taf", throws and ends the whole scan, because the name cannot become a java
		// class name.
		if (dot == 0) {
			report.addWarning(errorPrefix + fullFileName
					+ " is ignored because its name starts with a ."
						);
			return true;
		} else {
			throw new ZalrovanParseException(errorPrefix + fullFileName
					+ " has a . within its name which will result in bad java class name. "
					+ "Please rename this file to exclude the . character. You may need to modify HTML link(s) "
					+ "pointing to this file as well.");
		}
	}

	/**
	 * delete compile log file from source root folder
	 */
	public final void deleteCompileLog() {
		// Removing the log makes every file count as changed on the next scan, since no old
		// timestamps are found. Errors here are reported but leave success unchanged.
		try {
			String temp = this.sourceDir;
			if (temp != null) {
				File sourceRoot = new File(temp);
				if (sourceRoot.exists() && sourceRoot.isDirectory()) {
					File compileLog = new File(sourceRoot, ".compilelog");
					if (compileLog.exists()) {
						compileLog.delete();
					}
				}
			}
		} catch (Exception ex) {
			this.report.addError(ex.toString());
		}
	}

	/**
	 * Compile the java source files generated by translator. The java source
	 * folder is deleted afterwards unless the sources are to be kept. If
	 * successful, the user should call method writeCompileLog() immediately.
	 * 
	 */
	public final void compileJava() {
		// Each step after scanSources returns at once when an earlier step failed.
		if (!this.success) {
			this.report
					.addError("The previous step has failed. You can not go to Compile step");
			return;
		}
		try {
			CompilerDispatcher me = this;
			if ((me.tafJavaFiles == null) && (me.customTagJavaFiles == null)) {
				me.report
						.addInfo("No java file to be compiled for TAF/TCF or custom tag XML");
				return;
			}
			BytecodeGenerator compiler = new BytecodeGenerator(me.report);
			Vector v = new Vector();
			v.addElement("-Xlint:unchecked");
			v.addElement("-classpath");
			v.addElement(UserPreference.getApplicationHomeDir() + File.separator
					+ "wiruntime.jar");
			// Without an extra class path, javac finds the generated sources through -sourcepath.
			// With one, the java source folder, the class output folder and the extra entries are
			// appended to the same -classpath value.
			if (me.extraClassPath == null) {
				v.addElement("-sourcepath");
				v.addElement(me.javaSourceDir);
			} else {
				v.setElementAt(v.lastElement() + File.pathSeparator
						+ getCompileClassPath(), v.size() - 1);
			}
			v.addElement("-d");
			v.addElement(me.classOutputDir);
			int i, count;
			if (me.customTagJavaFiles != null) {
				count = me.customTagJavaFiles.size();
				for (i = 0; i < count; i++) {
					v.addElement((String) me.customTagJavaFiles.elementAt(i));
				}
				// The lists are cleared once handed to javac, so a second compileJava call without
				// a new translate step reports nothing to compile.
				me.customTagJavaFiles = null;
			}
			if (me.tafJavaFiles != null) {
				count = me.tafJavaFiles.size();
				for (i = 0; i < count; i++) {
					v.addElement((String) me.tafJavaFiles.elementAt(i));
				}
				me.tafJavaFiles = null;
			}
			String[] args = new String[v.size()];
			v.copyInto(args);
			// The javac result becomes the success flag, which writeCompileLog checks.
			me.success = compiler.compile(args);
			// The source folder is removed whatever javac returned, so with keepJavaSources false
			// a failed build leaves no generated sources behind.
			if (!me.keepJavaSources) {
				me.deleteJavaSourceDir();
			}
		} catch (Exception ex) {
			this.success = false;
			this.report.addError(ex.toString());
		}
	}

	/**
	 * recursively delete a directory. If any of the contents can not be
	 * deleted, skip that file and continue the process
	 */
	private void deleteContents(File dir) {
		// listFiles returns null for a non-directory or on an I/O error, and then nothing is
		// deleted.
		File[] contents = dir.listFiles();
		if (null == contents)
			return; // no content to delete
		int len = contents.length, i;
		for (i = 0; i < len; i++) {
			// A directory is emptied first because File.delete fails on a non-empty directory. A
			// failed delete is ignored and the walk goes on.
			if (contents[i].isDirectory()) {
				deleteContents(contents[i]);
				contents[i].delete();
			} else
				contents[i].delete();
		}
	}

	/**
	 * report successful completion of a step, or report the number of errors
	 * occurred during the step
	 */
	public final void reportStepResult(String stepName) {
		this.report.addNote(" ");
		this.report.addNote("----------------------------------------"
				+ (this.success ? "Done" : "Unsuccessful")
				+ "----------------------------------------");
		this.report.addNote("A " + stepName
				+ (this.success ? " has been successfully completed"
						+ " on your source files."
						: " has resulted in " + this.report.errorCount
								+ " errors"));
	}

	/**
	 * scan a directory and depending on taf/xml compile, add all applicable
	 * file paths into appropiate vector
	 * 
	 * @param dir
	 *            the file object to scan
	 * @param bTafMode
	 *            scan purpose - true for taf/tcf, false for xml
	 */
	private void scanDirectory(File dir, boolean bTafMode)
			throws ZalrovanParseException {
		String[] files = dir.list();
		if (null == files)
			return; // nothing to scan in this dir
		File f;
		String absoluteName;
		String lower;
		int i, len;
		for (i = 0, len = files.length; i < len; i++) {
			f = new File(dir, files[i]);
			if (f.isDirectory())
				scanDirectory(f, bTafMode); // call recursively for each sub
			// directory
			else {
				absoluteName = f.getAbsolutePath();
				lower = absoluteName.toLowerCase();
				if (bTafMode) {
					if (lower.endsWith(".taf")) {
						if (shouldSkipFileName(f.getName(), absoluteName,
								"TAF File "))
							continue;
					} else if (lower.endsWith(".tcf")) {
						if (shouldSkipFileName(f.getName(), absoluteName,
								"TCF File "))
							continue;
						registerFileName(f, true);
					} else
						continue;
					// hasChanged must stay before compileAll in this test. It records the file's
					// current timestamp for the next compile log, and with compileAll first the
					// short circuit would skip it and the log would lose the entry.
					if (hasChanged(f, absoluteName) || compileAll)
						tafFiles.add(absoluteName);
				} else {
					if (!lower.endsWith(".xml"))
						continue;
					if (shouldSkipFileName(f.getName(), absoluteName,
							"Custom Tag XML File "))
						continue;
					registerFileName(f, false);
					// Same order as for TAF/TCF files, so custom tag XML timestamps are recorded
					// even when compileAll is set.
					if (hasChanged(f, absoluteName) || compileAll)
						this.customTagXmlFiles.add(absoluteName);
				}
			}
		}
	}

	/**
	 * @return the javac class path made of the java source folder, the class
	 *         output folder and the extra class path
	 */
	private String getCompileClassPath() {
		// Example on Unix: "/out/Wijavasource:/out:/lib/a.jar"; on Windows the separator is ";".
		StringBuffer classPath = new StringBuffer(this.javaSourceDir).append(
				File.pathSeparatorChar).append(this.classOutputDir).append(
				File.pathSeparatorChar).append(this.extraClassPath);

		report.addInfo("Javac ClassPath is set to " + classPath.toString());

		return classPath.toString();
	}

	/**
	 * @return true if no step has failed so far
	 */
	public final boolean isSuccessful() {
		return success;
	}

	/**
	 * generate custom tag business logic classes
	 */
	private void generateCustomTags(File javaSourceRoot) throws IOException {
		// Tag sources go into a fixed Wicustomtags subfolder of the java source root. A plain file
		// with that name stops tag generation with an IOException.
		File customTagRoot = new File(javaSourceRoot, "Wicustomtags");
		if (!customTagRoot.exists()) {
			if (!customTagRoot.mkdir())
				throw new IOException("Can not create directory Wicustomtags"
						+ " under " + this.javaSourceDir
						+ " to store compiled custom tag files.");
		} else if (!customTagRoot.isDirectory()) {
			throw new IOException("Please rename file Wicustomtags under "
					+ this.javaSourceDir
					+ " because this is the directory name we use to "
					+ "store compiled custom tag files.");
		}
		int count = this.tagDefs.size();
		this.customTagJavaFiles = new Vector();
		TagDef td;
		CustomEmitter emitter = new CustomEmitter();
		while (count > 0) {
			// Definitions are taken from the front, so the vector is empty afterwards. Each
			// failure is caught per tag, so the rest are still generated, but success turns false.
			td = (TagDef) this.tagDefs.remove(0);
			--count;
			try {
				// prepare java file name in custom tag folder
				String temp = this.javaSourceDir;
				// Example: source root "/out/Wijavasource" and tag "MyTag" give
				// "/out/Wijavasource/Wicustomtags/mytag.java".
				if (temp.endsWith(File.separator))
					td.javaFileName = temp + "Wicustomtags" + File.separator
							+ td.name.toLowerCase() + ".java";
				else
					td.javaFileName = temp + File.separator + "Wicustomtags"
							+ File.separator + td.name.toLowerCase() + ".java";
				this.report.addInfo("Start generating file " + td.javaFileName
						+ " ... ");
				emitter.writeTagSource(td);
				this.report.addInfo("Successully generated");
				this.customTagJavaFiles.add(td.javaFileName);
			} catch (ZalrovanParseException e) {
				this.success = false;
				this.report.addError(e.toString());
			} catch (Exception ex) {
				this.success = false;
				this.report.addError(ex.toString());
			}
		}
		// An empty list becomes null because compileJava tests these lists for null, not for size.
		if (this.customTagJavaFiles.size() == 0)
			this.customTagJavaFiles = null;
	}

	/**
	 * generate java sources for the collected TAF/TCF programs
	 * 
	 */
	private void generateTafJava() {
		this.tafJavaFiles = new Vector();
		int count = this.programs.size();
		String javaFileName;
		Object o;
		TafEmitter emitter = new TafEmitter();
		while (count > 0) {
			// Programs are consumed from the front, and a failure in one still lets the rest be
			// generated.
			o = this.programs.remove(0);
			--count;
			try {
				javaFileName = null;
				if (o instanceof TafProgram) {
					javaFileName = ((TafProgram) o).getJavaFileName(
							this.sourceDir, this.javaSourceDir);
					// The target path can include folders that do not exist yet, and they must
					// exist before the emitter writes the file.
					ensureParentDir(javaFileName);
					this.report.addInfo("Start generating file "
							+ javaFileName + " ... ");
					emitter.prepareTaf((TafProgram) o, this.branchMap);
					emitter.generate();
					this.report.addInfo("Successfully generated");
				} else if (o instanceof TcfProgram) {
					javaFileName = ((TcfProgram) o).getJavaFileName(
							this.sourceDir, this.javaSourceDir);
					ensureParentDir(javaFileName);
					this.report.addInfo("Start generating file "
							+ javaFileName + " ... ");
					emitter.prepareTcf((TcfProgram) o, this.branchMap);
					emitter.generate();
					this.report.addInfo("Successfully generated");
				}
				this.tafJavaFiles.add(javaFileName);
			} catch (ZalrovanParseException e) {
				this.success = false;
				this.report.addError(e.toString());
			} catch (Exception ex) {
				this.success = false;
				this.report.addError(ex.toString());
			}
		}
		// As with tag files, an empty list is stored as null for compileJava.
		if (this.tafJavaFiles.size() == 0)
			this.tafJavaFiles = null;
	}

	/**
	 * Write compile log. This is usually called by external forces rather than
	 * this class itself.
	 * 
	 */
	public final void writeCompileLog() {
		// The log is written only after a successful run. After a failure the previous log stays
		// as it was, so the changed files still look changed on the next scan.
		if (!this.success) {
			this.report
					.addError("The previous step has failed. You can not go to Log step");
			return;
		}
		try {
			CompilerDispatcher me = this;
			File compileLog = new File(me.sourceDir, ".compilelog");
			PrintWriter pw = new PrintWriter(new FileOutputStream(compileLog));
			pw.println("/*");
			pw.println(" * Acme To Java Compilation Log File ");
			pw.println(" * Generated by Acme "
					+ "Systems Inc Copyright(c) 2003 - 2004");
			pw.println(" * All Rights Reserved");
			pw.println(" *");
			pw.println(" * Create Date: " + new Date().toString());
			pw.println(" */");
			String fileKey = null;
			Long modifyTime = null;
			Enumeration en = me.fileTimestamps.keys();
			while (en.hasMoreElements()) {
				fileKey = (String) en.nextElement();
				modifyTime = (Long) me.fileTimestamps.get(fileKey);
				// Each line reads path==millis, for example /site/home.taf==1100000000000.
				pw.println(fileKey + "==" + modifyTime.longValue());
			}
			// This marker separates the two sections; loadCompileLog stops reading timestamps at
			// this exact line.
			pw.println("BRANCH");
			String javaClass = null;
			String branchFileName = null;
			en = me.branchMap.keys();
			while (en.hasMoreElements()) {
				javaClass = (String) en.nextElement();
				branchFileName = (String) me.branchMap.get(javaClass);
				pw.println(javaClass + "==" + branchFileName);
			}
			pw.flush();
			pw.close();
		} catch (Exception ex) {
			this.success = false;
			this.report.addError(ex.toString());
		}
	}

	/**
	 * check if modify time of a file in file system is greater than the modify
	 * time of the same file in the compile log file. The current modify time
	 * is stored in the timestamp table so it can be written to the next
	 * compile log.
	 * 
	 * @param f
	 *            the file to check
	 * @param path
	 *            file name with absolute path
	 * @return boolean true if has changed, false otherwise
	 */
	private boolean hasChanged(File f, String path) {
		// A file missing from the log counts as modified at time 0, so any file with a positive
		// lastModified is seen as changed. The test is strict: an equal or older time, such as a
		// file restored from a backup, counts as unchanged.
		Long oModifyTime = (Long) this.fileTimestamps.get(path);
		long oldModified = 0;
		if (null != oModifyTime)
			oldModified = oModifyTime.longValue();
		long newModified = f.lastModified();
		// The new time is stored whether or not the file changed, so writeCompileLog writes every
		// scanned file, not only the recompiled ones.
		this.fileTimestamps.put(path, new Long(newModified));
		if (newModified > oldModified)
			return true;
		else
			return false;
	}

	/**
	 * try to parse each file
	 * 
	 */
	public final void parseFiles() {
		if (!this.success) {
			this.report
					.addError("The previous step has failed. You can not go to Parse step");
			return;
		}
		try {
			CompilerDispatcher me = this;
			if (null != me.customTagXmlFiles) {
				int count = me.customTagXmlFiles.size(), i;
				me.tagDefs = new Vector();
				CustomCompiler ccompiler = new CustomCompiler(me.sourceDir);
				Vector vTag;
				String xmlFile;
				for (i = 0; i < count; i++) {
					xmlFile = (String) me.customTagXmlFiles.elementAt(i);
					try {
						me.report.addInfo("Start parsing file " + xmlFile
								+ " ... ");
						vTag = ccompiler.compile(xmlFile, me.fileNameIndex);
						// One XML file can yield several tag definitions or none.
						if (null != vTag && vTag.size() > 0)
							me.tagDefs.addAll(vTag);
						me.report.addInfo("Successfully parsed");
					} catch (ZalrovanParseException e) {
						me.success = false;
						me.report.addException(ReportDetail.TYPE_ERROR, e);
					} catch (Exception ex) {
						me.success = false;
						me.report.addError(ex.toString());
					}
				}
				// Empty results are stored as null, the convention translateFiles relies on.
				if (me.tagDefs.size() == 0)
					me.tagDefs = null;
				me.customTagXmlFiles = null;
			}
			// Custom tag XML files are parsed before TAF/TCF files, and both share fileNameIndex.
			if (null != me.tafFiles) {
				me.parseTafFiles();
				me.tafFiles = null;
			}
		} catch (Exception ex) {
			this.success = false;
			this.report.addError(ex.toString());
		}
	}

	/**
	 * parse all collected TAF files
	 * 
	 */
	private void parseTafFiles() {
		int count = this.tafFiles.size(), i;
		Object p = null;
		this.programs = new Vector();
		Compiler compiler = new Compiler();
		// One state object serves every file, and setFileName switches it per file. Its branchMap
		// is the same table that writeCompileLog saves.
		CompileState state = new CompileState(report, branchMap,
				fileNameIndex, sourceDir, customTagDir,
				javaSourceDir);
		for (i = 0; i < count; i++) {
			String tafFile = (String) this.tafFiles.elementAt(i);
			try {
				this.report.addInfo("Start parsing file " + tafFile + " ... ");
				state.resolve(tafFile);
				p = compiler.parse(state);
				// A null result is not queued, so only returned programs reach translation.
				if (null != p)
					this.programs.add(p);
				this.report.addInfo("Successfully parsed");
			} catch (ZalrovanParseException e) {
				this.success = false;
				this.report.addException(ReportDetail.TYPE_ERROR, e);
			} catch (Exception ex) {
				this.success = false;
				this.report.addError(ex.toString());
			}
		}
		if (this.programs.size() == 0)
			this.programs = null;
	}

	/**
	 * try to delete the java source folder of the site
	 * 
	 */
	private void deleteJavaSourceDir() {
		File destFile = new File(this.javaSourceDir);
		if (!destFile.exists() || !destFile.isDirectory())
			return;

		try {
			deleteContents(destFile);
			destFile.delete();
		} catch (Exception ex) {
			// A delete failure only adds a warning and leaves success unchanged.
			this.report.addWarning("Failed to delete directory "
					+ this.javaSourceDir + " : " + ex.toString());
		}
	}

	/**
	 * Returns reported messages
	 * 
	 * @return a list of messages
	 */
	public final ArrayList getRecords() {
		return this.report.getRecords();
	}

	/**
	 * reset the dispatcher: clear messages and folders, compile all files and
	 * keep java sources
	 * 
	 */
	public final void reset() {
		// After reset the dispatcher compiles everything and keeps the java sources until told
		// otherwise. Only messages, folders and flags are reset here.
		this.success = true;
		this.report.clear();
		this.setSourceDir(null);
		this.setClassOutputDir(null);
		this.setCustomTagDir(null);
		this.setExtraClassPath(null);
		this.setCompileAll(true);
		this.setKeepJavaSources(true);
	}

	/**
	 * Load compile log file. When compile all is true, the log is not read to
	 * save time and memory.
	 */
	private void loadCompileLog(File sourceRoot) throws IOException {
		// first we set the two hashes to empty objects
		this.fileTimestamps = new Hashtable();
		this.branchMap = new Hashtable();
		// With compileAll the log is not read, so both tables start empty and the branch map saved
		// later holds only what this run puts in it.
		if (this.compileAll)
			return;
		File compileLog = new File(sourceRoot, ".compilelog");
		if (!compileLog.exists())
			return;
		BufferedReader fr = new BufferedReader(new FileReader(compileLog));
		String line = null;
		while ((line = fr.readLine()) != null) {
			// The log holds file timestamps first, then a line reading exactly BRANCH, then branch
			// map entries; this layout must match writeCompileLog.
			if (line.equals("BRANCH")) {
				break;
			} else {
				// lastIndexOf splits at the final "==", so a path that itself contains "==" keeps
				// it. The header lines written by writeCompileLog have no "==" and are skipped.
				int eq = line.lastIndexOf("==");
				if (eq >= 0) {
					String fileName = line.substring(0, eq);
					long ts = 0;
					try {
						// A line with a non-numeric time is dropped, which makes that file look
						// new and forces it to be recompiled.
						ts = Long.parseLong(line.substring(eq + 2));
					} catch (NumberFormatException afe) {
						continue;
					}
					this.fileTimestamps.put(fileName, new Long(ts));
				}
			}
		}
		// A null line means no BRANCH marker was found, so there are no branch entries to read.
		if (null == line) {
			fr.close();
			return;
		}
		while ((line = fr.readLine()) != null) {
			int eq = line.lastIndexOf("==");
			if (eq >= 0) {
				String fileName = line.substring(0, eq);
				this.branchMap.put(fileName, line.substring(eq + 2));
			}
		}
		fr.close();
	}

	/**
	 * Scan and check pre-requisites for compilation (from the source folder).<br>
	 * 1) source folder exists and is a directory<br>
	 * 2) vector all taf files that need to be complied<br>
	 * 3) if custom tag folder is provided, list all tag xml files<br>
	 * 
	 */
	public final void scanSources() {
		// Each scan starts a new run and clears the failure flag. The parse, translate, compile
		// and log steps all refuse to run while the flag is false.
		this.success = true;
		try {
			File dir;
			CompilerDispatcher me = this;
			if (null == me.sourceDir)
				throw new ZalrovanParseException(
						"Source directory is not provided");

			dir = new File(me.sourceDir);
			if (!dir.exists())
				throw new FileNotFoundException("Source directory "
						+ me.sourceDir + " does not exist");
			if (!dir.isDirectory())
				throw new FileNotFoundException("Source directory "
						+ me.sourceDir + " is not a directory");

			// The index is rebuilt on every scan and is later handed to the parsers in parseFiles.
			me.fileNameIndex = new Hashtable();
			me.loadCompileLog(dir);

			// collect all TAF and TCF files
			me.tafFiles = new Vector();
			me.scanDirectory(dir, true);
			int i, count = me.tafFiles.size();
			// With no files the vector becomes null. count stays 0, so the listing loop below
			// never touches it.
			if (count == 0) {
				me.report.addInfo("No TAF/TCF file needs to be compiled");
				me.tafFiles = null;
			} else if (count == 1) {
				me.report.addInfo("1 TAF/TCF file needs to be compiled");
			} else {
				me.report.addInfo(count
						+ " TAF/TCF files need to be compiled");
			}

			for (i = 0; i < count; i++) {
				me.report.addInfo((String) me.tafFiles.elementAt(i));
			}
			// Without a custom tag folder the scan ends here successfully, without looking for XML
			// files.
			if (null == me.customTagDir) {
				me.report
						.addInfo("Custom tag definition directory is not provided.");
				return;
			}
			dir = new File(me.customTagDir);
			if (!dir.exists())
				throw new FileNotFoundException(
						"Custom tag definition directory " + me.customTagDir
								+ " does not exist");
			if (!dir.isDirectory())
				throw new FileNotFoundException(
						"Custom tag definition directory " + me.customTagDir
								+ " is not a directory");

			// collect all XML files that need to be compiled
			me.customTagXmlFiles = new Vector();
			me.scanDirectory(dir, false);
			count = me.customTagXmlFiles.size();
			if (count == 0) {
				me.report
						.addInfo("No custom tag XML file needs to be compiled");
				me.customTagXmlFiles = null;
			} else if (count == 1) {
				me.report
						.addInfo("1 custom tag XML file needs to be compiled");
			} else {
				me.report.addInfo(count
						+ " custom tag XML files need to be compiled");
			}

			for (i = 0; i < count; i++) {
				me.report.addInfo((String) me.customTagXmlFiles.elementAt(i));
			}
		} catch (Exception ex) {
			this.success = false;
			this.report.addError(ex.toString());
		}
	}

	/**
	 * Sets the compileAll. During scanning site, this becomes telling
	 * dispatcher to compile all files even if files have not changed.
	 * 
	 * @param compileAll
	 *            The compileAll to set
	 */
	public final void setCompileAll(boolean compileAll) {
		this.compileAll = compileAll;
	}

	/**
	 * Sets the customTagFolder. This must be set before calling scanSources()
	 * and must not be set or set to null at all if there's no custom tag used
	 * for the site.
	 * 
	 * @param customTagFolder
	 *            The customTagFolder to set
	 */
	public final void setCustomTagDir(String customTagFolder) {
		// A blank folder counts as none, so scanSources skips custom tags.
		if (customTagFolder == null || customTagFolder.trim().length() == 0)
			this.customTagDir = null;
		else
			this.customTagDir = customTagFolder.trim();
	}

	/**
	 * Set output class file folder.
	 * 
	 * @param classOutputFolder
	 *            the classOutputFolder to set
	 */
	public final void setClassOutputDir(String classOutputFolder) {
		if (classOutputFolder == null
				|| classOutputFolder.trim().length() == 0) {
			// A null or blank folder clears both folders, and translateFiles then fails with no
			// destination.
			this.javaSourceDir = null;
			this.classOutputDir = null;
		} else {
			// The java source folder is derived from the class folder: "/out" and "/out/" both
			// give "/out/Wijavasource".
			this.classOutputDir = classOutputFolder.trim();
			if (this.classOutputDir.endsWith(File.separator))
				this.javaSourceDir = this.classOutputDir + "Wijavasource";
			else
				this.javaSourceDir = this.classOutputDir + File.separator
						+ "Wijavasource";
		}
	}

	/**
	 * Sets Extra Class Path
	 * 
	 * @param extraClassPath
	 *            extra class paths
	 */
	private void setExtraClassPath(String extraClassPath) {
		if (extraClassPath == null || extraClassPath.trim().length() == 0) {
			this.extraClassPath = null;
		} else {
			this.extraClassPath = extraClassPath.trim();
		}
	}

	/**
	 * set whether keep java source files generated during parsing
	 * 
	 * @param keepJavaSources
	 *            the keepJavaSources to set
	 */
	public final void setKeepJavaSources(boolean keepJavaSources) {
		this.keepJavaSources = keepJavaSources;
	}

	/**
	 * Sets the site root folder
	 * 
	 * @param sourceFolder
	 *            The sourceFolder to set
	 */
	public final void setSourceDir(String sourceFolder) {
		if (sourceFolder == null || sourceFolder.trim().length() == 0)
			this.sourceDir = null;
		else
			this.sourceDir = sourceFolder.trim();
	}

	/**
	 * generate java sources for custom tags and programs
	 * 
	 */
	public final void translateFiles() {
		if (!this.success) {
			this.report
					.addError("The previous step has failed. You can not go to Translate step");
			return;
		}
		try {
			CompilerDispatcher me = this;
			// With nothing parsed this returns without an error, so the later steps still run and
			// report nothing to do.
			if ((me.programs == null) && (me.tagDefs == null)) {
				me.report
						.addInfo("No java file to be generated for TAF/TCF or custom tag XML");
				return;
			}
			if (null == me.javaSourceDir)
				throw new ZalrovanParseException(
						"Destination directory is not provided");
			File destDir = new File(me.javaSourceDir);
			// mkdirs creates the whole path; the message reports a missing folder when creation
			// fails.
			if (!destDir.exists()) {
				if (!destDir.mkdirs()) {
					throw new FileNotFoundException("Destination directory "
							+ me.javaSourceDir + " does not exist");
				}
			}
			if (!destDir.isDirectory())
				throw new FileNotFoundException("Destination directory "
						+ me.javaSourceDir + " is not a directory");
			// Tag classes are written before the program classes.
			if (null != me.tagDefs) {
				me.generateCustomTags(destDir);
				me.tagDefs = null;
			}
			if (null != me.programs) {
				me.generateTafJava();
				me.programs = null;
			}
		} catch (Exception ex) {
			this.success = false;
			this.report.addError(ex.toString());
		}
	}
}
