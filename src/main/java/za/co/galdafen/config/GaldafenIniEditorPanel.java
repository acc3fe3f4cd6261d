/*
 * Edits one of six INI parameter files, picked from a combo box, through Swing fields kept in step
 * with an INIParameters object by READ_WRITE Beans Binding. Picking an entry loads the file via
 * reloadIniParams and setIniParameters, which keeps the loaded object as a baseline and binds a
 * copy of it to the fields. Unsaved changes are found by comparing the baseline with the working
 * copy before another entry is loaded. validateModel must run updateModelFromFields first so that
 * selectedFile matches the current entry. commitChanges writes the working copy and takes a new
 * baseline from it.
 */
package za.co.galdafen.config;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.ValidationUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

import za.co.galdafen.oaf.Application;
import za.co.galdafen.oaf.components.border.TitleBorder;
import za.co.galdafen.oaf.components.text.NumberDocument;
import za.co.galdafen.utils.Utils;
import za.co.galdafen.utils.validation.EntityValidationSupport;

/**
 * Editor for the INI parameter files of the GaldaFen utilities.
 * */
public class GaldafenIniEditorPanel extends GaldaFenConfigPanel {

	private static final long serialVersionUID = 1L;
	private final JLabel xmsLabel = new JLabel("Min Memory");
	private final JCheckBox ipV4Checkbox = new JCheckBox();
	private final JLabel xmxLabel = new JLabel("Max Memory");
	private final JCheckBox legacySortCheckBox = new JCheckBox("");
	private final JCheckBox debugMailCheckbox = new JCheckBox("");
	private final JLabel ipV4Label = new JLabel("Prefer IP v4");
	private final JLabel legacySortLabel = new JLabel("Legacy Sorting");
	private final JLabel debugLabel = new JLabel("Debug Mail");
	private final JTextField xmsField = new JTextField();
	private final JTextField xmxField = new JTextField();
	private final JLabel jrePathLabel = new JLabel("Jre Path");
	private final JTextField jrePathField = new JTextField();
	private final JLabel libPathLabel = new JLabel("Library Path");
	private final JLabel loggingLabel = new JLabel("Logging File");
	private final JLabel errorLabel = new JLabel("Error File");
	private final JLabel outputLabel = new JLabel("Output File");
	private final JTextField leftoversField = new JTextField();
	private final JTextField libPathField = new JTextField();
	private final JTextField loggingField = new JTextField();
	private final JTextField errorField = new JTextField();
	private final JTextField outputField = new JTextField();	
	JFileChooser findIni;
	/**
	 * Working copy bound to every field; null until the first file loads, and replaced on each
	 * load or revert.
	 */
	INIParameters iniParameters;
	/**
	 * Baseline used to detect edits; it is replaced by a load and by a successful commit, and
	 * reset by clearfields.
	 */
	INIParameters originalParameters;
	/**
	 * Group currently bound to iniParameters; reBind unbinds it before building a new one, so an
	 * old model stops receiving field edits.
	 */
	private BindingGroup bindings;	
	/**
	 * Parallel to fileNames: combo index i shows choices[i] and loads fileNames[i], so both arrays
	 * must keep the same six entries in the same order.
	 */
	private String[] choices = {"GaldaFen CPS", "GaldaFen Admin", "Data Center", "Update",
			"Database Manager", "Tray monitor"};
	/**
	 * Base names without the extension; for example index 2, "Data Center", maps to
	 * "datacenter.ini".
	 */
	private String[] fileNames = {"galdafen", "admin", "datacenter", "update", "dbmgr", "traymonitor"};
	/**
	 * Index of the entry whose file was last loaded, or -1 when none is; the combo listener
	 * compares against it to ignore reverts.
	 */
	private int lastSelection = -1;
	private final JComboBox comboBox = new JComboBox();
	
	/**
	 * Set only by updateModelFromFields, resolved against the application folder, and null when no
	 * entry is selected.
	 */
	private File selectedFile;
	private final JLabel noDrawLabel = new JLabel("Disable Draw");
	private final JCheckBox noDrawCheckBox = new JCheckBox("");
	private final JLabel gdiDrawLabel = new JLabel("Disable GDI Draw");
	private final JCheckBox gdiDrawBox = new JCheckBox("");
	private final JPanel generalPanel = new JPanel();
	private final JPanel filePanel = new JPanel();
	private final JPanel jvmPanel = new JPanel();
	
	
	/**
	 * initializeComponents calls reBind while iniParameters is still null, so the first bindings
	 * have a null source until a file loads.
	 */
	public GaldafenIniEditorPanel() {
		getContentPane().setBounds(0,0,500, 383);
		initializeComponents();
	}
	
	/**
	 * The working copy is cleared in place, and the baseline is reset to a copy of that cleared
	 * state, so no unsaved-changes prompt follows. Resetting lastSelection to -1 lets the same
	 * entry be chosen again and reloaded; with no file selected, Save is refused.
	 */
	public void clearfields() {
		// Nothing is cleared before the first load; the combo and file state are still reset.
		if (this.iniParameters != null) {
			iniParameters.clear();
			this.originalParameters = this.iniParameters.copy();			
		}
		comboBox.setSelectedIndex(-1);
		lastSelection = -1;
		selectedFile = null;
	}
	

	/**
	 * Collects errors keyed "file" and "xmx" plus an optional warning, and can also change the
	 * combo selection as a side effect.
	 */
	public ValidationResult validateModel() {
		updateModelFromFields();
		EntityValidationSupport support = new EntityValidationSupport(iniParameters, "Ini");		
		// selectedFile is set by updateModelFromFields above, so it is null whenever no entry is
		// selected, as after clearfields or a revert to no selection.
		if (selectedFile == null) {
			support.addError("file", "A valid file was not selected please select a valid option from the drop down");
		} else if (iniParameters != null) {
			// If the file is missing, the combo is set back to the last loaded entry; the listener
			// ignores that change because the index then equals lastSelection.
			if ( !selectedFile.exists() && comboBox.getSelectedIndex() > -1) {
				support.addError("file", "Could not load the selected configuration. Please ensure the file exists");
				comboBox.setSelectedIndex(lastSelection);
			}
			// Both memory texts are checked by INIParameters itself, and these two errors have no
			// key, so they attach to no field.
			if (!iniParameters.validateXms(xmsField.getText()))
				support.addError("Invalid Minumum memory setting. Please ensure only numbers were entered");
			if (!iniParameters.validateXmx(xmxField.getText()))
				support.addError("Invalid Maximum memory setting. Please ensure only numbers were entered");			
			// Empty text passes; only non-empty, non-numeric text fails, for example "2g".
			if (this.xmxField.getText().length() > 0 &&  !ValidationUtils.isNumeric(this.xmxField.getText())) {
				support.addError("xmx", "Maximum memory size invalid");					
			}
			// Skipped when either value is null; with xms 512 and xmx 256, 256 < 512 gives the
			// error.
			if ( iniParameters.getXmx() != null && iniParameters.getXms() != null && iniParameters.getXmx().intValue() < iniParameters.getXms().intValue())
				support.addError("xmx", "Maximum memory size cannot be less that minimum");
			// This is a warning only, so it does not block on its own.
			if (this.noDrawCheckBox.isSelected()) {
				support.addWarning("Please note enabling the No draw option should only be used a last measure. Please try disabling the GDI draw first");
			}
		} else if (!selectedFile.exists() && iniParameters == null){
			support.addError("file", "Could not load the selected configuration. Please ensure the file exists");
		}
		return support.getResult();
	}
	
	private void initializeComponents() {
		// One growing column; the combo, the general, file and JVM panels sit in rows 1, 3, 5 and
		// 7, and the even rows are gaps.
		this.getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("min:grow"),},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.MIN_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.MIN_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				RowSpec.decode("top:default"),}));		
		this.getContentPane().add(comboBox, "1, 1, fill, default");
		generalPanel.setBorder(new TitleBorder("General Settings"));		
		this.getContentPane().add(generalPanel, "1, 3, fill, fill");
		// Odd columns hold components and even columns are gaps; the check boxes in columns 5, 11
		// and 17 sit beside their labels in 3, 9 and 15.
		generalPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		generalPanel.add(ipV4Label, "3, 1, left, default");
		ipV4Label.setHorizontalAlignment(SwingConstants.LEFT);		
		generalPanel.add(ipV4Checkbox, "5, 1, default, bottom");		
		generalPanel.add(legacySortLabel, "9, 1, left, default");
		legacySortLabel.setHorizontalAlignment(SwingConstants.RIGHT);		
		generalPanel.add(legacySortCheckBox, "11, 1, left, default");
		legacySortCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		
		generalPanel.add(debugLabel, "15, 1, center, default");		
		
		generalPanel.add(debugMailCheckbox, "17, 1, left, top");
		
		generalPanel.add(gdiDrawLabel, "3, 3");
		
		generalPanel.add(gdiDrawBox, "5, 3");
		
		generalPanel.add(noDrawLabel, "9, 3");
		
		generalPanel.add(noDrawCheckBox, "11, 3");
		filePanel.setBorder(new TitleBorder("File Settings"));
		
		this.getContentPane().add(filePanel, "1, 5, fill, fill");
		filePanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.MIN_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default"),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.NARROW_LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,}));
		
		filePanel.add(jrePathLabel, "3, 1, left, default");		
		// The span "5, 1, 5, 1" runs from column 5 across five columns to column 9, so each path
		// field covers the space the xmx label and field use in row 11.
		filePanel.add(jrePathField, "5, 1, 5, 1, fill, default");
		
		filePanel.add(libPathLabel, "3, 3, left, default");
		
		filePanel.add(libPathField, "5, 3, 5, 1, fill, default");
		
		filePanel.add(loggingLabel, "3, 5, left, default");
		
		filePanel.add(loggingField, "5, 5, 5, 1, fill, default");
		
		filePanel.add(errorLabel, "3, 7, left, default");
		
		filePanel.add(errorField, "5, 7, 5, 1, fill, default");
		
		filePanel.add(outputLabel, "3, 9, left, default");
		
		filePanel.add(outputField, "5, 9, 5, 1, fill, default");		
		filePanel.add(xmsLabel, "3, 11, left, default");		
		filePanel.add(xmsField, "5, 11, fill, default");
		// Both memory fields get a NumberDocument before reBind runs, so their bindings attach to
		// these documents.
		this.xmsField.setDocument(new NumberDocument(6));		
		filePanel.add(xmxLabel, "7, 11, left, default");		
		filePanel.add(xmxField, "9, 11, fill, center");
		this.xmxField.setDocument(new NumberDocument(6));
		// The "Ini.xmx" key pairs the "Ini" name given to EntityValidationSupport with the "xmx"
		// error key used in validateModel.
		initializeValidatingComponent(xmxField, "Ini.xmx", false);
		jvmPanel.setBorder(new TitleBorder("Additional Settings For JVM"));
		
		this.getContentPane().add(jvmPanel, "1, 7, fill, fill");
		jvmPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				RowSpec.decode("top:default"),}));
		
		// Spans all three columns so the free-form JVM text takes the full width.
		jvmPanel.add(leftoversField, "1, 1, 3, 1, fill, fill");
		reBind();
		// The model and the -1 selection are set before the listener is added, so no load runs at
		// start-up.
		this.comboBox.setModel(new DefaultComboBoxModel(this.choices));
		this.comboBox.setSelectedIndex(-1);
		this.comboBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				// Selecting an index equal to lastSelection is ignored. This is what stops the
				// revert below, and the one in validateModel, from re-entering this handler.
				// Index -1, set by clearfields and at start-up, is ignored too.
				if (comboBox.getSelectedIndex() >= 0
					 && comboBox.getSelectedIndex() != lastSelection) { 
					try {
						// Prompts only if something has been loaded and the working copy differs
						// from the baseline; the first pick never prompts.
						if (originalParameters != null && !originalParameters.isTheSameAs(iniParameters) && lastSelection > -1) {
							if (JOptionPane.showOptionDialog(null, "Unsaved changes will be lost. Continue?",
											"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
											null, null, null) != JOptionPane.YES_OPTION){
								// Declining puts the previous entry back; that change equals
								// lastSelection, so the listener returns without reloading.
								comboBox.setSelectedIndex(lastSelection);
								return;
							}
							// Drops the edits by making a fresh copy of the baseline; if the new
							// file then proves missing, the fields show the old file's saved
							// values.
							setIniParameters(null);							
						}										
					} catch (Exception ex) {
						// The exception is reported, but the handler still goes on to load the new
						// selection's file.
						Application.showException(ex);						
					}
					// The path is relative to the working directory, for example index 4 gives
					// "./dbmgr.ini", while validateModel resolves against the application folder.
					reloadIniParams("./" + fileNames[comboBox.getSelectedIndex()] + ".ini");
				}
			}
		});
		// Registered under "Ini.file", pairing with the "file" errors from validateModel.
		initializeValidatingComponent(comboBox, "Ini.file", true);
	}
	
	
	/**
	 * A null argument means revert: the working copy becomes a fresh copy of the baseline, so
	 * originalParameters must already be set. A non-null argument becomes the new baseline and the
	 * fields bind to a copy, never to the argument itself.
	 */
	public void setIniParameters(INIParameters iniParameters) {
		INIParameters old;
		if (iniParameters == null) {
			old = this.iniParameters;
			this.iniParameters = this.originalParameters.copy();			
		} else {
			this.originalParameters = iniParameters;		
			old = this.iniParameters;
			this.iniParameters = this.originalParameters == null ? null : this.originalParameters.copy();
		}
		// The event fires before rebinding, so listeners see the new object while the old bindings
		// are still in place.
		firePropertyChange("iniParameters", old, this.iniParameters);
		reBind();
	}

	/**
	 * Field edits already reach the model through the bindings, so this only resolves the file for
	 * the selected entry; index 0 gives galdafen.ini in the application folder.
	 */
	@Override
	public void updateModelFromFields() {		
		if(this.comboBox.getSelectedIndex() >=0) { 
			String fileName = this.fileNames[this.comboBox.getSelectedIndex()] + ".ini";
			selectedFile = new File (Utils.getApplicationFolder(), fileName);				
		} else {
			selectedFile = null;
		}
		
	}

	/**
	 * A missing file leaves iniParameters, lastSelection and the bindings unchanged, and no error
	 * is raised here.
	 */
	private void reloadIniParams(String filename) {
		// lastSelection moves only after a successful load, so a missing file keeps the previous
		// index as the revert target.
		File f = new File(filename);
		if (f.exists()) {			
			final INIParameters param = new INIParameters();
			param.load(f);
			setIniParameters(param);
			lastSelection = comboBox.getSelectedIndex();
		}		

	}

	/**
	 * A new group is needed each time because every binding holds iniParameters as its source
	 * object at creation.
	 */
	private void reBind() {
		if (bindings != null) bindings.unbind();
		bindings = this.initDataBindings();
		bindings.bind();
	}

	/** 
	 * Initialises the bindings
	 */
	protected BindingGroup initDataBindings() {
		BeanProperty<INIParameters, Boolean> INIParameters_legacySortProperty = BeanProperty
				.create("legacySort");
		BeanProperty<JCheckBox, Boolean> JCheckBoxBeanProperty = BeanProperty
				.create("selected");
		AutoBinding<INIParameters, Boolean, JCheckBox, Boolean> autoBinding =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_legacySortProperty, legacySortCheckBox, JCheckBoxBeanProperty);
		autoBinding.bind();
		BeanProperty<INIParameters, Boolean> INIParameters_ipv4PreferredProperty =
				BeanProperty.create("ipv4Preferred");
		AutoBinding<INIParameters, Boolean, JCheckBox, Boolean> autoBinding_1 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_ipv4PreferredProperty, ipV4Checkbox, JCheckBoxBeanProperty, "ipv4Preferred");
		autoBinding_1.bind();
		BeanProperty<INIParameters, Integer> INIParameters_xmsProperty = BeanProperty
				.create("xms");
		BeanProperty<JTextField, String> JTextFieldBeanProperty = BeanProperty
				.create("text");
		// xms is an Integer bound to String text, so Beans Binding converts between them in both
		// directions; xmx below does the same.
		AutoBinding<INIParameters, Integer, JTextField, String> autoBinding_2 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_xmsProperty, xmsField, JTextFieldBeanProperty);
		autoBinding_2.bind();
		BeanProperty<INIParameters, Integer> INIParameters_xmxProperty = BeanProperty
				.create("xmx");
		JTextFieldBeanProperty = BeanProperty	.create("text");
		AutoBinding<INIParameters, Integer, JTextField, String> autoBinding_3 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_xmxProperty, xmxField, JTextFieldBeanProperty);
		autoBinding_3.bind();
		BeanProperty<INIParameters, String> INIParameters_jrePathProperty =
				BeanProperty.create("jrePath");
		// This one "text" property object serves every later text binding, from the JRE path
		// through the leftovers field.
		BeanProperty<JTextField, String> JTextFieldBeanProperty_1 =
				BeanProperty.create("text");
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_4 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_jrePathProperty, jrePathField, JTextFieldBeanProperty_1);
		autoBinding_4.bind();
		BeanProperty<INIParameters, String> INIParameters_libPathProperty =
				BeanProperty.create("libPath");		
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_5 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_libPathProperty, libPathField, JTextFieldBeanProperty_1);
		autoBinding_5.bind();
		BeanProperty<INIParameters, String> INIParameters_loggingFileProperty =
				BeanProperty.create("loggingFile");		
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_6 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_loggingFileProperty, loggingField, JTextFieldBeanProperty_1);
		autoBinding_6.bind();
		BeanProperty<INIParameters, String> INIParameters_errorFileProperty =
				BeanProperty.create("errorFile");		
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_7 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_errorFileProperty, errorField, JTextFieldBeanProperty_1);
		autoBinding_7.bind();
		BeanProperty<INIParameters, String> INIParameters_outputFileProperty =
				BeanProperty.create("outputFile");
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_8 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
						INIParameters_outputFileProperty, outputField,
						JTextFieldBeanProperty_1);
		autoBinding_8.bind();
		BeanProperty<INIParameters, Boolean> INIParameters_mailDebugProperty =
				BeanProperty.create("mailDebug");
		AutoBinding<INIParameters, Boolean, JCheckBox, Boolean> autoBinding_9 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.iniParameters,
								INIParameters_mailDebugProperty, debugMailCheckbox, JCheckBoxBeanProperty);

		autoBinding_9.bind();
		BeanProperty<INIParameters, String> INIParameters_leftoversProperty =
				BeanProperty.create("leftovers");
		AutoBinding<INIParameters, String, JTextField, String> autoBinding_10 =
				Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
						this.iniParameters, INIParameters_leftoversProperty,
						leftoversField, JTextFieldBeanProperty_1);
		autoBinding_10.bind();
		BeanProperty<INIParameters, Boolean> INIParameters_noDrawProperty = BeanProperty.create("noDraw");
		AutoBinding<INIParameters, Boolean, JCheckBox, Boolean> autoBinding_11 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				this.iniParameters, INIParameters_noDrawProperty, this.noDrawCheckBox, JCheckBoxBeanProperty);
		autoBinding_11.bind();
		
		BeanProperty<INIParameters, Boolean> INIParameters_gdiDrawProperty = BeanProperty.create("gdiDraw");
		AutoBinding<INIParameters, Boolean, JCheckBox, Boolean> autoBinding_12 = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				this.iniParameters, INIParameters_gdiDrawProperty, this.gdiDrawBox, JCheckBoxBeanProperty);
		autoBinding_12.bind();
		BindingGroup bindingGroup = new BindingGroup();
		bindingGroup.addBinding(autoBinding);
		bindingGroup.addBinding(autoBinding_1);
		bindingGroup.addBinding(autoBinding_2);
		bindingGroup.addBinding(autoBinding_3);
		bindingGroup.addBinding(autoBinding_4);
		bindingGroup.addBinding(autoBinding_5);
		bindingGroup.addBinding(autoBinding_6);
		bindingGroup.addBinding(autoBinding_7);
		bindingGroup.addBinding(autoBinding_8);
		bindingGroup.addBinding(autoBinding_9);
		bindingGroup.addBinding(autoBinding_10);
		bindingGroup.addBinding(autoBinding_11);
		bindingGroup.addBinding(autoBinding_12);
		return bindingGroup;
	}


	/**
	 * Discarding blanks every field and resets the baseline rather than reloading the file, and no
	 * confirmation is shown.
	 */
	public void discardChanges() {
		clearfields();		
	}


	/**
	 * Does nothing before a file is loaded.
	 */
	public void commitChanges(Connection dbConnection) {
		if (iniParameters != null)
			try {
				iniParameters.write();
				// The baseline is refreshed only after a successful write; after an IOException
				// the edits still count as unsaved, and a later switch of entry will prompt.
				this.originalParameters = this.iniParameters.copy();
			} catch (IOException e) {			
				Application.showException(e);
			}
	}
}
