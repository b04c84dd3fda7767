/*
 * Fetches schema text from one or more registry servers over HTTP GET. The constructor splits the
 * comma-separated URL list and keeps the credentials. getSchema tries each URL in turn, returns
 * the first HTTP 200 body and logs every other answer or I/O failure before moving on.
 * cleanWinPath is an unrelated static helper for names used as folders.
 */
package MITI.bridges.file.ApacheKafka;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import MITI.messages.MIRModelBridge.BLIB;

/**
 * Reads schemas from a Schema Registry over its REST interface.
 */
public class SchemaRegistryRestClient {
  /**
   * The base URLs exactly as split, still untrimmed; blank entries are skipped at request time
   * rather than here.
   */
  private final String[] imvUrls;
  private final String imvUser;
  private final String imvPassword;

  /**
   * registryUrl is a comma-separated list of URLs, tried in turn. The user name and password are
   * sent with HTTP basic authentication when the user name is not null.
   */
  public SchemaRegistryRestClient(String registryUrl, String user, String password) {
    // A null registryUrl throws here; a string with no comma gives a one-element array.
    imvUrls = registryUrl.split(",");
    imvUser = user;
    imvPassword = password;
  }

  /**
   * The registry's answer to GET <url>/schemas/ids/<id>, a JSON object whose "schema" field holds
   * the schema text, from the first URL that answers it; null when none does.
   */
  public String getSchema(String id) {
    for (String lclUrl : imvUrls) {
      lclUrl = lclUrl.trim();
      if (lclUrl.isEmpty()) {
        continue;
      }
      try {
        HttpURLConnection lclConnection = (HttpURLConnection) new URL(lclUrl.replaceAll("/+$", "") + "/schemas/ids/" + id).openConnection();
        if (null != imvUser) {
          // A null password is sent as empty, so user 'u' gives the credentials 'u:' before Base64
          // encoding.
          String lclCredentials = imvUser + ":" + (null == imvPassword ? "" : imvPassword);
          lclConnection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(lclCredentials.getBytes(StandardCharsets.UTF_8)));
        }
        // getResponseCode performs the request, so a refused connection surfaces here as an
        // IOException and the loop moves to the next URL.
        if (lclConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          try (InputStream lclStream = lclConnection.getInputStream()) {
            ByteArrayOutputStream lclBody = new ByteArrayOutputStream();
            byte[] lclBuff = new byte[4096];
            // The whole body is gathered before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes whole.
            for (int lclLen; (lclLen = lclStream.read(lclBuff)) > 0; ) {
              lclBody.write(lclBuff, 0, lclLen);
            }
            return new String(lclBody.toByteArray(), StandardCharsets.UTF_8);
          }
        }
        BLIB.DBG_DEBUG.log("Schema registry '" + lclUrl + "' answered " + lclConnection.getResponseCode() + " for schema ID = " + id);
      } catch (IOException exc) {
        BLIB.DBG_DEBUG.log("Schema registry '" + lclUrl + "' is not available: " + exc.getMessage());
      }
    }
    // Reached when every URL was blank, failed, or answered other than 200, as for an id the
    // registry lacks.
    return null;
  }

  /**
   * Makes a name fit to be a folder name on Windows too: each of \ / : * ? " < > | becomes '_'.
   */
  public static String cleanWinPath(String tPath) {
    return tPath.replaceAll("[\\\\/:*?\"<>|]", "_");
  }
}
