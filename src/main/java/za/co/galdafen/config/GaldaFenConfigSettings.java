/*
 * Loads GaldaFen configuration values from a settings file into fields, lets callers change them
 * through setters, checks them and saves them back. createGaldaFenConfigSettings builds one shared
 * instance and reads the file once. Each setter marks the object dirty, and write checks and saves
 * only when it is dirty, then clears the flag. The nested validator reads the fields through the
 * getters and returns jgoodies ValidationResult objects, which the outer validate methods pass
 * straight through. The static arrays list the engine, driver, URL prefix and billing start field
 * choices offered to callers.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.io.IOException;
import java.net.InetAddress;

import za.co.galdafen.utils.Settings;
import za.co.galdafen.utils.StringEncryptor;
import za.co.galdafen.utils.validation.EntityValidationSupport;
import za.co.galdafen.utils.validation.ValidationException;
import za.co.galdafen.utils.validation.ValidationUtils;

/**
 * Holds all of the galdaFen configuration settings that are stored by the Config
 * Manager. Provides methods to validate individual properties or the whole
 * class.
 */
public class GaldaFenConfigSettings {

    // Additional settings keys
    private final static String KEY_MESSAGING_BATCH_SIZE = "Messaging.BatchSize";

    /** Validator for the {@link GaldaFenConfigSettings} class */
    protected static class SettingsValidator {
        // ----------------------------------------------------- Instance Fields
        /** Properties to be validated */
        protected GaldaFenConfigSettings galdaFenConfigSettings;

        // ------------------------------------------------------- Constructors
        /**
         * Creates a new SettingsValidator instance.
         *
         * @param galdaFenConfigSettings
         *            the galdaFen configuration settings to validate.
         */
        public SettingsValidator(GaldaFenConfigSettings galdaFenConfigSettings) {
            this.galdaFenConfigSettings = galdaFenConfigSettings;
        }

        // --------------------------------------------------------- Validator

        /**
         * Validates the {@link GaldaFenConfigSettings}.
         *
         * <br>
         * Errors:
         * <ul>
         * <li>GaldaFen Database Engine cannot be blank</li>
         * <li>GaldaFen Database Driver cannot be blank</li>
         * <li>GaldaFen Database Username cannot be blank</li>
         * <li>GaldaFen Local Server Alias cannot be blank</li>
         * <li>GaldaFen Hostname cannot be blank</li>
         * <li>'Monitor Listen Port' cannot have a value smaller than 1 or
         * greater than 65535</li>
         * <li>'Proxy Port' cannot have a value smaller than 1 or greater than
         * 65535</li>
         * <li>'Datacenter Timeout' cannot take longer than 50000ms</li>
         * </ul>
         */
        public ValidationResult validate() {
            // Only the database and host checks are merged here; the messaging batch size is
            // checked by validateAdditionalSettings alone, so write does not enforce it.
            ValidationResult result = new ValidationResult();
            result.addAllFrom(validateDatabaseSoftwareSettings());
            result.addAllFrom(validateHostSettings());

            return result;
        }

        /**
         * Validates all fields related to the Database settings.
         *
         * <ul>
         * <li>GaldaFen Database Engine cannot be blank</li>
         * <li>GaldaFen Database Driver cannot be blank</li>
         * <li>GaldaFen Database Username cannot be blank</li>
         * <li>GaldaFen Local Server Alias cannot be blank</li>
         * </ul>
         *
         * @return ValidationResult any errors found with the above fields
         */
        public ValidationResult validateDatabaseSoftwareSettings() {
            // Errors are collected rather than thrown, so every blank field appears in the one
            // result instead of only the first.
            EntityValidationSupport support = new EntityValidationSupport(
                    galdaFenConfigSettings, "GaldaFen Configuration Settings");

            if (ValidationUtils.isBlank(galdaFenConfigSettings
                    .getDatabaseEngine())) {
                support.addError("GaldaFen Database Engine",
                        "Database Engine cannot be blank");
            }
            if (ValidationUtils.isBlank(galdaFenConfigSettings
                    .getDatabaseDriver())) {
                support.addError("GaldaFen Database Driver",
                        "Database Driver cannot be blank");
            }
            if (ValidationUtils.isBlank(galdaFenConfigSettings.getUsername())) {
                support.addError("GaldaFen Database Username",
                        "Database Username cannot be blank");
            }
            if (ValidationUtils.isBlank(galdaFenConfigSettings
                    .getLocalServerAlias())) {
                support.addError("GaldaFen Local Server Alias",
                        "Local Server Alias cannot be blank");
            }
            return support.getResult();
        }

        /** Validate the host parameters */
        public ValidationResult validateHostSettings() {
            // This support uses a different entity name from the database check; validate merges
            // both results into one.
            EntityValidationSupport support = new EntityValidationSupport(
                    galdaFenConfigSettings, "GaldaFen Config Settings");

            if (ValidationUtils.isBlank(galdaFenConfigSettings.getHostname())) {
                support.addError("GaldaFen Hostname",
                        "GaldaFen host name cannot be blank");
            }
            // Both bounds are inclusive: 1 and 65535 pass, while 0 and 65536 are reported.
            if ((galdaFenConfigSettings.getDatacenterMonitor() < 1)
                    || (galdaFenConfigSettings.getDatacenterMonitor() > 65535)) {
                support.addError(
                        "Monitor Listen Port",
                        "'Monitor Listen Port' cannot have a value smaller than 1 or greater than 65535");
            }

            // Same inclusive range as the monitor port, checked separately so each port gets its
            // own error.
            if ((galdaFenConfigSettings.getDatacenterProxy() < 1)
                    || (galdaFenConfigSettings.getDatacenterProxy() > 65535)) {
                support.addError("Proxy Port",
                        "'Proxy Port' cannot have a value smaller than 1 or greater than 65535");
            }

            // Accepts 1 to 50000; the 45000 default passes, and 0 or a negative value is reported
            // under this same message.
            if ((galdaFenConfigSettings.getDatacenterTimeout() < 1)
                    || (galdaFenConfigSettings.getDatacenterTimeout() > 50000)) {
                support.addError("Datacenter Timeout",
                        "Datacenter Timeout cannot take longer than 50000ms");
            }
            return support.getResult();
        }

        /** Validate all additional settings */
        public ValidationResult validateAdditionalSettings() {
            EntityValidationSupport support = new EntityValidationSupport(
                    galdaFenConfigSettings, "GaldaFen Config Settings");

            // The batch-size errors are added into a new result under this method's entity.
            support.addAll(validateMessagingBatchSize());
            return support.getResult();
        }

        /** Validate the messaging batch size */
        public ValidationResult validateMessagingBatchSize() {
            EntityValidationSupport support = new EntityValidationSupport(
                    galdaFenConfigSettings, "GaldaFen Configuration Settings");
            // Null means unset and is accepted; only a set value of 0 or below fails, so 0 fails
            // and 1 passes. The null test must come first because the comparison unboxes the
            // Integer.
            if ((null != galdaFenConfigSettings.getMessagingBatchSize())
                    && (galdaFenConfigSettings.getMessagingBatchSize() < 1)) {
                support.addError("Messaging batch size must be greater than 0");
            }
            return support.getResult();
        }
    }

    /**
     * Passed to Settings in the constructor; instance field initialisers run before the
     * constructor body, so it is already set there.
     */
    private String FILENAME = "galdafen.cfg";
    private String databaseEngine;
    private String databaseDriver;
    private String username;
    private String password;
    private String localServerAlias;
    private String hostname;
    private int datacenterProxy;
    private int datacenterMonitor;
    private int datacenterTimeout;
    /**
     * Empty means no start field; it matches the first entry of billingStartFields, and write
     * removes the key in that case.
     */
    private String billingStartField = "";
    private boolean billingStoreDate = false;
    private boolean receiptingStoreDate = false;
    private boolean multicast = true;
    private boolean showAdditionalFields = false;
    private int linePrinterEncoding;
    private Integer messagingBatchSize;
    /**
     * The engine, driver and URL arrays line up by index, so index 0 pairs postgres with its
     * driver and the postgresql URL prefix.
     */
    private static String[] engines = { "postgres","mysql","hsqldb" };
    private static String[]drivers = { "org.postgresql.Driver", "com.mysql.jdbc.Driver", "org.hsqldb.jdbcDriver" };
    private static String[] dbURLS = { "jdbc:postgresql://", "jdbc:mysql://", "jdbc:hsqldb:hsql://" };
    private static String[] billingStartFields = { "", "AuthNo", "BillDate", "DoctorName", "RefDoctorName" };
    
    /**
     * Store behind read and write; copyFrom makes two instances share one Settings object.
     */
    Settings settings=null;
	private SettingsValidator validator;
	/**
	 * Starts true so a new object whose file did not exist is saved by the first write; read
	 * clears it only when the file exists.
	 */
	private boolean dirty = true;
	private static GaldaFenConfigSettings dcSettings;
	
	/**
	 * Only binds the Settings to the file; the fields keep their initial values until read runs,
	 * and only the factory calls read.
	 */
	public GaldaFenConfigSettings() {
		settings = new Settings(FILENAME);
	}

	
	/**
	 * Lazily creates and reads the shared instance; later calls return the same object without
	 * reading the file again.
	 */
	public static GaldaFenConfigSettings createGaldaFenConfigSettings() throws IOException {
		if(null == dcSettings) {
			dcSettings = new GaldaFenConfigSettings();
			dcSettings.read();
		}
		return dcSettings;
	}

	private void read() throws IOException {
		// The existence check comes before load, so a missing file leaves dirty true and the first
		// write saves the defaults.
		if(settings.exists()) {
			dirty = false;
		}
		settings.load();
		// Every key falls back to a default when absent, so a fresh install reads postgres, its
		// driver and user sa.
		databaseEngine = settings.getString("Cache.DatabaseEngine", "postgres");
		databaseDriver = settings.getString("Cache.LocalServerDriver", "org.postgresql.Driver");
		username = settings.getString("Cache.userName", "sa");
		// The stored value passes through StringEncryptor.decrypt, and write encrypts it again
		// before putting it back.
		password = StringEncryptor.decrypt(settings.getString("Cache.passwordhash", "NQeSbF3aDGpW65QtVMrjvt=="));
		// The host falls back first to Comms.LocalServerHost, then to this machine's name. The
		// machine's name is looked up only when neither key is set, so a failing lookup throws
		// UnknownHostException, an IOException, only then.
		hostname = settings.getString("dataCenter.Host", 
				settings.getString("Comms.LocalServerHost", null));
		if (hostname == null) {
			hostname = InetAddress.getLocalHost().getHostName();
		}
		localServerAlias = settings.getString("Cache.LocalServerAlias", dbURLS[0]+hostname);
		datacenterProxy = settings.getInt("dataCenter.ProxyPort", 55055);
		datacenterMonitor = settings.getInt("dataCenter.MonitorPort", 56056);
		datacenterTimeout = settings.getInt("dataCenter.timeOut", 45000);
		billingStartField = settings.getString("Billing.StartField", "");
		billingStoreDate = settings.getBoolean("Billing.StoreDate", false);
		receiptingStoreDate = settings.getBoolean("Receipting.StoreDate", false);
		multicast = settings.getBoolean("comms.allowMulticast", true);
		showAdditionalFields = settings.getBoolean("Billing.ShowAdditionalFields", false);
		linePrinterEncoding = settings.getInt("LinePrinter.Encoding", 0);
		// Read without a default, unlike the keys above; validation and write treat a null field
		// as unset.
		messagingBatchSize = settings.getInt(KEY_MESSAGING_BATCH_SIZE);
		
	}

	public void write() throws ValidationException, IOException {
		// An unchanged object is neither checked nor saved.
		if(!dirty) return;
		// Checking runs before any key is put, so a failing result throws and leaves the stored
		// values untouched.
		ValidationResult result= validate();
		if(result.hasErrors()) {
			throw new ValidationException(result);
		}
		settings.putString("Cache.DatabaseEngine", databaseEngine);
		settings.putString("Cache.LocalServerDriver", databaseDriver);
		settings.putString("Cache.userName", username);
		settings.putString("Cache.passwordhash", StringEncryptor.encrypt(password));
		settings.putString("Cache.LocalServerAlias", localServerAlias);
		settings.putString("dataCenter.Host", hostname);
		settings.putInt("dataCenter.ProxyPort", datacenterProxy);
		settings.putInt("dataCenter.MonitorPort", datacenterMonitor);
		settings.putInt("dataCenter.timeOut", datacenterTimeout);
		// Options at their default value are removed rather than written; read restores the same
		// default when the key is absent.
		if (billingStartField.length() != 0) {
			settings.putString("Billing.StartField", billingStartField);
		} else  {
			settings.remove("Billing.StartField");
		}
		if (billingStoreDate) {
			settings.putBoolean("Billing.StoreDate", billingStoreDate);
		} else {
			settings.remove("Billing.StoreDate");
		}
		if (receiptingStoreDate) {
			settings.putBoolean("Receipting.StoreDate", receiptingStoreDate);
		} else {
			settings.remove("Receipting.StoreDate");
		}
		// Inverted because multicast defaults to true: the key is stored only when it is false.
		if (multicast) {
			settings.remove("comms.allowMulticast");
		} else {
			settings.putBoolean("comms.allowMulticast", multicast);
		}
		if (showAdditionalFields) {
			settings.putBoolean("Billing.ShowAdditionalFields", showAdditionalFields);
		} else {
			settings.remove("Billing.ShowAdditionalFields");
		}
		// A null or non-positive size drops the key, so 0 removes it and 25 stores 25.
		if ((null != messagingBatchSize) && (messagingBatchSize > 0)) {
			settings.putInt(KEY_MESSAGING_BATCH_SIZE, messagingBatchSize);
		} else {
			settings.remove(KEY_MESSAGING_BATCH_SIZE);
		}
		// Encoding is always written, even when it is the default 0.
		settings.putInt("LinePrinter.Encoding", linePrinterEncoding);
		settings.save();
		// Cleared only after save returns, so a save that throws leaves the object dirty and a
		// later write tries again.
		dirty = false;
	}
	
	
	public String getDatabaseEngine() {
		return databaseEngine;
	}

	/**
	 * Every setter marks the object dirty, even when the value is unchanged, so the next write
	 * checks and saves all keys.
	 */
	public void setDatabaseEngine(String databaseEngine) {
		this.databaseEngine = databaseEngine;
		dirty = true;
	}

	public String getDatabaseDriver() {
		return databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
		dirty = true;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		dirty = true;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		dirty = true;
	}

	public String getLocalServerAlias() {
		return localServerAlias;
	}

	public void setLocalServerAlias(String localServerAlias) {
		this.localServerAlias = localServerAlias;
		dirty = true;
	}

	public void setHostname(String hostname) {
		this.hostname=hostname;
		dirty = true;
	}
	
	public String getHostname() {
		return hostname;
	}
	public void setDatacenterProxy(int datacenterProxy) {
		this.datacenterProxy = datacenterProxy;
		dirty = true;
	}
	
	public int getDatacenterProxy() {
		return datacenterProxy;
	}

	public int getDatacenterMonitor() {
        return datacenterMonitor;
    }

    public void setDatacenterMonitor(int datacenterMonitor) {
        this.datacenterMonitor = datacenterMonitor;
        dirty = true;
    }

    public int getDatacenterTimeout() {
		return datacenterTimeout;
	}

	 public void setDatacenterTimeout(int datacenterTimeout) {
		 this.datacenterTimeout = datacenterTimeout;
         dirty = true;
    }

	 public boolean isBillingStoreDate() {
	    return billingStoreDate;
	 }
	 
	 public boolean isReceiptingStoreDate() {
	     return receiptingStoreDate;
	 }
	 
	 public boolean isMulticast() {
	     return multicast;
	 }

	public void setShowAdditionalFields(boolean showAdditionalFields) {
		this.showAdditionalFields = showAdditionalFields;
        dirty = true;
	}
	
	public boolean isShowAdditionalFields() {
		return showAdditionalFields;
	}

	public void setLinePrinterEncoding(int linePrinterEncoding) {
		this.linePrinterEncoding = linePrinterEncoding;
        dirty = true;
	}
	
	public int getLinePrinterEncoding() {
		return linePrinterEncoding;
	}

	public void setBillingStartField(String startField) {
		this.billingStartField = startField;
        dirty = true;
	}

	public String getBillingStartField() {
		return billingStartField;
	}

	public void setBillingStoreDate(boolean billingStoreDate) {
		this.billingStoreDate = billingStoreDate;
        dirty = true;
	}

	public void setReceiptingStoreDate(boolean receiptingStoreDate) {
		this.receiptingStoreDate = receiptingStoreDate;
        dirty = true;
	}
	
	public void setMulticast(boolean multicast) {
        this.multicast = multicast;
        dirty = true;
	}
	
    /**
     * @return the messagingBatchSize
     */
    public Integer getMessagingBatchSize() {
        return messagingBatchSize;
    }

    /**
     * @param messagingBatchSize
     *            the messagingBatchSize to set
     */
    public void setMessagingBatchSize(Integer messagingBatchSize) {
        this.messagingBatchSize = messagingBatchSize;
        dirty = true;
    }

    /**
     * Runs only the database and host checks, the same ones write enforces before saving.
     */
    public ValidationResult validate() {
	    return getValidator().validate();
	}
	
	 public ValidationResult validateDatabaseSoftwareSettings() {
        return getValidator().validateDatabaseSoftwareSettings();
	}
	 
	/**
	 * @return the results of the {@link SettingsValidator} for the additional
	 *         settings
	 */
	public ValidationResult validateAdditionalSettings() {
	    return getValidator().validateAdditionalSettings();
	}

	 public ValidationResult validateHostSettings() {
        return getValidator().validateHostSettings();
	}
	 
	/**
	 * Created once and holding this object, so its checks always read the current field values
	 * through the getters.
	 */
	protected SettingsValidator getValidator() {
		if (validator == null) {
			validator = new SettingsValidator(this);
		}
		return validator;
	}
	
	/**
	 * The new object first gets its own Settings from the constructor, which copyFrom replaces
	 * with this one's, so both save to the same store; its dirty flag stays true.
	 */
	public GaldaFenConfigSettings copy() {
       GaldaFenConfigSettings settings = new GaldaFenConfigSettings();
       settings.copyFrom(this);
       return settings;
	}
	 
	/**
	 * Copies the Settings reference and every value field, but not the dirty flag or the
	 * validator.
	 */
	public void copyFrom(GaldaFenConfigSettings settings) {
		this.settings = settings.settings;
		this.databaseEngine = settings.databaseEngine;
		this.databaseDriver = settings.databaseDriver;
		this.username = settings.username;
		this.password = settings.password;
		this.localServerAlias = settings.localServerAlias;
		this.hostname = settings.hostname;
		this.datacenterProxy = settings.datacenterProxy;
		this.datacenterMonitor = settings.datacenterMonitor;
		this.datacenterTimeout = settings.datacenterTimeout;
		this.linePrinterEncoding = settings.linePrinterEncoding;
		this.billingStartField = settings.billingStartField;
		this.billingStoreDate = settings.billingStoreDate;
		this.receiptingStoreDate = settings.receiptingStoreDate;
		this.multicast = settings.multicast;
		this.showAdditionalFields = settings.showAdditionalFields;
		this.messagingBatchSize = settings.messagingBatchSize;
	}
	
	/**
	 * Returns the static array itself, so a change made by a caller is seen by every instance.
	 */
	public String [] getEngines() {
		return engines;
	}

	public String [] getDrivers() {
		return drivers;
	}
	
	public String[] getDbURLS() {
		return dbURLS;
	}
	
	public static String[] getBillingStartFields() {
		return billingStartFields;
	}
}
