/*
 * Loads a key/value properties file that ships in the app's assets into a new Properties object.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertieTool {

    public static Properties getProperties(Context context, String fileName) throws IOException {

        Properties properties = new Properties();
        // Callers pass only the base name; a missing asset throws IOException to the caller.
        try (InputStream in = context.getAssets().open(fileName + ".properties")) {
            properties.load(in);
        }

        return properties;
    }

}
