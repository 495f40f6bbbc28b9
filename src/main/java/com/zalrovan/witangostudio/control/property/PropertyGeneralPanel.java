/*
 * A property panel that passes the title "General" to its base constructor.
 */
package com.zalrovan.witangostudio.control.property;

public class PropertyGeneralPanel extends PropertyWindowPanel {

    public PropertyGeneralPanel() {
        super("General");

    }

}
