/*
 * Keeps the visible card and the Insert button in step with the category combo box. On each item
 * change it shows the card named by the selected item and asks that panel to refresh the button's
 * state.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MetaTagDialog_categoryComboBox_itemAdapter implements ItemListener {

    private MetaTagDialog dialog;

    MetaTagDialog_categoryComboBox_itemAdapter(MetaTagDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        MetaTagDialog dia = dialog;
        // The selection is read from the combo box, not from the event, so deselect and select
        // events both act on the current choice. It is null when nothing is selected.
        Object item = dia.categoryComboBox.getSelectedItem();
        if (item != null) {
            ((CardLayout) dia.cardPanel.getLayout()).show(dia.cardPanel,
                    item.toString());
        }
        switch (dia.categoryComboBox.getSelectedIndex()) {
        case 0:
            dia.formFieldPanel.updateButtonState();
            break;
        case 1:
            dia.variablePanel.enableOkButton();
            break;
        case 2:
            dia.datePanel.enableActionButton();
            break;
        case 3:
            dia.parameterPanel.enableButton();
            break;
        }
    }

}
