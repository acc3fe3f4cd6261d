/*
 * Edits the database engine, driver, credentials and local alias held in the shared settings
 * through a grid form. The engine combo is filled from the settings' engine list on the first
 * load. Picking an engine fills the driver, and the alias when it is blank, from settings arrays
 * read at the same index. updateFieldsFromModel loads values in an order that lets the stored
 * driver replace that default. updateModelFromFields writes back what changed, and validateModel
 * writes first and then has the settings check the database values.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DatabaseSoftwarePanel extends GaldaFenConfigPanel {
    
    private static final long serialVersionUID = 1L;

    private Insets insetsL = new Insets(2, 1, 1, 1);
    private Insets insetsF = new Insets(2, 1, 1, 5);
    
    /**
     * Starts with no items; updateFieldsFromModel gives it a model on the first load.
     */
    private JComboBox dbEngineCombo = new JComboBox();
    /**
     * Null until the first updateFieldsFromModel, which builds it once from getEngines; later
     * loads reuse it, so they keep that first engine list.
     */
    private DefaultComboBoxModel dbEngineModel;
    private JTextField dbDriverField = new JTextField(15);
    private JTextField dbUsernameField = new JTextField(8);
    private JPasswordField dbPasswordField = new JPasswordField(8);
    private JTextField dbLocalAliasField = new JTextField(20);
    
    public DatabaseSoftwarePanel() {
        super();
        setLayout(new GridBagLayout());
        initializeComponents();
    }
    
    public void initializeComponents() {

        // Row 0 holds the engine pair in columns 0 and 1 and the driver pair from column 2 on.
        // Username, password and alias sit in columns 0 and 1 of rows 1, 2 and 4, and the empty
        // row 3 takes no height in GridBagLayout.
        GridBagConstraints dbEngineLabelConstraints = new GridBagConstraints();
        dbEngineLabelConstraints.gridx = 0;
        dbEngineLabelConstraints.gridy = 0;
        dbEngineLabelConstraints.insets = insetsL;
        dbEngineLabelConstraints.fill = GridBagConstraints.NONE;
        dbEngineLabelConstraints.anchor = GridBagConstraints.WEST;

        GridBagConstraints dbEngineConstraints = new GridBagConstraints();
        dbEngineConstraints.gridx = 1;
        dbEngineConstraints.gridy = 0;
        dbEngineConstraints.insets = insetsF;
        dbEngineConstraints.fill = GridBagConstraints.NONE;
        dbEngineConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbDriverLabelConstraints = new GridBagConstraints();
        dbDriverLabelConstraints.gridx = 2;
        dbDriverLabelConstraints.gridy = 0;
        dbDriverLabelConstraints.insets = insetsL;
        dbDriverLabelConstraints.fill = GridBagConstraints.NONE;
        dbDriverLabelConstraints.anchor = GridBagConstraints.WEST;

        GridBagConstraints dbDriverConstraints = new GridBagConstraints();
        // Only the driver field has weight and HORIZONTAL fill, so it stretches across its four
        // columns to take the panel's extra width.
        dbDriverConstraints.weightx = 1.0;
        dbDriverConstraints.gridx = 3;
        dbDriverConstraints.gridy = 0;
        dbDriverConstraints.gridwidth = 4;
        dbDriverConstraints.insets = insetsF;
        dbDriverConstraints.fill = GridBagConstraints.HORIZONTAL;
        dbDriverConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbUsernameLabelConstraints = new GridBagConstraints();
        dbUsernameLabelConstraints.gridx = 0;
        dbUsernameLabelConstraints.gridy = 1;
        dbUsernameLabelConstraints.insets = insetsL;
        dbUsernameLabelConstraints.fill = GridBagConstraints.NONE;
        dbUsernameLabelConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbPasswordLabelConstraints = new GridBagConstraints();
        dbPasswordLabelConstraints.gridx = 0;
        dbPasswordLabelConstraints.gridy = 2;
        dbPasswordLabelConstraints.insets = insetsL;
        dbPasswordLabelConstraints.fill = GridBagConstraints.NONE;
        dbPasswordLabelConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbUsernameConstraints = new GridBagConstraints();
        dbUsernameConstraints.gridx = 1;
        dbUsernameConstraints.gridy = 1;
        dbUsernameConstraints.insets = insetsF;
        dbUsernameConstraints.fill = GridBagConstraints.NONE;
        dbUsernameConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbPasswordConstraints = new GridBagConstraints();
        dbPasswordConstraints.gridx = 1;
        dbPasswordConstraints.gridy = 2;
        dbPasswordConstraints.insets = insetsF;
        dbPasswordConstraints.fill = GridBagConstraints.NONE;
        dbPasswordConstraints.anchor = GridBagConstraints.WEST;

        GridBagConstraints dbLocalAliasLabelConstraints = new GridBagConstraints();
        dbLocalAliasLabelConstraints.gridx = 0;
        dbLocalAliasLabelConstraints.gridy = 4;
        dbLocalAliasLabelConstraints.insets = insetsL;
        dbLocalAliasLabelConstraints.fill = GridBagConstraints.NONE;
        dbLocalAliasLabelConstraints.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints dbLocalAliasConstraints = new GridBagConstraints();
        dbLocalAliasConstraints.gridx = 1;
        dbLocalAliasConstraints.gridy = 4;
        // REMAINDER makes the alias field the last cell of its row, spanning whatever columns
        // remain.
        dbLocalAliasConstraints.gridwidth = GridBagConstraints.REMAINDER;
        dbLocalAliasConstraints.insets = insetsF;
        dbLocalAliasConstraints.fill = GridBagConstraints.NONE;
        dbLocalAliasConstraints.anchor = GridBagConstraints.WEST;        
    
        // Choosing an engine fills in its driver and, if still empty, a default local alias
        dbEngineCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getDrivers and getDbURLS are read at the combo's index, so they must list their
                // entries in the same order as getEngines.
                dbDriverField.setText(settings.getDrivers()[dbEngineCombo.getSelectedIndex()]);
	            
                // A non-empty alias, whether typed by the user or loaded from the settings, is
                // left alone. Only an empty one gets the engine's URL with the hostname appended.
                if (dbLocalAliasField.getText().length() == 0){
                    dbLocalAliasField.setText(settings.getDbURLS()[dbEngineCombo.getSelectedIndex()] + settings.getHostname());
                }
            }
        });
    
        add(createLabel("Database Engine"), dbEngineLabelConstraints);
        add(dbEngineCombo, dbEngineConstraints);
        add(createLabel("Database Driver"), dbDriverLabelConstraints);
        add(dbDriverField, dbDriverConstraints);
        add(createLabel("Database Username"), dbUsernameLabelConstraints);
        add(dbUsernameField, dbUsernameConstraints);    
        add(createLabel("Database Password"), dbPasswordLabelConstraints);
        add(dbPasswordField, dbPasswordConstraints);
        add(createLabel("Local Database Alias"), dbLocalAliasLabelConstraints);
        add(dbLocalAliasField, dbLocalAliasConstraints);
    }

    /**
     * Plain label factory shared by every row.
     */
    private static JLabel createLabel(String text){
        return new JLabel(text);
    }
    
    @Override
    protected void updateFieldsFromModel() {
        // The alias is loaded before the engine is selected, so the engine listener fills in a
        // default alias only when the stored alias is empty.
        dbLocalAliasField.setText(settings.getLocalServerAlias());
        dbUsernameField.setText(settings.getUsername());
        dbPasswordField.setText(settings.getPassword());
        
        if (dbEngineModel == null) {
            // The settings' engine array backs the combo model, and its order sets the indexes
            // that the listener uses.
            dbEngineModel = new DefaultComboBoxModel(settings.getEngines());
            dbEngineCombo.setModel(dbEngineModel);
        }
        
        // The engine is matched by the stored value; a value not in the list leaves the selection
        // unchanged.
        dbEngineCombo.setSelectedItem(settings.getDatabaseEngine());
        // Set after the engine, whose listener puts in that engine's default driver.
        dbDriverField.setText(settings.getDatabaseDriver());
    }

    @Override
    public void updateModelFromFields() {
        // Does nothing without settings; otherwise each setter runs only when its field differs
        // from the stored value.
        if (settings != null) {
            if (!dbDriverField.getText().equals(settings.getDatabaseDriver())) {
                settings.setDatabaseDriver(dbDriverField.getText());
            }
            
            if (!dbEngineCombo.getSelectedItem().toString().equals(settings.getDatabaseEngine())) {
                settings.setDatabaseEngine(dbEngineCombo.getSelectedItem().toString());
            }
            
            if (!dbUsernameField.getText().equals(settings.getUsername())) {
                settings.setUsername(dbUsernameField.getText());
            }
            
            // The password field returns a char array, which is turned into a String here for
            // comparing and storing.
            if (!String.copyValueOf(dbPasswordField.getPassword()).equals(settings.getPassword())) {
                settings.setPassword(String.copyValueOf(dbPasswordField.getPassword()));
            }
            
            if (!dbLocalAliasField.getText().equals(settings.getLocalServerAlias())) {
                settings.setLocalServerAlias(dbLocalAliasField.getText());
            }
        }
    }

    @Override
    public ValidationResult validateModel() {
        // Because the fields are written in first, the check runs on what is on screen, and the
        // settings keep those values whatever the outcome.
        updateModelFromFields();
        return settings.validateDatabaseSoftwareSettings();
    }
}
