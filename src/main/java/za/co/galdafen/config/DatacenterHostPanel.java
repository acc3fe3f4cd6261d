/*
 * Edits the datacenter hostname and three numeric values held in the shared settings: proxy,
 * monitor and timeout. updateFieldsFromModel turns the numbers into text for the fields, and
 * updateModelFromFields parses them back, calling a setter only when a value has changed.
 * validateModel runs that copy and turns a parse failure into its own validation error; otherwise
 * it leaves the checking to the settings.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DatacenterHostPanel extends GaldaFenConfigPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The label inset leaves 1 pixel to its right and the field inset leaves 5, so each label sits
     * close to its input.
     */
    private Insets insetsL = new Insets(2, 1, 1, 1);
    private Insets insetsF = new Insets(2, 1, 1, 5);
    
    /**
     * With no column count, its preferred width follows its text; the horizontal fill on its
     * constraints is what widens it.
     */
    private JTextField dcHostnameField = new JTextField();
    private JTextField dcProxyField = new JTextField(5);
    private JTextField dcMonitorField = new JTextField(5);
    private JTextField dcTimeoutField = new JTextField(5);
    
    public DatacenterHostPanel() {
        super();
        setLayout(new GridBagLayout());
        initializeComponents();
    }
       
    public void initializeComponents() {

        // Row 0 holds the hostname label and a field spanning columns 1 to 5. Row 1 places the
        // proxy, monitor and timeout pairs side by side in columns 0 to 5, so the hostname field
        // runs as wide as the whole second row.
        GridBagConstraints hostnameLabelConstraints = new GridBagConstraints();
        hostnameLabelConstraints.gridx = 0;
        hostnameLabelConstraints.gridy = 0;
        hostnameLabelConstraints.insets = insetsL;
        hostnameLabelConstraints.fill = GridBagConstraints.NONE;
        hostnameLabelConstraints.anchor = GridBagConstraints.WEST;

        GridBagConstraints hostnameConstraints = new GridBagConstraints();
        // The hostname field is the only weighted cell and the only one that fills horizontally,
        // so it absorbs all extra width while the number fields keep their five-column size.
        hostnameConstraints.weightx = 1.0;
        hostnameConstraints.gridx = 1;
        hostnameConstraints.gridy = 0;
        hostnameConstraints.gridwidth = 5;
        hostnameConstraints.insets = insetsF;
        hostnameConstraints.fill = GridBagConstraints.HORIZONTAL;
        hostnameConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints proxyLabelConstraints = new GridBagConstraints();
        proxyLabelConstraints.gridx = 0;
        proxyLabelConstraints.gridy = 1;
        proxyLabelConstraints.insets = insetsL;
        proxyLabelConstraints.fill = GridBagConstraints.NONE;
        proxyLabelConstraints.anchor = GridBagConstraints.WEST;
       
        GridBagConstraints proxyConstraints = new GridBagConstraints();
        proxyConstraints.gridx = 1;
        proxyConstraints.gridy = 1;
        proxyConstraints.insets = insetsF;
        proxyConstraints.fill = GridBagConstraints.NONE;
        proxyConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints monitorLabelConstraints = new GridBagConstraints();
        monitorLabelConstraints.gridx = 2;
        monitorLabelConstraints.gridy = 1;
        monitorLabelConstraints.insets = insetsL;
        monitorLabelConstraints.fill = GridBagConstraints.NONE;
        monitorLabelConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints monitorConstraints = new GridBagConstraints();
        monitorConstraints.gridx = 3;
        monitorConstraints.gridy = 1;
        monitorConstraints.insets = insetsF;
        monitorConstraints.fill = GridBagConstraints.NONE;
        monitorConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints timeoutLabelConstraints = new GridBagConstraints();
        timeoutLabelConstraints.gridx = 4;
        timeoutLabelConstraints.gridy = 1;
        timeoutLabelConstraints.insets = insetsL;
        timeoutLabelConstraints.fill = GridBagConstraints.NONE;
        timeoutLabelConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints timeoutConstraints = new GridBagConstraints();
        timeoutConstraints.gridx = 5;
        timeoutConstraints.gridy = 1;
        timeoutConstraints.insets = insetsF;
        timeoutConstraints.fill = GridBagConstraints.NONE;
        timeoutConstraints.anchor = GridBagConstraints.WEST;       

        add(createLabel("Datacenter Hostname"), hostnameLabelConstraints);
        add(dcHostnameField, hostnameConstraints);
        add(createLabel("Datacenter Proxy"), proxyLabelConstraints);
        add(dcProxyField, proxyConstraints);
        add(createLabel("Datacenter Monitor"), monitorLabelConstraints);
        add(dcMonitorField, monitorConstraints);
        add(createLabel("Datacenter Timeout"), timeoutLabelConstraints);
        add(dcTimeoutField, timeoutConstraints);
    }
    
    
    /**
     * Plain label factory used by each row.
     */
    private static JLabel createLabel(String text){
        return new JLabel(text);
    }
    
    @Override
    protected void updateFieldsFromModel() {
        dcHostnameField.setText(settings.getHostname());
        // Appending to an empty string turns the number into decimal text, so 8080 becomes "8080",
        // which updateModelFromFields can parse back.
        dcProxyField.setText(settings.getDatacenterProxy()+"");
        dcMonitorField.setText(settings.getDatacenterMonitor()+"");
        dcTimeoutField.setText(settings.getDatacenterTimeout()+"");
    }

    @Override
    public void updateModelFromFields() {
        if (settings != null) {
            // Does nothing without settings. The hostname needs no parsing and is compared as
            // plain text.
            if (!dcHostnameField.getText().equals(settings.getHostname())) {
                settings.setHostname(dcHostnameField.getText());
            }
            
            // Empty text, spaces or non-digits throw NumberFormatException, which validateModel
            // reports. Setters that already ran, such as the hostname, stay applied and the later
            // fields are skipped.
            if (Integer.parseInt(dcProxyField.getText()) != settings.getDatacenterProxy()) {
                // Each field is parsed twice, once for the comparison and once for the setter, and
                // both parses read the same text.
                settings.setDatacenterProxy(Integer.parseInt(dcProxyField.getText()));
            }
            
            if (Integer.parseInt(dcMonitorField.getText()) != settings.getDatacenterMonitor()) {
                settings.setDatacenterMonitor(Integer.parseInt(dcMonitorField.getText()));
            }
                
            if (Integer.parseInt(dcTimeoutField.getText()) != settings.getDatacenterTimeout()) {
                settings.setDatacenterTimeout(Integer.parseInt(dcTimeoutField.getText()));
            }
        }
    }

    @Override
    public ValidationResult validateModel() {
        // Copies the fields in first; a number field that does not parse is refused before
        // validation runs.
        try {
            updateModelFromFields();
        } catch (NumberFormatException e) {
            // A fresh result carrying this single error is returned at once. validateHostSettings
            // does not run, so no hostname checks are reported until all three numbers parse.
            ValidationResult result = new ValidationResult();
            result.addError("Datacenter Proxy, Monitor and Timeout must be whole numbers");
            return result;
        }
        // Reached only when all three numbers parsed and the settings now hold them.
        return settings.validateHostSettings();
    }
}
