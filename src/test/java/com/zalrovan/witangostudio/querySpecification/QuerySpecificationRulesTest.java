package com.zalrovan.witangostudio.querySpecification;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model's rules behind inserting, moving, copying and saving actions.
 */
public class QuerySpecificationRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static QuerySpecification[] insert(QuerySpecification parent, String... sigs) {
        QuerySpecification[] arr = new QuerySpecification[sigs.length];
        for (int i = 0; i < sigs.length; i++)
            arr[i] = QuerySpecification.createSpecification(sigs[i]);
        parent.getRootSpecification().prepareNewChildren(arr);
        parent.appendChildren(arr);
        return arr;
    }

    @Test
    public void signatureChoosesKindByFirstFourCharacters() {
        assertTrue(QuerySpecification.createSpecification("srch1") instanceof SearchAction);
        assertEquals(1, ((IfAction) QuerySpecification.createSpecification("elif")).getActionSubType());
        assertTrue(QuerySpecification.createSpecification("mail_read") instanceof MailAction);
        assertNull(QuerySpecification.createSpecification("zzzz"));
    }

    @Test
    public void insertedActionsGetUniqueIdsAtAnyDepth() {
        RootSpecification root = new Taf().getRootSpecification();
        QuerySpecification[] top = insert(root, "srch", "grop");
        QuerySpecification[] nested = insert(top[1], "srch", "srch");
        assertEquals("Search", top[0].getID());
        assertEquals("Search1", nested[0].getID());
        assertEquals("Search2", nested[1].getID());
        assertTrue(root.containsId("search2"));
        assertSame(root, nested[0].getActionsTableRoot());
    }

    @Test
    public void moveRules() {
        RootSpecification root = new Taf().getRootSpecification();
        QuerySpecification[] top = insert(root, "srch", "asgn", "grop");
        QuerySpecification[] inGroup = insert(top[2], "asgn");
        assertFalse(root.canInsert(top[0], top[1]));   // dropped after its own predecessor
        assertTrue(root.canInsert(top[1], top[0]));
        assertTrue(root.canInsert(null, top[1]));
        assertFalse(root.canInsert(null, top[0]));     // already first
        assertFalse(inGroup[0].canInsert(null, top[2])); // into its own descendant
        assertTrue(top[2].canInsert(inGroup[0], top[0]));
    }

    @Test
    public void cloneIsDeepAndDetached() {
        RootSpecification root = new Taf().getRootSpecification();
        QuerySpecification group = insert(root, "grop")[0];
        QuerySpecification result = insert(group, "null")[0];
        result.setResultHTML("<p>x</p>");
        QuerySpecification copy = (QuerySpecification) group.clone();
        assertNull(copy.getParentNode());
        assertNotSame(result, copy.getChildrenNode(0));
        assertSame(copy, copy.getChildrenNode(0).getParentNode());
        assertEquals("<p>x</p>", copy.getChildrenNode(0).getResultHTML());
        copy.getChildrenNode(0).setResultHTML("changed");
        assertEquals("<p>x</p>", result.getResultHTML());
    }

    @Test
    public void expressionTextParsesOnlyInListForm() {
        WhileAction loop = new WhileAction();
        assertTrue(loop.parseExpressionText("('a'<='1') and (!ISTRUE('b'))"));
        assertEquals(2, loop.getExpressionList().size());
        loop.syncExpressionText();
        assertEquals("('a'<='1') and (!ISTRUE('b'))", loop.getExpressionText());
        assertFalse(loop.parseExpressionText("a = 1"));
        assertEquals(2, loop.getExpressionList().size());
    }

    @Test
    public void nodeFlagsOfFilesAndClasses() {
        Tcf tcf = new Tcf();
        RootSpecification root = tcf.getRootSpecification();
        QuerySpecification cls = root.getChildrenNode(0);
        MethodDefinitionAction onCreate = (MethodDefinitionAction) cls.getChildrenNode(0);
        assertFalse(root.isDeletable() || root.isOpenable() || root.isEditable());
        assertTrue(root.isRoot());
        assertFalse(onCreate.isEditable());
        assertTrue(onCreate.isInitiallySelected());
        assertFalse(cls.isCopyable());
    }

    @Test
    public void classFileMethodsAndActionsRoundTrip() throws Exception {
        Tcf tcf = new Tcf();
        ClassDefinitionAction cls = (ClassDefinitionAction) tcf.getRootSpecification().getChildrenNode(0);
        cls.setID("Cart");
        MethodDefinitionAction run = new MethodDefinitionAction();
        run.setMethodName("Run");
        cls.addChild(run);
        insert(run, "asgn");
        File f = new File(tmp.getRoot(), "cart.tcf");
        assertTrue(tcf.saveAs(f.getPath()));
        String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(xml.contains("ID=\"Cart.Run.Assign\""));

        Tcf back = new Tcf(f.getPath());
        back.load();
        QuerySpecification backCls = back.getRootSpecification().getChildrenNode(0);
        assertEquals("Cart", backCls.getID());
        assertEquals(3, backCls.getChildrenNodesCount());
        QuerySpecification backRun = backCls.getChildrenNode(2);
        assertEquals("Run", backRun.getID());
        assertEquals("Assign", backRun.getChildrenNode(0).getID());
        File again = new File(tmp.getRoot(), "again.tcf");
        assertTrue(back.saveAs(again.getPath()));
        assertEquals(xml, new String(Files.readAllBytes(again.toPath()), "UTF-8"));
    }

    @Test
    public void unknownActionReferenceFailsTheLoad() throws Exception {
        File f = tmp.newFile("bad.taf");
        Files.write(f.toPath(), ("<TAF Version=\"0x02000002\"><Program><ActionRef Ref=\"Nope\"/></Program>"
                + "<Actions/></TAF>").getBytes("UTF-8"));
        try {
            new Taf(f.getPath()).load();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("Can't find action for id \"Nope\""));
        }
    }

    @Test
    public void copiedWebServiceKeepsOriginalsParameters() {
        WebServiceAction ws = (WebServiceAction) QuerySpecification.createSpecification("wbsv");
        ws.getHeadParameterList().add(new SoapHeadParameterItem());
        ws.getBodyParameterList().add(new SoapParameterItem());
        ws.getBodyParameterList().add(new SoapParameterItem());
        WebServiceAction copy = (WebServiceAction) ws.clone();
        assertEquals(1, ws.getHeadParameterList().size());
        assertEquals(1, copy.getHeadParameterList().size());
        assertEquals(2, copy.getBodyParameterList().size());
        assertNotSame(ws.getBodyParameterList(), copy.getBodyParameterList());
    }
}
