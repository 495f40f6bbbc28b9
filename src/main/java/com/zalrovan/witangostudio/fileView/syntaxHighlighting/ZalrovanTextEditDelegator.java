/*
 * Adds editing behaviour to a Swing text component. The constructor hooks the system clipboard, a
 * caret listener and a popup mouse listener, and those callbacks drive everything else. The
 * context menu is built once, on first show. On each later show it is refreshed with the undo/redo
 * actions, an optional column-insert submenu taken from the selected search action, and the
 * word-wrap preference. The format, shift, quote-toggle and word-wrap items report back to
 * actionPerformed through action command strings, and those strings must match the ones compared
 * there. Cut, copy and paste share the component's action map entries, so the caret and clipboard
 * listeners that enable them also update the menu items.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchAction;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Acts both as the clipboard flavor listener that drives paste enablement and as the
 * ActionListener for its own format, shift and word-wrap menu items.
 */
public abstract class ZalrovanTextEditDelegator implements FlavorListener,
        ActionListener {

    /**
     * The editor every command here acts on. It is set by the constructor and cleared by detach,
     * after which most methods here would dereference null, so the delegator must not be used once
     * detached.
     */
    protected JTextComponent textComponent;
    /**
     * Built lazily by showPopupMenu on first use and then kept, so its items persist between shows
     * and are only patched.
     */
    private JPopupMenu popupMenu;
    /**
     * The undo and redo items carry no action until showPopupMenu binds the component's manager
     * actions to them.
     */
    private JMenuItem undoItem;
    private JMenuItem redoItem;

    /**
     * The format submenu and shift items that updateActionStates enables only while text is
     * selected.
     */
    protected JMenu formatMenu;
    protected JMenuItem shiftLeftItem, shiftRightItem;
    /**
     * Mirrors the stored word-wrap preference: it is synced before each show and written back when
     * toggled.
     */
    private JCheckBoxMenuItem wordWrapItem;

    /**
     * Removes every mouse and caret listener on the component, including any added by other code,
     * then clears the reference.
     */
    protected final void detach() {
        if (this.textComponent.getMouseListeners().length > 0) {
            for (final MouseListener mouseListener : this.textComponent
                    .getMouseListeners()) {
                this.textComponent.removeMouseListener(mouseListener);
            }
        }
        if (this.textComponent.getCaretListeners().length > 0) {
            for (final CaretListener caretListener : this.textComponent
                    .getCaretListeners()) {
                this.textComponent.removeCaretListener(caretListener);
            }
        }
        this.textComponent = null;
    }

    /**
     * Wires the three callbacks: clipboard flavor changes toggle paste, caret moves toggle cut and
     * copy, and popup-trigger clicks open the menu. Drag is enabled on the component so a
     * selection can be dragged.
     */
    public ZalrovanTextEditDelegator(final JTextComponent textComponent) {
        this.textComponent = textComponent;
        textComponent.setDragEnabled(true);
        final Clipboard systemClipboard = Toolkit.getDefaultToolkit()
                .getSystemClipboard();
        // Registered on the shared system clipboard, so paste enablement follows clipboard content
        // put there by any application.
        systemClipboard.addFlavorListener(this);
        textComponent
                .addCaretListener(new ZalrovanTextEditDelegatorCaretListener(this));
        textComponent.addMouseListener(new ZalrovanTextEditDelegatorPopupListener(this));
    }

    /**
     * Dispatches on the action command strings set in createPopupMenu and
     * createFormatSelectionMenu; an unknown command does nothing. Most branches read
     * getSelectedText and replace the selection, which matches the format menu being enabled only
     * while text is selected.
     */
    @Override
    public void actionPerformed(final ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if (cmd.equals("ToUppercase")) {
            String selection = this.textComponent.getSelectedText();
            this.textComponent.replaceSelection(selection.toUpperCase());
        }

        else if (cmd.equals("ToLowercase")) {
            String selection = this.textComponent.getSelectedText();
            this.textComponent.replaceSelection(selection.toLowerCase());
        }

        else if (cmd.equals("Capitalise")) {
            String selection = this.textComponent.getSelectedText();

            String output = selection;
            if (selection.length() != 0) {
                char[] c = selection.toCharArray();
                // The flag is true at the start and after a tab, newline, carriage return, comma
                // or space, and a letter seen while it is true is uppercased. Any other character,
                // that letter included, clears the flag. Example: "hello world,foo" becomes "Hello
                // World,Foo", while "1abc" stays unchanged because the digit clears the flag
                // first.
                boolean capitalise = true;
                for (int i = 0; i < c.length; i++) {
                    if (capitalise && Character.isLetter(c[i])) {
                        c[i] = Character.toUpperCase(c[i]);
                    }
                    capitalise = "\t\n\r, ".indexOf(c[i]) != -1;
                }
                output = new String(c);
            }

            this.textComponent.replaceSelection(output);
        }

        else if (cmd.equals("ShiftLeft")) {
            this.shiftLines(false);
        }

        else if (cmd.equals("ShiftRight")) {
            this.shiftLines(true);
        }

        else if (cmd.equals("AddLineBreak")) {
            this.insertLineBreaks();
        }

        else if (cmd.equals("Comment")) {
            String selection = this.textComponent.getSelectedText();
            // Comment and Exclude wrap the selection in a matching opening and closing tag pair,
            // and do nothing when nothing is selected.
            if (selection != null) {
                this.textComponent
                        .replaceSelection("<@comment>" + selection
                                + "</@comment>");
            }
        }

        else if (cmd.equals("Exclude")) {
            String selection = this.textComponent.getSelectedText();
            if (selection != null) {
                this.textComponent
                        .replaceSelection("<@exclude>" + selection
                                + "</@exclude>");
            }
        }

        else if (cmd.equals("RemoveTags")) {
            String selection = this.textComponent.getSelectedText();
            this.textComponent
                    .replaceSelection(ZalrovanScanner.stripTags(selection));
        }

        else if (cmd.equals("RemoveOutmostTag")) {
            // Unwraps one outer tag pair. The trimmed selection must start with '<' and end with
            // '>', its first '>' must come before its last '<', and the closing tag's name must be
            // a prefix of the opening tag's text. Any other selection is left as is.
            String selection = this.textComponent.getSelectedText().trim();
            if (selection.length() > 0 && selection.charAt(0) == '<'
                    && selection.charAt(selection.length() - 1) == '>') {
                // search for the end of the first tag
                int tagEnd = selection.indexOf('>');
                // search for start of the final tag
                int lastTagBegin = selection.lastIndexOf('<');
                // Example: for "<b class='x'>hi</b>", tagEnd is 12 and lastTagBegin is 15. The
                // character at 16 is '/', and "b class='x'" starts with "b", so the result is the
                // text from 13 to 15, "hi".
                if (tagEnd != -1 && lastTagBegin != -1 && tagEnd < lastTagBegin) {

                    // check the start and end tags match
                    if (selection.charAt(lastTagBegin + 1) == '/'
                            && selection.substring(1, tagEnd).startsWith(
                                    selection.substring(lastTagBegin + 2,
                                            selection.length() - 1))) {

                        // Replaces the whole selection, including any whitespace that trim
                        // dropped, with the text between the two tags.
                        this.textComponent.replaceSelection(selection
                                .substring(tagEnd + 1, lastTagBegin));
                    }
                }
            }
        }

        else if (cmd.equals("ToggleQuotes")) {
            this.toggleQuotes();
        }

        else if (cmd.equals("WordWrap")) {
            // The preference, not this component, holds the wrap state; showPopupMenu reads it
            // back into the check box before each show.
            UserPreference.setTextPaneWordWrap(this.wordWrapItem.isSelected());
            ZalrovanStudioApplication.getDesktop().refreshAllFrames();
        }
    }

    /**
     * Insert line break at each return character
     */
    private void insertLineBreaks() {
        String brTag = "<br />";
        String selection = this.textComponent.getSelectedText();
        int index = 0;
        // Searches for newlines relative to the selection, starting one past the current index, so
        // a newline at offset 0 of the selection is never tagged. Each tag goes just before its
        // newline, and the index then skips past the tag to land on that newline. The selection is
        // re-read after each insertion.
        while (index < selection.length() && index != -1) {
            index = selection.indexOf("\n", index + 1);
            if (index >= 0 && this.textComponent.getDocument() != null) {
                try {
                    // the index is relative to the selection, not the document
                    this.textComponent.getDocument().insertString(
                            this.textComponent.getSelectionStart() + index,
                            brTag, null);
                    index += brTag.length();
                    selection = this.textComponent.getSelectedText();
                } catch (final Exception t) {
                }
            }
        }
        // Finishes by inserting a tag at the selection end and collapsing the caret just after it,
        // so "a\nb" becomes "a<br />\nb<br />". Any insertion failure is swallowed without a
        // message.
        if ((index = this.textComponent.getSelectionEnd()) >= 0
                && this.textComponent.getDocument() != null) {
            try {
                this.textComponent.getDocument().insertString(index, brTag,
                        null);
                this.textComponent.select(index + brTag.length(), index
                        + brTag.length());
            } catch (final Exception t) {
            }
        }
    }

    /**
     * Inserts one tab at the offset; a bad offset is ignored, so one failing line does not stop
     * shiftLines from continuing with the next.
     */
    protected static void insertTab(final Document doc, final int offset) {
        try {
            doc.insertString(offset, "\t", null);
        } catch (final Exception t) {
        }
    }

    /**
     * Undo and redo are created here without actions; showPopupMenu binds them on every show. Cut,
     * copy, paste, delete and select-all reuse the component's action map entries, so their
     * enabled state follows setCutCopyEnabled and flavorsChanged. The shift, format and word-wrap
     * items are always created but only added for a ZalrovanEditPane. showPopupMenu uses
     * wordWrapItem unconditionally.
     */
    protected JPopupMenu createPopupMenu() {

        final JPopupMenu popupMenu = new JPopupMenu();
        {
            this.undoItem = new JMenuItem(
                    ZalrovanStudioApplication.getString("Undo"));
            popupMenu.add(this.undoItem);

            this.redoItem = new JMenuItem(
                    ZalrovanStudioApplication.getString("Redo"));
            popupMenu.add(this.redoItem);

            popupMenu.addSeparator();

            // Built from the shared action map entry, so the enabled state comes from that action;
            // the label is then replaced with the localized string.
            final JMenuItem cutItem = new JMenuItem(this.textComponent
                    .getActionMap().get(ZalrovanStudioFrame.CUT));
            cutItem.setText(ZalrovanStudioApplication.getString("Cut"));
            popupMenu.add(cutItem);

            final JMenuItem copyItem = new JMenuItem(this.textComponent
                    .getActionMap().get(ZalrovanStudioFrame.COPY));
            copyItem.setText(ZalrovanStudioApplication.getString("Copy"));
            popupMenu.add(copyItem);

            final JMenuItem pasteItem = new JMenuItem(this.textComponent
                    .getActionMap().get(ZalrovanStudioFrame.PASTE));
            pasteItem.setText(ZalrovanStudioApplication.getString("Paste"));
            popupMenu.add(pasteItem);

            final JMenuItem deleteItem = new JMenuItem(this.textComponent
                    .getActionMap().get(ZalrovanStudioFrame.DELETE));
            deleteItem.setText(ZalrovanStudioApplication.getString("Delete"));
            popupMenu.add(deleteItem);

            popupMenu.addSeparator();

            final JMenuItem selectAllItem = new JMenuItem(this.textComponent
                    .getActionMap().get(ZalrovanStudioFrame.SELECT_ALL));
            selectAllItem.setText(ZalrovanStudioApplication
                    .getString("SelectAll"));
            popupMenu.add(selectAllItem);

            this.shiftRightItem = new JMenuItem(
                    ZalrovanStudioApplication.getString("ShiftRight"));
            this.shiftRightItem.setActionCommand("ShiftRight");
            this.shiftRightItem.setAccelerator(KeyStroke.getKeyStroke(
                    KeyEvent.VK_TAB, 0, false));
            this.shiftRightItem.addActionListener(this);

            this.shiftLeftItem = new JMenuItem(
                    ZalrovanStudioApplication.getString("ShiftLeft"));
            this.shiftLeftItem.setActionCommand("ShiftLeft");
            this.shiftLeftItem.setAccelerator(KeyStroke.getKeyStroke(
                    KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK, false));
            this.shiftLeftItem.addActionListener(this);
            this.formatMenu = this.createFormatSelectionMenu();
            this.wordWrapItem = new JCheckBoxMenuItem(
                    ZalrovanStudioApplication.getString("WordWrap"));
            this.wordWrapItem.setActionCommand("WordWrap");
            this.wordWrapItem.addActionListener(this);

            if (this.textComponent instanceof ZalrovanEditPane) {
                popupMenu.addSeparator();
                popupMenu.add(this.shiftRightItem);

                popupMenu.addSeparator();
                popupMenu.add(this.shiftLeftItem);

                popupMenu.addSeparator();
                popupMenu.add(this.formatMenu);

                popupMenu.addSeparator();
                popupMenu.add(this.wordWrapItem);
            }

            // The meta-tag and print entries appear only when the component's action map holds
            // those actions. getInsertIndex later finds the meta-tag item by its text, so that
            // text must equal the InsertMetaTag string.
            final Action insertMetaTagAction = this.textComponent
                    .getActionMap()
                    .get(ZalrovanEditPane.INSERT_META_TAG_ACTION);
            if (insertMetaTagAction != null) {
                popupMenu.addSeparator();
                popupMenu.add(insertMetaTagAction);
            }

            final Action printAction = this.textComponent
                    .getActionMap()
                    .get(ZalrovanEditPane.PRINT_EDIT_PANE_ACTION);
            if (printAction != null) {
                popupMenu.addSeparator();
                popupMenu.add(printAction);
            }
        }
        return popupMenu;
    }

    /**
     * Each item's action command must match a branch in actionPerformed; the labels come from the
     * application's string table and play no part in dispatch.
     */
    private JMenu createFormatSelectionMenu() {
        JMenuItem item;
        final JMenu menu = new JMenu(
                ZalrovanStudioApplication.getString("FormatSelection"));

        // add Insert line breaks item
        item = new JMenuItem(
                ZalrovanStudioApplication.getString("AddLineBreaks"));
        item.setActionCommand("AddLineBreak");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("CommentOutCode"));
        item.setActionCommand("Comment");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("ExcludeFromOutput"));
        item.setActionCommand("Exclude");
        item.addActionListener(this);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(ZalrovanStudioApplication.getString("RemoveTags"));
        item.setActionCommand("RemoveTags");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("RemoveOutmostTag"));
        item.setActionCommand("RemoveOutmostTag");
        item.addActionListener(this);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("ToUPPERCASE"));
        item.setActionCommand("ToUppercase");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("Tolowercase"));
        item.setActionCommand("ToLowercase");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(
                ZalrovanStudioApplication.getString("Capitalise"));
        item.setActionCommand("Capitalise");
        item.addActionListener(this);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(ZalrovanStudioApplication.getString("ToggleQuotes"));
        item.setActionCommand("ToggleQuotes");
        item.addActionListener(this);
        menu.add(item);

        return menu;
    }

    /**
     * Enables the paste action only while the clipboard offers string data
     */
    @Override
    public void flavorsChanged(final FlavorEvent flavorEvent) {
        final Object source = flavorEvent.getSource();
        // Only clipboard sources are handled. The result sets the shared paste action, and with it
        // the popup's paste item built from that action.
        if (source instanceof Clipboard) {
            boolean hasTextFlavour = false;
            for (final DataFlavor flavor : ((Clipboard) source)
                    .getAvailableDataFlavors()) {
                if (flavor.equals(DataFlavor.stringFlavor)) {
                    hasTextFlavour = true;
                    break;
                }
            }

            this.textComponent.getActionMap()
                    .get(ZalrovanStudioFrame.PASTE)
                    .setEnabled(hasTextFlavour);
        }
    }

    /**
     * Removes one indent level at a line start: a single leading tab, or else up to four leading
     * spaces. It reads at most four characters, clipped at the document end. Example: "  \tx"
     * loses its two spaces, while "\t  x" loses only its tab. An empty last line yields no
     * characters, so charAt throws, the exception is swallowed and nothing changes.
     */
    protected static void removeIndent(final Document doc, final int offset) {
        try {
            final String text = doc.getText(offset,
                    Math.min(4, doc.getLength() - offset));
            if (text.charAt(0) == '\t') {
                doc.remove(offset, 1);
            } else {
                int index = 0;
                while (index < text.length()) {
                    if (text.charAt(index) != ' ') {
                        break;
                    }
                    index++;
                }
                if (index > 0) {
                    doc.remove(offset, index);
                }
            }
        } catch (final Exception t) {
        }
    }

    /**
     * Called before each show. For edit panes it enables the format submenu and shift items only
     * while there is a selection; for other components those items are not in the menu and are
     * left alone.
     */
    protected void updateActionStates() {
        if (this.textComponent instanceof ZalrovanEditPane) {
            final boolean isTextSelected = this.textComponent
                    .getSelectedText() != null;
            this.formatMenu.setEnabled(isTextSelected);
            this.shiftLeftItem.setEnabled(isTextSelected);
            this.shiftRightItem.setEnabled(isTextSelected);
        }
    }

    /**
     * Indents or unindents every line the selection touches, from the line holding its start to
     * the line holding its end, inclusive. A selection that ends at the very start of a line
     * therefore also shifts that line. An empty selection does nothing.
     */
    protected void shiftLines(final boolean shiftRight) {
        final Document doc = this.textComponent.getDocument();
        if (doc != null) {
            try {
                final int selectionStart = this.textComponent
                        .getSelectionStart();
                final int selectionEnd = this.textComponent.getSelectionEnd();
                if (selectionEnd > selectionStart) {
                    final int lineStart = doc.getDefaultRootElement()
                            .getElementIndex(selectionStart);
                    final int lineEnd = doc.getDefaultRootElement()
                            .getElementIndex(selectionEnd);
                    // Each element is fetched again by index, so its start offset already reflects
                    // the tabs inserted or removed on earlier lines.
                    for (int i = lineStart; i <= lineEnd; i++) {
                        final Element elem = doc.getDefaultRootElement()
                                .getElement(i);
                        if (shiftRight) {
                            insertTab(doc, elem.getStartOffset());
                        } else {
                            removeIndent(doc, elem.getStartOffset());
                        }
                    }
                }
            } catch (final Exception ex) {
            }
        }
    }

    /**
     * Returns the select columns of the search action chosen in the current
     * file's action tree, or null if there are none.
     */
    private ArrayList getSelectedColumns() {
        final ZalrovanAbstractFileFrame frame = ZalrovanStudioApplication
                .getFrame().getDesktop().getSelectedAbstractFrame();

        if (!(frame instanceof ZalrovanDefaultFileFrame)) {
            return null;
        }
        final ZalrovanDefaultFileFrame df = (ZalrovanDefaultFileFrame) frame;

        final QuerySpecification node = (QuerySpecification) df
                .getActionsTable().getTree().getLastSelectedPathComponent();
        // A null tree selection also fails this instanceof test, so it returns null.
        if (!(node instanceof SearchAction)) {
            return null;
        }

        final SearchAction sa = (SearchAction) node;
        final ArrayList selectedCols = sa.getSelectColumns();
        // An empty column list is reported as null, the same as no list.
        return selectedCols != null && selectedCols.size() > 0 ? selectedCols
                : null;
    }

    /**
     * Finds the first popup item whose text equals the InsertMetaTag string and returns the index
     * just after it. It returns -1 when no such item exists or when that item is the last
     * component. Example: a meta-tag item at 14 in a 17-component menu gives 15.
     */
    private int getInsertIndex() {
        final Component[] components = this.popupMenu.getComponents();

        for (final Component component : components) {
            if (component instanceof JMenuItem) {
                final JMenuItem menuItem = (JMenuItem) component;

                if (menuItem.getText().equals(
                        ZalrovanStudioApplication.getString("InsertMetaTag"))) {
                    if ((this.popupMenu.getComponentIndex(component) + 1) < this.popupMenu
                            .getComponents().length) {
                        return this.popupMenu.getComponentIndex(component) + 1;
                    }
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Builds one item per selected column, and each item's label is the snippet that
     * ColumnSnippetListener later inserts. Function code 6 gives the column name as
     * SearchAction.getColNameInUse reports it, prefixed with "table." when a table name exists.
     * Code 5 gives COUNT(DISTINCT table.column). Any other code wraps table.column in the function
     * text, so SUM, orders and total give "SUM(orders.total)".
     */
    private JMenu getColumnInsertMenu(final ArrayList selectedCols) {
        // Create column insert menu.
        final ArrayList columns = selectedCols;
        final JMenu columnInsertMenu = new JMenu(
                ZalrovanStudioApplication.getString("InsertColumn"));

        // For each column add View/Action -Column to added menu.
        for (final Iterator colIter = columns.iterator(); colIter.hasNext();) {

            // Every list element must be a DSColumnAggregate, or this cast throws.
            final DSColumnAggregate column = (DSColumnAggregate) colIter
                    .next();

            final StringBuilder columnSnippetText = new StringBuilder();
            if (column.getColumnFunction() != 6) {
                if (column.getColumnFunction() == 5) {
                    columnSnippetText.append("COUNT(DISTINCT "
                            + column.getTableName() + "."
                            + column.getColumnName() + ")");
                } else {
                    columnSnippetText.append(column.getColumnFunctionText()
                            + "(" + column.getTableName() + "."
                            + column.getColumnName() + ")");
                }
            } else {
                final String colNameInUse = SearchAction.getColNameInUse(column
                        .getColumnName());
                final String tableprefix = (column.getTableName() != null
                        && column.getTableName().length() > 0 ? column
                        .getTableName() + "." : "");
                columnSnippetText.append(tableprefix + colNameInUse);
            }

            final JMenuItem columnItem = new JMenuItem(
                    columnSnippetText.toString());
            columnItem.addActionListener(
                    new ZalrovanTextEditDelegator$ColumnSnippetListener(this));
            columnInsertMenu.add(columnItem);
        }
        return columnInsertMenu;
    }

    /**
     * Refreshes and shows the context menu at the mouse point; read-only components get no menu.
     * Each show removes the previous column submenu, adds a fresh one if the selected search
     * action has columns, updates the enabled states, rebinds undo and redo to the component's
     * manager, and syncs the word-wrap box.
     */
    public final void showPopupMenu(final MouseEvent event) {
        if (!this.textComponent.isEditable()) {
            return;
        }
        if (this.popupMenu == null) {
            this.popupMenu = this.createPopupMenu();
        }

        final ArrayList selectedColumns = this.getSelectedColumns();

        // The old column submenu sits either just after the meta-tag item or last, so that index
        // is checked before a new submenu is added.
        final int insertMetaTagMenuIndex = this.getInsertIndex();
        // Without a slot after the meta-tag entry, the column menu was appended last.
        final int columnMenuIndex = insertMetaTagMenuIndex >= 0 ? insertMetaTagMenuIndex
                : this.popupMenu.getComponentCount() - 1;

        // Remove current column menu
        if (columnMenuIndex >= 0) {
            final Component comp = this.popupMenu
                    .getComponent(columnMenuIndex);
            if (comp != null) {
                if (comp instanceof JMenuItem) {
                    final JMenuItem menuItem = (JMenuItem) comp;
                    // Only the column submenu, recognised by its InsertColumn label, is removed;
                    // any other item in that slot is kept.
                    if (menuItem.getText().equals(
                            ZalrovanStudioApplication.getString("InsertColumn"))) {
                        this.popupMenu.remove(columnMenuIndex);
                    }
                }
            }
        }
        // Add column options if applicable
        if (selectedColumns != null && selectedColumns.size() > 0) {
            // An index of -1 makes the container append the submenu at the end.
            this.popupMenu.add(this.getColumnInsertMenu(selectedColumns),
                    insertMetaTagMenuIndex);
        }

        this.updateActionStates();

        // Binding the manager's actions makes the items follow that manager's enabled state, and
        // it also replaces the localized item text with the action names. Without a manager, the
        // items are simply disabled.
        if (this.textComponent instanceof UndoRedoable) {
            final ZalrovanUndoRedoManager um = ((UndoRedoable) this.textComponent)
                    .getUndoRedoManager();
            if (um != null) {
                this.undoItem.setAction(um.getUndoAction());
                this.redoItem.setAction(um.getRedoAction());
            } else {
                this.undoItem.setEnabled(false);
                this.redoItem.setEnabled(false);
            }
        } else {
            this.undoItem.setEnabled(false);
            this.redoItem.setEnabled(false);
        }

        this.wordWrapItem.setSelected(UserPreference.getTextPaneWordWrap());

        this.popupMenu.show(this.textComponent, event.getX(), event.getY());
    }

    /**
     * Swaps every single quote for a double quote and every double quote for a single quote in the
     * selection, so say "it's" becomes say 'it"s'.
     */
    private void toggleQuotes() {
        final char[] c = this.textComponent.getSelectedText().toCharArray();
        // swap single and double quotes
        for (int i = 0; i < c.length; i++)
            if (c[i] == '\'') {
                c[i] = '\"';
            } else if (c[i] == '\"') {
                c[i] = '\'';
            }

        final String output = new String(c);
        this.textComponent.replaceSelection(output);
    }

    /**
     * Sets the shared cut and copy actions together; the caret listener passes whether dot and
     * mark differ, that is, whether text is selected.
     */
    protected final void setCutCopyEnabled(final boolean isEnabled) {
        textComponent.getActionMap()
            .get(ZalrovanStudioFrame.CUT)
                .setEnabled(isEnabled);
        textComponent.getActionMap()
            .get(ZalrovanStudioFrame.COPY)
                .setEnabled(isEnabled);
    }
}
