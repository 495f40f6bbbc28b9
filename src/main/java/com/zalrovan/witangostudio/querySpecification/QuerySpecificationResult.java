package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * A result of a query specification that holds HTML text.
 * <p>
 * This class can work in 2 modes: Html mode and document mode. In Html mode, the shared default document is returned
 * and only the HTML text is kept.<br>
 * In document mode, an instance of this class will create a ZalrovanSyntaxDocument and keep the HTML text in step with
 * the changes made to it.
 * 
 */
public class QuerySpecificationResult implements Cloneable, DocumentListener {

    private ZalrovanSyntaxDocument document;

    private String html = null;

    /**
     * if this flag is on, document related methods will be active. Otherwise they are inhibited
     */
    private boolean documentMode = false;

    private boolean modified = false;

    /**
     * Attribute-only changes leave the text as it is, so only the flag is set and html is not
     * re-read.
     */
    public void changedUpdate(DocumentEvent e) {
        if (!modified)
            modified = true;

    }

    public QuerySpecificationResult() {
    }

    public Object clone() {
        try {
            QuerySpecificationResult result = (QuerySpecificationResult) super.clone();
            // The copy must not share or listen to this document; it builds its own on the next
            // getDocument call in document mode. The modified flag is copied as it is.
            result.document = null;
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    public ZalrovanSyntaxDocument getDocument() {
        // Outside document mode every instance returns the same static document, and this object
        // does not listen to it, so edits there never reach html.
        if (documentMode == false)
            return defaultDocument;

        if (document == null) {
            // The document is built from the current html only once, so the listener is registered
            // only once.
            document = new ZalrovanSyntaxDocument(html);
            // register document listener
            document.addDocumentListener(this);
        }
        return document;
    }

    public String getHtml() {
        return html;
    }

    public final boolean hasHtml() {
        return !(html == null || html.length() == 0);
    }

    public void insertUpdate(DocumentEvent e) {
        // Insert and remove events copy the text right away, so html always matches a live
        // document.
        if (document != null)
            html = document.getText();
        if (!modified)
            modified = true;
    }

    public final boolean isDocumentMode() {
        return this.documentMode;
    }

    public void removeUpdate(DocumentEvent e) {
        if (document != null)
            html = document.getText();
        if (!modified)
            modified = true;
    }

    public final void setDocumentMode(boolean documentMode) {
        this.documentMode = documentMode;
    }

    public final void setHtml(String html) {
        this.html = html;
        if (document != null)
            document.setText(html);
    }

    /**
     * Copies the text of the document into the html of this result if it was modified. Has an effect only once a
     * document has been created in document mode.
     */
    public final void syncHtmlFromDocument() {
        // The flag is cleared only when a document exists; without one it stays set.
        if (!modified)
            return;

        if (document != null) {
            html = document.getText();
            modified = false;
        }
    }

    /**
     * Shared document returned when this result is not in document mode.
     */
    public static ZalrovanSyntaxDocument defaultDocument = new ZalrovanSyntaxDocument();

}
