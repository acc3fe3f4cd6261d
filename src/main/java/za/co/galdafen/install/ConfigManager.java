package za.co.galdafen.install;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import za.co.galdafen.config.AdditionalSettingsEditor;
import za.co.galdafen.config.DatabaseSoftwareEditor;
import za.co.galdafen.config.DatacenterHostEditor;
import za.co.galdafen.config.GaldafenIniEditor;
import za.co.galdafen.oaf.Application;

/**
 * The Config Manager: a tab for each editor page, and Save and Discard for the page shown. It
 * works on galdafen.cfg and the .ini files in the folder that it is started in.
 */
public class ConfigManager extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ConfigEditor[] editors = { new DatabaseSoftwareEditor(), new DatacenterHostEditor(),
			new AdditionalSettingsEditor(), new GaldafenIniEditor() };
	private final JTabbedPane tabs = new JTabbedPane();

	public ConfigManager() {
		super(new BorderLayout());
		for (ConfigEditor editor : editors) {
			tabs.addTab(editor.getTitle(), editor.getUI());
		}
		JButton save = new JButton("Save");
		save.addActionListener(event -> save());
		JButton discard = new JButton("Discard");
		discard.addActionListener(event -> discard());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(discard);
		add(tabs, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public ConfigEditor[] getEditors() {
		return editors;
	}

	public void showPage(ConfigEditor editor) {
		tabs.setSelectedComponent(editor.getUI());
	}

	private ConfigEditor currentEditor() {
		return editors[tabs.getSelectedIndex()];
	}

	/**
	 * Validates the page shown, marks its fields and tells its messages; where there is no error
	 * the page saves its changes. Returns the result, or null where the page threw.
	 */
	public ValidationResult save() {
		ConfigEditor editor = currentEditor();
		try {
			ValidationResult result = editor.validate();
			ValidationComponentUtils.updateComponentTreeSeverityBackground(editor.getUI(), result);
			if (result.hasMessages() && !GraphicsEnvironment.isHeadless()) {
				JOptionPane.showMessageDialog(this, result.getMessagesText(), editor.getTitle(),
						result.hasErrors() ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE);
			}
			if (!result.hasErrors()) {
				editor.commitChanges(null);
			}
			return result;
		} catch (Exception e) {
			Application.showException(e);
			return null;
		}
	}

	public void discard() {
		currentEditor().discardChanges();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("GaldaFen Config Manager");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setContentPane(new ConfigManager());
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
