/*
 * Shows the additional billing, printing and messaging options of the shared settings as a
 * two-column form of labels and inputs, and copies values in both directions.
 * updateFieldsFromModel pushes the settings into the controls. updateModelFromFields writes
 * changed controls back into the settings. validateModel does that write first and then asks the
 * settings to check themselves, so the settings hold the on-screen values even when the check
 * fails. Clearing the multicast box opens a confirmation dialog, and the box stays cleared only if
 * the user answers Yes.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import za.co.galdafen.oaf.components.text.NumberDocument;
import za.co.galdafen.utils.validation.ValidationUtils;

public class AdditionalSettingsPanel extends GaldaFenConfigPanel {

    /**
     * Sizes both combo boxes to the width of ten capital Ms, so they line up whatever their items
     * are.
     */
    private static final String COMBO_PROTOTYPE = "MMMMMMMMMM";
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The label inset leaves 20 pixels to the right of each label, which sets the gap to its
     * control; the field inset leaves 5.
     */
    private Insets insetsL = new Insets(2, 1, 1, 20);
    private Insets insetsF = new Insets(2, 1, 1, 5);    

    /**
     * The selected index, not the text, is stored as the line printer encoding, so 0 means EPSON
     * and 3 means GRAPHICS LABEL; reordering or inserting entries changes what already stored
     * values mean.
     */
    private String[] linePrinters = {"EPSON", "EPL", "POS", "GRAPHICS LABEL"};
    private JComboBox linePrinterCombo = new JComboBox(linePrinters);
    
    private JCheckBox additionalCheck = new JCheckBox();
    private JCheckBox billingStoreDateCheck = new JCheckBox();
    private JCheckBox receiptingStoreDateCheck = new JCheckBox();
    private JCheckBox multicastCheck = new JCheckBox();
    
    /**
     * Its items come from the same list that updateFieldsFromModel searches, so a combo index
     * matches a position in getBillingStartFields.
     */
    private JComboBox startFieldCombo = new JComboBox(GaldaFenConfigSettings.getBillingStartFields());
    private JTextField messagingBatchSizeField = new JTextField();
    
    /**
     * The layout must be set before initializeComponents adds the controls with their
     * GridBagConstraints.
     */
    public AdditionalSettingsPanel() {
        super();
        setLayout(new GridBagLayout());
        initializeComponents();
    }
    
    private void initializeComponents() {
        
        // Each row pairs a label in column 0 with its control in column 1, rows 0 to 6 from top to
        // bottom; fill NONE and anchor WEST keep every control at its natural size against the
        // left edge of its cell.
        GridBagConstraints linePrinterLabelConstraints = new GridBagConstraints();
        linePrinterLabelConstraints.gridx = 0;
        linePrinterLabelConstraints.gridy = 0;
        linePrinterLabelConstraints.insets = insetsL;
        linePrinterLabelConstraints.fill = GridBagConstraints.NONE;
        linePrinterLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints linePrinterConstraints = new GridBagConstraints();
        linePrinterConstraints.gridx = 1;
        linePrinterConstraints.gridy = 0;
        linePrinterConstraints.insets = insetsF;
        linePrinterConstraints.fill = GridBagConstraints.NONE;
        linePrinterConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints additionalLabelConstraints = new GridBagConstraints();
        additionalLabelConstraints.gridx = 0;
        additionalLabelConstraints.gridy = 1;
        additionalLabelConstraints.insets = insetsL;
        additionalLabelConstraints.fill = GridBagConstraints.NONE;
        additionalLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints additionalConstraints = new GridBagConstraints();
        additionalConstraints.gridx = 1;
        additionalConstraints.gridy = 1;
        additionalConstraints.insets = insetsF;
        additionalConstraints.fill = GridBagConstraints.NONE;
        additionalConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints billingStoreDateLabelConstraints = new GridBagConstraints();
        billingStoreDateLabelConstraints.gridx = 0;
        billingStoreDateLabelConstraints.gridy = 2;
        billingStoreDateLabelConstraints.insets = insetsL;
        billingStoreDateLabelConstraints.fill = GridBagConstraints.NONE;
        billingStoreDateLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints billingStoreDateConstraints = new GridBagConstraints();
        billingStoreDateConstraints.gridx = 1;
        billingStoreDateConstraints.gridy = 2;
        billingStoreDateConstraints.insets = insetsF;
        billingStoreDateConstraints.fill = GridBagConstraints.NONE;
        billingStoreDateConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints receiptingStoreDateLabelConstraints = new GridBagConstraints();
        receiptingStoreDateLabelConstraints.gridx = 0;
        receiptingStoreDateLabelConstraints.gridy = 3;
        receiptingStoreDateLabelConstraints.insets = insetsL;
        receiptingStoreDateLabelConstraints.fill = GridBagConstraints.NONE;
        receiptingStoreDateLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints receiptingStoreDateConstraints = new GridBagConstraints();
        receiptingStoreDateConstraints.gridx = 1;
        receiptingStoreDateConstraints.gridy = 3;
        receiptingStoreDateConstraints.insets = insetsF;
        receiptingStoreDateConstraints.fill = GridBagConstraints.NONE;
        receiptingStoreDateConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints multicastLabelConstraints = new GridBagConstraints();
        multicastLabelConstraints.gridx = 0;
        multicastLabelConstraints.gridy = 4;
        multicastLabelConstraints.insets = insetsL;
        multicastLabelConstraints.fill = GridBagConstraints.NONE;
        multicastLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints multicastConstraints = new GridBagConstraints();
        multicastConstraints.gridx = 1;
        multicastConstraints.gridy = 4;
        multicastConstraints.insets = insetsF;
        multicastConstraints.fill = GridBagConstraints.NONE;
        multicastConstraints.anchor = GridBagConstraints.WEST;                
        
        GridBagConstraints startFieldLabelConstraints = new GridBagConstraints();
        startFieldLabelConstraints.gridx = 0;
        startFieldLabelConstraints.gridy = 5;
        startFieldLabelConstraints.insets = insetsL;
        startFieldLabelConstraints.fill = GridBagConstraints.NONE;
        startFieldLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints startFieldConstraints = new GridBagConstraints();
        startFieldConstraints.gridx = 1;
        startFieldConstraints.gridy = 5;
        // A non-zero weightx in column 1 gives any extra width to that column, so the form stays
        // packed at the left instead of being centred.
        startFieldConstraints.weightx = 1.0;
        startFieldConstraints.insets = insetsF;
        startFieldConstraints.fill = GridBagConstraints.NONE;
        startFieldConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints batchSizeLabelConstraints = new GridBagConstraints();
        batchSizeLabelConstraints.gridx = 0;
        batchSizeLabelConstraints.gridy = 6;
        batchSizeLabelConstraints.insets = insetsL;
        batchSizeLabelConstraints.fill = GridBagConstraints.NONE;
        batchSizeLabelConstraints.anchor = GridBagConstraints.WEST;        
        
        GridBagConstraints batchSizeConstraints = new GridBagConstraints();
        batchSizeConstraints.gridx = 1;
        batchSizeConstraints.gridy = 6;
        batchSizeConstraints.weightx = 1.0;        
        batchSizeConstraints.insets = insetsF;
        batchSizeConstraints.fill = GridBagConstraints.NONE;
        batchSizeConstraints.anchor = GridBagConstraints.WEST;        
        
        // Asks for confirmation before multicast is switched off; re-selects the box if declined
        class MulticastSelectionListener implements ActionListener
        {
            /**
             * The box this listener watches; it is passed in so the handler can read it and reset
             * it.
             */
            private JCheckBox component;
        
            public MulticastSelectionListener(JCheckBox component)
            {
                this.component = component;
            }
        
            public void actionPerformed(ActionEvent event)
            {
                // An action event arrives after a click has already toggled the box, so not
                // selected here means the user has just cleared it; ticking the box needs no
                // confirmation.
                if (!component.isSelected())
                {
                    // With a null parent the dialog is not tied to this panel's window, and the
                    // null title, icon and options give the default Yes and No buttons.
                    int response = JOptionPane.showOptionDialog(null,
                         "Disabling multicast will prevent GaldaFen applications responding to navigation commands from integrated applications.\n Are you sure you want to disable this feature?",
                         null,
                         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                         null,
                         null,
                         null
                       );
                    
                    // Answering No and closing the dialog both differ from YES_OPTION, so either
                    // one puts the tick back; setSelected raises no further action event, so this
                    // does not loop.
                    if (response != JOptionPane.YES_OPTION){
                      component.setSelected(true);
                    }
                }
            }
        }
        
        multicastCheck.addActionListener(new MulticastSelectionListener(multicastCheck));
        
        // The NumberDocument is installed before any text is set, because replacing a field's
        // document discards the text held by the old one.
        messagingBatchSizeField.setDocument(new NumberDocument(3));
        linePrinterCombo.setPrototypeDisplayValue(COMBO_PROTOTYPE);
        startFieldCombo.setPrototypeDisplayValue(COMBO_PROTOTYPE);
        // Twelve columns give the batch size field its preferred width, and with fill NONE that is
        // the width it keeps.
        messagingBatchSizeField.setColumns(12);

        add(new JLabel("Line Printer Encoding"), linePrinterLabelConstraints);
        add(linePrinterCombo, linePrinterConstraints);
        add(new JLabel("Show Additional Billing Fields"), additionalLabelConstraints);
        add(additionalCheck, additionalConstraints);
        add(new JLabel("Store Billing Date"), billingStoreDateLabelConstraints);
        add(billingStoreDateCheck, billingStoreDateConstraints);
        add(new JLabel("Store Receipt Date"), receiptingStoreDateLabelConstraints);
        add(receiptingStoreDateCheck, receiptingStoreDateConstraints);
        add(new JLabel("Enable Multicast"), multicastLabelConstraints);
        add(multicastCheck, multicastConstraints);
        add(new JLabel("Billing Start Field"), startFieldLabelConstraints);
        add(startFieldCombo, startFieldConstraints);
        add(new JLabel("Messaging Batch Size"), batchSizeLabelConstraints);
        add(messagingBatchSizeField, batchSizeConstraints);
    }

    @Override
    protected void updateFieldsFromModel() {
        // Falls back to 0, the first start field, when the stored value is null or matches no
        // entry. For example, with entries {A, B} and B stored, the loop ends with 1. The loop
        // keeps going after a match, so a duplicated entry resolves to its last position.
        int selectedStartFieldIndex = 0;
        for (int index = 0; index < GaldaFenConfigSettings.getBillingStartFields().length; index++) {
            if (GaldaFenConfigSettings.getBillingStartFields()[index].equals(settings.getBillingStartField())) {
                selectedStartFieldIndex = index;
            }
        }
        
        billingStoreDateCheck.setSelected(settings.isBillingStoreDate());
        receiptingStoreDateCheck.setSelected(settings.isReceiptingStoreDate());
        // setSelected raises no action event, so loading multicast as off does not open the
        // confirmation dialog.
        multicastCheck.setSelected(settings.isMulticast());
        additionalCheck.setSelected(settings.isShowAdditionalFields());
        // The stored encoding must lie between -1 and 3 for the four printer names; JComboBox
        // throws IllegalArgumentException outside that range, and -1 leaves no printer selected.
        linePrinterCombo.setSelectedIndex(settings.getLinePrinterEncoding());
        startFieldCombo.setSelectedIndex(selectedStartFieldIndex);
        startFieldCombo.revalidate();
        // A null batch size shows as an empty field, which updateModelFromFields turns back into
        // null.
        messagingBatchSizeField.setText(settings.getMessagingBatchSize() == null ? "" : settings.getMessagingBatchSize().toString());
    }

    @Override
    public void updateModelFromFields() {
        // Does nothing when no settings are attached. Otherwise each setter runs only when its
        // control differs from the stored value, and the start field is compared by its text.
        if (settings != null) {
            if (!startFieldCombo.getSelectedItem().toString().equals(settings.getBillingStartField())) {
               settings.setBillingStartField(startFieldCombo.getSelectedItem().toString());
            }
            
            if (billingStoreDateCheck.isSelected() != settings.isBillingStoreDate()) {
                settings.setBillingStoreDate(billingStoreDateCheck.isSelected());
            }
            
            if (receiptingStoreDateCheck.isSelected() != settings.isReceiptingStoreDate()) {
                settings.setReceiptingStoreDate(receiptingStoreDateCheck.isSelected());
            }
            
            if (multicastCheck.isSelected() != settings.isMulticast()) {
                settings.setMulticast(multicastCheck.isSelected());
            }
            
            if (additionalCheck.isSelected() != settings.isShowAdditionalFields()) {
                settings.setShowAdditionalFields(additionalCheck.isSelected());
            }
            
            // Compares the combo position with the stored int, the same index that
            // updateFieldsFromModel used to select it.
            if (linePrinterCombo.getSelectedIndex() != settings.getLinePrinterEncoding()) {
                settings.setLinePrinterEncoding(linePrinterCombo.getSelectedIndex());
            }
            
            // The batch size is written every time, not only on change. Text that
            // ValidationUtils.isBlank accepts becomes null, and other text goes through
            // Integer.valueOf, so "50" stores 50.
            if (ValidationUtils.isBlank(messagingBatchSizeField.getText())) {
                settings.setMessagingBatchSize(null);
            } else {
                settings.setMessagingBatchSize(Integer.valueOf(messagingBatchSizeField.getText()));
            }
        }
    }

    @Override
    public ValidationResult validateModel() {
        // Because the fields are copied in first, validation judges what is on screen, and the
        // settings keep those values even when the result holds errors.
        updateModelFromFields();
        return settings.validateAdditionalSettings();
    }
}
