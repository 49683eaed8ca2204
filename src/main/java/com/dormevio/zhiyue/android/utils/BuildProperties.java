/*
 * Loads the system partition's build.prop into a Properties object once, when create builds the
 * instance, and answers lookups with a fallback value.
 */
package com.dormevio.zhiyue.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads properties from the system build.prop file.
 */

public class BuildProperties {

    private final Properties props;

    /**
     * Throws IOException if the file cannot be opened or read, and create passes that on to its
     * caller.
     */
    private BuildProperties() throws IOException {
        props = new Properties();
        FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        props.load(fis);
    }

    public String getProperty(String name, String defaultValue) {
        // The default comes back when the key is absent.
        return props.getProperty(name, defaultValue);
    }

    public static BuildProperties create() throws IOException {
        return new BuildProperties();
    }
}
