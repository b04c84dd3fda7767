// Stand-in for the Schema Registry connector's Avro serializer: registers the schema of each value under
// "<topic>-key" or "<topic>-value" and frames the value as byte 0, the 4-byte schema id, then Avro binary.
package io.confluent.kafka.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericContainer;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class KafkaAvroSerializer implements Serializer<Object> {
  private String registryUrl;
  private boolean isKey;

  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    this.registryUrl = String.valueOf(configs.get("schema.registry.url")).split(",")[0].trim();
    this.isKey = isKey;
  }

  @Override
  public byte[] serialize(String topic, Object value) {
    // Any value that is not an Avro container gets the bytes schema here, so null or string values
    // fail; the real serializer returns null for null and maps primitives to their own schemas.
    Schema schema = value instanceof GenericContainer
        ? ((GenericContainer) value).getSchema()
        : Schema.create(Schema.Type.BYTES);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(0);
      // Registers on every call, where the real serializer caches the id.
      out.write(ByteBuffer.allocate(4).putInt(register(topic + (isKey ? "-key" : "-value"), schema)).array());
      BinaryEncoder encoder = EncoderFactory.get().binaryEncoder(out, null);
      new GenericDatumWriter<Object>(schema).write(value instanceof byte[] ? ByteBuffer.wrap((byte[]) value) : value,
          encoder);
      encoder.flush();
      return out.toByteArray();
    } catch (IOException | RuntimeException exc) {
      throw new SerializationException("Can't serialize Avro data for topic '" + topic + "'", exc);
    }
  }

  /** POST <url>/subjects/<subject>/versions with {"schema": text}; the answer is {"id": N}. */
  private int register(String subject, Schema schema) throws IOException {
    JSONObject request = new JSONObject();
    request.put("schema", schema.toString());
    HttpURLConnection connection = (HttpURLConnection) new URL(registryUrl + "/subjects/" + subject + "/versions")
        .openConnection();
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", "application/vnd.schemaregistry.v1+json");
    connection.setDoOutput(true);
    try (OutputStream body = connection.getOutputStream()) {
      body.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream answer = connection.getInputStream()) {
      JSONObject json = (JSONObject) JSONValue.parse(new InputStreamReader(answer, StandardCharsets.UTF_8));
      return ((Number) json.get("id")).intValue();
    }
  }

  @Override
  public void close() {
  }
}
