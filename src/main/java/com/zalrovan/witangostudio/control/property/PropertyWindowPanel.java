/*
 * Abstract base for property panels; both constructors just call the JPanel no-argument
 * constructor.
 */
package com.zalrovan.witangostudio.control.property;

import javax.swing.JPanel;

public abstract class PropertyWindowPanel extends JPanel {

    public PropertyWindowPanel() {
        super();
    }

    public PropertyWindowPanel(String name) {
        super();
    }

}
