// Stand-in for the Schema Registry connector's Avro deserializer: only its class is named in the client
// properties, and nothing here deserializes with it.
package io.confluent.kafka.serializers;

import java.util.Map;
import org.apache.kafka.common.serialization.Deserializer;

public class KafkaAvroDeserializer implements Deserializer<Object> {
  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
  }

  @Override
  public Object deserialize(String topic, byte[] data) {
    // Always throws; the real one decodes registry-framed Avro data.
    throw new UnsupportedOperationException("Avro deserialization is not part of this stand-in");
  }

  @Override
  public void close() {
  }
}
