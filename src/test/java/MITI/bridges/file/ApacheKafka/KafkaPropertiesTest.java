/*
 * Unit tests of Uploader.makeKafkaProperties, the static builder of Kafka client properties, and
 * of the bridge's root naming; no cluster is needed. The ssl and plain helpers fix every argument
 * except those a test varies, and pass a callback that ignores its argument.
 */
package MITI.bridges.file.ApacheKafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import MITI.bridges.file.ApacheKafka.KafkaImportBridge.Uploader;
import MITI.bridges.file.ApacheKafka.KafkaImportBridge.Uploader.eSerDe;
import io.confluent.kafka.serializers.KafkaAvroSerializer;
import java.io.File;
import java.util.Properties;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KafkaPropertiesTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static Properties ssl(String trustStore, String keyStore) {
    // Argument order, as the assertions confirm: serde, bootstrap 'h:1', registry '', group null,
    // SSL on, trust store with password 'tp', key store with store password 'kp' and key password
    // 'kk', then empty JAAS, principal, kinit and krb5.
    return Uploader.makeKafkaProperties(eSerDe.esdByteArray, "h:1", "", null, true, trustStore, "tp", keyStore, "kp",
        "kk", "", "", "", "", line -> { });
  }

  private static Properties plain(eSerDe serde, String group, String jaas, String principal, String kinit, String krb5) {
    return Uploader.makeKafkaProperties(serde, "h:1", "http://r", group, false, "", "", "", "", "", jaas, principal,
        kinit, krb5, line -> { });
  }

  @Test
  public void sslTrustStoreFallsBackToJreStores() throws Exception {
    // java.home is pointed at the temp root so the JRE fallback looks in <tmp>/lib/security; it is
    // restored in finally because other code reads it.
    String javaHome = System.getProperty("java.home");
    File security = tmp.newFolder("lib", "security");
    try {
      System.setProperty("java.home", tmp.getRoot().getPath());
      // With no trust store given and no jssecacerts present, cacerts is chosen even though that
      // file does not exist; once jssecacerts exists it takes precedence.
      assertEquals(new File(security, "cacerts").getAbsolutePath(), ssl("", "").get("ssl.truststore.location"));
      new File(security, "jssecacerts").createNewFile();
      assertEquals(new File(security, "jssecacerts").getAbsolutePath(), ssl("", "").get("ssl.truststore.location"));
    } finally {
      System.setProperty("java.home", javaHome);
    }
    // An explicit trust store path and its password pass through unchanged, and SSL sets
    // security.protocol to SSL.
    Properties props = ssl("/t.jks", "");
    assertEquals("SSL", props.get("security.protocol"));
    assertEquals("/t.jks", props.get("ssl.truststore.location"));
    assertEquals("tp", props.get("ssl.truststore.password"));
  }

  @Test
  public void sslKeyStorePasswordsOnlyWithKeyStorePath() {
    // Without a key store path none of the three key-store entries is set, even though both
    // passwords were supplied.
    Properties without = ssl("/t.jks", "");
    assertFalse(without.containsKey("ssl.keystore.location"));
    assertFalse(without.containsKey("ssl.keystore.password"));
    assertFalse(without.containsKey("ssl.key.password"));
    Properties with = ssl("/t.jks", "/k.jks");
    assertEquals("/k.jks", with.get("ssl.keystore.location"));
    assertEquals("kp", with.get("ssl.keystore.password"));
    assertEquals("kk", with.get("ssl.key.password"));
    // A key store also sets ssl.client.auth to required.
    assertEquals("required", with.get("ssl.client.auth"));
  }

  @Test
  public void withoutSslJaasAndPrincipalChooseProtocolAndMechanism() {
    // No SSL and no JAAS file give PLAINTEXT, yet sasl.mechanism is still PLAIN; empty kinit and
    // krb5 values add no keys.
    Properties none = plain(eSerDe.esdByteArray, null, "", "", "", "");
    assertEquals("PLAINTEXT", none.get("security.protocol"));
    assertEquals("PLAIN", none.get("sasl.mechanism"));
    assertFalse(none.containsKey("sasl.kerberos.kinit.cmd"));
    assertFalse(none.containsKey("java.security.krb5.conf"));
    assertFalse(none.containsKey("ssl.truststore.location"));

    // A JAAS file plus a principal switch to SASL_PLAINTEXT with GSSAPI, and the principal becomes
    // the Kerberos service name.
    Properties kerberos = plain(eSerDe.esdByteArray, null, "/jaas.conf", "kafka", "/usr/bin/kinit", "/krb5.conf");
    assertEquals("SASL_PLAINTEXT", kerberos.get("security.protocol"));
    assertEquals("/jaas.conf", kerberos.get("java.security.auth.login.config"));
    assertEquals("GSSAPI", kerberos.get("sasl.mechanism"));
    assertEquals("kafka", kerberos.get("sasl.kerberos.service.name"));
    assertEquals("/usr/bin/kinit", kerberos.get("sasl.kerberos.kinit.cmd"));
    assertEquals("/krb5.conf", kerberos.get("java.security.krb5.conf"));
  }

  @Test
  public void serializerChoiceAndGroup() {
    Properties bytes = plain(eSerDe.esdByteArray, null, "", "", "", "");
    // Serializers are stored as Class objects, not class names; a null group leaves group.id
    // unset.
    assertEquals(ByteArraySerializer.class, bytes.get("value.serializer"));
    assertNull(bytes.get("group.id"));
    Properties avro = plain(eSerDe.esdKafkaAvro, "g1", "", "", "", "");
    assertEquals(KafkaAvroSerializer.class, avro.get("key.serializer"));
    assertEquals(KafkaAvroSerializer.class, avro.get("value.serializer"));
    assertEquals("g1", avro.get("group.id"));
    assertEquals("http://r", avro.get("schema.registry.url"));
    // esdUnknown sets no serializer or deserializer, while an empty group is still stored as ''.
    Properties unknown = plain(eSerDe.esdUnknown, "", "", "", "", "");
    assertFalse(unknown.containsKey("key.serializer"));
    assertFalse(unknown.containsKey("value.deserializer"));
    assertEquals("", unknown.get("group.id"));
  }

  @Test
  public void rootNameIsFirstServerMadeFitForAFolder() throws Exception {
    KafkaImportBridge bridge = new KafkaImportBridge();
    // The root is the first non-empty server in the list, so ',h2:9092,h3:9092' gives 'h2:9092'; a
    // list with no server, ',', keeps the whole string.
    assertEquals("h2:9092", bridge.makeRootName(",h2:9092,h3:9092"));
    assertEquals(",", bridge.makeRootName(","));
    assertEquals("a_b_c_d_e_f_g_h_i_j", SchemaRegistryRestClient.cleanWinPath("a\\b/c:d*e?f\"g<h>i|j"));
  }
}
