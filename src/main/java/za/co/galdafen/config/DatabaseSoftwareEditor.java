/*
 * Builds the database software panel on the first getUI call, gives it the shared settings, and
 * returns that one panel on every later call.
 */
package za.co.galdafen.config;

import javax.swing.JComponent;

public class DatabaseSoftwareEditor extends GaldaFenConfigEditor {
    protected DatabaseSoftwarePanel ui;    

    public String getTitle() {
        return "Datacenter Software Configuration";
    }

    @Override
    public JComponent getUI() {
        if (ui == null) {
            ui = new DatabaseSoftwarePanel();
            ui.setGaldaFenConfigSettings(getSettings());
        }
        return ui;
    }
}
