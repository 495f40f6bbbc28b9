package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.DirectoryActionWindow;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A directory action with three operations, list, create and delete, chosen by the file operation
 * index 0, 1 or 2.
 */
public class DirectoryAction extends AbstractFileAction {
	/**
	 * The order matters: the file operation index selects a tag here (0 list, 1 create, 2 delete),
	 * and getDetail and getSpecificationIcon rely on that order.
	 */
	public static final String[] operationTags = new String[] { "tdir", "tdir-crt", "tdir-del" };
	public static final String defaultTag = operationTags[0];

	/**
	 * The sortRule value indexes this array. Only the name is saved to XML, and it is matched by
	 * text on read, so renaming an entry stops saved files from loading that rule.
	 */
	public static final String[] sortRuleNames = { "Name", "Data Created", "Data Modified", "Size" };

	private boolean dirOnly;
	private boolean fileInfo;
	private boolean hiddenFiles;
	private boolean recursively;
	private int sortRule;
	private String listResultVariableName;
	private boolean createParentDirs;

	private boolean allowWildcards; // for delete
	private boolean errorNotExists; // for delete
	private boolean forceNotEmpty; // for delete
	private boolean errorNotEmpty; // for delete

	/**
	 * 构造函数
	 */
	public DirectoryAction() {
		super(defaultTag);
		dirOnly = false;
		fileInfo = false;
		hiddenFiles = false;
		recursively = false;
		sortRule = 0;
		createParentDirs = false;
		allowWildcards = false;
		errorNotExists = false;
		forceNotEmpty = false;
		errorNotEmpty = false;
		super.updateFlags();
	}

	/**
	 * 构造函数
	 * 
	 * @param eventTag
	 */
	public DirectoryAction(final String eventTag) {
		// The action starts with the default tag, and setFileOperation is then called only when
		// eventTag matches one of operationTags. An unknown tag, or null, leaves the operation as
		// the default tag set it.
		super(defaultTag);
		dirOnly = false;
		fileInfo = false;
		hiddenFiles = false;
		recursively = false;
		sortRule = 0;
		createParentDirs = false;
		allowWildcards = false;
		errorNotExists = false;
		forceNotEmpty = false;
		errorNotEmpty = false;
		for (int i = 0; i < operationTags.length; i++) {
			if (operationTags[i].equals(eventTag)) {
				this.setFileOperation(i);
				break;
			}
		}
		// Runs after setFileOperation, so it sees the final operation.
		super.updateFlags();
	}

	/**
	 * Add the arguments to the args vector
	 * 
	 * @param args
	 *            The vector to add to
	 */
	@Override
	public final void collectNames(ArrayList args) {
		// The file name is always argument 1. The list result variable is added only for the list
		// operation (0), so create and delete pass a single argument. The variable name may be
		// null.
		args.add(this.getFileName()); // Parameter number 1
		if (this.getFileOperation() == 0)
			args.add(this.getListResultVariableName()); // Parameter number 2
	}

	/**
	 * Clone this object
	 * 
	 * @return The cloned object
	 */
	@Override
	public Object clone() {
		// Every field declared here is a primitive or a String, so no extra copying is added after
		// super.clone.
		DirectoryAction newAction = (DirectoryAction) super.clone();
		return newAction;
	}

	/**
	 * Create an ActionWindow for this query specification
	 * 
	 * @return the action window
	 */
	@Override
	final protected ActionWindow createActionWindow() {
		return new DirectoryActionWindow("Directory", this);
	}

	/**
	 * Get the delete operation tag
	 * 
	 * @return The delete operation tag
	 */
	@Override
	protected String getDeleteOperationTag() {
		return "DeleteDirectory";
	}

	/**
	 * Get the detail for this query specification
	 * 
	 * @return The detail string for this query specification
	 */
	@Override
	public String getDetail() {
		String detail = "";
		// An operation outside 0 to 2 leaves the prefix empty. For example, operation 1 with file
		// name "logs" gives "Create:: logs".
		if (this.getFileOperation() == 0)
			detail += "List";
		else if (this.getFileOperation() == 1)
			detail += "Create";
		else if (this.getFileOperation() == 2)
			detail += "Delete";
		detail += ":: ";
		detail += this.getFileName();
		return detail;
	}

	/**
	 * Get the ListResultVariableName
	 * 
	 * @return The variable name
	 */
	public String getListResultVariableName() {
		return this.listResultVariableName;
	}

	/**
	 * Get the read operation tag
	 * 
	 * @return The read operation tag
	 */
	@Override
	protected String getReadOperationTag() {
		return "ListDirectory";
	}

	/**
	 * 获取SortRule说明文本
	 * 
	 * @return string
	 */
	public String getSortByRuleDescript() {
		// An out-of-range sortRule is shown and saved as "Name" (index 0), but the field itself
		// keeps its value. For example, 7 gives "Name", while 3 gives "Size".
		int idx = sortRule;
		if (idx < 0 || idx > 3)
			idx = 0;
		return sortRuleNames[idx];
	}

	/**
	 * 获取SortRule
	 * 
	 * @return int
	 */
	public int getSortRule() {
		return sortRule;
	}

	/**
	 * Get the icon when shown in the QuerySpec list
	 * 
	 * @return The icon
	 */
	@Override
	public ImageIcon getSpecificationIcon() {
		// getFileOperation must be 0 to 2, or this indexing throws.
		return getSpecificationIcon(operationTags[getFileOperation()]);
	}

	/**
	 * Get the write operation tag
	 * 
	 * @return The write operation tag
	 */
	@Override
	protected String getWriteOperationTag() {
		return "CreateDirectory";
	}

	/**
	 * Get the createParentDirs
	 * 
	 * @return The createParentDirs
	 */
	public final boolean getCreateParentDirs() {
		return this.createParentDirs;
	}

	/**
	 * Get the forceNotEmpty
	 * 
	 * @return forceNotEmpty Returns the forceNotEmpty.
	 */
	public final boolean getForceNotEmpty() {
		return forceNotEmpty;
	}

	/**
	 * Get the errorNotEmpty
	 * 
	 * @return errorNotEmpty Returns the errorNotEmpty.
	 */
	public final boolean getErrorNotEmpty() {
		return errorNotEmpty;
	}

	/**
	 * Get the error if file does not exist
	 * 
	 * @return the error if file does not exist
	 */
	public final boolean getErrorNotExists() {
		return this.errorNotExists;
	}

	/**
	 * Get the dirOnly
	 * 
	 * @return the dirOnly
	 */
	public final boolean getDirOnly() {
		return this.dirOnly;
	}

	/**
	 * Get the fileInfo
	 * 
	 * @return the fileInfo
	 */
	public final boolean getFileInfo() {
		return this.fileInfo;
	}

	/**
	 * Get the hiddenFiles
	 * 
	 * @return the hiddenFiles
	 */
	public final boolean getHiddenFiles() {
		return this.hiddenFiles;
	}

	/**
	 * Get the recursively
	 * 
	 * @return the recursively
	 */
	public final boolean getRecursively() {
		return this.recursively;
	}

	/**
	 * Get the allow wildcards
	 * 
	 * @return the allow wildcards
	 */
	public final boolean getAllowWildcards() {
		return this.allowWildcards;
	}

	/**
	 * Write out the delete operation
	 * 
	 * @param rootElement
	 *            the root element
	 */
	@Override
	final protected void writeDeleteOperation(Element rootElement) {
		XmlUtil.addSafeElement(rootElement, "Path", this.getFileName());
		XmlUtil.setBooleanAttribute(rootElement, "AllowWildcards", this.allowWildcards);
		// The attribute name must be spelled the same as in readDeleteOperation. Changing only one
		// side loses the flag on reload.
		XmlUtil.setBooleanAttribute(rootElement, "ErrorNotExits", this.errorNotExists);
		XmlUtil.setBooleanAttribute(rootElement, "ForceNotEmpty", this.forceNotEmpty);
		XmlUtil.setBooleanAttribute(rootElement, "ErrorNotEmpty", this.errorNotEmpty);
	}

	/**
	 * Write out the read operation
	 * 
	 * @param rootElement
	 *            the root element
	 */
	@Override
	final protected void writeReadOperation(Element rootElement) {
		XmlUtil.addSafeElement(rootElement, "Path", this.getFileName());
		XmlUtil.setBooleanAttribute(rootElement, "DirOnly", this.dirOnly);
		XmlUtil.setBooleanAttribute(rootElement, "FileInfo", this.fileInfo);
		XmlUtil.setBooleanAttribute(rootElement, "HiddenFiles", this.hiddenFiles);
		XmlUtil.setBooleanAttribute(rootElement, "Recursively", this.recursively);
		// The rule is written as its name, not its index.
		XmlUtil.addSafeElement(rootElement, "SortRule", getSortByRuleDescript());
		// When the variable name is null, no Variable element is written. On read,
		// listResultVariableName is then left as it was.
		if (this.getListResultVariableName() != null)
			XmlUtil.addSafeElement(rootElement, "Variable", this.getListResultVariableName());
	}

	/**
	 * Write out the write operation
	 * 
	 * @param rootElement
	 *            the root element
	 */
	@Override
	final protected void writeWriteOperation(Element rootElement) {
		XmlUtil.addSafeElement(rootElement, "Path", this.getFileName());
		XmlUtil.setBooleanAttribute(rootElement, "CreateParentDirs", this.createParentDirs);
	}

	/**
	 * read Element from the delete operation
	 * 
	 * @param rootElement
	 *            the root element
	 */
	@Override
	final protected void readDeleteOperation(Element rootElement) {
		this.allowWildcards = XmlUtil.getAttributeBooleanValue(rootElement, "AllowWildcards");
		this.errorNotExists = XmlUtil.getAttributeBooleanValue(rootElement, "ErrorNotExits");
		this.forceNotEmpty = XmlUtil.getAttributeBooleanValue(rootElement, "ForceNotEmpty");
		this.errorNotEmpty = XmlUtil.getAttributeBooleanValue(rootElement, "ErrorNotEmpty");
		// Only Element children named Path are used, and each one overwrites the last, so the last
		// Path wins.
		NodeList list = rootElement.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				String nodeName = node.getNodeName();
				String nodeValue = XmlUtil.getText(node);
				if (nodeName.equals("Path"))
					this.setFileName(nodeValue);
			}
		}
	}

	/**
	 * read Element from the read operation
	 * 
	 * @param rootElement
	 *            the root element
	 * 
	 */
	@Override
	final protected void readReadOperation(Element rootElement) {
		this.dirOnly = XmlUtil.getAttributeBooleanValue(rootElement, "DirOnly");
		this.fileInfo = XmlUtil.getAttributeBooleanValue(rootElement, "FileInfo");
		this.hiddenFiles = XmlUtil.getAttributeBooleanValue(rootElement, "HiddenFiles");
		this.recursively = XmlUtil.getAttributeBooleanValue(rootElement, "Recursively");

		NodeList list = rootElement.getChildNodes();
		// The label lets a matched sort rule skip straight to the next node, past the reset to 0
		// below.
		LoopNodes: for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				String nodeName = node.getNodeName();
				String nodeValue = XmlUtil.getText(node);
				if (nodeName.equals("Path")) {
					this.setFileName(nodeValue);
				} else
					// 如果nodeName为"SortRule"的情况
					if (nodeName.equals("SortRule")) {
						String str = nodeValue;
						// The bound 3 is the last index of sortRuleNames and must follow that
						// array's length.
						for (int j = 0; j <= 3; j++) {
							if (sortRuleNames[j].equalsIgnoreCase(str)) {
								this.sortRule = j;
								continue LoopNodes;
							}
						}
						// 若找不到相同的排序规则字符串,设置默认值0
						this.sortRule = 0;
					} else if (nodeName.equals("Variable"))
						this.setListResultVariableName(nodeValue);
			}
		}
	}

	/**
	 * read Element from the write operation
	 * 
	 * @param rootElement
	 *            the root element
	 */
	@Override
	final protected void readWriteOperation(Element rootElement) {
		// Only the Path element is read here. Other children are ignored.
		this.createParentDirs = XmlUtil.getAttributeBooleanValue(rootElement, "CreateParentDirs");
		NodeList list = rootElement.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				String nodeName = node.getNodeName();
				String nodeValue = XmlUtil.getText(node);
				if (nodeName.equals("Path"))
					this.setFileName(nodeValue);
			}
		}
	}

	/**
	 * Set the CreateParentDirs
	 * 
	 * @param createParentDirs
	 *            The createParentDirs to set.
	 */
	public final void setCreateParentDirs(boolean createParentDirs) {
		this.createParentDirs = createParentDirs;
	}

	/**
	 * Set the ForceNotEmpty
	 * 
	 * @param forceNotEmpty
	 *            The forceNotEmpty to set.
	 */
	public final void setForceNotEmpty(boolean forceNotEmpty) {
		this.forceNotEmpty = forceNotEmpty;
	}

	/**
	 * Set the ErrorNotEmpty
	 * 
	 * @param errorNotEmpty
	 *            The errorNotEmpty to set.
	 */
	public final void setErrorNotEmpty(boolean errorNotEmpty) {
		this.errorNotEmpty = errorNotEmpty;
	}

	/**
	 * Set the ErrorNotExists
	 * 
	 * @param errorNotExists
	 *            The errorNotExists to set.
	 */
	public final void setErrorNotExists(boolean errorNotExists) {
		this.errorNotExists = errorNotExists;
	}

	/**
	 * Set the DirOnly
	 * 
	 * @param dirOnly
	 *            The dirOnly to set.
	 */
	public final void setDirOnly(boolean dirOnly) {
		this.dirOnly = dirOnly;
	}

	/**
	 * Set the FileInfo
	 * 
	 * @param fileInfo
	 *            The fileInfo to set.
	 */
	public final void setFileInfo(boolean fileInfo) {
		this.fileInfo = fileInfo;
	}

	/**
	 * Set the HiddenFiles
	 * 
	 * @param hiddenFiles
	 *            The hiddenFiles to set.
	 */
	public final void setHiddenFiles(boolean hiddenFiles) {
		this.hiddenFiles = hiddenFiles;
	}

	/**
	 * Set the Recursively
	 * 
	 * @param recursively
	 *            The recursively to set.
	 */
	public final void setRecursively(boolean recursively) {
		this.recursively = recursively;
	}

	/**
	 * Set the ListResultVariableName
	 * 
	 * @param listResultVariableName
	 *            The listResultVariableName to set.
	 */
	public final void setListResultVariableName(String listResultVariableName) {
		this.listResultVariableName = listResultVariableName;
	}

	/**
	 * 设置SortRule
	 * 
	 * @param sortRule <code>int</code>
	 */
	public final void setSortRule(int sortRule) {
		// There is no range check. getSortByRuleDescript maps out-of-range values to "Name" when
		// saving.
		this.sortRule = sortRule;
	}

	/**
	 * Set the allow wildcards
	 * 
	 * @param allowWildcards
	 *            the allow wildcards
	 */
	public final void setAllowWildcards(boolean allowWildcards) {
		this.allowWildcards = allowWildcards;
	}
}
