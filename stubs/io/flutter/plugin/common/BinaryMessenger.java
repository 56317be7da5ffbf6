// Stand-in for the Flutter engine's BinaryMessenger (the engine is not served here): instead of
// passing messages to Dart, it keeps each channel's handler under the channel's name, where the
// example and the tests reach it as Dart would.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public final Map<String, Object> handlers = new HashMap<>();
}
