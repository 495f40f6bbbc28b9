package com.zalrovan.witangostudio.objectsView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.projectView.Studio;
import com.zalrovan.witangostudio.querySpecification.CallMethodAction;
import com.zalrovan.witangostudio.querySpecification.CreateObjectAction;
import com.zalrovan.witangostudio.querySpecification.ObjectQuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Taf;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;

/** A bean jar, a TCF and a WSDL added in the Objects view, dragged into call-method/create-object actions. */
public class ObjectsViewTest {

	@After
	public void stop() {
		Studio.stop();
	}

	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:calc' targetNamespace='urn:calc'><types>"
			+ "<xsd:schema targetNamespace='urn:calc'><xsd:element name='Add'><xsd:complexType><xsd:sequence>"
			+ "<xsd:element name='a' type='xsd:int'/><xsd:element name='b' type='xsd:int'/></xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
			+ "<message name='AddIn'><part name='p' element='tns:Add'/></message><portType name='CalcPort'><operation name='Add'><input message='tns:AddIn'/></operation></portType>"
			+ "<binding name='CalcSoap' type='tns:CalcPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='Add'><soap:operation soapAction='urn:calc#Add'/><input><soap:body use='literal'/></input></operation></binding>"
			+ "<service name='Calc'><port name='CalcSoap' binding='tns:CalcSoap'><soap:address location='http://127.0.0.1:8080/calc'/></port></service></definitions>";

	static File file(String name, String text) throws Exception {
		File f = new File(Files.createTempDirectory("zobj").toFile(), name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static ObjectService add(int type, File f) throws Exception {
		ObjectsTree t = ZalrovanStudioApplication.getObjectTree();
		ObjectsTreeNode config = ((ObjectsTreeModel) t.getModel()).getConfigurationNode(type);
		Studio.edt(() -> {
			ZalrovanStudioApplication.getFrame().getWorkSpace().selectObjectsView();
			t.setSelectionPath(((ObjectsTreeModel) t.getModel()).getTreePathToRoot(config));
		});
		Studio.choose = f;
		Studio.menu("AddObjects");
		return ((ObjectsConfiguration) config).getServiceChildByPath(f.getPath());
	}

	static String names(ObjectsTreeNode n) {
		StringBuilder b = new StringBuilder(n.getName());
		if (n.getChildren().length > 0) {
			b.append('(');
			for (ObjectsTreeNode k : n.getChildren())
				b.append(names(k)).append(' ');
			b.setLength(b.length() - 1);
			b.append(')');
		}
		return b.toString();
	}

	/** Drags the node from the Objects tree onto the action's window. */
	static ObjectQuerySpecification drop(ObjectsTreeNode node, ObjectQuerySpecification action) throws Exception {
		ObjectsTree t = ZalrovanStudioApplication.getObjectTree();
		Studio.edt(() -> {
			t.setSelectionPath(((ObjectsTreeModel) t.getModel()).getTreePathToRoot(node));
			Transferable tr = t.createTransferable(DnDConstants.ACTION_COPY);
			new Taf().getRootSpecification().addChild(action);
			ActionWindow w = action.openWindow();
			ZalrovanStudioApplication.getDesktop().add(w);
			w.setVisible(true);
			DropTarget dt = w.getDropTarget();
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				@Override
				public Transferable getTransferable() {
					return tr;
				}

				@Override
				public void acceptDrop(int action) {
				}

				@Override
				public void rejectDrop() {
					throw new AssertionError("drop refused");
				}
			});
		});
		return action;
	}

	@Test
	public void addAndDrag() throws Exception {
		Studio.start();
		ObjectService ws = add(ObjectHandler.TYPE_OTHER, file("calc.wsdl", WSDL));
		assertEquals("CalcSoap(Add(a b))", names(ws.getChildren()[0]));

		File jar = new File(Files.createTempDirectory("zobj").toFile(), "calc.jar");
		String entry = CalcBean.class.getName().replace('.', '/') + ".class";
		Manifest m = new Manifest();
		m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		m.getEntries().put(entry, new Attributes());
		m.getAttributes(entry).putValue("Java-Bean", "True");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), m)) {
			out.putNextEntry(new JarEntry(entry));
			out.write(CalcBean.class.getResourceAsStream("CalcBean.class").readAllBytes());
		}
		Studio.handler = d -> Studio.click(d, "Select All") & Studio.click(d, "Add");
		ObjectsTreeNode bean = add(ObjectHandler.TYPE_JAVABEAN, jar).getChildren()[0];
		assertEquals("CalcBean", bean.getName());
		// reflection lists the bean's methods in no fixed order
		java.util.Set<String> methods = new java.util.TreeSet<String>();
		ObjectsTreeNode addMethod = null;
		for (ObjectsTreeNode k : bean.getChildren()) {
			methods.add(names(k));
			if (k.getName().equals("add"))
				addMethod = k;
		}
		assertEquals("[add(param1 param2), getTotal, setTotal(param1)]", methods.toString());

		ObjectService tcf = add(ObjectHandler.TYPE_TCF, file("greeter.tcf", "<TCF><Classes><ClassDef><Name>Greeter</Name><Methods><MethodDef><Name>hello</Name>"
				+ "<ReturnValueName>greeting</ReturnValueName><MethodParameterList><MethodParameterItem><Name>who</Name></MethodParameterItem>"
				+ "</MethodParameterList></MethodDef></Methods></ClassDef></Classes></TCF>"));
		assertEquals("Greeter(hello(who greeting))", names(tcf.getChildren()[0]));

		CallMethodAction call = (CallMethodAction) drop(addMethod, new CallMethodAction());
		assertEquals("CalcBean", call.getObjectName());
		assertEquals("JAVABEAN://" + CalcBean.class.getName(), call.getObjectIdentity());
		CreateObjectAction create = (CreateObjectAction) drop(tcf.getChildren()[0], new CreateObjectAction());
		assertEquals("Greeter", create.getObjectName());
		Studio.edt(() -> ZalrovanStudioApplication.getObjectTree().removeNodes(new Object[] { ws, bean.getParent(), tcf }));
	}

	/** An rpc-style WSDL: no types section, and its part names a type instead of an element. */
	@Test
	public void rpcWsdlRead() throws Exception {
		String rpc = WSDL.replaceFirst("<types>.*</types>", "").replace("element='tns:Add'", "type='xsd:int'").replace("'document'", "'rpc'");
		ObjectService s = new WebServiceHandler().createService("calc", file("calc.wsdl", rpc).getPath());
		ObjectObject port = (ObjectObject) s.getChildren()[0];
		assertEquals("CalcSoap", port.getName());
		assertEquals("urn:calc#Add", ((ObjectMethod) port.getChildren()[0]).getUserData("SoapAction"));
	}

	/** The WSDL's SOAP port, its operation, parameters, action and address as the handler reads them. */
	@Test
	public void wsdlOperationsRead() throws Exception {
		ObjectService s = new WebServiceHandler().createService("calc", file("calc.wsdl", WSDL).getPath());
		ObjectObject port = (ObjectObject) s.getChildren()[0];
		ObjectMethod op = (ObjectMethod) port.getChildren()[0];
		assertEquals("http://127.0.0.1:8080/calc", port.getUserData("WebServiceLocation"));
		assertEquals("urn:calc", port.getUserData("TargetNameSpace"));
		assertEquals("urn:calc#Add", op.getUserData("SoapAction"));
		assertEquals("int", ((ObjectItem) op.getChildren()[1]).getNativeType());
		assertEquals(ObjectHandler.TYPE_OTHER, ObjectHandler.getHandlerType("webservice"));
	}
}
