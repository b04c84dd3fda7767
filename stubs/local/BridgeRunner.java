// Stand-in for the host program that loads the bridge: BridgeRunner test|browse|run "Option name=value" ...
package local;

import MITI.bridges.file.ApacheKafka.KafkaImportBridge;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRFolder;
import MITI.sdk.mix.MIRMixManager;
import java.util.HashMap;
import java.util.Map;

public class BridgeRunner {
  public static void main(String[] args) throws Exception {
    Map<String, String> values = new HashMap<String, String>();
    for (int ix = 1; ix < args.length; ix++) {
      int equals = args[ix].indexOf('=');
      values.put(args[ix].substring(0, equals), args[ix].substring(equals + 1));
    }
    BridgeOptions options = new BridgeOptions(values);
    KafkaImportBridge bridge = new KafkaImportBridge();
    if (args[0].equals("test")) {
      System.out.println("Connection test: " + bridge.test(options));
    } else if (args[0].equals("browse")) {
      for (MIRFolder folder : bridge.browse("", options).getFolders()) {
        System.out.println(folder.getName());
      }
    } else {
      bridge.run(options, new MIRMixManager());
    }
  }
}
