/*
 * Creates the datacenter host panel on the first getUI call only, passes it the shared settings,
 * and returns that panel on every later call.
 */
package za.co.galdafen.config;

import javax.swing.JComponent;

public class DatacenterHostEditor extends GaldaFenConfigEditor {

    private DatacenterHostPanel ui;
    
    public String getTitle() {
        return "Datacenter Host Configuration";
    }

    @Override
    public JComponent getUI() {
        if (ui == null) {
            ui = new DatacenterHostPanel();
            ui.setGaldaFenConfigSettings(getSettings());
        }
        return ui;
    }
}
