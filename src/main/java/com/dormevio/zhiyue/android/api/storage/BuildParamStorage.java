/*
 * Persists named build parameters and app resources as text files under the storage root, moving
 * any value still held in user preferences into its file when it is read. Each value has its own
 * file: a key "k" maps to "k_buildParamStorageLocal" and a resource "n" to "n_buildParamStorage".
 * Store methods write straight to the file; read methods look in preferences first and fall back
 * to the file. No method throws: IOExceptions are printed and dropped.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;

import java.io.IOException;

public class BuildParamStorage extends FileStorage {

    private final UserPreferences userSettings;

    /**
     * Suffix for parameter file names; storeBuildParam and readBuildParam both build names from
     * it, so they must agree.
     */
    private String localParamName = "buildParamStorageLocal";

    private String fileName = "buildParamStorage";

    public BuildParamStorage(StorageContext source, UserPreferences preferences) {
        super(source);
        this.userSettings = preferences;
    }

    public void storeBuildParam(String key, String value) {
        if (!StringUtils.isBlank(value)) {
            String paramFileName = key + "_" + this.localParamName;
            LogUtils.d("BuildParamStorage", "store = " + value);
            try {
                this.writeFile(value, paramFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String readBuildParam(String key) {
        String paramFileName = key + "_" + this.localParamName;
        // A non-blank preference value wins over the file and is returned as is, after being
        // copied into the file.
        String result = this.userSettings.getLocalBuildParam(key);
        if (StringUtils.isNotBlank(result)) {
            // 将偏好设置中的参数迁移到文件，写入失败时保留原数据
            boolean writeFailed = false;
            try {
                this.writeFile(result, paramFileName);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            } finally {
                // The flag is needed because the catch swallows the error; preferences are cleared
                // only after a good write, so a failed write leaves the value there to be tried
                // again on the next read.
                if (!writeFailed) {
                    this.userSettings.removeLocalBuildParam(key);
                }
            }
        } else {
            try {
                result = this.readFile(paramFileName);
            } catch (IOException e) {
                // On a read failure the blank value from preferences is what gets returned.
                e.printStackTrace();
            }
        }
        LogUtils.d("BuildParamStorage", "read = " + result);
        return result;
    }

    public void storeAppResource(String name, String value) {
        if (!StringUtils.isBlank(value)) {
            String resourceFileName = name + "_" + this.fileName;
            LogUtils.d("BuildParamStorage", "storeAppRes = " + value);
            try {
                this.writeFile(value, resourceFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String readAppResource(String name) {
        String result = this.userSettings.getAppRes(name);
        String resourceFileName = name + "_" + this.fileName;
        if (StringUtils.isNotBlank(result)) {
            // 将偏好设置中的资源迁移到文件，写入失败时保留原数据
            boolean writeFailed = false;
            try {
                this.writeFile(result, resourceFileName);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            } finally {
                if (!writeFailed) {
                    this.userSettings.removeAppRes(name);
                }
            }
        } else {
            try {
                result = this.readFile(resourceFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d("BuildParamStorage", "readAppRes read = " + result);
        return result;
    }
}
