/*
 * Represents a text, markup or include file whose contents live in a syntax-highlighting document
 * that the editor frame shares. load clears that document and fills it with the file's text.
 * writeToFile writes the document's whole text back to filePath. createFrame opens a TextFileFrame
 * on this object, and the remaining overrides give the base class the extensions, filters, icon
 * and default name it uses for opening and saving.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.TextFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.util.UtilTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;

public class ZalrovanTextFile extends ZalrovanAbstractFile {
	
	public static final ImageIcon icon = UtilTools.getApplicationImageIcon("file_text.png");
	public static final String [] extensions = {".tml", ".html", ".htm", ".txt", ".inc"};
	/**
	 * Static, so all instances in the process share it and each new untitled file gets the next
	 * number.
	 */
	private static int untitledCount = 0;
	private ZalrovanSyntaxDocument document;
	
	public ZalrovanTextFile() {
		super();
		document = new ZalrovanSyntaxDocument();
	}

	public ZalrovanTextFile(String filePath) {
		super(filePath);
		document = new ZalrovanSyntaxDocument();
	}

	@Override
	public String getDefaultFileExension() {
		return ".txt";
	}

	@Override
	public ArrayList getExtensionFilters() {
		// A fresh list is built on each call, with one filter per file type and labels looked up
		// in the application's string table.
		ArrayList extensionFilters = new ArrayList();
		extensionFilters.add(new ExtensionFilter(ZalrovanStudioApplication.getString("TextFile"),new String [] {".txt"}));
		extensionFilters.add(new ExtensionFilter(ZalrovanStudioApplication.getString("ZalrovanMarkup"),new String [] {".tml"}));
		extensionFilters.add(new ExtensionFilter(ZalrovanStudioApplication.getString("IncludeFile"),new String [] {".inc"}));
		extensionFilters.add(new ExtensionFilter(ZalrovanStudioApplication.getString("HTMLFile"),new String [] {".html", ".htm"}));
		extensionFilters.add(new ExtensionFilter(ZalrovanStudioApplication.getString("XMLFile"),new String [] {".xml"}));
		return extensionFilters;
	}

	@Override
	public String getFileDescription() {
		return "Text Files(*.tml, *.html, *.htm, *.txt, *.inc)";
	}
	
	@Override
	public final ZalrovanAbstractFileFrame createFrame() {
		return new TextFileFrame(this);
	}

	@Override
	public String[] getFileExtensions() {
		return extensions;
	}

	@Override
	public ImageIcon getFileIcon() {
		return icon;
	}

	@Override
	protected String getDefaultFileName() {
		// The pre-increment starts numbering at 1: the first call gives the localized Untitled
		// text followed by 1.txt, and the second gives 2.txt.
		return ZalrovanStudioApplication.getString("Untitled")+ ++untitledCount +".txt";
	}
	
	/****** Methods for loading and saving the contents of the file. *********/

	@Override
	public final void load() throws BadLocationException, IOException {
		// Clears the earlier contents so that a reload replaces the text instead of appending to
		// it.
		document.remove(0, document.getLength());
		File file;
		// One char slot is reserved per byte of the file, and the loop below fills it.
		char[] content = new char[(int) (file = new File(filePath)).length()];
		BufferedReader reader = new BufferedReader(new FileReader(file));
		// The file may decode to fewer characters than it has bytes, so only the characters read are used
		int length = 0;
		int count;
		try {
		// read may return fewer chars than asked, so it is repeated, advancing length, until end
		// of file or a full buffer.
		while (length < content.length && (count = reader.read(content, length, content.length - length)) != -1) {
			length += count;
		}
		} finally {
		// Closing in finally releases the file even when read throws.
		reader.close();
		}
		document.insertString(0, new String(content, 0, length), null);
	}
	
	@Override
	public final void writeToFile() throws IOException, BadLocationException {
		// FileWriter truncates an existing file, so the document's text replaces the old contents.
		BufferedWriter writer = new BufferedWriter( new FileWriter(filePath ));
		try {
		document.getText(0, document.getLength());
		writer.write(document.getText(0, document.getLength()));	
		} finally {
		writer.close();
		}
	}

	public ZalrovanSyntaxDocument getDocument() {
		return document;
	}
}
