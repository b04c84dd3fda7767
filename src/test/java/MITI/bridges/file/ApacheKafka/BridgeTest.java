/*
 * Integration tests of KafkaImportBridge against the shared local cluster, which TestCluster
 * starts once. Each test loads topics through TestCluster.upload, then calls the bridge's test,
 * browse or run and checks the directory model or the captured log. run stores the model in the
 * directory field, which the folder and content helpers then search. Each test uses its own topic
 * prefix (br_, run_, norun_, w60_) because topics persist in the shared cluster across tests.
 */
package MITI.bridges.file.ApacheKafka;

import static local.TestCluster.BOOTSTRAP;
import static local.TestCluster.options;
import static local.TestCluster.upload;
import static local.TestCluster.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import local.TestCluster;
import org.apache.avro.Schema;
import org.apache.avro.file.DataFileReader;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BridgeTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set by run; null until a test calls it.
   */
  private MIRDirectoryStructureModel directory;

  @BeforeClass
  public static void startCluster() throws Exception {
    // start returns at once when the cluster is already up, so several test classes share one
    // cluster.
    TestCluster.start();
  }

  /** Runs the import as the host does, and answers what the bridge logged. */
  private String run(BridgeOptions options) throws Exception {
    // Only output written to System.err while run executes is captured; the stream is restored in
    // finally even when run throws, so later tests print normally.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true, "UTF-8"));
    try {
      directory = new KafkaImportBridge().run(options, new MIRMixManager());
    } finally {
      System.setErr(err);
    }
    return log.toString("UTF-8");
  }

  private static MIRFolder folder(MIRFolder parent, String name) {
    // Returns the first child folder with exactly that name; no match fails the test with an
    // AssertionError naming the parent.
    for (MIRFolder folder : parent.getFolders()) {
      if (folder.getName().equals(name)) {
        return folder;
      }
    }
    throw new AssertionError("No folder " + name + " in " + parent.getName());
  }

  private static MIRStoreContent content(MIRFolder parent, String name, boolean dataSet) {
    for (MIRStoreContent content : parent.getStoreContents()) {
      // Both name and kind must match, so a data set and a file that share a name are told apart.
      if (content.getName().equals(name) && content.isDataSet() == dataSet) {
        return content;
      }
    }
    throw new AssertionError("No " + (dataSet ? "data set " : "file ") + name + " in " + parent.getName());
  }

  private static byte[] text(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  @Test
  public void testConnects() throws Exception {
    // Against the reachable cluster test returns true; with a host under .invalid, which never
    // resolves, it must throw a MIRException whose message mentions the kafka consumer.
    assertTrue(new KafkaImportBridge().test(options()));
    try {
      new KafkaImportBridge().test(options("Bootstrap servers=no.such.host.invalid:9092"));
      fail("An unresolvable bootstrap server must fail");
    } catch (MIRException exc) {
      assertTrue(exc.getMessage(), exc.getMessage().contains("kafka consumer"));
    }
  }

  @Test
  public void testConnectsOverSsl() throws Exception {
    // Uses the SSL listener and the trust store that TestCluster built from the server's
    // self-signed certificate; 'secret' is the store password keytool was given.
    assertTrue(new KafkaImportBridge().test(options("Bootstrap servers=" + TestCluster.SSL_BOOTSTRAP,
        "Use SSL protocol to connect=True", "Truststore file=" + TestCluster.trustStore.getPath(),
        "Password of the truststore=secret")));
  }

  @Test
  public void browseListsUserTopicsButNotInternalOnes() throws Exception {
    File dir = tmp.newFolder();
    // _schemas and the -changelog topic are created like user topics, so only the bridge's
    // filtering can keep them out of the listing below.
    for (String topic : new String[] {"br_user", "_schemas", "br_app-changelog"}) {
      write(dir, topic + "/m.txt", text("m"));
    }
    upload("-init", dir.getPath());
    // A transactional producer makes the broker's internal __transaction_state topic.
    Properties props = new Properties();
    props.put("bootstrap.servers", BOOTSTRAP);
    props.put("transactional.id", "browse-test");
    try (KafkaProducer<byte[], byte[]> producer = new KafkaProducer<byte[], byte[]>(props, new ByteArraySerializer(),
        new ByteArraySerializer())) {
      producer.initTransactions();
    }

    List<String> names = new ArrayList<String>();
    // browse with an empty uri lists the topics as the root's folders.
    for (MIRFolder folder : new KafkaImportBridge().browse("", options()).getFolders()) {
      names.add(folder.getName());
    }
    assertTrue(names.toString(), names.contains("br_user"));
    assertFalse(names.contains("_schemas"));
    assertFalse(names.contains("br_app-changelog"));
    assertFalse(names.contains("__transaction_state"));
  }

  @Test
  public void runImportsSelectedTopicsAsADirectoryStructure() throws Exception {
    File plain = tmp.newFolder();
    // Four files under two sub-folders: 'plain' becomes run_plain with three messages, and 'mixed'
    // gets one plain message here and one Avro-framed message below.
    for (String path : new String[] {"plain/1", "plain/2", "plain/3", "mixed/1"}) {
      write(plain, path + ".txt", text(path));
    }
    File avro = tmp.newFolder();
    for (String path : new String[] {"avro/1", "avro/2", "mixed/2"}) {
      write(avro, path + ".txt", text(path));
    }
    File late = tmp.newFolder();
    write(late, "late/1.txt", text("late 1"));
    write(late, "late/2.txt", text("late 2"));
    // These norun_ copies must be left out by the Topics=run_* filter.
    upload("-topic_prefix", "run_", "-init", plain.getPath());
    upload("-topic_prefix", "run_", "-init_by_kafka_avro_ser_with_gen_rec_val", avro.getPath());
    upload("-topic_prefix", "norun_", "-init", plain.getPath());

    // The -init in Miscellaneous uploads the late folder as topic run_late from within run itself,
    // which the run_late assertion below checks.
    run(options("Topics=run_*", "Number of sample messages=2",
        "Miscellaneous=-init " + late.getPath() + " -topic_prefix run_ -cache.clear"));

    MIRFolder root = folder(directory, BOOTSTRAP);
    // Four entries: run_plain and run_late as data sets, run_avro and run_mixed as folders;
    // norun_plain is filtered out.
    assertEquals(4, root.getFolders().size() + root.getStoreContents().size());
    content(root, "run_plain", true);
    content(root, "run_late", true);
    // Samples go to a temp folder named after the bootstrap server with ':' made '_'
    // (localhost:19092 becomes localhost_19092); 'Number of sample messages=2' keeps two of
    // run_plain's three messages.
    File sampled = new File(System.getProperty("java.io.tmpdir"), "localhost_19092");
    assertEquals(2, new File(sampled, "run_plain/no_version").list().length);

    MIRFolder avroTopic = folder(root, "run_avro");
    assertEquals(1, avroTopic.getStoreContents().size());
    // The single store content of an Avro topic is named after the registry schema id that framed
    // its messages.
    String id = avroTopic.getStoreContents().get(0).getName();
    Schema registered = TestCluster.registeredSchema(TestCluster.REGISTRY, id);
    try (DataFileReader<GenericRecord> reader = new DataFileReader<GenericRecord>(
        new File(sampled, "run_avro/" + id), new GenericDatumReader<GenericRecord>())) {
      // The sampled Avro container file must carry exactly the registered schema.
      assertEquals(registered, reader.getSchema());
    }

    MIRFolder mixed = folder(root, "run_mixed");
    // A topic holding both kinds of message keeps one file per schema id plus the no-version data
    // set.
    content(mixed, id, false);
    content(mixed, KafkaImportBridge.SMC_NO_VERSION, true);
    assertEquals(2, mixed.getStoreContents().size());

    // Collects every MIRStoreContent in the tree: run_plain, run_late, run_avro's one and
    // run_mixed's two make 5, and none may carry a model.
    ObjectCollector collector = new ObjectCollector(new short[] {MIRStoreContent.ELEMENT_TYPE});
    directory.depthTraversal(collector);
    assertEquals(5, collector.getObjects().size());
    for (Object content : collector.getObjects()) {
      assertNull(((MIRStoreContent) content).getModel());
    }
  }

  @Test
  public void runWarnsWhenNoTopicMatches() throws Exception {
    String log = run(options("Topics=no_such_topic_*"));
    assertTrue(log, log.contains("WARNING MBI_KAFKA_W0050 No matching topics: 'no_such_topic_*'."));
    assertEquals(0, folder(directory, BOOTSTRAP).getFolders().size());
  }

  @Test
  public void runWarnsOfFramedMessagesWithoutRegistry() throws Exception {
    File dir = tmp.newFolder();
    write(dir, "framed/1.txt", text("1"));
    upload("-topic_prefix", "w60_", "-init_by_kafka_avro_ser_with_gen_rec_val", dir.getPath());

    // An empty Schema Registry URL overrides the default, so framed messages cannot be resolved:
    // the bridge must warn W0060 and keep no content for the topic.
    String log = run(options("Topics=w60_framed", "Number of sample messages=1", "Schema Registry URL="));
    assertTrue(log, log.contains("WARNING MBI_KAFKA_W0060 The topic 'w60_framed' contains messages"));
    assertEquals(0, folder(folder(directory, BOOTSTRAP), "w60_framed").getStoreContents().size());
  }
}
