/*
 * Turns TCF class definitions into service subtrees for the objects panel: each class becomes an
 * object node, each method becomes a method node, and each parameter plus one return entry becomes
 * an item node. A service can be built from a file, which is parsed first as plain text and then,
 * for .tcf paths, by decrypting its bytes. It can also be built directly from an in-memory Tcf.
 * One shared instance is returned by getHandler, and the tree model uses it for TCF additions.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.Classes;
import com.zalrovan.witangostudio.querySpecification.TCFClass;
import com.zalrovan.witangostudio.querySpecification.TCFMethod;
import com.zalrovan.witangostudio.querySpecification.TCFVariable;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.WiCipher;

public class TCFHandler extends ObjectHandler {
	
	private static final String FILE_EXTENSIONS[] = {".tcf"};
	/**
	 * Eagerly created shared instance returned by getHandler; the constructor is protected, so
	 * other instances can only come from subclasses or the same package.
	 */
	private static final TCFHandler INSTANCE = new TCFHandler();
	
	/**
	 * convert a TCFVaraible to Object Item.
	 * 
	 * @param variable
	 * @return objectItem
	 */
	private static ObjectItem toObjectItem(TCFVariable variable) {
		if(variable == null) {
			return null;
		}
		ObjectItem objectItem = new ObjectItem();
		objectItem.setName(variable.getName());
		objectItem.setDirection(variable.getDirection());
		objectItem.setTypeDescription(variable.getTypeString());
		int dataType = variable.getType();
		// Type codes 1 to 4 pick the native tag; only code 1 sets a string data type, every other
		// code gets data type 0, and codes outside 1 to 4 are tagged _ANY.
		switch (dataType) {
		case 1:
			objectItem.setDataType(ObjectItem.TYPE_STRING);
			objectItem.setNativeType("_STR");
			break;
		case 2:
			objectItem.setDataType(0);
			objectItem.setNativeType("_ARR");
			break;
		case 3:
			objectItem.setDataType(0);
			objectItem.setNativeType("_OBJ");
			break;
		case 4:
			objectItem.setDataType(0);
			objectItem.setNativeType("_DOM");
			break;
		default:
			objectItem.setDataType(0);
			objectItem.setNativeType("_ANY");
			break;
		}
		return objectItem;
	}

	/**
	 * @return the TCF handler instance
	 */
	public static TCFHandler getHandler() {
		return INSTANCE;
	}
	
	protected TCFHandler() {}

	@Override
	public String getFileDialogMessage() {
		return ZalrovanStudioApplication.getString("ZalrovanClassFiles");
	}

	@Override
	public String getFileDialogTitle() {
		return "Select TeraScribe Class File(s)";
	}

	@Override
	public String[] getFileExtensions() {
		return FILE_EXTENSIONS;
	}
	
	private static void addClassesToService(String serviceName, ObjectService node, Classes tcf) {
		int methodCount, tcfClassCount;
		int tcfVariableCount;		
		
		tcfClassCount = tcf.getTcfClassCount();
		for (int i = 0; i < tcfClassCount; i++) {
			TCFClass tcfClass = tcf.getTcfClass(i);
			if(tcfClass != null) {
				ObjectObject classNode = new ObjectObject(tcfClass.getName(), "TCF://" + serviceName);
				node.appendChild2(classNode);
				methodCount = tcfClass.getMethodCount();
				for (int j = 0; j < methodCount; j++) {
					// add the class and methods 
					TCFMethod tcfMethod = tcfClass.getMethod(j);
					if(tcfMethod != null) {
						// The method name is passed for both constructor arguments.
						ObjectMethod methodNode = new ObjectMethod(
								tcfMethod.getName(), tcfMethod.getName());
						classNode.appendChild2(methodNode);
						
						// add the parameters
						tcfVariableCount = tcfMethod.getParameterCount();
						for (int k = 0; k < tcfVariableCount; k++) {
							ObjectItem item = TCFHandler.toObjectItem(tcfMethod.getParameter(k));
							if(item != null) {
								methodNode.appendChild2(item);
							}
						}
						
						// add the return variable too
						ObjectItem returnItem = null;
						// A method that uses result HTML gets a fixed text item named ResultHtml
						// in place of its declared return variable.
						if(tcfMethod.getUseResultHTML()) {
							returnItem = new ObjectItem();
							returnItem.setDataType(ObjectItem.TYPE_STRING);
							returnItem.setName("ResultHtml");
							returnItem.setNativeType("_STR");
							returnItem.setTypeDescription("Text");
							returnItem.setResultHtml(true);
						} else {
							// Otherwise a TCFVariable is built from the return name and type
							// string and given output direction 1, so it goes through the same
							// type mapping as the parameters.
							TCFVariable returnVariable = new TCFVariable();
							returnVariable.setName(tcfMethod.getReturnVariableName());
							returnVariable.setTypeFromString(tcfMethod.getReturnVariableType());
							returnVariable.setOutputDirection(1);
							returnItem = TCFHandler.toObjectItem(returnVariable);
						}
						if(returnItem != null) {
							methodNode.appendChild2(returnItem);
						}
					}
				}
			}
		}		
	}
	
	@Override
	public final ObjectService createService(String name, String fileLocation) {
		Classes tcf = null;
		
		/* first try to read plain text */
		tcf = Tcf.loadClasses(fileLocation);
		
		// Decryption is tried only when plain parsing fails and the path ends with .tcf, matched
		// case-sensitively; any other file that does not parse yields null.
		if(tcf == null && fileLocation.endsWith(FILE_EXTENSIONS[0])) {
			/* still unable to cast as classes, now try decrypting */
			byte[] buffer = FileUtil.readFileBytes(fileLocation);
			tcf = Tcf.loadClasses(WiCipher.decrypt(buffer));
		}
		if (tcf == null) {
			return null;
		}
		
		// The service keeps the file path, so later reloads and duplicate checks can find it by
		// path.
		ObjectService serviceNode = new ObjectService(name, fileLocation);
		addClassesToService(name, serviceNode, tcf);
		
		return serviceNode;		
	}
	
	/**
	 * create the service node from a Tcf object without saving it to an intermediate file.
	 * 
	 * @param name of the service node
	 * @param tcf to load classes from.
	 * @return a new serviceNode populated with classes and methods or null.
	 */
	public final ObjectService createServiceFromTcf(String name, Tcf tcf) {
		// No file is read here; the service path is the Tcf's file name, which is the same key the
		// tree model's duplicate check uses.
		Classes tcfClasses = tcf.getClasses();
		if(tcfClasses == null) {
			return null;
		}
		
		ObjectService serviceNode = new ObjectService(name, tcf.getFileName());
		addClassesToService(name, serviceNode, tcfClasses);
		return serviceNode;
	}
}
