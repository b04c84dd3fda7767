/*
 * Integration tests of the Uploader command line against the shared cluster. Each test writes a
 * folder tree, runs TestCluster.upload in one init mode, reads the topic back from its start, and
 * checks keys, values or the schema the value points to. framedSchema decodes the Confluent wire
 * format used by the Avro modes: one zero magic byte, then a 4-byte schema id. It then looks that
 * id up in the registry.
 */
package MITI.bridges.file.ApacheKafka;

import static local.TestCluster.REGISTRY;
import static local.TestCluster.read;
import static local.TestCluster.upload;
import static local.TestCluster.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import local.TestCluster;
import org.apache.avro.Schema;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DecoderFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploaderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startCluster() throws Exception {
    TestCluster.start();
  }

  /** The schema that the registry holds for the id that frames a value: byte 0, then the id. */
  private static Schema framedSchema(byte[] value, String registryUrl) {
    // ByteBuffer reads big-endian by default, so the bytes 00 00 00 00 07 give id 7.
    ByteBuffer buffer = ByteBuffer.wrap(value);
    assertEquals(0, buffer.get());
    return TestCluster.registeredSchema(registryUrl, Integer.toString(buffer.getInt()));
  }

  @Test
  public void initMakesATopicOfEachSubFolderAndAMessageOfEachFile() throws Exception {
    File dir = tmp.newFolder();
    // Both files sit in 'my orders', which becomes topic up_my_orders: the space turns into '_'
    // and the prefix is added.
    File first = write(dir, "my orders/1.json", "{\"id\":1}".getBytes(StandardCharsets.UTF_8));
    File second = write(dir, "my orders/2.json", "{\"id\":2}".getBytes(StandardCharsets.UTF_8));
    // A file directly in the root belongs to no sub-folder, so it must produce no topic.
    write(dir, "top.txt", "left out".getBytes(StandardCharsets.UTF_8));

    upload("-topic_prefix", "up_", "-init", dir.getPath());

    List<ConsumerRecord<byte[], byte[]>> records = read("up_my_orders", 2);
    assertEquals(2, records.size());
    for (ConsumerRecord<byte[], byte[]> record : records) {
      // Each key is the source file's path as UTF-8 and each value its bytes unchanged; either
      // file is accepted for each record, so delivery order does not matter.
      File file = new File(new String(record.key(), StandardCharsets.UTF_8));
      assertTrue(file.equals(first) || file.equals(second));
      assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), record.value());
    }
    try (KafkaConsumer<byte[], byte[]> consumer = TestCluster.consumer()) {
      assertFalse(consumer.listTopics().containsKey("up_top.txt"));
    }
  }

  @Test
  public void avroSerializerWithByteArrayValuesFramesBytes() throws Exception {
    File dir = tmp.newFolder();
    write(dir, "bytes/m.txt", "hello".getBytes(StandardCharsets.UTF_8));

    upload("-topic_prefix", "up_", "-init_by_kafka_avro_ser_with_byte_arr_val", dir.getPath());

    byte[] value = read("up_bytes", 1).get(0).value();
    // The registry list is tried in turn: nothing answers on port 1.
    assertEquals(Schema.create(Schema.Type.BYTES), framedSchema(value, "http://localhost:1, " + REGISTRY));
    // Byte-array values are written as an Avro bytes value: after the 5-byte header comes a
    // one-byte length varint for length 5, so 'hello' starts at offset 6.
    assertEquals("hello", new String(value, 6, 5, StandardCharsets.UTF_8));
    // An id the registry does not hold gets a non-200 answer, so getSchema returns null.
    assertNull(new SchemaRegistryRestClient(REGISTRY, null, null).getSchema("99999"));
  }

  @Test
  public void avroSerializerWithGenericRecordValuesFramesMyRecord() throws Exception {
    File dir = tmp.newFolder();
    File file = write(dir, "records/m.txt", "hello".getBytes(StandardCharsets.UTF_8));

    upload("-topic_prefix", "up_", "-init_by_kafka_avro_ser_with_gen_rec_val", dir.getPath());

    byte[] value = read("up_records", 1).get(0).value();
    // Record values use a registered record schema named myrecord with three fields.
    Schema schema = framedSchema(value, REGISTRY);
    assertEquals("myrecord", schema.getName());
    assertEquals(3, schema.getFields().size());
    // The record holds the file's path, size and content.
    GenericRecord record = new GenericDatumReader<GenericRecord>(schema).read(null,
        DecoderFactory.get().binaryDecoder(value, 5, value.length - 5, null));
    assertEquals(file.getPath(), record.get("path").toString());
    // size is compared as text, '5' for the five bytes of 'hello', whatever its Avro type.
    assertEquals("5", record.get("size").toString());
    assertEquals("hello", record.get("value").toString());
  }

  @Test
  public void schemaRegistryModeSendsEachRecordOfAnAvroFile() throws Exception {
    // A one-field record schema; two records are written into an Avro container file under
    // 'users'.
    Schema schema = new Schema.Parser().parse(
        "{\"type\":\"record\",\"name\":\"user\",\"fields\":[{\"name\":\"name\",\"type\":\"string\"}]}");
    File dir = tmp.newFolder();
    File avro = new File(dir, "users/users.avro");
    avro.getParentFile().mkdirs();
    try (DataFileWriter<GenericRecord> writer = new DataFileWriter<GenericRecord>(
        new GenericDatumWriter<GenericRecord>(schema))) {
      writer.create(schema, avro);
      for (String name : new String[] {"ann", "bob"}) {
        GenericRecord user = new GenericData.Record(schema);
        user.put("name", name);
        writer.append(user);
      }
    }

    // This mode sends each record of an .avro file as its own message, so two records give two
    // messages, each framed with the id of the file's schema.
    upload("-topic_prefix", "up_", "-init_with_schema_registry", dir.getPath());

    List<ConsumerRecord<byte[], byte[]>> records = read("up_users", 2);
    assertEquals(2, records.size());
    for (ConsumerRecord<byte[], byte[]> record : records) {
      assertEquals(schema, framedSchema(record.value(), REGISTRY));
    }
  }
}
