/*
 * Defines the user-facing text for importing metadata from an Apache Kafka cluster, as one
 * TextLiteralCollection registered under the name ApacheKafkaImport. Each constant pairs a lookup
 * key with its default English text. Import parameters come in groups of a display name, a
 * description and, for most, a default value. The MSG_ constants hold message templates with a
 * positional {0} slot. Every constant is built through the single instance held in COLLECTION, so
 * that field has to be initialized before any of them.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class ApacheKafkaImportLiterals extends TextLiteralCollection {
	/**
	 * Private, so the only instance is the one created on the next line; the string passed up is
	 * the collection's name, not a key.
	 */
	private ApacheKafkaImportLiterals() { super("ApacheKafkaImport"); }
	/**
	 * Must stay above every TextLiteral field: static initializers run in textual order, and
	 * COLLECTION.new on a still-null COLLECTION would throw a NullPointerException while the class
	 * loads.
	 */
	private static TextLiteralCollection COLLECTION = new ApacheKafkaImportLiterals();

	/**
	 * The qualified COLLECTION.new form creates each TextLiteral as an inner-class object bound to
	 * this collection. The ${...} tokens are kept verbatim here, because Java only joins the
	 * literal pieces and does no substitution.
	 */
	public static final TextLiteral BRIDGE_SPEC_APACHEKAFKA_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_apachekafka_import_description",
			"This ${BridgeLib.import_bridge_name} crawls a data lake implemented on Apache Kafka to detect (reverse engineer) metadata from all the files (for data catalog purpose). This includes data sampling driven metadata discovery of the data structure (e.g. CSV table, JSON hierarchy) and data types (e.g. Integer, Date, String).\n" +
					"Just like any ${BridgeLib.import_bridge_name} from file systems like HDFS, this ${BridgeLib.import_bridge_name} supports any files like CSV, JSON, Avro, Parquet. However in Kafka, the files are organized in topics instead of partitions.\n\n" +
					"The primary use case of Kafka is for high-performance data pipelines from messaging queue to a full-fledged event streaming platform. In such case, all topics are exclusively composed of Avro files with metadata descried in a (Confluent) Kafka registry.\n" +
					"When the \"Schema Registry URL\" parameter is specified, this ${BridgeLib.import_bridge_name} automatically retrieves the metadata of that topic from the Kafka registry.\n" +
					"\n" +
					"${BridgeLib.bridge_spec_common_faq_header}\n" +
					"When connecting to Kafka using:\n" +
					"\"PLAIN authentication\" \n" +
					"Specify 'JAAS configuration path' and leave empty 'Kafka brokers principal name' parameter.\n\n" +
					"\"KERBEROS authentication\" \n" +
					"Specify specify values of both parameters.\n\n" +
					"\"without authentication\" \n" +
					"Leave both of these parameters empty.\n\n" +
					"Please refer to the individual parameter's documentation for more details.\n" +
					"\n" +
					"${BridgeLib.bridge_spec_common_limitations_header}\n" +
					"When you run both Kafka cluster (server) version 1.1.x and the ${BridgeLib.import_bridge_name} (client) on Windows systems the import could fail with a timeout error. The Kafka version 2.0.x resolved the issue.\n" +
					"\n" +
					"${FileMetadataCommonImport.bridge_spec_common_fs_description}"
	);

	/**
	 * Display name of the connection parameter; its description and default follow under the same
	 * bp_bootstrap_servers_ key prefix.
	 */
	public static final TextLiteral BP_BOOTSTRAP_SERVERS_NAME = COLLECTION.new TextLiteral("bp_bootstrap_servers_name", "Bootstrap servers");
	public static final TextLiteral BP_BOOTSTRAP_SERVERS_DESC = COLLECTION.new TextLiteral("bp_bootstrap_servers_desc",
			"List of 'host:port' pairs to use for establishing the initial connection to the Kafka cluster, and finding available servers and topics, e.g.\n" +
					"'host1:port1, host2:port2'\n\n" +
					"The list does not need to include all available servers but should have at least one.\n"+
					"You may want to include more than one server in case any of them are down.\n" +
					"The first entry from this list would be user as a cluster name of the imported repository. "
	);
	/**
	 * A single host:port pair, which satisfies the description's rule of at least one server.
	 */
	public static final TextLiteral BP_BOOTSTRAP_SERVERS_DEFAULT = COLLECTION.new TextLiteral("bp_bootstrap_servers_default", "localhost:9092");
	/**
	 * Unlike most groups, the key and constant here carry no _name suffix; the display name is the
	 * bare bp_consumer_group entry.
	 */
	public static final TextLiteral BP_CONSUMER_GROUP = COLLECTION.new TextLiteral("bp_consumer_group", "Consumer Group");
	public static final TextLiteral BP_CONSUMER_GROUP_DESC = COLLECTION.new TextLiteral("bp_consumer_group_desc",
			" A string that uniquely identifies the group of consumer processes to which this consumer belongs. \n"+
					"By setting the same group ID, multiple processes indicate that they are all part of the same consumer group."
	);
	/**
	 * Default group id text. The miscellaneous description below documents a -consumer.group
	 * option for the same setting.
	 */
	public static final TextLiteral BP_CONSUMER_GROUP_DEFAULT = COLLECTION.new TextLiteral("bp_consumer_group_default", "Import_Bridge_ApacheKafka");


	/**
	 * Holds the parameter name that MSG_NO_SCHEMA_REGISTRY_URL tells the user to fill in; both
	 * texts must keep the same wording if either is edited.
	 */
	public static final TextLiteral BP_SCHEMA_REGISTRY_URL_NAME = COLLECTION.new TextLiteral("bp_schema_registry_url_name", "Schema Registry URL");
	public static final TextLiteral BP_SCHEMA_REGISTRY_URL_DESC = COLLECTION.new TextLiteral("bp_schema_registry_url_desc",
			"Comma-separated list of URLs for Schema Registry instances that can be used to look up schemas.\n" +
					"See https://docs.confluent.io/current/schema-registry/connect.html#configuration-options for details."
	);
	/**
	 * Default points at a registry on the local machine, matching the local default for the
	 * bootstrap servers.
	 */
	public static final TextLiteral BP_SCHEMA_REGISTRY_URL_DEFAULT = COLLECTION.new TextLiteral("bp_schema_registry_url_default", "http://localhost:8081");

	/**
	 * The description ties this choice to loading version-specific libraries, so the enum values
	 * below are the only offered choices.
	 */
	public static final TextLiteral BP_DRIVER_VER_NAME = COLLECTION.new TextLiteral("bp_driver_ver_name","Driver version");
	public static final TextLiteral BP_DRIVER_VER_DESC = COLLECTION.new TextLiteral("bp_driver_ver_desc",
			"Choose driver version according to Kafka API.\n" +
					"Used to load the necessary version-specific libraries."
	);
	/**
	 * Seven enum values, listed newest first from 2.2.0 down to 1.1.0; each key encodes the
	 * version with underscores, e.g. bp_driver_ver_enum_2_1_1 holds "2.1.1".
	 */
	public static final TextLiteral BP_DRIVER_VER_ENUM_2_2_0 = COLLECTION.new TextLiteral("bp_driver_ver_enum_2_2_0","2.2.0");
	public static final TextLiteral BP_DRIVER_VER_ENUM_2_1_1 = COLLECTION.new TextLiteral("bp_driver_ver_enum_2_1_1","2.1.1");
	public static final TextLiteral BP_DRIVER_VER_ENUM_2_1_0 = COLLECTION.new TextLiteral("bp_driver_ver_enum_2_1_0","2.1.0");
	public static final TextLiteral BP_DRIVER_VER_ENUM_2_0_1 = COLLECTION.new TextLiteral("bp_driver_ver_enum_2_0_1","2.0.1");
	public static final TextLiteral BP_DRIVER_VER_ENUM_2_0_0 = COLLECTION.new TextLiteral("bp_driver_ver_enum_2_0_0","2.0.0");
	public static final TextLiteral BP_DRIVER_VER_ENUM_1_1_1 = COLLECTION.new TextLiteral("bp_driver_ver_enum_1_1_1","1.1.1");
	public static final TextLiteral BP_DRIVER_VER_ENUM_1_1_0 = COLLECTION.new TextLiteral("bp_driver_ver_enum_1_1_0","1.1.0");

	/**
	 * The SSL, keystore and truststore-path groups define no _DEFAULT constant, unlike the
	 * password and Kerberos groups.
	 */
	public static final TextLiteral BP_USE_SSL_NAME = COLLECTION.new TextLiteral("bp_use_ssl_name","Use SSL protocol to connect");
	public static final TextLiteral BP_USE_SSL_DESC = COLLECTION.new TextLiteral("bp_use_ssl_desc",
			"Set this parameter to True when the Kafka consumer uses TLS/SSL to encrypt Kafka's network traffic.\n" +
					"\n" +
					"Kafka uses SSL to encrypt connections between the server and clients"
	);
	public static final TextLiteral BP_TRUSTSTORE_PATH_NAME = COLLECTION.new TextLiteral("bp_truststore_path_name", "Truststore file");
	/**
	 * The doubled backslashes in the Java source produce single backslashes in the text, giving a
	 * Windows-style path under java.home.
	 */
	public static final TextLiteral BP_TRUSTSTORE_PATH_DESC = COLLECTION.new TextLiteral("bp_truststore_path_desc",
			"The location of the trust store file.\n" +
					"If it is empty the ${BridgeLib.import_bridge_name} would try to locate it in 'java.home'\\lib\\security\\{'jssecacerts'|'cacerts'}"
	);
	public static final TextLiteral BP_TRUSTSTORE_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_truststore_password_name","Password of the truststore");
	public static final TextLiteral BP_TRUSTSTORE_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_truststore_password_desc", "Password of the truststore.");
	/**
	 * An empty-string default, so the parameter starts with no value rather than with any text.
	 */
	public static final TextLiteral BP_TRUSTSTORE_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_truststore_password_default","");

	public static final TextLiteral BP_KEYSTORE_PATH_NAME = COLLECTION.new TextLiteral("bp_keystore_path_name","Keystore file");
	public static final TextLiteral BP_KEYSTORE_PATH_DESC = COLLECTION.new TextLiteral("bp_keystore_path_desc","The location of the keystore file.");
	public static final TextLiteral BP_KEYSTORE_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_keystore_password_name", "Password of the keystore");
	public static final TextLiteral BP_KEYSTORE_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_keystore_password_desc", "Password of the keystore.");
	public static final TextLiteral BP_KEY_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_key_password_name","Password of the key");
	public static final TextLiteral BP_KEY_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_key_password_desc", "Password of the key.");

	/**
	 * Per the FAQ in the main description, PLAIN authentication sets only this path, Kerberos sets
	 * both this path and the broker principal name, and no authentication leaves both empty.
	 */
	public static final TextLiteral BP_JASS_CONFIG_NAME = COLLECTION.new TextLiteral("bp_jass_config_name","JAAS configuration path");
	public static final TextLiteral BP_JASS_CONFIG_DESC = COLLECTION.new TextLiteral("bp_jass_config_desc",
			"Enter the primary part of the Kerberos principal you defined for the brokers when you were creating the broker cluster.  For example, in this principal kafka/kafka1.hostname.com@EXAMPLE.COM, the primary part to be used to fill in this field is kafka.\n" +
					"\n" +
					"Kafka property value -\n"+
					"sasl.kerberos.service.name=value"
	);
	/**
	 * Empty by default, which matches the FAQ's "without authentication" case when the principal
	 * name is also left empty.
	 */
	public static final TextLiteral BP_JASS_CONFIG_DEFAULT = COLLECTION.new TextLiteral("bp_jass_config_default","");

	public static final TextLiteral BP_KAFKA_PRINC_NAME_NAME = COLLECTION.new TextLiteral("bp_kafka_princ_name_name", "Kafka brokers principal name");
	/**
	 * The description maps the value onto the sasl.kerberos.service.name client property, using
	 * the example principal's primary part "kafka".
	 */
	public static final TextLiteral BP_KAFKA_PRINC_NAME_DESC = COLLECTION.new TextLiteral("bp_kafka_princ_name_desc",
			"Enter the primary part of the Kerberos principal you defined for the brokers when you were creating the broker cluster.  For example, in this principal kafka/kafka1.hostname.com@EXAMPLE.COM, the primary part to be used to fill in this field is kafka.\n" +
					"This value is going to Kafka property: sasl.kerberos.service.name=value"
	);
	public static final TextLiteral BP_KAFKA_PRINC_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_kafka_princ_name_default","");

	/**
	 * The description maps this value onto sasl.kerberos.kinit.cmd; the empty default below leaves
	 * that choice to Kerberos.
	 */
	public static final TextLiteral BP_KINIT_PATH_NAME = COLLECTION.new TextLiteral("bp_kinit_path_name","Kinit command path");
	public static final TextLiteral BP_KINIT_PATH_DESC = COLLECTION.new TextLiteral("bp_kinit_path_desc",
			"Kerberos uses a default path to its Kinit executable. If you have changed this path, select this check box and enter the custom access path.\n" +
					"\n" +
					"Kafka property value -\n" +
					"sasl.kerberos.kinit.cmd=value"
	);
	public static final TextLiteral BP_KINIT_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_kinit_path_default","");

	public static final TextLiteral BP_KERBEROS_CONFIG_NAME = COLLECTION.new TextLiteral("bp_kerberos_config_name", "Kerberos configuration path");
	/**
	 * Unlike the other Kerberos settings, this value is described as a JVM system property
	 * (java.security.krb5.conf) rather than a client property.
	 */
	public static final TextLiteral BP_KERBEROS_CONFIG_DESC = COLLECTION.new TextLiteral("bp_kerberos_config_desc",
			"Kerberos uses a default path to its configuration file, the krb5.conf file (or krb5.ini in Windows) for Kerberos 5 for example.  If you leave this parameter clear, a given strategy is applied by Kerberos to attempt to find the configuration information it requires.\n" +
					"For details about this strategy, see the Locating the krb5.conf Configuration file section in Kerberos requirements.\n" +
					"\n" +
					"This value is going to JVM -\n" +
					"'-Djava.security.krb5.conf=value'"
	);
	public static final TextLiteral BP_KERBEROS_CONFIG_DEFAULT = COLLECTION.new TextLiteral("bp_kerberos_config_default","");

	public static final TextLiteral BP_TOPICS_PATTERN_NAME = COLLECTION.new TextLiteral("bp_topics_pattern_name", "Topics");
	/**
	 * Documents comma-separated names with ? and * wildcards; e.g. 'topic_?,*topic*' combines two
	 * patterns, and an empty value means all topics.
	 */
	public static final TextLiteral BP_TOPICS_PATTERN_DESC = COLLECTION.new TextLiteral("bp_topics_pattern_desc",
			" List of topic names, such as 'topic1, topic2'.\n"+
					"If list is empty, then all topics are available.\n" +
					"You can specify topic names as an wildcard pattern:\n" +
					"'topic?'\n\n" +
					"'*topic*'\n\n" +
					"'topic_?,*topic*'"
	);
	/**
	 * Empty by default, which per the description selects every topic.
	 */
	public static final TextLiteral BP_TOPICS_PATTERN_DEFAULT = COLLECTION.new TextLiteral("bp_topics_pattern_default","");

	public static final TextLiteral BP_NUMBER_OF_MSSGS_NAME = COLLECTION.new TextLiteral("bp_number_of_mssgs_name","Number of sample messages");
	/**
	 * Describes an upper limit, so a topic with fewer messages is sampled in full.
	 */
	public static final TextLiteral BP_NUMBER_OF_MSSGS_DESC = COLLECTION.new TextLiteral("bp_number_of_mssgs_desc",
			"The maximum number of messages to sample from topics. These messages are used to identify topic format details, like field names and data types."
	);
	/**
	 * Stored as text like every literal here, so "1000" must be parsed before it can be used as a
	 * count.
	 */
	public static final TextLiteral BP_NUMBER_OF_MSSGS_DEFAULT = COLLECTION.new TextLiteral("bp_number_of_mssgs_default","1000");

	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name","Miscellaneous");
	/**
	 * Starts with the shared import-options text from another collection, then adds the Kafka-only
	 * -consumer.group option, described as feeding the group id property.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
			"${BridgeLib.bp_misc_common_import_options}\n" +
					"\n" +
					"KAFKA API OPTIONS\n" +
					"-consumer.group \n"+
					"A string that uniquely identifies the group of consumer processes to which this consumer belongs. " +
					"By setting the same group ID, multiple processes indicate that they are all part of the same consumer group.\n" +
					"This value would be passed into Kafka 'group.ID' property."
	);
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default","");

	/**
	 * These four templates are only the {0} slot, so whatever fills that first argument is the
	 * entire message text.
	 */
	public static final TextLiteral MSG_DBG = COLLECTION.new TextLiteral("msg_dbg", "{0}");
	public static final TextLiteral MSG_ERR = COLLECTION.new TextLiteral("msg_err", "{0}");
	public static final TextLiteral MSG_STATUS = COLLECTION.new TextLiteral("msg_status", "{0}");
	public static final TextLiteral MSG_WARNING = COLLECTION.new TextLiteral("msg_warning", "{0}");
	/**
	 * {0} receives the topic pattern that matched nothing, e.g. 'orders*' gives "No matching
	 * topics: 'orders*'".
	 */
	public static final TextLiteral MSG_NO_TOPICS = COLLECTION.new TextLiteral("msg_no_topics","No matching topics: " +
			"'{0}'. Make sure there are topics that match the specified pattern.");
	/**
	 * {0} receives the topic name; this message points the user to the Schema Registry URL
	 * parameter defined above.
	 */
	public static final TextLiteral MSG_NO_SCHEMA_REGISTRY_URL = COLLECTION.new TextLiteral("msg_no_schema_registry_url",
			"The topic '{0}' contains messages which refers to schema registry. In order to process them properly you should specify 'Schema registry URL' parameter.");
}
