/*
 * Lets the user pick JavaBean classes from a JAR and turns each picked class into an ObjectObject
 * tree of methods with typed parameter and result items. createService asks getJarFileInfo for the
 * class names marked as beans in the JAR's manifest, shows them in a ListDialog, and passes each
 * choice to loadBean. loadBean loads the class through its own URLClassLoader, uses Introspector
 * to sort its public methods into getters, setters and plain invocations, and builds items with
 * buildItem, which maps names to categories through getDataType. Beans that fail to load are left
 * out, and one shared instance is handed out by getHandler.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Zalrovan Studio - JavaBean handler.
 */
public class JavaBeanHandler extends ObjectHandler {
	private static final String[] jarExtensions = { ".jar" };
	private static final Attributes.Name javaBeanAttributeName = new Attributes.Name("Java-Bean");
	/**
	 * Indexed by methodKind in loadBean: 0 is a property reader, 1 a plain method, 2 a property
	 * writer.
	 */
	private static final String[] methodKindPrefixes = { "Get", "Invoke", "Set" };

	/**
	 * Shared single instance; the protected constructor keeps other callers from creating more.
	 */
	private static final JavaBeanHandler instance = new JavaBeanHandler();

	public static ObjectHandler getHandler() {
		return instance;
	}

	protected JavaBeanHandler() {
	}

	/**
	 * Takes names as Class.getName gives them: an array name starts with one '[' per dimension
	 * followed by a JVM descriptor, so "[[I" gives component "int", description "array of array of
	 * int" and two default dimensions, while a non-array name is used as it is.
	 */
	private ObjectItem buildItem(String name, String type) {
		ObjectItem item = new ObjectItem(name);

		// check for array
		if (type.charAt(0) == '[') {
			// Array.
			int arrayDimensionCount = 0;

			while (type.charAt(arrayDimensionCount) == '[') {
				arrayDimensionCount++;
			}

			String componentType = (type.substring(arrayDimensionCount));

			// check for object type descriptor (Lclass.name;)
			if (componentType.charAt(0) == 'L'
					&& componentType.charAt(componentType.length() - 1) == ';') {

				// Strips the leading 'L' and the trailing ';', so "[Ljava.lang.String;" gives
				// "java.lang.String".
				componentType = componentType.substring(1,
						componentType.length() - 1);
			}

			else if (componentType.equals("Z"))
				componentType = "boolean";
			else if (componentType.equals("I"))
				componentType = "int";
			else if (componentType.equals("S"))
				componentType = "short";
			else if (componentType.equals("J"))
				componentType = "long";
			else if (componentType.equals("B"))
				componentType = "byte";
			else if (componentType.equals("F"))
				componentType = "float";
			else if (componentType.equals("D"))
				componentType = "double";
			else if (componentType.equals("C"))
				componentType = "char";

			String descriptionPrefix = "";

			// The category comes from the component type, so an int[] item is TYPE_INT and is
			// marked as an array through its ArrayInfo.
			item.setDataType(getDataType(componentType));
			item.setNativeType(componentType);

			ArrayInfo arrayInfo = new ArrayInfo();

			for (int i = 0; i < arrayDimensionCount; i++) {
				arrayInfo.addDefaultDimension();
				descriptionPrefix += "array of ";
			}

			item.setArrayInfo(arrayInfo);
			item.setTypeDescription(descriptionPrefix + componentType);
		} else {
			// Not array.
			item.setDataType(getDataType(type));
			item.setNativeType(type);
			item.setTypeDescription(type);
		}

		return item;
	}

	/**
	 * Primitive names and their wrapper class names fall into the same category; short, long and
	 * byte fold into TYPE_INT, and float and double fold into TYPE_REAL.
	 */
	private int getDataType(String javaDataType) {
		// "Void", "Boolean", "Int", "Real", "Char" and "String"

		if (javaDataType.equals("java.lang.String")) {
			return ObjectItem.TYPE_STRING;
		} else if (javaDataType.equals("void")) {
			return 0;
		} else if (javaDataType.equals("boolean")
				|| javaDataType.equals("java.lang.Boolean")) {
			return ObjectItem.TYPE_BOOL;
		} else if (javaDataType.equals("int")
				|| javaDataType.equals("java.lang.Integer")
				|| javaDataType.equals("short")
				|| javaDataType.equals("java.lang.Short")
				|| javaDataType.equals("long")
				|| javaDataType.equals("java.lang.Long")
				|| javaDataType.equals("byte")
				|| javaDataType.equals("java.lang.Byte")) {
			return ObjectItem.TYPE_INT;
		} else if (javaDataType.equals("float")
				|| javaDataType.equals("java.lang.Float")
				|| javaDataType.equals("double")
				|| javaDataType.equals("java.lang.Double")) {
			return ObjectItem.TYPE_REAL;
		} else if (javaDataType.equals("char")
				|| javaDataType.equals("java.lang.Character")) {
			return ObjectItem.TYPE_CHAR;
		} else {
			// non-primitive types

			return ObjectItem.TYPE_OBJECT_REFERENCE;
		}
	}

	/**
	 * Returns the description appropriate for the main file selection dialog.
	 */
	@Override
	public String getFileDialogMessage() {
		return "Java Archives (*.jar)";
	}

	/**
	 * Returns the title for the main file selection dialog when selecting
	 * objects.
	 */
	@Override
	public String getFileDialogTitle() {
		return "Select Java Bean(s)";
	}

	/**
	 * Returns the extensions supported by JavaBean handler.
	 */
	@Override
	public String[] getFileExtensions() {
		return jarExtensions;
	}

	/**
	 * Returns an array of classes in the specified jar file that have JavaBean
	 * attribute "TRUE".
	 */
	private String[] getJarFileInfo(String fileName) {
		// Keeps only entries whose manifest section has Java-Bean set to true and turns each path
		// into a class name, so "pkg/Widget.class" becomes "pkg.Widget". On any exception it
		// prints the message and returns the names collected so far.
		ArrayList names = new ArrayList();
		JarInputStream jis = null;

		try {
			jis = new JarInputStream(new FileInputStream(new File(fileName)));

			JarEntry entry;
			Attributes attr = null;
			String name;

			while ((entry = jis.getNextJarEntry()) != null) {
				name = entry.getName();

				if ((attr = entry.getAttributes()) != null
						&& attr.containsKey(javaBeanAttributeName)) {
					String val = attr.getValue(javaBeanAttributeName);

					// The match ignores case, so "true" and "TRUE" both qualify.
					if (val.compareToIgnoreCase("True") == 0) {
						if (name.endsWith(".class")) {
							// Six is the length of ".class".
							name = name.substring(0, name.length() - 6);
						}

						names.add(name.replace('/', '.'));
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (jis != null) {
				try {
					jis.close();
				} catch (IOException e) {
				}
			}
		}

		// Never null; the array is empty when no bean is marked or the JAR could not be read.
		return (String[]) names.toArray(new String[0]);
	}

	/**
	 * Returns an array of object names from a given object file.
	 * 
	 * @param fileName
	 *            Name of the file to read objects from.
	 * @return Array of strings containing object names.
	 */

	private String[] getObjectsInfo(String fileName) {
		return getJarFileInfo(fileName);
	}

	/**
	 * Returns the bean class name without its package.
	 */

	private String getSimpleBeanName(String beanName) {
		// "pkg.Widget" gives "Widget"; a name with no dot is returned unchanged.
		int dot = beanName.lastIndexOf('.');

		if (dot == -1) {
			return beanName;
		}

		return beanName.substring(dot + 1);
	}

	/**
	 * Loads a bean into an ObjectObject instance.
	 */
	private ObjectObject loadBean(String className, String jarName) {
		if (jarName == null) {
			return null;
		}

		URL[] urls;
		Class cls;
		BeanInfo beanInfo;
		URLClassLoader loader = null;

		ObjectObject classObject;
		ObjectMethod method;
		ObjectItem item;

		// Create ObjectObject with simple class name
		// and store fully qualified names in the diskName

		classObject = new ObjectObject(getSimpleBeanName(className),
				"JAVABEAN://" + className);
		try {
			// build up the url and load the class
			urls = new URL[1];
			urls[0] = new File(jarName).toURI().toURL();

			// A fresh loader is used for each bean and closed in finally after introspection;
			// Class.forName with initialize true runs the class's static initialisers.
			loader = new URLClassLoader(urls);

			cls = Class.forName(className, true, loader);

			if (cls == null) {
				return null;
			}

			// determine properties
			ArrayList propertyReaderMethods = new ArrayList();
			ArrayList propertyWriterMethods = new ArrayList();
			// The property read and write methods are used only to sort the methods below into
			// kinds.
			beanInfo = Introspector.getBeanInfo(cls);
			if (beanInfo != null) {
				PropertyDescriptor[] pD = beanInfo.getPropertyDescriptors();
				if (pD != null) {
					for (int i = 0; i < pD.length; i++) {
						Method readerMethod = pD[i].getReadMethod();
						if (readerMethod != null) {
							propertyReaderMethods.add(readerMethod);
						}
						Method writerMethod = pD[i].getWriteMethod();
						if (writerMethod != null) {
							propertyWriterMethods.add(writerMethod);
						}
					}
				}
			}

			// create methods that do not come from java.lang.Object
			Method[] methods = cls.getMethods();

			// getMethods returns public methods, inherited ones included; those declared by
			// java.lang.Object are skipped.
			for (int i = 0; i < methods.length; i++) {
				Method reflectMethod = methods[i];
				Class declaringClas = reflectMethod.getDeclaringClass();

				if (!declaringClas.getName()
						.equalsIgnoreCase("java.lang.Object")) {
					// index into methodKindPrefixes
					int methodKind;
					if (propertyWriterMethods.contains(reflectMethod)) {
						methodKind = 2;
					} else if (propertyReaderMethods.contains(reflectMethod)) {
						methodKind = 0;
					} else
						methodKind = 1;

					String methodName = reflectMethod.getName();
					// A setter setColor becomes "Set:setColor:2", and a non-property method reset
					// becomes "Invoke:reset:1".
					String fullMethodName = methodKindPrefixes[methodKind]
							+ ":" + methodName + ":" + methodKind;

					method = new ObjectMethod(methodName, fullMethodName);

					// add parameters to this method

					Class[] params = reflectMethod.getParameterTypes();

					for (int j = 0; j < params.length; j++) {
						// Parameters are named param1, param2 and so on; object-reference, array
						// or reference items get direction 2, while the result item below gets
						// direction 1.
						item = buildItem("param" + (j + 1), params[j].getName());
						if (item.getDataType() == ObjectItem.TYPE_OBJECT_REFERENCE
								|| item.isArray() || item.isReference())
							item.setDirection(2);
						method.appendChild2(item);
					}
					// add an output parameter (it is also the method's
					// "result" (return) item)
					item = buildItem("result", reflectMethod.getReturnType()
							.getName());
					item.setDirection(1);
					method.setResultItem(item);
					classObject.appendChild2(method);
				}
			}
		} catch (Exception e) {
			// Any failure in loading or introspection drops this bean by returning null, and the
			// finally block still closes the loader.
			String errorMessage = e.getMessage();
			System.out.println(errorMessage);
			return null;
		} finally {
			if (loader != null) {
				try {
					loader.close();
				} catch (IOException e) {
				}
			}
		}

		return classObject;
	}

	/**
	 * Creates a java object service.
	 */
	public final ObjectService createService(String serviceName, String jarName) {
		String[] names;

		// Returns null when the JAR has no marked beans; it also returns null below when the user
		// selects nothing or the dialog gives no value.
		if ((names = getObjectsInfo(jarName)) == null || names.length == 0) {
			return null;
		}

		ListDialog dialog = new ListDialog(ZalrovanStudioApplication.getFrame(),
				jarName, names);

		String[] selected;

		if ((selected = dialog.getValue()) == null || selected.length == 0) {
			return null;
		}

		ObjectService service = new ObjectService(serviceName, jarName);

		ObjectObject def;

		// Beans that loadBean cannot load are skipped, so the service can end up with fewer
		// children than were selected, or none.
		for (int i = 0; i < selected.length; i++) {
			if ((def = loadBean(selected[i], jarName)) != null) {
				service.appendChild2(def);
			}
		}

		return service;
	}
}
