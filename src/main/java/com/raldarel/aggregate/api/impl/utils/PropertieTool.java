package com.raldarel.aggregate.api.impl.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertieTool {

    public static Properties getProperties(Context context, String fileName) throws IOException {

        Properties properties = new Properties();
        // fileName is given without the extension; a missing asset throws IOException to the
        // caller.
        properties.load(context.getAssets().open(fileName + ".properties"));

        return properties;
    }

}
