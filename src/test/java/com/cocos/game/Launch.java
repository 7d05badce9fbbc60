/*
 * Runs a text script of static Java calls against the launched app. Each line is parsed by CALL
 * and ARG, its class is resolved through type, and a public method is picked by name, argument
 * count and parameter types, then invoked with converted arguments. A settle after each call
 * drains the looper, so the JS scripts that call causes print under its own header.
 */
package com.cocos.game;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: launches the app from its manifest under Robolectric, then plays the engine's part of
 * JS, one call per line (e.g. {@code BridgeJS.nativeGA("lvl", "{\"lv\":3}")}) from the file named
 * by -Djs (example.calls when unset), and prints every script that reached JS.
 * Run: mvn -B -q test -Dtest=Launch -Djs=example.calls
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * A method qualifies only if every parameter type is in this list, since only these are built
     * from text.
     */
    private static final List<Class<?>> SIMPLE = Arrays.asList(
            String.class, int.class, long.class, boolean.class, org.json.JSONObject.class);
    /**
     * Tried in order; the first prefix that loads wins, then the bare name, so BridgeJS resolves
     * to com.cocos.game.BridgeJS if that exists.
     */
    private static final String[] PACKAGES = {"com.cocos.game.", "com.cocos.game.SDK.", "com.PelnoVia."};
    /**
     * The class name cannot contain '(', so "a.b.C.m(1)" splits into class a.b.C, method m and
     * argument text 1.
     */
    private static final Pattern CALL = Pattern.compile("\\s*([\\w.]+)\\.(\\w+)\\((.*)\\)\\s*;?\\s*");
    /**
     * Group 2 is a quoted argument's inner text with its escapes still in; an unquoted argument
     * stops at a comma or space, so JSON with spaces must be quoted.
     */
    private static final Pattern ARG = Pattern.compile("\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,\\s]+)\\s*(,|$)");

    @BeforeClass
    public static void servers() throws Exception {
        AppHarness.startServers();
    }

    @Test
    public void run() throws Exception {
        System.out.println("== launch");
        AppHarness.launch();
        AppHarness.settle();
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("js", "example.calls")));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("== " + line.trim());
            try {
                call(line);
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
            AppHarness.settle();
        }
        System.out.println("== activity finishing: " + AppActivity.Instance.isFinishing());
    }

    private static void call(String line) throws Exception {
        Matcher m = CALL.matcher(line);
        if (!m.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        List<String> args = new ArrayList<>();
        Matcher a = ARG.matcher(m.group(3));
        while (a.lookingAt() && a.end() > a.regionStart()) {
            // Parsing stops at the first text that does not match, ignoring the rest; "()" gives
            // no arguments.
            args.add(a.group(2) != null ? unescape(a.group(2)) : a.group(1));
            a.region(a.end(), a.regionEnd());
        }
        // The first match wins, and getMethods has no fixed order, so same-arity overloads with
        // simple types may resolve either way.
        for (Method method : type(m.group(1)).getMethods()) {
            if (method.getName().equals(m.group(2)) && method.getParameterCount() == args.size()
                    && SIMPLE.containsAll(Arrays.asList(method.getParameterTypes()))) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String v = args.get(i);
                    // A bad number throws NumberFormatException, reported by run; Boolean.valueOf
                    // gives false for anything but "true" in any case.
                    values[i] = types[i] == int.class ? Integer.valueOf(v)
                            : types[i] == long.class ? Long.valueOf(v)
                            : types[i] == boolean.class ? Boolean.valueOf(v)
                            : types[i] == org.json.JSONObject.class ? new org.json.JSONObject(v) : v;
                }
                // A null target means only static methods can run; an instance method throws
                // NullPointerException.
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("<- " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(line.trim());
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return Class.forName(name);
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Drops each backslash and keeps the next character as is, so \" becomes " but \n
            // becomes n; a trailing backslash stays.
            out.append(c == '\\' && i + 1 < s.length() ? s.charAt(++i) : c);
        }
        return out.toString();
    }
}
