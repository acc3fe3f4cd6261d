/*
 * Loads launcher settings from an INI file with an "Application" and a "Java Runtime Environment"
 * section, reading through EscapingReader. The virtual machine parameter line is split into typed
 * fields, and options it does not recognise are kept as leftovers. Most setters fire property
 * change events for bound editors. Writing puts the fields back into the same parsed Ini, so keys
 * this class does not handle are kept, then stores it through IniWriter.
 */
package za.co.galdafen.config;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import org.ini4j.Ini;
import org.ini4j.Profile.Section;

import za.co.galdafen.utils.SQLUtils;
import za.co.galdafen.utils.validation.ValidationUtils;

public class INIParameters {
	/**
	 * File used by load and by write(); load(null) reuses it.
	 */
	private File iniFile;
	public File getIniFile() {
		return iniFile;
	}

	/**
	 * Parsed document kept between load and write so unknown sections and keys are written back;
	 * write creates an empty one if nothing was loaded.
	 */
	private Ini ini = null;
	
	/**
	 * Heap sizes in megabytes; write leaves out any value not above 0, and clear sets both to 0.
	 */
	private Integer xms;
	private Integer xmx;
	private String loggingFile;
	private String jrePath;
	private String libPath;
	private boolean ipv4Preferred;
	private boolean legacySort;
	private boolean mailDebug;
	private boolean noDraw;
	private boolean gdiDraw;
	private boolean jmxRemote;
	private boolean xrs;
	private String errorFile;
	private String outputFile;
	/**
	 * Unrecognised VM options, each kept as "-option " with a trailing space and written after the
	 * recognised ones.
	 */
	private String leftovers = "";
	
	/**
	 * firePropertyChange sends no event when the old and new values are equal.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * Clears first so anything missing from the file falls back to the defaults. Blank values come
	 * back as null rather than "". Any failure, such as an unreadable file or a missing section,
	 * is printed and swallowed, and the object is returned holding whatever was set before it.
	 */
	public INIParameters load(File file) {
		if(file != null) {
			this.iniFile = file;
		}
		clear();
		try (FileReader reader = new FileReader(iniFile)) {
			ini = new Ini(new EscapingReader(reader));

			Section jre = ini.get("Java Runtime Environment");
			String vmParms = jre.fetch("Virtual Machine Parameters");
			doVirtualMachineParams(vmParms);

			setJrePath(ValidationUtils.isNotBlank(jre.fetch("JRE Path")) ? jre.fetch("JRE Path") : null);
			setLibPath(ValidationUtils.isNotBlank(jre.fetch("Library Path")) ? jre.fetch("Library Path") : null);

			Section app = ini.get("Application");
			setErrorFile(ValidationUtils.isNotBlank(app.fetch("Error File")) ? app.fetch("Error File") : null);
			setOutputFile(ValidationUtils.isNotBlank(app.fetch("Output File")) ? app.fetch("Output File") : null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * Each piece can pass several checks, and it becomes a leftover only when none of them claims
	 * it.
	 */
	private void doVirtualMachineParams(String vmParms) {
		// For example, "-Xms64M -Xmx512M -Dfoo=bar" splits into "", "Xms64M ", "Xmx512M " and
		// "Dfoo=bar". The empty first piece is dropped by the blank check. Only a hyphen that
		// starts an option splits, so "-Dlog=/var/my-logs" stays one piece.
		String[] parms = vmParms.split("(?<!\\S)-");
		for(String parm : parms) {
			boolean isLeftover = true;
			if(parm.contains("=")) {
				// Returns false for the keys it handles, so those pieces are not also kept as
				// leftovers.
				isLeftover = handleEqualsParam(parm);
			}
			
			// find() matches anywhere in the piece, and the size must be in uppercase M: "Xms64M "
			// gives 64, while "Xms64m" becomes a leftover.
			if(Pattern.compile("Xms\\d+M").matcher(parm).find()) {
				setXms(SQLUtils.fieldToInt(paramToNumbers(parm)));
				isLeftover = false;
			} 
			
			if(Pattern.compile("Xmx\\d+M").matcher(parm).find()) {
				setXmx(SQLUtils.fieldToInt(paramToNumbers(parm)));
				isLeftover = false;
			}
			
			// Any piece starting with "Xrs" counts, so a longer option with that prefix also sets
			// the flag.
			if(parm.startsWith("Xrs")) {
				setXrs(true);
				isLeftover = false;
			}
			if(isLeftover && ValidationUtils.isNotBlank(parm)) {
				// Leftovers are appended, so they keep the file's order: "-a -b" is stored as "-a -b
				// ". The -Dcom.sun.management.jmxremote option has no "=", so it lands here and
				// jmxRemote is never set by load.
				setLeftovers(getLeftovers() + "-" + parm.trim() + " ");
			}
		}
	}
	
	/**
	 * Keeps only the digits, so "Xmx1024M " gives "1024".
	 */
	private String paramToNumbers(String parm) {
		return parm.replaceAll("[^0-9]", "");
	}
	
	/**
	 * Returns true when the option is not one of the handled keys. Only the text between the first
	 * and second "=" is used as the value. An option with nothing after "=", such as
	 * "Dmail.debug=", splits into one part and stays a leftover.
	 */
	private boolean handleEqualsParam(String vmParm) {
		boolean isLeftOver = true;
		String[] parts = vmParm.split("=");
		if(parts != null) {
			if(parts.length > 1) {
				// The first two keys must match exactly after trimming, while the later ones only
				// need to appear in the key, so "Dmail.debug.x=true" also sets mailDebug.
				if(parts[0].trim().equals("Djava.util.Arrays.useLegacyMergeSort")) {
					setLegacySort(SQLUtils.fieldToBoolean(parts[1].trim()));
					isLeftOver = false;
				} else if(parts[0].trim().equals("Djava.util.logging.config.file")) {
					setLoggingFile(parts[1].trim());
					isLeftOver = false;
				} else if(parts[0].contains("Djava.net.preferIPv4Stack")) {
					setIpv4Preferred(SQLUtils.fieldToBoolean(parts[1].trim()));
					isLeftOver = false;
				} else if(parts[0].contains("Dmail.debug")) {
					setMailDebug(SQLUtils.fieldToBoolean(parts[1].trim()));
					isLeftOver = false;
				} else if(parts[0].contains("Dsun.java2d.noddraw")) {
					setNoDraw(SQLUtils.fieldToBoolean(parts[1].trim()));
					isLeftOver = false;
				} else if(parts[0].contains("Dsun.java2d.d3d")) {
					setGdiDraw(SQLUtils.fieldToBoolean(parts[1].trim()));
					isLeftOver = false;
				}
			}
		}
		return isLeftOver;
	}
	
	/**
	 * FileWriter truncates the file, so the whole INI is rewritten from the Ini and the current
	 * fields.
	 */
	public void write () throws IOException {
		try (Writer writer = new FileWriter(iniFile)) {
			this.write(writer);
		}
	}
	
	/**
	 * The parameter line is rebuilt in a fixed order: -Xrs, heap sizes, boolean flags, logging
	 * file, then leftovers. With xms 64, xmx 512, ipv4 true and leftovers "-Dfoo=bar ", it becomes
	 * "-Xms64M -Xmx512M -Djava.net.preferIPv4Stack=true -Dfoo=bar ". Flags are written only when
	 * true, so an explicit "=false" read from the file is not written back.
	 */
	public void write (Writer writer) throws IOException {
		if(ini == null) {
			ini = new Ini();
		}
		// A section missing from the file is added, so both are always written.
		Section app = ini.containsKey("Application") ? ini.get("Application") : ini.add("Application");
		app.put("Error File", errorFile);
		app.put("Output File", outputFile);
		Section jre = ini.containsKey("Java Runtime Environment") ? ini.get("Java Runtime Environment") : ini.add("Java Runtime Environment");
		StringBuilder sb = new StringBuilder();
		if(isXrs()) {
			sb.append("-Xrs ");
		}
		// The heap sizes are unboxed here, so they must not be null when write runs.
		if(getXms() > 0) {
			sb.append("-Xms" + getXms() + "M ");
		}
		if(getXmx() > 0) {
			sb.append("-Xmx" + getXmx() + "M ");
		}
		if(isIpv4Preferred()) {
			sb.append("-Djava.net.preferIPv4Stack=true ");
		}
		if(isLegacySort()) {
			sb.append("-Djava.util.Arrays.useLegacyMergeSort=true ");
		}
		if(isMailDebug()) {
			sb.append("-Dmail.debug=true ");
		}
		if(isNoDraw()) {
			sb.append("-Dsun.java2d.noddraw=true ");
		}
		if(isGdiDraw()) {
			sb.append("-Dsun.java2d.d3d=true ");
		}
		if(isJmxRemote()) {
			sb.append("-Dcom.sun.management.jmxremote ");
		}
		if(ValidationUtils.isNotBlank(getLoggingFile())) {
			sb.append("-Djava.util.logging.config.file=");
			sb.append(getLoggingFile() + " ");
		}
		// Leftovers already end in a space, so the whole line ends with one.
		sb.append(getLeftovers());
		jre.put("Virtual Machine Parameters", sb.toString());
		jre.put("JRE Path", jrePath);
		jre.put("Library Path", libPath);
		// IniWriter halves the backslashes EscapingReader doubled while reading.
		ini.store(new IniWriter(writer));
	}
	
	/**
	 * Accepts digits only: "64" and "064" pass, while "", "64M" and "-1" fail. validateXmx uses
	 * the same rule.
	 */
	public boolean validateXms(String xms) {
		boolean rtn = false;
		if(ValidationUtils.isNotBlank(xms) && xms.matches("[0-9]+")) {
			rtn = true;
		}
		return rtn;
	}
	
	public boolean validateXmx(String xmx) {
		boolean rtn = false;
		if(ValidationUtils.isNotBlank(xmx) && xmx.matches("[0-9]+")) {
			rtn = true;
		}
		return rtn;
	}
	
	/**
	 * Returns the sections in the order the Ini iterates them.
	 */
	public static Section[] getSections (Ini ini) {
		Set<Entry<String, Section>> set = ini.entrySet();
		List<Section> rtn = new ArrayList<Section>();
		for(Entry<String, Section> entry : set) {
			rtn.add(entry.getValue());
		}
		return rtn.toArray(new Section[rtn.size()]);
	}
	
	/**
	 * Copies the section's key/value pairs into a HashMap, so their order is lost.
	 */
	public static Map<String, String> getSectionInfo (Section section) {
		Map<String, String> rtn = new HashMap<String, String>();
		for(Entry<String, String> entry : section.entrySet()) {
			rtn.put(entry.getKey(), entry.getValue());
		}
		return rtn;
	}

	/**
	 * Resets every field to its default; the string fields become "" here, whereas load stores
	 * null for blank values.
	 */
	public void clear() {
		setXms(0);
		setXmx(0);
		setLoggingFile("");
		setJrePath("");
		setLibPath("");
		setJmxRemote(false);
		setXrs(false);
		setIpv4Preferred(false);
		setLegacySort(false);
		setMailDebug(false);
		setErrorFile("");
		setOutputFile("");
		setLeftovers("");
		setNoDraw(false);
		setGdiDraw(false);
	}
	
	/**
	 * Only stores the file; the fields stay null or false until clear or load runs.
	 */
	public INIParameters(File file) {
		super();
		this.iniFile = file;
	}

	public INIParameters() {
		super();
	}

	public Integer getXms() {
		return xms;
	}

	public Integer getXmx() {
		return xmx;
	}

	public String getLoggingFile() {
		return loggingFile;
	}

	public String getLibPath() {
		return libPath;
	}

	public String getJrePath() {
		return jrePath;
	}

	public boolean isJmxRemote() {
		return jmxRemote;
	}

	public boolean isXrs() {
		return xrs;
	}

	public boolean isIpv4Preferred() {
		return ipv4Preferred;
	}

	public boolean isLegacySort() {
		return legacySort;
	}

	public boolean isMailDebug() {
		return mailDebug;
	}

	public boolean isNoDraw() {
		return noDraw;
	}

	public boolean isGdiDraw() {
		return gdiDraw;
	}

	public String getErrorFile() {
		return errorFile;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public String getLeftovers() {
		return leftovers;
	}

	public void setXms(Integer xms) {
		Integer oldXms = this.xms;
		this.xms = xms;
		changeSupport.firePropertyChange("xms", oldXms, this.xms);
	}

	public void setXmx(Integer xmx) {
		Integer oldXmx = this.xmx;
		this.xmx = xmx;
		changeSupport.firePropertyChange("xmx", oldXmx, this.xmx);
	}

	public void setLoggingFile(String loggingFile) {
		String oldLoggingFile = this.loggingFile;
		this.loggingFile = loggingFile;
		changeSupport.firePropertyChange("loggingFile", oldLoggingFile, this.loggingFile);
	}

	public void setLibPath(String libPath) {
		String oldLibPath = this.libPath;
		this.libPath = libPath;
		changeSupport.firePropertyChange("libPath", oldLibPath, this.libPath);
	}

	public void setJrePath(String jrePath) {
		String oldJrePath = this.jrePath;
		this.jrePath = jrePath;
		changeSupport.firePropertyChange("jrePath", oldJrePath, this.jrePath);
	}

	/**
	 * Unlike most setters, this one and setXrs fire no change event.
	 */
	public void setJmxRemote(boolean jmxRemote) {
		this.jmxRemote = jmxRemote;
	}

	public void setXrs(boolean xrs) {
		this.xrs = xrs;
	}

	public void setIpv4Preferred(boolean ipv4Preferred) {
		boolean oldIpv4Preferred = this.ipv4Preferred;
		this.ipv4Preferred = ipv4Preferred;
		changeSupport.firePropertyChange("ipv4Preferred", oldIpv4Preferred, this.ipv4Preferred);
	}

	public void setLegacySort(boolean legacySort) {
		boolean oldLegacySort = this.legacySort;
		this.legacySort = legacySort;
		changeSupport.firePropertyChange("legacySort", oldLegacySort, this.legacySort);
	}

	public void setMailDebug(boolean mailDebug) {
		boolean oldMailDebug = this.mailDebug;
		this.mailDebug = mailDebug;
		changeSupport.firePropertyChange("mailDebug", oldMailDebug, this.mailDebug);
	}

	public void setNoDraw(boolean noDraw) {
		boolean oldNoDraw = this.noDraw;
		this.noDraw = noDraw;
		changeSupport.firePropertyChange("noDraw", oldNoDraw, this.noDraw);
	}

	public void setGdiDraw(boolean gdiDraw) {
		boolean oldGdiDraw = this.gdiDraw;
		this.gdiDraw = gdiDraw;
		changeSupport.firePropertyChange("gdiDraw", oldGdiDraw, this.gdiDraw);
	}

	public void setErrorFile(String errorFile) {
		String oldErrorFile = this.errorFile;
		this.errorFile = errorFile;
		changeSupport.firePropertyChange("errorFile", oldErrorFile, this.errorFile);
	}

	public void setOutputFile(String outputFile) {
		String oldOutputFile = this.outputFile;
		this.outputFile = outputFile;
		changeSupport.firePropertyChange("outputFile", oldOutputFile, this.outputFile);
	}

	public void setLeftovers(String leftovers) {
		String oldLeftovers = this.leftovers;
		this.leftovers = leftovers;
		changeSupport.firePropertyChange("leftovers", oldLeftovers, this.leftovers);
	}
	
	/**
	 * Copies the field values but shares the same Ini object, so writing either object fills that
	 * one Ini. The copy gets its own change support with no listeners.
	 */
	public INIParameters copy() {
		INIParameters rtn = new INIParameters();
		rtn.iniFile = this.iniFile;
		rtn.ini = this.ini;
		rtn.xms = this.xms;
		rtn.xmx = this.xmx;
		rtn.loggingFile = this.loggingFile;
		rtn.jrePath = this.jrePath;
		rtn.libPath = this.libPath;
		rtn.ipv4Preferred = this.ipv4Preferred;
		rtn.legacySort = this.legacySort;
		rtn.mailDebug = this.mailDebug;
		rtn.noDraw = this.noDraw;
		rtn.gdiDraw = this.gdiDraw;
		rtn.jmxRemote = this.jmxRemote;
		rtn.xrs = this.xrs;
		rtn.errorFile = this.errorFile;
		rtn.outputFile = this.outputFile;
		rtn.leftovers = this.leftovers;
		return rtn;
	}
	
	/**
	 * Compares the serialised text of both objects, with the argument written first. Because write
	 * stores each object's values into its Ini, a copy sharing the Ini with this one leaves it
	 * holding this object's values afterwards.
	 */
	public boolean isTheSameAs(INIParameters parameters) throws Exception {
		StringWriter writer = new StringWriter();
		parameters.write(writer);
		
		StringWriter writer2 = new StringWriter();
		write(writer2);
		return writer.toString().equals(writer2.toString());
	}
}
