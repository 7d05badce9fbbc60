// Stand-in for the Cocos engine's JS bridge: there is no JavaScript engine here, so each script
// that the Java side hands to JS is recorded and printed, and a run shows what reached JS.
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        SCRIPTS.add(script);
        System.out.println("JS <- " + script);
    }
}
