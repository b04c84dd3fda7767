/*
 * Imports a Kafka cluster as a directory-structure model by sampling recent messages from each
 * matching topic into a temporary folder tree and then walking that tree with the shared
 * file-system import classes. run reads the connection options, lets the nested Uploader seed
 * topics from local folders when the miscellaneous options ask for it, and builds client
 * properties with Uploader.makeKafkaProperties. It then lists and filters topics, assigns all
 * their partitions to one consumer, seeks each partition back from its end, and polls until every
 * topic has its message quota or the idle counter runs out. Messages that carry a schema-registry
 * header are grouped per schema ID, while all others are written one file each; a partition filter
 * built from those results steers the later file walk. test and browse reuse the same property
 * builder to check the connection or to list non-internal topics as folders.
 */
package MITI.bridges.file.ApacheKafka;

import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_BOOTSTRAP_SERVERS;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_JASS_CONFIG;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KAFKA_PRINC_NAME;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KERBEROS_CONFIG;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KEYSTORE_PASSWORD;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KEYSTORE_PATH;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KEY_PASSWORD;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_KINIT_PATH;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_MISCELLANEOUS;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_NUMBER_OF_MSSGS;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_SCHEMA_REGISTRY_URL;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_TOPICS_PATTERN;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_TRUSTSTORE_PASSWORD;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_TRUSTSTORE_PATH;
import static MITI.messages.MIRApacheKafka.MBI_KAFKA.PRM_USE_SSL;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.filesystem.DirectoryStructureBuilder;
import MITI.bridges.filesystem.ImportBridge;
import MITI.bridges.filesystem.ImportOptions;
import MITI.bridges.filesystem.processor.FileSystemProcessor;
import MITI.bridges.filesystem.walker.FilesIterator;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRApacheKafka.MBI_KAFKA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.Exec;

import io.confluent.kafka.serializers.KafkaAvroDeserializer;
import io.confluent.kafka.serializers.KafkaAvroSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.avro.Schema;
import org.apache.avro.file.DataFileReader;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DatumWriter;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileUtil;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * A Kafka message file import bridge
 *
 */
public class KafkaImportBridge extends ImportBridge {
  /**
   * Key looked up in the parsed miscellaneous options. When present, its value becomes group.id;
   * when absent, the group stays null and makeKafkaProperties leaves group.id out.
   */
  private static final String CONSUMER_GROUP = "-consumer.group";
  
  ///////////////////////////////////////////////////////////////////////////////////
  protected static final String SMC_NO_VERSION = "no_version";

  // Schema Registry wire format: the message value starts with the magic byte
  // followed by a 4-byte schema ID.
  protected static final byte MAGIC_BYTE = 0; // The default format byte

  // Idle limits
  protected static final int imcMaxCntIdleAttempt = 10;
  ///////////////////////////////////////////////////////////////////////////////////
  // Uploader. The utility which is able to create Kafka topics
  ///////////////////////////////////////////////////////////////////////////////////
  public static class Uploader {

    /**
     * Selects which serializer and deserializer classes makeKafkaProperties stores. esdUnknown
     * falls into the default branch and leaves all four serde settings unset.
     */
    public enum eSerDe {    
      esdUnknown,
      esdByteArray,
      esdKafkaAvro
    };

    /**
     * Tells uploadTopics how to wrap each file's bytes: as the raw message value, or inside a
     * three-field Avro record. evtUnknown reaches the default branch, so nothing is sent for that
     * file.
     */
    public enum eValType {    
      evtUnknown,
      evtByteArray,
      evtGenericRecord
    };

    /**
     * Replaces every character other than a letter, digit, '.', '_' or '-' with '_', keeping the
     * length. For example, "my topic#1" becomes "my_topic_1". The result is appended to the
     * caller's prefix to form the topic name.
     */
    private static String makeTopicName(String name) {
      String res = "";
      for (int lclIx = 0; lclIx < name.length(); lclIx++) {
        char c = name.charAt(lclIx);
        res += (Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' 
                    ? c 
                    : '_');
      }
      return res;
    }


    /**
     * Builds the one property set used alike for producers, consumers and the admin client. It
     * applies the common consumer settings, then the serde classes picked by serDe, then security.
     * The SSL branch ignores every SASL argument. The non-SSL branch calls isEmpty on the four
     * SASL strings, so callers must pass empty strings rather than null; likewise sslTrustStore
     * must be non-null when ssl is true. Finally it logs the serde classes and a masked copy of
     * all properties.
     */
    public static Properties makeKafkaProperties(
      eSerDe serDe,
      String cluster,       String registryUrl,   String group,
      boolean ssl,          String sslTrustStore, String sslTrustPassword,
      String sslKeyStore,   String sslKeyStorePassword, String sslKeyPassword,
      String saslJassFile,  String saslPrincName, String saslKinitPath, String saslKerb5,
      Logger logger
    ) {
      Properties props = new Properties();

      props.put("bootstrap.servers", cluster);
      props.put("application.id", "kafka-import-bridge_02");
      // Only null skips group.id. An empty string, which Uploader.main passes by default, is still
      // set as the group.
      if (null != group) {
        props.setProperty("group.id", group);
        BLIB.DBG_DEBUG.log("Set group.id='" + group + "'");
      } else {
        BLIB.DBG_DEBUG.log("Skip 'group.id' property");
      }
      // Offsets are never committed anywhere in this code, so sampling leaves a group's stored
      // position unchanged. "earliest" governs any position that has no valid offset, such as a
      // seek below the log start.
      props.put("enable.auto.commit", "false"); 
      props.put("auto.offset.reset", "earliest");
      props.put("request.timeout.ms", "60000");
      props.put("max.poll.interval.ms",  "10000");

      // Put in unconditionally, even when the byte-array serde is chosen and the URL is empty.
      props.put("schema.registry.url", registryUrl);

      // The values stored here are Class objects rather than class names; Kafka clients accept
      // both forms for these settings.
      switch (serDe) {
        case esdByteArray:   
        {
          props.put("key.serializer",   org.apache.kafka.common.serialization.ByteArraySerializer.class);
          props.put("value.serializer", org.apache.kafka.common.serialization.ByteArraySerializer.class); 
          props.put("key.deserializer",   org.apache.kafka.common.serialization.ByteArrayDeserializer.class);
          props.put("value.deserializer", org.apache.kafka.common.serialization.ByteArrayDeserializer.class); 
        }
        break;
  
        case esdKafkaAvro:
        {
          props.put("key.serializer",   KafkaAvroSerializer.class);
          props.put("value.serializer", KafkaAvroSerializer.class); 
          props.put("key.deserializer",   KafkaAvroDeserializer.class);
          props.put("value.deserializer", KafkaAvroDeserializer.class); 
        }
        break;
  
        default: break;
      }

      if (ssl) {
        String trustStore = sslTrustStore;
        // An empty trust-store path triggers the fallback under java.home, so SSL can work with
        // the JRE's default certificates.
        if (trustStore.isEmpty()) {
          // Fall back to the JRE trust store
          File securityDir = new File(System.getProperty("java.home"), "lib/security");
          File jreTrustStore = new File(securityDir, "jssecacerts");
          // jssecacerts is preferred when it exists as a regular file, which matches JSSE's own
          // lookup order. Otherwise cacerts is used without checking that it exists.
          if (!jreTrustStore.exists() || !jreTrustStore.isFile()) {
            jreTrustStore = new File(securityDir, "cacerts");
          }
          trustStore = jreTrustStore.getAbsolutePath();
        }

        props.put("security.protocol", "SSL");

        props.put("ssl.truststore.location", trustStore);
        props.put("ssl.truststore.password", sslTrustPassword);

        // The client key store and its two passwords are added only when a key-store path is
        // given. With no path, the client presents no certificate.
        if (null != sslKeyStore && !sslKeyStore.isEmpty()) {
          props.put("ssl.keystore.location", sslKeyStore);
          props.put("ssl.keystore.password", sslKeyStorePassword);
          props.put("ssl.key.password", sslKeyPassword);
          props.put("ssl.client.auth", "required");
        }

        // The value "https" turns on hostname verification of the broker certificate in Kafka
        // clients.
        props.put("ssl.endpoint.identification.algorithm", "https");

      } else {
        // A JAAS file switches the protocol to SASL_PLAINTEXT. Without one the connection is
        // PLAINTEXT, yet the sasl.mechanism below is still set.
        if (!saslJassFile.isEmpty()) {
          props.put("java.security.auth.login.config", saslJassFile);
          props.put("security.protocol", "SASL_PLAINTEXT");
        } else {
          props.put("security.protocol", "PLAINTEXT");              
        }
        // A principal name selects GSSAPI with that service name; otherwise PLAIN is used. For
        // example, a JAAS file with no principal name yields SASL_PLAINTEXT with PLAIN.
        if (!saslPrincName.isEmpty()) {
          props.put("sasl.kerberos.service.name", saslPrincName);
          props.put("sasl.mechanism", "GSSAPI");
        } else {
          props.put("sasl.mechanism", "PLAIN");
        }
        if (!saslKinitPath.isEmpty()) {
          props.put("sasl.kerberos.kinit.cmd", saslKinitPath);
        }
        if (!saslKerb5.isEmpty()) {
          props.put("java.security.krb5.conf", saslKerb5);
        }
      }

      logger.log("key.serializer = " + props.get("key.serializer"));
      logger.log("value.serializer = " + props.get("value.serializer"));
      logger.log("key.deserializer = " + props.get("key.deserializer"));
      logger.log("value.deserializer = " + props.get("value.deserializer"));

      // Passwords are masked in the logged copy of the properties
      Properties logProps = new Properties();
      logProps.putAll(props);
      // Masks every key ending in ".password", such as ssl.truststore.password,
      // ssl.keystore.password and ssl.key.password. Everything else, including file paths, is
      // logged as is.
      for (Object key : props.keySet()) {
        if (key.toString().endsWith(".password")) {
          logProps.put(key, "****");
        }
      }
      BLIB.DBG_DEBUG.log("Kafka client properties (makeKafkaProperties):" + logProps.toString());

      return props;
    }

    /**
     * Treats each immediate subfolder of init as one topic named prefix plus the sanitized folder
     * name, and sends every entry inside it as one message keyed by the file path's bytes. Plain
     * files at the top level are skipped. Sends are asynchronous, so callers rely on closing the
     * producer through try-with-resources to flush them.
     */
    public static void uploadTopics(Producer<byte[], ? extends Object> producer, File init, eValType msgValType, String topicPrefix, Logger logger) throws IOException {
      logger.log("Upload topics from: '" + init.getPath() + "'");

      if (init.isDirectory()) {
        File[] files = init.listFiles();
        for (int lclIx = 0; lclIx < files.length; lclIx++) {
          File lclFile = files[lclIx];
          if (!lclFile.isDirectory()) {
            continue;
          }

          String topicName = topicPrefix + makeTopicName(lclFile.getName());

          logger.log("  Found topic: '" + topicName + "'");

          File[] msgFiles = lclFile.listFiles();
          for (int msgIx = 0; msgIx < msgFiles.length; msgIx++) {
            logger.log("    Upload message file[" + msgIx + "]:'" + msgFiles[msgIx].getName() + "'");

            try(InputStream lclStream = new FileInputStream(msgFiles[msgIx])) {
              // The whole file becomes a single message value; the buffer is sized by available()
              // and filled by one read call.
              byte[] lclBuff = new byte[lclStream.available()];
              lclStream.read(lclBuff);

              switch (msgValType) {
                case evtByteArray:
                {
                  logger.log("      Upload byte array of: " + msgFiles[msgIx].getPath());
                  // A raw ProducerRecord is needed because the producer's value type is a
                  // wildcard. The path key gives messages from different files distinct keys.
                  ProducerRecord record = new ProducerRecord(topicName, msgFiles[msgIx].getPath().getBytes(), lclBuff);
                  producer.send(record);
                }
                break;

                case evtGenericRecord:
                {
                  logger.log("      Upload Generis Data of: " + msgFiles[msgIx].getPath());
                  // The fixed record has three string fields. path holds the file path, size holds
                  // the byte count as decimal text, and value holds the content decoded with the
                  // platform charset. For example, a 5-byte file containing "hello" gives size "5"
                  // and value "hello". The schema is parsed again for every file.
                  Schema schema = new Schema.Parser().parse(
                    "{"+
                    "   \"type\":\"record\","+
                    "   \"name\":\"myrecord\","+
                    "   \"fields\":"+
                    "   ["+
                    "       {\"name\":\"path\",\"type\":\"string\"}"+
                    "      ,{\"name\":\"size\",\"type\":\"string\"}"+
                    "      ,{\"name\":\"value\",\"type\":\"string\"}"+
                    "   ]"+
                    "}"
                  );
                  GenericRecord avroRec = new GenericData.Record(schema);
                  avroRec.put("path",  msgFiles[msgIx].getPath());
                  avroRec.put("size",  Integer.toString(lclBuff.length));
                  avroRec.put("value", new String(lclBuff));
                  ProducerRecord record = new ProducerRecord(topicName, msgFiles[msgIx].getPath().getBytes(), avroRec);
                  producer.send(record);
                }
                break;

                default: break;
              }
            }
          }
        }
      } else {
        logger.log("The init path is not directory: " + init);
      }
    }


    /**
     * Behaves like uploadTopics but decides per file. Names ending in ".avro" are read as Avro
     * container files, and each record inside is sent through avroProducer with a one-byte zero
     * key. Any other file is sent whole through byteArrayProducer, keyed by its path bytes.
     */
    private static void loadTopics(Producer<byte[], byte[]> byteArrayProducer, 
                                   Producer<byte[], GenericRecord>  avroProducer, 
                                   File init, 
                                   String topicPrefix, 
                                   Logger logger) throws IOException {

      logger.log("Upload topics from: '" + init.getPath() + "'");

      if (init.isDirectory()) {
        File[] files = init.listFiles();
        for (int lclIx = 0; lclIx < files.length; lclIx++) {
          File lclFile = files[lclIx];
          if (!lclFile.isDirectory()) {
            continue;
          }

          String topicName = topicPrefix + makeTopicName(lclFile.getName());

          logger.log("  Found topic: '" + topicName + "'");

          File[] msgFiles = lclFile.listFiles();
          for (File msgFile : msgFiles) {
            try(InputStream lclStream = new FileInputStream(msgFile)) {
              if (msgFile.getName().endsWith(".avro")) {

                logger.log("      Upload message as Avro record from: " + msgFile.getPath());

                GenericDatumReader<GenericRecord> datumReader = new GenericDatumReader<GenericRecord>();
                try (DataFileReader<GenericRecord> avroReader = new DataFileReader<GenericRecord>(msgFile, datumReader)) {
                  GenericData.Record avroRec = new GenericData.Record(avroReader.getSchema());
                  while(avroReader.hasNext()) {
                    // next refills the same record object on each pass. Reusing it across sends
                    // works because KafkaProducer.send serializes the value before returning.
                    avroReader.next(avroRec);
                    avroProducer.send(new ProducerRecord(topicName, new byte[1], avroRec));
                  }
                }

              } else {
                logger.log("      Upload message as byte array from: " + msgFile.getPath());

                byte[] lclBuff = new byte[lclStream.available()];
                lclStream.read(lclBuff);
      
                byteArrayProducer.send(new ProducerRecord(topicName, msgFile.getPath().getBytes(), lclBuff));
              }
            }
          }
        }
      } else {
        logger.log("The init path is not directory: " + init);
      }

    }

    /**
     * Scans the arguments for init requests. Each non-empty value is a local folder uploaded with
     * its own producer, or two producers, which are closed and thereby flushed before the next
     * request. The key chooses the serde and value form: "-init" and "..._byte_arr_val" send raw
     * bytes, "..._gen_rec_val" sends wrapped records, and "-init_with_schema_registry" routes per
     * file via loadTopics. Requests run in the map's iteration order, and "-topic_prefix" defaults
     * to "".
     */
    public static void Upload(
      Map<String, String> arguments,
      String cluster,       String registryUrl,   String group,
      boolean ssl,          String sslTrustStore, String sslTrustPassword,
      String sslKeyStore,   String sslKeyStorePassword, String sslKeyPassword,
      String saslJassFile,  String saslPrincName, String saslKinitPath, String saslKerb5,
      Logger logger
    ) throws IOException {

      String topicPrefix = arguments.get("-topic_prefix");
      if (null == topicPrefix) {
        topicPrefix = "";
      }

      for (String argKey: arguments.keySet()) {
        String lclInit = arguments.get(argKey);
        // Empty values are skipped, so a key given without a folder (main stores "" for it)
        // triggers no upload.
        if (null == lclInit || lclInit.isEmpty()) {
          continue;
        }

        if (argKey.equals("-init_by_byte_arr_ser_with_byte_arr_val") || argKey.equals("-init")) {
          logger.log("Found init request: '" + argKey + "' from: " + arguments.get(argKey));
          Properties props = makeKafkaProperties(
            eSerDe.esdByteArray, 
            cluster,       registryUrl,   group,
            ssl,           sslTrustStore, sslTrustPassword,
            sslKeyStore,   sslKeyStorePassword, sslKeyPassword,
            saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
            logger
          );
          try (KafkaProducer<byte[], byte[]> producer = new KafkaProducer <byte[], byte[]> (props)) {
            uploadTopics(producer, new File(lclInit), eValType.evtByteArray, topicPrefix, logger);
          }

        } else if (argKey.equals("-init_by_byte_arr_ser_with_gen_rec_val")) {
          logger.log("Found init request: '" + argKey + "' from: " + arguments.get(argKey));
          Properties props = makeKafkaProperties(
            eSerDe.esdByteArray, 
            cluster,       registryUrl,   group,
            ssl,           sslTrustStore, sslTrustPassword,
            sslKeyStore,   sslKeyStorePassword, sslKeyPassword,
            saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
            logger
          );
          try (KafkaProducer<byte[], GenericRecord> producer = new KafkaProducer <byte[], GenericRecord> (props)) {
            uploadTopics(producer, new File(lclInit), eValType.evtGenericRecord, topicPrefix, logger);
          }

        } else if (argKey.equals("-init_by_kafka_avro_ser_with_byte_arr_val")) {
          logger.log("Found init request: '" + argKey + "' from: " + arguments.get(argKey));
          Properties props = makeKafkaProperties(
            eSerDe.esdKafkaAvro, 
            cluster,       registryUrl,   group,
            ssl,           sslTrustStore, sslTrustPassword,
            sslKeyStore,   sslKeyStorePassword, sslKeyPassword,
            saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
            logger
          );
          try (KafkaProducer<byte[], byte[]> producer = new KafkaProducer <byte[], byte[]> (props)) {
            uploadTopics(producer, new File(lclInit), eValType.evtByteArray, topicPrefix, logger);
          }

        } else if (argKey.equals("-init_by_kafka_avro_ser_with_gen_rec_val")) {
          logger.log("Found init request: '" + argKey + "' from: " + arguments.get(argKey));
          Properties props = makeKafkaProperties(
            eSerDe.esdKafkaAvro, 
            cluster,       registryUrl,   group,
            ssl,           sslTrustStore, sslTrustPassword,
            sslKeyStore,   sslKeyStorePassword, sslKeyPassword,
            saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
            logger
          );
          try (KafkaProducer<byte[], GenericRecord> producer = new KafkaProducer <byte[], GenericRecord> (props)) {
            uploadTopics(producer, new File(lclInit), eValType.evtGenericRecord, topicPrefix, logger);
          }
        } else if (argKey.equals("-init_with_schema_registry")) {
          logger.log("Found init request: '" + argKey + "' from: " + arguments.get(argKey));

          Properties props = makeKafkaProperties(
            eSerDe.esdKafkaAvro, 
            cluster,       registryUrl,   group,
            ssl,           sslTrustStore, sslTrustPassword,
            sslKeyStore,   sslKeyStorePassword, sslKeyPassword,
            saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
            logger
          );
      
          // Both producers are built from the same properties, so both get the Avro serializer
          // classes; they differ only in their declared value type.
          try (KafkaProducer<byte[], byte[]> byteArrayProducer = new KafkaProducer <byte[], byte[]> (props)) {
            try (KafkaProducer<byte[], GenericRecord> avroProducer = new KafkaProducer <byte[], GenericRecord> (props)) {
              loadTopics(byteArrayProducer, avroProducer, new File(lclInit), topicPrefix, logger);
            }
          }

        }
      }
    }



    /**
     * One-method sink that lets the same upload code print to stdout from main and write to the
     * debug log from run.
     */
    public interface Logger {
      void log(String message);
    }  

    /**
     * Command-line entry that parses arguments and hands them to Upload. Every argument starting
     * with "-" becomes a key with value "". A following argument without a dash overwrites the
     * latest key's value, so the last one wins; arguments before any key are dropped. For example,
     * "-init /tmp/a -topic_prefix t_" gives {-init=/tmp/a, -topic_prefix=t_}. Missing options
     * default to "" so no null reaches makeKafkaProperties, and -use_ssl is true only for "true"
     * in any letter case.
     */
    public static void main(String[] args) throws IOException {
      // Switches the log4j root logger off before any Kafka client is created.
      org.apache.log4j.Logger.getRootLogger().setLevel(Level.OFF);

      // Parse parameters
      HashMap<String, String> arguments = new HashMap<String, String>();
      String key = null;

      for (String arg: args) {
        if (arg.startsWith("-")) {
          key = arg;
          arguments.put(arg, "");
        } else {
          if (null != key) {
            arguments.put(key, arg);
          }
        }
      }

      System.out.println("Parameters:");
      for (String argKey: arguments.keySet()) {
        String argVal = arguments.get(argKey);
        System.out.println("  " + argKey + " = " + argVal);
      }

      String bootstrap =              arguments.get("-bootstrap");
      if (null == bootstrap) bootstrap = "";

      String registryUrl =            arguments.get("-schema_registry_url");
      if (null == registryUrl) registryUrl = "";

      String group =                  arguments.get("-consumer_group");
      if (null == group) group = "";


      String useSsl =                 arguments.get("-use_ssl");
      if (null == useSsl) useSsl = "";

      String sslTrustStore =          arguments.get("-trust_store_path");
      if (null == sslTrustStore) sslTrustStore = "";

      String sslTrustPassword =       arguments.get("-trust_store_password");
      if (null == sslTrustPassword) sslTrustPassword = "";

      String sslKeystore =            arguments.get("-key_store_path");
      if (null == sslKeystore) sslKeystore = "";

      String sslKeystorePassword =    arguments.get("-key_store_password");
      if (null == sslKeystorePassword) sslKeystorePassword = "";

      String sslKeyPassword =         arguments.get("-key_password");
      if (null == sslKeyPassword) sslKeyPassword = "";

      String saslJassFile =           arguments.get("-jass_config");
      if (null == saslJassFile) saslJassFile = "";

      String saslPrincName =          arguments.get("-kafka_princ_name");
      if (null == saslPrincName) saslPrincName = "";

      String saslKinitPath =          arguments.get("-kinit_path");
      if (null == saslKinitPath) saslKinitPath = "";

      String saslKerb5 =              arguments.get("-kerberos_config");
      if (null == saslKerb5) saslKerb5 = "";

      Upload(
        arguments,
        bootstrap,       registryUrl,   group,
        Boolean.parseBoolean(useSsl),          sslTrustStore, sslTrustPassword,
        sslKeystore,   sslKeystorePassword, sslKeyPassword,
        saslJassFile,  saslPrincName, saslKinitPath, saslKerb5,
        line -> { System.out.println(line); }
      );

    } // --- main 

  } // --------------------------------------------------------------------------- Uploader

  
  /**
   * Per-topic bookkeeping while sampling. It holds the topic's local folder, counters per schema
   * ID kept as decimal text ("-1" for messages without a header), and a flag so the
   * missing-registry warning is logged once per topic.
   */
  private static class MappedTopic {
    public String imvName;
    public File imvDirectory;

    /**
     * imvVersion is the schema ID as text, and imvCount is how many sampled messages carried that
     * ID. This class shadows Avro's Schema only inside MappedTopic; run names it as
     * MappedTopic.Schema and uses plain Schema for Avro.
     */
    private static class Schema {
      public String imvVersion;
      public int imvCount;
  
      public Schema(String tVersion) {
        imvVersion = tVersion;
      }
    };

    /**
     * Keys sort as strings, for example "-1" before "12" before "7".
     */
    public TreeMap<String, Schema> imvSchemas = new TreeMap<String, Schema>();
    public boolean imvIsWarnShown = false;

    public MappedTopic(String tName, File tDirectory) {
      imvName = tName;
      imvDirectory = tDirectory;
    }

    /**
     * Sums the counts of all schema IDs on every call. run calls it for each consumed record and
     * compares the sum with the per-topic quota.
     */
    public int getCnt() {
      int res = 0;
      for (String schemaVer: imvSchemas.keySet() ) {
        res += imvSchemas.get(schemaVer).imvCount;
      }
      return res;
    }
  }


  /**
   * Topic names always treated as internal, whatever the broker reports about them.
   */
  private Set<String> imvInternalTopicsSet = new HashSet<String>(Arrays.asList("connect-statuses", 
                                                                              "connect-configs",
                                                                              "connect-offsets",
                                                                              "_confluent-license",
                                                                              "__consumer_offsets",
                                                                              "__confluent.support.metrics",
                                                                              "_confluent-command",
                                                                              "_confluent-ksql-default__command_topic",
                                                                              "_confluent-metrics",
                                                                              "_confluent-monitoring",
                                                                              "_schemas",
                                                                              "default_ksql_processing_log"
                                                                              ));
  /**
   * Holds only the admin client from the most recent initInternalTopics call, which closes it
   * before returning.
   */
  private AdminClient imvKafkaAdmin;
  private Map<String, TopicDescription> imvTopicsDescr;                                                                            

  /**
   * Creates an admin client from the same properties and requests descriptions of every listed
   * topic. It checks for completion up to imcMaxCntIdleAttempt times, 100 ms apart, then get()
   * blocks for the result. Any failure is logged and returns null, after which isInternalTopic
   * falls back to the fixed set and the name suffixes alone. The client is closed in finally on
   * both paths.
   */
  private Map<String, TopicDescription> initInternalTopics(Properties tClientProps, Collection<String> tTopics) {
    try {
      imvKafkaAdmin = AdminClient.create(tClientProps);
      KafkaFuture<Map<String, TopicDescription>> lclRes = imvKafkaAdmin.describeTopics(tTopics).all();
      int lclCnt = 0;
      while (lclCnt < imcMaxCntIdleAttempt && !lclRes.isDone()) {
        Thread.sleep(100);
        lclCnt++;
      }
      return lclRes.get();
    } catch (Exception exc) {
      BLIB.DBG_DEBUG.log("Can't init internal topics list: '" + exc.getMessage() + "'");
      return null;
    } finally {
      if (null != imvKafkaAdmin) {
        imvKafkaAdmin.close();
      }
    }
  }

  /**
   * Checks in order: the fixed set, then the broker's internal flag when descriptions are known,
   * then the suffixes "-changelog" and "-repartition" (Kafka Streams internal topics), then
   * "-rekey" and "-rekey-store". For example, "orders-changelog" is internal, while "orders" is
   * internal only if the broker flags it.
   */
  private boolean isInternalTopic(String tName) {
    boolean res = imvInternalTopicsSet.contains(tName);
    if (!res && null != imvTopicsDescr) {
      TopicDescription lclTopicDescr = imvTopicsDescr.get(tName);
      if (null != lclTopicDescr) {
        res = lclTopicDescr.isInternal();
      }
    }
    if (!res) {
      res = tName.endsWith("-changelog") || tName.endsWith("-repartition");
    }
    if (!res) {
      res = tName.endsWith("-rekey") || tName.endsWith("-rekey-store");
    }
    return res;
  }

  /**
   * Assigned only in run, so getOptions returns null before run has reached that point.
   */
  private ImportOptions importOptions;
  /**
   * @return the options
   */
  protected ImportOptions getOptions() {
    return importOptions;
  }

  /**
   * Returns the first non-empty entry of a comma-separated list, or the whole string when there is
   * no comma. For example, "host1:9092,host2:9092" gives "host1:9092" and ",h2" gives "h2". With
   * ",,", split returns an empty array and ",," itself is returned. run uses the result as the
   * temp-folder name, the cache name and the substitution source.
   */
  String makeRootName(String tMetadataSrc) throws MIRException {
    String res = tMetadataSrc;
    if (res.contains(",")) {
      String[] lclPaths = res.split(",");
      if (null != lclPaths) {
        for (int ix = 0; ix < lclPaths.length; ix++) {
          if (null != lclPaths[ix] && !lclPaths[ix].isEmpty()) {
            return lclPaths[ix];
          }
        }
      }
    }
    return res;
  }

  /**
   * <p>Overrides {@link ImportBridge#run(BridgeOptions, MIRMixManager)}.</p>
   */
  @Override
  public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager manager) throws MIRException {
    BLIB.DBG_DEBUG.log("Started Kafka import bridge");
    org.apache.log4j.Logger.getRootLogger().setLevel(Level.OFF);

    String bootstrapServers = options.getValue(PRM_BOOTSTRAP_SERVERS, true).trim();
    String registryUrl =      options.getValue(PRM_SCHEMA_REGISTRY_URL, false).trim();

    String useSsl =                 options.getValue(PRM_USE_SSL, false);
    String sslTrustStore =          options.getValue(PRM_TRUSTSTORE_PATH, false).trim();
    String sslTrustPassword =       options.getValue(PRM_TRUSTSTORE_PASSWORD, false).trim();
    String sslKeystore =            options.getValue(PRM_KEYSTORE_PATH, false).trim();
    String sslKeystorePassword =    options.getValue(PRM_KEYSTORE_PASSWORD, false).trim();
    String sslKeyPassword =         options.getValue(PRM_KEY_PASSWORD, false).trim();
    String saslJassFile =           options.getValue(PRM_JASS_CONFIG, false).trim();
    String saslPrincName =          options.getValue(PRM_KAFKA_PRINC_NAME, false).trim();
    String saslKinitPath =          options.getValue(PRM_KINIT_PATH, false).trim();
    String saslKerb5 =              options.getValue(PRM_KERBEROS_CONFIG, false).trim();

    String topicsFilter =           options.getValue(PRM_TOPICS_PATTERN, false).trim();
    
    String kafkaMessageLimit =      options.getValue(PRM_NUMBER_OF_MSSGS, false).trim();
    String misc =                   options.getValue(PRM_MISCELLANEOUS, false).trim();
    // miscArgs drives the consumer group and cache clearing. The raw misc string is parsed again
    // later for upload requests and passed on to file processing.
    Map<String, String> miscArgs = Exec.getArguments(misc);

    BLIB.DBG_DEBUG.log("Discovered miscellaneous:");
    for (String argKey: miscArgs.keySet()) {
      BLIB.DBG_DEBUG.log("\t" + argKey + " = '" + miscArgs.get(argKey) + "'");
    }

    String group = null;
    if (miscArgs.containsKey(CONSUMER_GROUP)) {
      group = miscArgs.get(CONSUMER_GROUP);
    }

    // isAvro is false, so the properties and consumer below use byte-array deserializers. Avro
    // content is therefore recognized only by the wire header in the reading loop.
    boolean isAvro = false;

    // A null client makes schema-ID messages get counted without any Avro file being written, and
    // a warning is logged once per topic.
    SchemaRegistryRestClient schemaRegistryClient = null;
    if (!registryUrl.isEmpty()) {
      schemaRegistryClient = new SchemaRegistryRestClient(registryUrl, null, null);
    }

    boolean ssl = useSsl.equalsIgnoreCase("True");

    String saslProp = "";
    if (!saslJassFile.isEmpty()) {
      saslProp += " -Djava.security.auth.login.config=" + saslJassFile + " ";
    }
    if (!saslKerb5.isEmpty()) {
      saslProp += " -Djava.security.krb5.conf=" + saslKerb5 + " ";
    }
    if (!saslProp.isEmpty()) {
      misc = misc.replace("-j " + saslProp, "");
    }

    // The per-topic quota defaults to 1000. Parsing happens before the try, so a non-numeric value
    // escapes as NumberFormatException rather than MIRException.
    if (kafkaMessageLimit.isEmpty()) {
      kafkaMessageLimit = "1000";
    }
    int cntMsg = Integer.parseInt(kafkaMessageLimit);

    // The pattern is applied only in run; browse lists every non-internal topic regardless of it.
    MIRBridgeLib.GlobMatcher lclMatcher = new MIRBridgeLib.GlobMatcher(topicsFilter);

    try {
      // Upload the init topics requested in the miscellaneous options, if any
      Uploader.Upload(
        Exec.getArguments(misc),
        bootstrapServers,       registryUrl,   group,
        ssl,                    sslTrustStore, sslTrustPassword,
        sslKeystore,            sslKeystorePassword, sslKeyPassword,
        saslJassFile,           saslPrincName, saslKinitPath, saslKerb5,
        line -> { BLIB.DBG_DEBUG.log(line); }
      );

      // Setup configuration
      Properties props =  Uploader.makeKafkaProperties(
        isAvro? Uploader.eSerDe.esdKafkaAvro: Uploader.eSerDe.esdByteArray,
        bootstrapServers,      registryUrl,   group,
        ssl,                   sslTrustStore, sslTrustPassword,
        sslKeystore,           sslKeystorePassword,  sslKeyPassword,
        saslJassFile,          saslPrincName, saslKinitPath, saslKerb5,
        line -> { BLIB.DBG_DEBUG.log(line); }
        );

      // lclName names the temp folder, names the cache, and is the source string of the -subst
      // pair that maps it to the temp folder's path.
      String lclName = makeRootName(bootstrapServers);
      File tmpDir = MIRBridgeLib.makeTempDir(SchemaRegistryRestClient.cleanWinPath(lclName));
      // Any folder left from an earlier run is deleted and recreated empty, so old topic folders
      // are not imported again. deleteOnExit removes the folder only if it is empty when the JVM
      // exits.
      FileUtil.fullyDelete(tmpDir);
      tmpDir.mkdir();
      tmpDir.deleteOnExit();
      MBI_KAFKA.MSG_DBG.log("Temporary directory: " + tmpDir);

      String partitionsFilter;
      // One consumer reads every selected topic and is closed when this block ends;
      // partitionsFilter is assigned before the block exits normally.
      try (KafkaConsumer<byte[], ?> consumer =
        ((isAvro)
            ? new KafkaConsumer<byte[], GenericRecord>(props)
            : new KafkaConsumer<byte[], byte[]>(props)
        )
      ) {

        TreeMap<String, MappedTopic> topics = new TreeMap<String, MappedTopic>();

        // Get the list of partitions
        List<TopicPartition> assignedPartitions = new ArrayList<>();
        // listTopics returns every topic the client can see. Their descriptions are fetched so
        // isInternalTopic can use the broker's internal flag.
        Map<String,List<PartitionInfo>> partitionsByTopic = consumer.listTopics();
        imvTopicsDescr = initInternalTopics(props, partitionsByTopic.keySet());

        MBI_KAFKA.MSG_DBG.log("Topics: Found - " + partitionsByTopic.size() + " topics: ");

        // Create subdir for each topics which needs to be initialized.
        int cntExpectedMsgs = 0;
        // Each topic has its own try, so an error skips only that topic. A topic is kept only when
        // its folder is newly created (mkdir returns false, for instance, if it already exists),
        // and each kept topic raises the expected total by cntMsg.
        for (String topicName: partitionsByTopic.keySet()) {
          try {
            if (!lclMatcher.match(topicName)) {
              MBI_KAFKA.MSG_DBG.log("\tSkip topic: " + topicName);
              continue;
            }
            if (isInternalTopic(topicName)) {
              MBI_KAFKA.MSG_DBG.log("\tSkip topic: " + topicName);
              continue;
            }
            MBI_KAFKA.MSG_DBG.log("\tAssign topic: " + topicName);

            File lclTopicDir = new File(tmpDir, topicName);
            boolean lclIsCreated = lclTopicDir.mkdir();
            if (lclIsCreated) {
              topics.put(topicName, new MappedTopic(topicName, lclTopicDir));
              cntExpectedMsgs += cntMsg;
              // All partitions are assigned manually rather than through a group subscription, so
              // no rebalance can move them during sampling.
              for (PartitionInfo lclPartition:  consumer.partitionsFor(topicName)) {
                assignedPartitions.add(new TopicPartition(lclPartition.topic(), lclPartition.partition()));
              }
            } else {
              MBI_KAFKA.MSG_DBG.log("Can't create topic dir:" + lclTopicDir.getPath());
            }
          } catch (Exception exc) {
            BLIB.DBG_DEBUG.log("Topic: '" + topicName + "' Exception:" + exc.getMessage());
          }
        }

        if (!assignedPartitions.isEmpty()) {
          consumer.assign(assignedPartitions);

          // After seekToEnd, position returns the partition's end offset; the read starts cntMsg
          // before it, clamped at 0. For example, end 5200 with quota 1000 starts at 4200, and end
          // 300 starts at 0. Every partition backs off by the full quota, so a three-partition
          // topic may offer up to three times cntMsg while only cntMsg are kept.
          for (TopicPartition lclPartition : consumer.assignment()) {
            List<TopicPartition> partitionToSeek = new ArrayList<>();
            partitionToSeek.add(lclPartition);
            consumer.seekToEnd(partitionToSeek);
            long messageCount = consumer.position(lclPartition);

            // Start reading at most cntMsg messages before the end
            long startOffset = messageCount - cntMsg;
            if (startOffset < 0) {
              startOffset = 0;
            }
            consumer.seek(lclPartition, startOffset);
    
            BLIB.DBG_DEBUG.log("Topic: '" + lclPartition.topic() + "'. Partition: " + lclPartition.partition() + ". Messages count/Offset: " + messageCount + "/" + startOffset + ".");
          }

          // The idle counter rises after every round and is reset to 0 only by a non-empty poll,
          // so it stands at 1 after such a round. With a limit of 10, reading stops after nine
          // further empty polls, or after ten at the start, unless every quota is met first.
          int tCntIdleAttempt = 0; 
          // Get messages of each topic 
          while (tCntIdleAttempt < imcMaxCntIdleAttempt && cntExpectedMsgs > 0) {
            MBI_KAFKA.MSG_DBG.log("Count idle attempts: " + tCntIdleAttempt + ". Count need messages: " + cntExpectedMsgs);

            ConsumerRecords<?, ?> messages = consumer.poll(1000);
            if (messages.count() > 0) {
              tCntIdleAttempt = 0;
              for (ConsumerRecord<?, ?> lclCMsg : messages) {

                String nativeId = lclCMsg.topic();

                // Get the mapped topic by name
                MappedTopic topic = topics.get(nativeId);
                // Records of unmapped topics, or of topics that already reached the quota, are
                // dropped. getCnt therefore never exceeds cntMsg, which keeps each remaining-count
                // term at or above zero.
                if (null == topic || topic.getCnt() >= cntMsg) {
                  continue;
                }

                if ( null == lclCMsg.value()) {
                  MBI_KAFKA.MSG_DBG.log("The topic:'" + nativeId + "' contains message with null value");
                  continue;
                }
                // With the byte-array deserializer every value is byte[]; this check only matters
                // if another serde is configured.
                if (!(lclCMsg.value() instanceof byte[])) {
                  MBI_KAFKA.MSG_DBG.log("The topic:'" + nativeId + "' contains message which has value not byte array.");
                  continue;
                }

                byte[] msgval = (byte[])lclCMsg.value();

                ByteBuffer buffer = ByteBuffer.wrap(msgval);
                int schemaId  = -1;
                // A value is read as headed when it is longer than 4 bytes and starts with
                // MAGIC_BYTE; the next four bytes are then read as a big-endian int. For example,
                // bytes 00 00 00 00 07 give schema ID 7. Any payload meeting both conditions is
                // taken as headed, and an ID that reads as -1 falls into the headerless branch.
                if (msgval.length > 4 && buffer.get() == MAGIC_BYTE) {
                  schemaId = buffer.getInt();
                }
                String schemaVer = Integer.toString(schemaId); 
                if (schemaId != -1) {
                  MBI_KAFKA.MSG_DBG.log("Found MAGIC_BYTE. Schema ID = " + schemaId);
                  // Only the first message per schema ID creates a counter and at most one file
                  // named after the ID; later ones just increase the count. Only the schema
                  // reaches disk, and the message body after the header is not stored.
                  MappedTopic.Schema schema = topic.imvSchemas.get(schemaVer);
                  if (null == schema) {
                    topic.imvSchemas.put(schemaVer, schema = new MappedTopic.Schema(schemaVer));

                    File schemaMessageFile = new File(topic.imvDirectory, schemaVer);

                    if (null == schemaRegistryClient) {
                      if (!topic.imvIsWarnShown) {
                        MBI_KAFKA.MSG_NO_SCHEMA_REGISTRY_URL.log(nativeId);
                        topic.imvIsWarnShown = true;
                      }
                    } else {
                      // A JSON object is unwrapped to its "schema" field; any other response is
                      // parsed directly as the Avro schema. A JSON parse error here is not caught
                      // locally, so it reaches run's outer catch and ends the import.
                      String schemaJson = schemaRegistryClient.getSchema(schemaVer);
                      if (null != schemaJson) {
                        Object lclSvcJson = new JSONParser().parse(schemaJson);
                        if (lclSvcJson instanceof JSONObject) {
                          Object lclSchema = ((JSONObject)lclSvcJson).get("schema");
                          if (lclSchema instanceof String) {
                            schemaJson = (String) lclSchema;
                          }
                        }

                        MBI_KAFKA.MSG_DBG.log("Store message as Avro file into: " + schemaMessageFile.getPath());
                        Schema.Parser lclAvroSchemaPrs =  new Schema.Parser();
                        try {
                          Schema lclAvroSchema = lclAvroSchemaPrs.parse(schemaJson);                      
                          // The record written to the file has no field values set. Any exception
                          // while writing it is only logged, and the message is still counted
                          // below.
                          GenericRecord msg = new GenericData.Record(lclAvroSchema);

                          DatumWriter<GenericRecord> writer = new GenericDatumWriter<GenericRecord>(msg.getSchema());
                          try(DataFileWriter<GenericRecord> lclFileWriter = new DataFileWriter<GenericRecord>(writer)) {
                            lclFileWriter.create(msg.getSchema(), schemaMessageFile);
                            lclFileWriter.append(msg);
                          } 
                        } catch (Exception exc) {
                          MBI_KAFKA.MSG_DBG.log("Exception on Avro file creation: '" + schemaMessageFile.getPath() + "'." + exc.getMessage());
                        }
                      } else {
                        MBI_KAFKA.MSG_DBG.log("Can't get shema's json by ID = " + schemaId + " from: '" + registryUrl + "'");
                      }
                    }
                  }
                  // Counted whether or not the Avro file was written.
                  schema.imvCount++;                    

                } else {
                  // Pauses 10 ms for each headerless message, so 1000 of them add about 10
                  // seconds.
                  Thread.sleep(10);

                  // Store byte array message 
                  File lclMessageDir = new File(topic.imvDirectory, SMC_NO_VERSION);
                  if (!lclMessageDir.exists()) {
                  lclMessageDir.mkdir();
                  }

                  MappedTopic.Schema schema = topic.imvSchemas.get(schemaVer);
                  if (null == schema) {
                    topic.imvSchemas.put(schemaVer, schema = new MappedTopic.Schema(schemaVer));
                  }
                  // Files are numbered from 0 by the count under key "-1". For example, the third
                  // headerless message of topic "orders" goes to orders/no_version/2 in the temp
                  // folder.
                  File schemaMessageFile = new File(lclMessageDir, Integer.toString(schema.imvCount));
                  schema.imvCount++;
                  
                  try(OutputStream lclStream = new FileOutputStream(schemaMessageFile)) {
                    lclStream.write(msgval);

                    long lclModified = schemaMessageFile.lastModified();
                    MBI_KAFKA.MSG_DBG.log("Last Modified: [" + lclModified + "] - Store message as byte array into: " + schemaMessageFile);
                  }

                }
              } 
            }

            // Recomputed from scratch each round as the sum of cntMsg minus getCnt over all mapped
            // topics.
            cntExpectedMsgs = 0;
            for (String topicName: topics.keySet()) {
              MappedTopic topic = topics.get(topicName);
              if (null != topic) {
                cntExpectedMsgs += cntMsg - topic.getCnt();
              }
            }
            tCntIdleAttempt++;
          } // *** Reading message cycle.
          
          // Dump the results
          for (String topicName: topics.keySet()) {
            MappedTopic topic = topics.get(topicName);
            if (null != topic) {
              MBI_KAFKA.MSG_DBG.log("Topic: '" + topicName + "'. Retrivied: " + topic.getCnt() + " messages.");
            }
          }

        } else {
          MBI_KAFKA.MSG_NO_TOPICS.log(topicsFilter);
        }

        // Entries are joined with ";". A topic whose only key is "-1" adds a pattern built from
        // the topic name. A topic with several keys adds a pattern for its SMC_NO_VERSION folder.
        // A topic with only schema-ID files, or with no messages at all, adds nothing.
        partitionsFilter = "[_]\\*";
        for (String topicName: topics.keySet()) {
          MappedTopic topic = topics.get(topicName);
          if (null == topic) {
            continue;
          }
          if (topic.imvSchemas.keySet().size() == 1 && topic.imvSchemas.get(topic.imvSchemas.firstKey()).imvVersion.equals("-1")) {
            partitionsFilter += ";[" + topicName + "]\\**";
          } else if (topic.imvSchemas.keySet().size() > 1) {
            for (String schemaVer: topic.imvSchemas.keySet() ) {
              if (schemaVer.equals("-1")) {
                partitionsFilter += ";" + topicName + "/" + "[" + SMC_NO_VERSION + "]/*";
              }
            }
          }
        }

      }
      
      MBI_KAFKA.MSG_DBG.log("Partition directories: " + partitionsFilter);



      // manager, cache, directoryBuilder, filesIterator and logger are inherited fields that this
      // run fills or reads.
      this.manager = manager;
      // The reset flag is set before the cache is constructed, so the new cache sees it.
      if (null != miscArgs.get("-cache.clear")) {
        MIMBCache.setResetXmiCache(true);
      }
      cache = new MIMBCache("KafkaImportBridge", lclName, 8, 0);
      importOptions = new ImportOptions();

      // Passes the root name and the temp folder's canonical path as a -subst pair, ahead of the
      // user's misc options, so the imported paths refer to the cluster name rather than the temp
      // folder.
      String lclMisc = "-fresh.partition.models -clear.cache -subst \"" + lclName + "\" \"" + tmpDir.getCanonicalPath() +"\" " + misc; 
      BLIB.DBG_DEBUG.log("lclMisc: " + lclMisc);

      importOptions.setMiscellaneous(lclMisc);
      importOptions.setFolderRootPath(tmpDir.getAbsolutePath());
      importOptions.setPartitionsFilter(partitionsFilter);

      setHadoopConfigFromMisc(importOptions);
      importOptions.calculateSubstitutes();
      importOptions.setIgnoreModificationDate(true);
      directoryBuilder = new DirectoryStructureBuilder(getCacheManager(), generateMetadataOrigin(),
              importOptions.getRootElementName(), importOptions);

      FileSystemProcessor fileSystemProcessor = new FileSystemProcessor(InetAddress.getLocalHost().getHostName(),
        lclMisc, logger, this);
      // The iterator walks the temp tree, with the partitions filter applied through
      // importOptions; mergePartitions and buildFakeRootFolder then run on the builder's result.
      filesIterator = new FilesIterator(fileSystemProcessor, directoryBuilder, importOptions, getHadoopConfiguration());

      filesIterator.iterate(importOptions.getRootFolderPath());

      mergePartitions();
      directoryBuilder.buildFakeRootFolder();
      MIRDirectoryStructureModel directory = directoryBuilder.getDirectory();

      MIRMetadataOrigin lclMetadataOrigin = directory.getMetadataOrigin();
      if (null != lclMetadataOrigin) {
          // The origin, when present, is tagged with the Kafka cluster profile before the model is
          // saved.
          lclMetadataOrigin.setProfileId(ProfileIds.APACHEKAFKA__CLUSTER);
      }

      // Collect the store contents and drop their models
      ObjectCollector collector = new ObjectCollector(new short[]{295});
      directory.depthTraversal(collector);
      // Collected objects are cast to store contents through a raw Set. Each model attached to
      // them is deleted, so the saved directory keeps the contents without their models.
      for (MIRStoreContent content: (Set<MIRStoreContent>) (Set) collector.getObjects()) {
          MIRModel model = content.getModel();
          if (null != model) {
              model.delete();
          }
      }
      
      manager.saveDirectoryStructure(directory);

      return directoryBuilder.getDirectory();
    } catch (MIRException exc) {
      throw exc;
    } catch (Exception exc) {
      // Joins the messages of the whole cause chain with newlines, so a wrapped error reads "outer
      // message", then "cause message". A null message appears as "null".
      String errMsg = "";
      for (Throwable tExc = exc; tExc != null; tExc = tExc.getCause()) {
        errMsg += (errMsg.isEmpty() ? "" : "\n") + tExc.getMessage();
      }
      throw new MIRException(errMsg, exc);
    }
  }
  
  /**
   * Returns a fresh Configuration on every call, which loads the Hadoop defaults found on the
   * classpath.
   */
  public Configuration getHadoopConfiguration() {
    return new Configuration();
  }

  /**
   * Checks the connection by building byte-array properties and listing topics with a short-lived
   * consumer. Any failure is wrapped in MIRException, and success always returns true.
   */
  @Override
  public boolean test(BridgeOptions options) throws MIRException {
    org.apache.log4j.Logger.getRootLogger().setLevel(Level.OFF);

    String bootstrapServers =  options.getValue(PRM_BOOTSTRAP_SERVERS, true).trim();
    String registryUrl =       options.getValue(PRM_SCHEMA_REGISTRY_URL, false).trim();
    String useSsl =                 options.getValue(PRM_USE_SSL, false);
    String sslTrustStore =          options.getValue(PRM_TRUSTSTORE_PATH, false).trim();
    String sslTrustPassword =       options.getValue(PRM_TRUSTSTORE_PASSWORD, false).trim();
    String sslKeystore =            options.getValue(PRM_KEYSTORE_PATH, false).trim();
    String sslKeystorePassword =    options.getValue(PRM_KEYSTORE_PASSWORD, false).trim();
    String sslKeyPassword =         options.getValue(PRM_KEY_PASSWORD, false).trim();
    String saslJassFile =           options.getValue(PRM_JASS_CONFIG, false).trim();
    String saslPrincName =          options.getValue(PRM_KAFKA_PRINC_NAME, false).trim();
    String saslKinitPath =          options.getValue(PRM_KINIT_PATH, false).trim();
    String saslKerb5 =              options.getValue(PRM_KERBEROS_CONFIG, false).trim();

    String misc =                   options.getValue(PRM_MISCELLANEOUS, false).trim();
    Map<String, String> miscArgs = Exec.getArguments(misc);

    String group = null;
    if (miscArgs.containsKey(CONSUMER_GROUP)) {
      group = miscArgs.get(CONSUMER_GROUP);
    }

    boolean ssl = useSsl.equalsIgnoreCase("True");

    // Setup configuration
    Properties props =  Uploader.makeKafkaProperties(
      Uploader.eSerDe.esdByteArray,
      bootstrapServers,      registryUrl,   group,
      ssl,                   sslTrustStore, sslTrustPassword,
      sslKeystore,           sslKeystorePassword,  sslKeyPassword,
      saslJassFile,          saslPrincName, saslKinitPath, saslKerb5,
      line -> { BLIB.DBG_DEBUG.log(line); }
      );

    // listTopics fetches metadata from the brokers, so bad addresses or credentials surface here
    // rather than at construction time.
    try (KafkaConsumer<byte[], ?> consumer = new KafkaConsumer<byte[], byte[]>(props)) {
      consumer.listTopics();
    } catch (Exception exc) {
      throw new MIRException(exc.getMessage(), exc);
    }
    return true;
  }

  /**
   * Lists every non-internal topic as a folder whose name and native ID are the topic name, under
   * a model named with the raw bootstrap string. No messages are read and the topics pattern is
   * not applied.
   */
  @Override
  public MIRDirectoryStructureModel browse(String tURI, BridgeOptions options) throws MIRException {
    org.apache.log4j.Logger.getRootLogger().setLevel(Level.OFF);

    String bootstrapServers =  options.getValue(PRM_BOOTSTRAP_SERVERS, true).trim();
    String registryUrl =       options.getValue(PRM_SCHEMA_REGISTRY_URL, false).trim();
    String useSsl =                 options.getValue(PRM_USE_SSL, false);
    String sslTrustStore =          options.getValue(PRM_TRUSTSTORE_PATH, false).trim();
    String sslTrustPassword =       options.getValue(PRM_TRUSTSTORE_PASSWORD, false).trim();
    String sslKeystore =            options.getValue(PRM_KEYSTORE_PATH, false).trim();
    String sslKeystorePassword =    options.getValue(PRM_KEYSTORE_PASSWORD, false).trim();
    String sslKeyPassword =         options.getValue(PRM_KEY_PASSWORD, false).trim();
    String saslJassFile =           options.getValue(PRM_JASS_CONFIG, false).trim();
    String saslPrincName =          options.getValue(PRM_KAFKA_PRINC_NAME, false).trim();
    String saslKinitPath =          options.getValue(PRM_KINIT_PATH, false).trim();
    String saslKerb5 =              options.getValue(PRM_KERBEROS_CONFIG, false).trim();

    String misc =                   options.getValue(PRM_MISCELLANEOUS, false).trim();
    Map<String, String> miscArgs = Exec.getArguments(misc);

    String group = null;
    if (miscArgs.containsKey(CONSUMER_GROUP)) {
      group = miscArgs.get(CONSUMER_GROUP);
    }

    boolean ssl = useSsl.equalsIgnoreCase("True");

    MIRDirectoryStructureModel resource = new MIRDirectoryStructureModel();
    resource.addMetadataOrigin(generateMetadataOrigin());
    resource.setName(bootstrapServers);
    resource.setImportDate(MIRDate.getCurrentDate());

    // Setup configuration
    Properties props =  Uploader.makeKafkaProperties(
      Uploader.eSerDe.esdByteArray,
      bootstrapServers,      registryUrl,   group,
      ssl,                   sslTrustStore, sslTrustPassword,
      sslKeystore,           sslKeystorePassword,  sslKeyPassword,
      saslJassFile,          saslPrincName, saslKinitPath, saslKerb5,
      line -> { BLIB.DBG_DEBUG.log(line); }
      );

    try (KafkaConsumer<byte[], ?> consumer = new KafkaConsumer<byte[], byte[]>(props)) {

      Map<String,List<PartitionInfo>> partitionsByTopic = consumer.listTopics();
      // As in run, a failed description request returns null, and internal topics are then
      // detected by the fixed set and name suffixes only.
      imvTopicsDescr = initInternalTopics(props, partitionsByTopic.keySet());

      MBI_KAFKA.MSG_DBG.log("Topics: Found - " + partitionsByTopic.size() + " topics: ");
      for (String topicName: partitionsByTopic.keySet()) {
        if (isInternalTopic(topicName)) {
          continue;
        }
        MIRFolder folder = new MIRFolder();
        folder.setName(topicName);
        folder.setNativeId(topicName);
        resource.addFolderContent(folder);
      }
    } catch (Exception exc) {
      throw new MIRException(exc.getMessage(), exc);
    }
    return resource;
  }

}
