package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.WhileActionWindow;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ConjunctionOperator;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.IfOperator;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A while-loop action whose condition is held both as a list of ExpressionInfo terms and as free
 * text. useExpressionList chooses which of the two getDetail reports.
 */
public class WhileAction extends QuerySpecification {

    // This is the name of the sub element which can hold the expression text
    private static String expressionElementName;

    static {
        UtilTools.getActionsImageIcon("logic_while_loop.png");
        // This is the exact tag that loadExpressions matches to find the saved expression text.
        expressionElementName = "Expression";
    }

    /**
     * Indicates whether this WhileAction expression should use the expression list
     * or the expressionText to determine the resolved result of the expression.
     */
    private boolean useExpressionList = true;

    /**
     * This is used to store the expression text if it has been changed in the
     * Xml editor.
     */
    private String expressionText = "";

    private ArrayList expressionList = new ArrayList();

    /**
     * Constructor
     */
    public WhileAction() {
        super("whil");

        ExpressionInfo info;
        // we start out with one expression
        info = new ExpressionInfo();
        // A new action starts with one empty term, so the list is not empty.
        expressionList.add(info);
        // Only this constructor calls setResultDocumentModes; the actionRef constructor does not.
        setResultDocumentModes(false, false, true);
    }

    /**
     * Constructor
     * @param actionRef The action ref - this is passed to the base
     *            QuerySpecification
     */
    public WhileAction(String actionRef) {
        super(actionRef);
        ExpressionInfo info;
        // we start out with one expression
        info = new ExpressionInfo();
        expressionList.add(info);
    }

    /**
     * This adds the expression to the internal list
     * @param expression The expression to add
     */
    public final void addExpression(ExpressionInfo expression) {
        // Null is ignored so the list never holds null, which the casts and buildExpression calls
        // depend on.
        if (expression != null)
            expressionList.add(expression);
    }

    /**
     * This gets the values in this expression
     * @param values The collection list to build up
     */
    @Override
    public final void collectNames(ArrayList values) {
        if (!useExpressionList) {
            String expressionText = getExpressionText();
            values.add(expressionText);
            return;
        }
        if (expressionList != null) {
            ExpressionInfo expInfo;

            int count = expressionList.size();
            for (int i = 0; i < count; i++) {
                expInfo = (ExpressionInfo) expressionList.get(i);

                // Each term adds its left operand and then its right, so n terms add 2n values.
                values.add(expInfo.getExpLeft());

                values.add(expInfo.getExpRight());

            }// for
        }// if
    }

    /**
     * This removes all expressions in this data action
     */
    public final void clearExpressions() {
        this.expressionList.clear();
    }

    @Override
    public Object clone() {
        WhileAction cloneAction = (WhileAction) super.clone();

        // The copy gets its own new list of cloned terms, so editing it leaves this action's terms
        // unchanged.
        cloneAction.expressionList = new ArrayList();

        Iterator it = expressionList.listIterator();

        while (it.hasNext()) {
            ExpressionInfo info = (ExpressionInfo) ((ExpressionInfo) it.next()).clone();
            cloneAction.addExpression(info);
        }

        return cloneAction;
    }

    /**
     * This is called to create the view window associated with this
     * QuerySpecification type. This method called when the window needs to be
     * created
     */
    @Override
    protected ActionWindow createActionWindow() {
        return new WhileActionWindow("While_Loop", this);
    }

    /**
     * This returns the details associated with this action.
     * @return The expression of the action
     */
    @Override
    public String getDetail() {
        if (useExpressionList)
            return getExpressionFromList();
        // else
        return getExpressionText();
    }

    /**
     * This is used to get the string representation of the expressionList so
     * that it can be compared to the text in the Expression Xml element.
     * @return The expression text
     */
    private String getExpressionFromList() {
        // The first term is built without its conjunction and each later term with it, joined by
        // single spaces. An empty list yields "".
        ExpressionInfo expInfo;
        String expression = "";
        ListIterator lit = expressionList.listIterator();
        int index = 0;
        while (lit.hasNext()) {
            index = lit.nextIndex();
            expInfo = (ExpressionInfo) lit.next();
            if (index == 0)
                expression += expInfo.buildExpression(false);
            else
                expression += " " + expInfo.buildExpression(true);
        }

        return expression;
    }

    /**
     * This returns the expression list
     * @return Returns the expressionList.
     */
    public ArrayList getExpressionList() {
        return expressionList;
    }

    /**
     * This returns the expression Text
     * @return Returns the expressionText.
     */
    public String getExpressionText() {
        return expressionText;
    }

    /**
     * Indicates that this action is a loop
     * @return always true
     */
    @Override
    public boolean isLoop() {
        return true;
    }

    /**
     * This returns whether we are to use the expression list or the expression
     * text
     * @return A boolean if we are to use the expression list
     */
    public final boolean isUseExpressionList() {
        return useExpressionList;
    }

    public final boolean matchesExpression(String expression) {
        String generated = getExpressionFromList();
        // This is an exact, case-sensitive comparison, and a null argument gives false.
        return (generated.equals(expression));
    }

    /**
     * Implementation of writeXml for this subclass
     * @param parentElement The parent Element to write to
     */
    @Override
    protected final void writeXml(Element parentElement) {
        // call the base class
        super.writeXml(parentElement);

        // save the expressions to the Xml
        saveExpressions(parentElement);
    }

    /**
     * This saves a single expression
     */
    protected void saveExpression(Element parentElement, ExpressionInfo expInfo) {
        expInfo.writeXml(parentElement, true);
    }

    /**
     * Implementation of readXml for this subclass
     * @param thisElement The parent Element to read from
     */
    @Override
    protected final void readXml(Element thisElement) {
        // call the base class
        super.readXml(thisElement);

        loadExpressions(thisElement);
    }

    /**
     * This loads a single expression
     */
    protected void loadExpression(Element thisElement, ExpressionInfo expInfo) {
        expInfo.readXml(thisElement, true);
    }

    /**
     * This saves all expressions to the Xml
     * @param parentElement The parent Element to write to
     */
    protected void saveExpressions(Element parentElement) {
        // Null or empty text is replaced with the list form in the field itself, not only in the
        // output.
        if (expressionText == null || expressionText.length() == 0) {
            expressionText = getExpressionFromList();
        }
        // create a sub element to hold the expression text
        XmlUtil.addCDataElement(parentElement, expressionElementName, expressionText);

        // iterate through all the expressions
        if (expressionList != null) {
            int len = expressionList.size();
            ExpressionInfo info;

            for (int i = 0; i < len; i++) {
                info = (ExpressionInfo) expressionList.get(i);
                // The first term's conjunction is forced to None on the stored object, not only in
                // the XML.
                if (i == 0) {
                    info.setConjunction(ConjunctionOperator.None);
                }
                saveExpression(parentElement, info);
            }
        }
    }

    /**
     * This sets whether we are to use the expression list or the expression
     * text
     * @param useExpressionList A boolean indicating whether we are to use the
     *            expression list
     */
    public final void setUseExpressionList(boolean useExpressionList) {
        this.useExpressionList = useExpressionList;
    }

    /**
     * This sets the expression Text
     * @param expressionText The expression text to set to
     */
    public final void setExpressionText(String expressionText) {
        this.expressionText = expressionText;
    }

    /**
     * This loads the expressions from the Xml
     * @param thisElement The parent Element to read from
     */
    protected void loadExpressions(Element thisElement) {
        // The list is cleared so loading replaces terms. If no Expression element exists,
        // expressionText keeps its previous value.
        expressionList.clear();
        for (int i = 0; i < thisElement.getChildNodes().getLength(); i++) {
            Node node = thisElement.getChildNodes().item(i);
            if (node instanceof Element) {
                Element myElement = (Element) node;
                String str = myElement.getNodeName();

                if (str.equals(expressionElementName)) {
                    expressionText = XmlUtil.getText(myElement);
                } else if (str.equals(ExpressionInfo.tagName)) {
                    ExpressionInfo info = new ExpressionInfo();
                    loadExpression(myElement, info);
                    expressionList.add(info);
                }
            }
        }

        // the expression list is used only if it matches the expression text
        String exprFromList = getExpressionFromList();
        // Text that was edited to differ from the rebuilt list form, even by spacing, turns the
        // list off.
        setUseExpressionList(exprFromList.equals(expressionText));
    }

    /**
     * This syncs the expressionText to the the expressionList
     */
    public final void syncExpressionText() {
        // This overwrites any hand-edited text with the text built from the list.
        expressionText = getExpressionFromList();
    }

    /**
     * Reads text in the form getExpressionFromList builds, e.g. "('a'='b') or (LEN('c'))", into
     * the expression list. Text in any other form gives false and leaves the list unchanged.
     */
    public final boolean parseExpressionText(String text) {
        String s = (text == null) ? "" : text.trim();
        Matcher m = termPattern.matcher(s);
        ArrayList parsed = new ArrayList();
        int pos = 0;
        while (pos < s.length()) {
            m.region(pos, s.length());
            // only the first term comes without a conjunction
            if (!m.lookingAt() || (parsed.isEmpty() != (m.group(1) == null)))
                return false;
            ExpressionInfo info = new ExpressionInfo();
            if (m.group(1) == null)
                info.setConjunction(ConjunctionOperator.None);
            else
                info.setConjunction(m.group(1).equals("and") ? ConjunctionOperator.And : ConjunctionOperator.Or);
            String op = (m.group(2) != null) ? m.group(2) : m.group(5);
            for (IfOperator o : IfOperator.values())
                if (o.getExpressionString().equals(op))
                    info.setOperator(o);
            info.setExpLeft(m.group(2) != null ? m.group(3) : m.group(4));
            if (m.group(2) == null)
                info.setExpRight(m.group(6));
            parsed.add(info);
            pos = m.end();
        }
        expressionList.clear();
        expressionList.addAll(parsed);
        expressionText = s;
        return true;
    }

    private static final Pattern termPattern = Pattern.compile(
        "(?:(and|or) )?\\((?:(!?LEN|!?ISTRUE)\\('(.*?)'\\)|'(.*?)'(<=|>=|!=|=|<|>)'(.*?)')\\)(?: +|$)", Pattern.DOTALL);
}
