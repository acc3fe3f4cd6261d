/*
 * Builds the Additional Settings panel on the first getUI call, gives it the shared settings, and
 * returns that same panel on every later call.
 */
package za.co.galdafen.config;

import javax.swing.JComponent;

public class AdditionalSettingsEditor extends GaldaFenConfigEditor {

    protected AdditionalSettingsPanel ui;
    
    public String getTitle() {
        return "Additional Settings";
    }    

    @Override
    public JComponent getUI() {
        if (ui == null) {
            ui = new AdditionalSettingsPanel();
            ui.setGaldaFenConfigSettings(getSettings());
        }
        return ui;
    }
    
}
