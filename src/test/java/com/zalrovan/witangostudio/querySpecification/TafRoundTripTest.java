package com.zalrovan.witangostudio.querySpecification;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ResultVarType;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An application file with several action kinds is saved, reopened and saved again with
 * the same content; the actions' settings survive. Run from the project root (tango.dtd).
 */
public class TafRoundTripTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static QuerySpecification add(QuerySpecification parent, String sig) {
        QuerySpecification qs = QuerySpecification.createSpecification(sig);
        QuerySpecification[] arr = { qs };
        parent.getRootSpecification().prepareNewChildren(arr);
        parent.appendChildren(arr);
        return qs;
    }

    @Test
    public void savedFileReopensWithSameContent() throws Exception {
        Taf taf = new Taf();
        taf.setDebug(true);
        RootSpecification root = taf.getRootSpecification();

        SearchAction search = (SearchAction) add(root, "srch");
        search.setMaxRows("10");
        search.setResultSetName("rows");
        search.setResultSetType(ResultVarType.Array);
        search.setResultHTML("<p>hello \"world\"</p>");
        search.setNoResultHTML("none");
        IfAction ifAction = (IfAction) add(search, "if  ");
        assertTrue(ifAction.parseExpressionText("('<@ARG a>'='b') or (LEN('c'))"));
        ((ResultAction) add(ifAction, "null")).setResultHTML("<b>found</b>");
        ForAction forAction = (ForAction) add(root, "forl");
        forAction.setLoopVariable("i");
        forAction.setStop("5");
        forAction.setVarScope(ZalrovanScope.Method);
        forAction.setExpanded(true);
        MailAction mail = (MailAction) add(root, "mail");
        mail.setMailTo("a@b.c");
        mail.setMailSubject("Hi");
        mail.setMailBody("Body");
        FileAction file = (FileAction) add(root, FileAction.tags[1]);
        file.setWriteData("data");
        file.setReadVariableName("content");
        WebCallAction web = (WebCallAction) add(root, "wbcl");
        web.setUrl("http://localhost/x");
        web.setTimeout("30");
        ExternalAction ext = (ExternalAction) add(root, ExternalAction.typeTags[1]);
        ext.setTarget("cmd");
        ((DirectDBMSAction) add(root, "cust")).setSqlText("select 1");
        add(add(root, "grop"), "calm"); // a call method with no method chosen yet
        add(root, "scrp");
        add(root, "asgn").setPushed(true);
        add(root, "stop");
        add(root, "cobj");   // object actions with no object chosen yet
        add(root, "cobj");

        File first = new File(tmp.getRoot(), "app.taf");
        assertTrue(taf.saveAs(first.getPath()));

        Taf reopened = new Taf(first.getPath());
        reopened.load();
        File second = new File(tmp.getRoot(), "again.taf");
        assertTrue(reopened.saveAs(second.getPath()));
        String xml = new String(Files.readAllBytes(first.toPath()), "UTF-8");
        assertEquals(xml, new String(Files.readAllBytes(second.toPath()), "UTF-8"));

        RootSpecification back = reopened.getRootSpecification();
        assertTrue(reopened.isDebug());
        assertEquals(13, back.getChildrenNodesCount());
        assertTrue(reopened.getDependencies().isEmpty());
        SearchAction s = (SearchAction) back.getChildrenNode(0);
        assertEquals("Search", s.getID());
        assertEquals("<p>hello \"world\"</p>", s.getResultHTML());
        assertEquals("none", s.getNoResultHTML());
        IfAction i = (IfAction) s.getChildrenNode(0);
        assertEquals("('<@ARG a>'='b') or (LEN('c'))", i.getDetail());
        assertEquals("<b>found</b>", i.getChildrenNode(0).getResultHTML());
        ForAction f = (ForAction) back.getChildrenNode(1);
        assertEquals("5", f.getStop());
        assertEquals(ZalrovanScope.Method, f.getVarScope());
        assertTrue(f.getExpanded());
        assertEquals("Hi", ((MailAction) back.getChildrenNode(2)).getMailSubject());
        assertEquals("30", ((WebCallAction) back.getChildrenNode(4)).getTimeout());
        assertEquals("select 1", ((DirectDBMSAction) back.getChildrenNode(6)).getSQLText());
        assertTrue(back.getChildrenNode(9).isPushed());
        QuerySpecification ws = QuerySpecification.createSpecification("wbsv"); // only a file holds one
        ws.setID("WS");
        back.addChild(ws);
        assertTrue(reopened.saveAs(second.getPath()));
        assertTrue(new String(Files.readAllBytes(second.toPath()), "UTF-8").contains("<WebServiceAction ID=\"WS\""));
    }

    @Test
    public void secureCookieSurvivesReload() throws Exception {
        Taf taf = new Taf();
        Variable cookie = (Variable) ((AssignAction) add(taf.getRootSpecification(), "asgn")).getVariableList().get(0);
        cookie.setName("c");
        cookie.setScope("Cookie");
        cookie.setSecure("true");
        File f = new File(tmp.getRoot(), "cookie.taf");
        assertTrue(taf.saveAs(f.getPath()));
        Taf reopened = new Taf(f.getPath());
        reopened.load();
        AssignAction back = (AssignAction) reopened.getRootSpecification().getChildrenNode(0);
        assertEquals("true", ((Variable) back.getVariableList().get(0)).getSecure());
    }
}
