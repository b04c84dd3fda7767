// Stand-in for the Schema Registry server: registers schemas and serves them by id, over HTTP on localhost.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class SchemaRegistryServer {
  private final List<String> schemas = new ArrayList<String>();
  private final HttpServer server;

  public SchemaRegistryServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** POST /subjects/<subject>/versions answers {"id": N}, the same schema text keeping its id; GET /schemas/ids/<id>. */
  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    JSONObject answer = new JSONObject();
    int status = 404;
    synchronized (schemas) {
      if (exchange.getRequestMethod().equals("POST") && path.matches("/subjects/[^/]+/versions")) {
        JSONObject request = (JSONObject) JSONValue.parse(
            new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        String schema = (String) request.get("schema");
        // Subjects are neither stored nor checked for compatibility, unlike the real registry,
        // which keeps versions per subject and rejects incompatible schemas by default.
        if (!schemas.contains(schema)) {
          schemas.add(schema);
        }
        answer.put("id", schemas.indexOf(schema) + 1);
        status = 200;
      } else if (exchange.getRequestMethod().equals("GET") && path.matches("/schemas/ids/\\d{1,9}")) {
        int id = Integer.parseInt(path.substring("/schemas/ids/".length()));
        if (id >= 1 && id <= schemas.size()) {
          answer.put("schema", schemas.get(id - 1));
          status = 200;
        }
      }
    }
    if (status != 200) {
      // The real registry also returns an error_code field.
      answer.put("message", "Not found");
    }
    byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/vnd.schemaregistry.v1+json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
