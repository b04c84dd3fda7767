/*
 * Starts, once per JVM, a local Kafka broker with plaintext and SSL listeners on fixed ports, and
 * gives tests helpers that use them. The helpers upload folders through the Uploader, build bridge
 * options, look up registered schemas, write files and read topics. start must run before any
 * helper that talks to the cluster. It uses keytool to make a self-signed key pair and export its
 * certificate into trustStore, then keeps the LocalKafka instance in a static field that later
 * calls check. The port constants must match the ports passed to LocalKafka.
 */
package local;

import MITI.bridges.file.ApacheKafka.KafkaImportBridge;
import MITI.bridges.javabridge.BridgeOptions;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import MITI.bridges.file.ApacheKafka.SchemaRegistryRestClient;
import org.apache.avro.Schema;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/** One local cluster for all tests: PLAINTEXT and SSL listeners, and the registry stand-in. */
public class TestCluster {
  public static final String BOOTSTRAP = "localhost:19092";
  public static final String SSL_BOOTSTRAP = "localhost:19093";
  public static final String REGISTRY = "http://localhost:18081";
  /**
   * Set by start and null before it; holds the server certificate, so clients can trust the SSL
   * listener.
   */
  public static File trustStore;
  private static LocalKafka cluster;

  public static synchronized void start() throws Exception {
    // synchronized together with this check makes start idempotent: BridgeTest and UploaderTest
    // both call it, and only the first call builds the certificates and the cluster.
    if (null != cluster) {
      return;
    }
    File dir = Files.createTempDirectory("test-certs").toFile();
    String server = new File(dir, "server.jks").getPath();
    String cert = new File(dir, "server.cer").getPath();
    trustStore = new File(dir, "trust.jks");
    // A server key pair for CN localhost with a localhost SAN, so hostname checks pass; valid for
    // 2 days, with key password 'secret'.
    keytool("-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext",
        "SAN=dns:localhost", "-validity", "2", "-keystore", server, "-keypass", "secret");
    keytool("-exportcert", "-alias", "localhost", "-keystore", server, "-file", cert);
    // Importing the exported certificate creates trust.jks; -noprompt skips keytool's confirmation
    // question.
    keytool("-importcert", "-noprompt", "-alias", "localhost", "-file", cert, "-keystore", trustStore.getPath());
    Properties props = new Properties();
    // Both listeners on localhost, matching BOOTSTRAP and SSL_BOOTSTRAP.
    props.put("listeners", "PLAINTEXT://" + BOOTSTRAP + ",SSL://" + SSL_BOOTSTRAP);
    props.put("ssl.keystore.location", server);
    props.put("ssl.keystore.password", "secret");
    props.put("ssl.key.password", "secret");
    cluster = new LocalKafka(19092, 18081, props);
    // The cluster stops only when the JVM exits, so topics persist across test methods and
    // classes.
    Runtime.getRuntime().addShutdownHook(new Thread(cluster::stop));
  }

  private static void keytool(String... args) throws Exception {
    List<String> command = new ArrayList<String>();
    // Runs the keytool of the running JRE; the JKS store type and store password 'secret' are
    // appended to every call.
    command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
    command.addAll(Arrays.asList(args));
    command.addAll(Arrays.asList("-storetype", "JKS", "-storepass", "secret"));
    // A nonzero exit code throws, naming the full command.
    if (new ProcessBuilder(command).redirectErrorStream(true).start().waitFor() != 0) {
      throw new IllegalStateException("keytool failed: " + command);
    }
  }

  /** Uploader.main as a user runs it, against the test cluster. */
  public static void upload(String... args) throws Exception {
    // Every upload targets the test broker and registry; callers add the prefix, mode and folder.
    List<String> all = new ArrayList<String>(Arrays.asList("-bootstrap", BOOTSTRAP, "-schema_registry_url", REGISTRY));
    all.addAll(Arrays.asList(args));
    KafkaImportBridge.Uploader.main(all.toArray(new String[0]));
  }

  /** Bridge options as the host hands them: the test cluster, then name=value pairs. */
  public static BridgeOptions options(String... pairs) {
    Map<String, String> values = new HashMap<String, String>();
    values.put("Bootstrap servers", BOOTSTRAP);
    values.put("Schema Registry URL", REGISTRY);
    // Each pair splits at its first '=', so a value may itself contain '='; a pair without '='
    // throws StringIndexOutOfBoundsException. Later pairs override the defaults, as 'Schema
    // Registry URL=' does in BridgeTest.
    for (String pair : pairs) {
      values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    }
    return new BridgeOptions(values);
  }

  /** The schema that the registries at registryUrl hold for an id, as the bridge reads it. */
  public static Schema registeredSchema(String registryUrl, String id) {
    String answer = new SchemaRegistryRestClient(registryUrl, null, null).getSchema(id);
    // The registry answers with JSON; only its 'schema' string is parsed as an Avro schema.
    return new Schema.Parser().parse((String) ((JSONObject) JSONValue.parse(answer)).get("schema"));
  }

  /** Writes a file below root, making its folders. */
  public static File write(File root, String path, byte[] content) throws Exception {
    File file = new File(root, path);
    // Creates missing parent folders; Files.write then creates the file or truncates an existing
    // one.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content);
    return file;
  }

  public static KafkaConsumer<byte[], byte[]> consumer() {
    Properties props = new Properties();
    props.put("bootstrap.servers", BOOTSTRAP);
    // Raw bytes for keys and values; no group.id is set, since read assigns partitions by hand
    // rather than subscribing.
    props.put("key.deserializer", ByteArrayDeserializer.class);
    props.put("value.deserializer", ByteArrayDeserializer.class);
    return new KafkaConsumer<byte[], byte[]>(props);
  }

  /** The first count messages of a topic, read from its start. */
  public static List<ConsumerRecord<byte[], byte[]>> read(String topic, int count) {
    List<ConsumerRecord<byte[], byte[]>> records = new ArrayList<ConsumerRecord<byte[], byte[]>>();
    try (KafkaConsumer<byte[], byte[]> consumer = consumer()) {
      List<TopicPartition> partitions = new ArrayList<TopicPartition>();
      // Takes every partition of the topic and seeks each to its beginning, so reading needs no
      // consumer group or committed offsets.
      for (PartitionInfo info : consumer.partitionsFor(topic)) {
        partitions.add(new TopicPartition(topic, info.partition()));
      }
      consumer.assign(partitions);
      consumer.seekToBeginning(partitions);
      // Polls for at most 20 seconds, so fewer than count records come back if the topic has
      // fewer; more can come back, since every record of a poll's batch is kept.
      long end = System.currentTimeMillis() + 20000;
      while (records.size() < count && System.currentTimeMillis() < end) {
        for (ConsumerRecord<byte[], byte[]> record : consumer.poll(200)) {
          records.add(record);
        }
      }
    }
    return records;
  }
}
