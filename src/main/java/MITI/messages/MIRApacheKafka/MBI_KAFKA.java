/*
 * Declares, as static constants, the import options and log messages of a Kafka import bridge.
 * Each option pairs an English label and an option type (string, file, password, boolean,
 * enumerated or repository subset) with name, description and default literals from
 * ApacheKafkaImportLiterals. The driver version option is built from seven enumeration literals
 * grouped into one BridgeOptionEnumerationLiteral. Each message pairs a code with a literal and a
 * severity level. All fields are static finals initialised in declaration order, so enumeration
 * items must appear before the group and option that use them.
 */
package MITI.messages.MIRApacheKafka;

import MITI.literals.ApacheKafkaImportLiterals;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteralCollection;

/**
 * Message bundle for Kafka
 */
public class MBI_KAFKA {

	/** MBI_KAFKA Prefix */
	private static final String PREFIX = "ApacheKafkaImport";

	/**
	 * Returns the fixed PREFIX string "ApacheKafkaImport" and reads no other state, so every call
	 * gives the same reference.
	 */
	public static String prefix() {
		return PREFIX;
	}
	
    
    //General parameters
	
	/** Bootstrap servers */
	public static final TextLiteralCollection.TextLiteral TXT_BOOTSTRAP_SERVERS_DEFAULT = ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_DEFAULT;
	/**
	 * The default passed last is the same literal object held by TXT_BOOTSTRAP_SERVERS_DEFAULT, so
	 * both fields refer to one value rather than two copies.
	 */
	public static final BridgeOptionLiteral PRM_BOOTSTRAP_SERVERS = new BridgeOptionLiteral(
			"Bootstrap servers",
			BridgeOptionLiteral.BridgeOptionType.STRING,
			ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_NAME,
			ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_DESC,
			ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_DEFAULT);
	
	/** Consumer Group */
	public static final BridgeOptionLiteral PRM_CONSUMER_GROUP = new BridgeOptionLiteral(
			"Consumer Group",
			BridgeOptionLiteral.BridgeOptionType.STRING, 
			ApacheKafkaImportLiterals.BP_CONSUMER_GROUP,
			ApacheKafkaImportLiterals.BP_CONSUMER_GROUP_DESC,
			ApacheKafkaImportLiterals.BP_CONSUMER_GROUP_DEFAULT);
    /**
     * Built like the other string options: the English label comes first, then the option type,
     * then the name, description and default literals.
     */
    public static final BridgeOptionLiteral PRM_SCHEMA_REGISTRY_URL = new BridgeOptionLiteral(
            "Schema Registry URL",
            BridgeOptionLiteral.BridgeOptionType.STRING, 
            ApacheKafkaImportLiterals.BP_SCHEMA_REGISTRY_URL_NAME,
            ApacheKafkaImportLiterals.BP_SCHEMA_REGISTRY_URL_DESC,
            ApacheKafkaImportLiterals.BP_SCHEMA_REGISTRY_URL_DEFAULT);
	
    /** Driver version */
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_2_2_0 = new BridgeEnumerationLiteral(
			"2.2.0",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_2_2_0);
	/**
	 * Each version literal pairs the displayed version text with its own entry in
	 * ApacheKafkaImportLiterals.
	 */
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_2_1_1 = new BridgeEnumerationLiteral(
			"2.1.1",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_2_1_1);
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_2_1_0 = new BridgeEnumerationLiteral(
			"2.1.0",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_2_1_0);
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_2_0_1 = new BridgeEnumerationLiteral(
			"2.0.1",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_2_0_1);
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_2_0_0 = new BridgeEnumerationLiteral(
			"2.0.0",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_2_0_0);
	public static final BridgeEnumerationLiteral ENM_DRIVER_VER_1_1_1 = new BridgeEnumerationLiteral(
			"1.1.1",
			ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_1_1_1);
    /**
     * This is the oldest version listed and the last entry of the array below.
     */
    public static final BridgeEnumerationLiteral ENM_DRIVER_VER_1_1_0 = new BridgeEnumerationLiteral(
            "1.1.0",
            ApacheKafkaImportLiterals.BP_DRIVER_VER_ENUM_1_1_0);
	/**
	 * The array lists versions from newest to oldest, 2.2.0 down to 1.1.0. A new version needs its
	 * literal declared above this line first, because a static initializer that names a
	 * later-declared static field is an illegal forward reference.
	 */
	public static final BridgeOptionEnumerationLiteral ENM_DRIVER_VER = new BridgeOptionEnumerationLiteral(
			new BridgeEnumerationLiteral[]{
					ENM_DRIVER_VER_2_2_0,
					ENM_DRIVER_VER_2_1_1,
					ENM_DRIVER_VER_2_1_0,
					ENM_DRIVER_VER_2_0_1,
					ENM_DRIVER_VER_2_0_0,
					ENM_DRIVER_VER_1_1_1,
					ENM_DRIVER_VER_1_1_0});
	/**
	 * Unlike the plain options, this one takes both the enumeration group and a default member;
	 * ENM_DRIVER_VER_2_2_0 is also the first element of that group.
	 */
	public static final BridgeOptionLiteral PRM_DRIVER_VER = new BridgeOptionLiteral(
			"Driver version",
			BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
			ApacheKafkaImportLiterals.BP_DRIVER_VER_NAME,
			ApacheKafkaImportLiterals.BP_DRIVER_VER_DESC,
			ENM_DRIVER_VER,
			ENM_DRIVER_VER_2_2_0);
	
	/** Use SSL protocol to connect*/
	public static final BridgeOptionLiteral PRM_USE_SSL = new BridgeOptionLiteral(
			"Use SSL protocol to connect",
			BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
			ApacheKafkaImportLiterals.BP_USE_SSL_NAME,
			ApacheKafkaImportLiterals.BP_USE_SSL_DESC,
            MBCM.BOOLEAN_ENUM,
            MBCM.BOOLEAN_ENUM_VALUE_FALSE);
	
	/**
	 * This FILE option passes null where the JAAS and Kerberos file options pass a default
	 * literal, so no default path is supplied.
	 */
	public static final BridgeOptionLiteral PRM_TRUSTSTORE_PATH = new BridgeOptionLiteral(
			"Truststore file",
			BridgeOptionLiteral.BridgeOptionType.FILE, 
			ApacheKafkaImportLiterals.BP_TRUSTSTORE_PATH_NAME, 
			ApacheKafkaImportLiterals.BP_TRUSTSTORE_PATH_DESC,
			null);
	
	/**
	 * This PASSWORD option for the truststore also passes null as its default.
	 */
	public static final BridgeOptionLiteral PRM_TRUSTSTORE_PASSWORD = new BridgeOptionLiteral(
			"Password of the truststore",
			BridgeOptionLiteral.BridgeOptionType.PASSWORD, 
			ApacheKafkaImportLiterals.BP_TRUSTSTORE_PASSWORD_NAME, 
			ApacheKafkaImportLiterals.BP_TRUSTSTORE_PASSWORD_DESC,
			null);
	
	/**
	 * The keystore file is a separate option from the truststore file, and it also has a null
	 * default.
	 */
	public static final BridgeOptionLiteral PRM_KEYSTORE_PATH = new BridgeOptionLiteral(
			"Keystore file",
			BridgeOptionLiteral.BridgeOptionType.FILE, 
			ApacheKafkaImportLiterals.BP_KEYSTORE_PATH_NAME, 
			ApacheKafkaImportLiterals.BP_KEYSTORE_PATH_DESC,
			null);
	
	/**
	 * This password belongs to the keystore file above, not to the truststore.
	 */
	public static final BridgeOptionLiteral PRM_KEYSTORE_PASSWORD = new BridgeOptionLiteral(
			"Password of the keystore",
			BridgeOptionLiteral.BridgeOptionType.PASSWORD, 
			ApacheKafkaImportLiterals.BP_KEYSTORE_PASSWORD_NAME,
			ApacheKafkaImportLiterals.BP_KEYSTORE_PASSWORD_DESC,
			null);
		
	/**
	 * This is a third password, separate from both store passwords, and it also has a null
	 * default.
	 */
	public static final BridgeOptionLiteral PRM_KEY_PASSWORD = new BridgeOptionLiteral(
			"Key password",
			BridgeOptionLiteral.BridgeOptionType.PASSWORD, 
			ApacheKafkaImportLiterals.BP_KEY_PASSWORD_NAME, 
			ApacheKafkaImportLiterals.BP_KEY_PASSWORD_DESC,
			null);
	
	/**
	 * The field name is spelled JASS while the label says JAAS. Its default literal is
	 * BP_JASS_CONFIG_DEFAULT.
	 */
	public static final BridgeOptionLiteral PRM_JASS_CONFIG = new BridgeOptionLiteral(
			"JAAS configuration path",
			BridgeOptionLiteral.BridgeOptionType.FILE, 
			ApacheKafkaImportLiterals.BP_JASS_CONFIG_NAME, 
			ApacheKafkaImportLiterals.BP_JASS_CONFIG_DESC,
			ApacheKafkaImportLiterals.BP_JASS_CONFIG_DEFAULT);
		
	/**
	 * This STRING option takes its default from BP_KAFKA_PRINC_NAME_DEFAULT.
	 */
	public static final BridgeOptionLiteral PRM_KAFKA_PRINC_NAME = new BridgeOptionLiteral(
			"Kafka brokers principal name",
			BridgeOptionLiteral.BridgeOptionType.STRING, 
			ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_NAME, 
			ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_DESC,
			ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_DEFAULT);
	
	/**
	 * The path is typed STRING, not FILE, unlike the configuration path options around it.
	 */
	public static final BridgeOptionLiteral PRM_KINIT_PATH = new BridgeOptionLiteral(
			"kinit command path",
			BridgeOptionLiteral.BridgeOptionType.STRING, 
			ApacheKafkaImportLiterals.BP_KINIT_PATH_NAME, 
			ApacheKafkaImportLiterals.BP_KINIT_PATH_DESC,
			ApacheKafkaImportLiterals.BP_KINIT_PATH_DEFAULT);
	
	/**
	 * This FILE option has a default literal, unlike the truststore and keystore file options.
	 */
	public static final BridgeOptionLiteral PRM_KERBEROS_CONFIG = new BridgeOptionLiteral(
			"Kerberos configuration path",
			BridgeOptionLiteral.BridgeOptionType.FILE, 
			ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_NAME, 
			ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_DESC,
			ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_DEFAULT);
	
	/**
	 * This is the only REPOSITORY_SUBSET option in the class, and it has a default literal.
	 */
	public static final BridgeOptionLiteral PRM_TOPICS_PATTERN = new BridgeOptionLiteral(
			"Topics",
			BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET, 
			ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_NAME, 
			ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_DESC,
			ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_DEFAULT);
	
	/** Number of sample messages */
	public static final TextLiteralCollection.TextLiteral TXT_NUMBER_OF_MSSGS_DEFAULT = ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_DEFAULT;
	/**
	 * The count is typed STRING, not numeric, and its default is the same object as
	 * TXT_NUMBER_OF_MSSGS_DEFAULT just above.
	 */
	public static final BridgeOptionLiteral PRM_NUMBER_OF_MSSGS = new BridgeOptionLiteral(
			"Number of sample messages",
			BridgeOptionLiteral.BridgeOptionType.STRING,
			ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_NAME,
			ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_DESC,
			ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_DEFAULT);
	/**
	 * It takes the same five constructor arguments as the other string options, written on two
	 * lines.
	 */
	public static final BridgeOptionLiteral PRM_MISCELLANEOUS = new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
			ApacheKafkaImportLiterals.BP_MISCELLANEOUS_NAME, ApacheKafkaImportLiterals.BP_MISCELLANEOUS_DESC, ApacheKafkaImportLiterals.BP_MISCELLANEOUS_DEFAULT);
    
    /** Message layer, scope general/debug */
    public static final MessageLiteral MSG_DBG = new MessageLiteral(
    	"MBI_KAFKA_D0010",
    	ApacheKafkaImportLiterals.MSG_DBG,
    	MessageLiteral.MessageLevel.DEBUG
    );

    /** Message layer, scope general/error */
    public static final MessageLiteral MSG_ERR = new MessageLiteral(
    	"MBI_KAFKA_E0020",
    	ApacheKafkaImportLiterals.MSG_ERR,
    	MessageLiteral.MessageLevel.ERROR
    );

    /** Message layer, scope general/status */
    public static final MessageLiteral MSG_STATUS = new MessageLiteral(
    	"MBI_KAFKA_S0030",
    	ApacheKafkaImportLiterals.MSG_STATUS,
    	MessageLiteral.MessageLevel.STATUS
    );
    
    /** Message layer, scope general/warning */
	public static final MessageLiteral MSG_WARNING = new MessageLiteral(
			"MBI_KAFKA_W0040",
			ApacheKafkaImportLiterals.MSG_WARNING,
			MessageLiteral.MessageLevel.WARNING);
	
	/**
	 * Message codes follow one sequence: D0010, E0020, S0030, W0040, then W0050 here. The leading
	 * letter matches the level (D debug, E error, S status, W warning).
	 */
	public static final MessageLiteral MSG_NO_TOPICS = new MessageLiteral(
			"MBI_KAFKA_W0050",
			ApacheKafkaImportLiterals.MSG_NO_TOPICS,
			MessageLiteral.MessageLevel.WARNING);
	
	/**
	 * This warning continues the sequence as W0060, so any new message would take the next number
	 * with the letter of its level.
	 */
	public static final MessageLiteral MSG_NO_SCHEMA_REGISTRY_URL = new MessageLiteral(
            "MBI_KAFKA_W0060",
            ApacheKafkaImportLiterals.MSG_NO_SCHEMA_REGISTRY_URL,
            MessageLiteral.MessageLevel.WARNING);
	
}
