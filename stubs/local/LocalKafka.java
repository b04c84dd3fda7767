// Starts a local cluster to run the bridge against: ZooKeeper, the real Kafka broker and the Schema
// Registry stand-in, with their data in a temporary folder.
package local;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;
import org.apache.hadoop.fs.FileUtil;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

public class LocalKafka {
  private final File dataDir;
  private final ServerCnxnFactory zookeeper;
  private final KafkaServerStartable kafka;
  private final SchemaRegistryServer registry;

  /** The broker listens on localhost:kafkaPort; brokerProperties add to or replace its settings. */
  public LocalKafka(int kafkaPort, int registryPort, Properties brokerProperties) throws Exception {
    dataDir = Files.createTempDirectory("local-kafka").toFile();
    File zookeeperDir = new File(dataDir, "zookeeper");
    zookeeper = ServerCnxnFactory.createFactory(new InetSocketAddress("localhost", 0), 60);
    zookeeper.startup(new ZooKeeperServer(zookeeperDir, zookeeperDir, 2000));

    Properties props = new Properties();
    props.put("broker.id", "0");
    props.put("zookeeper.connect", "localhost:" + zookeeper.getLocalPort());
    props.put("listeners", "PLAINTEXT://localhost:" + kafkaPort);
    props.put("log.dirs", new File(dataDir, "kafka").getPath());
    // Kafka defaults these replication factors to 3 and the min ISR to 2, which one broker can't
    // satisfy, so the internal topics would not be created.
    props.put("offsets.topic.replication.factor", "1");
    props.put("offsets.topic.num.partitions", "1");
    props.put("transaction.state.log.replication.factor", "1");
    props.put("transaction.state.log.min.isr", "1");
    // Kafka waits 3000 ms by default before the first consumer group rebalance.
    props.put("group.initial.rebalance.delay.ms", "0");
    props.putAll(brokerProperties);
    kafka = new KafkaServerStartable(KafkaConfig.fromProps(props));
    kafka.startup();

    registry = new SchemaRegistryServer(registryPort);
  }

  public void stop() {
    registry.stop();
    kafka.shutdown();
    kafka.awaitShutdown();
    zookeeper.shutdown();
    FileUtil.fullyDelete(dataDir);
  }

  public static void main(String[] args) throws Exception {
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.WARN);
    LocalKafka cluster = new LocalKafka(9092, 8081, new Properties());
    Runtime.getRuntime().addShutdownHook(new Thread(cluster::stop));
    System.out.println("Kafka on localhost:9092, Schema Registry on http://localhost:8081. Ctrl-C stops both.");
    Thread.currentThread().join();
  }
}
