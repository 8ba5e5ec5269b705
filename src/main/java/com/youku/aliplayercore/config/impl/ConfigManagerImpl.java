/*
 * Loads player ability configuration into native code and reads values back from it. init picks a
 * source file and hands that path, together with a persist path, to native _init. Unless a test
 * file exists under /data/local/tmp, the source is the bundled player_ability.json asset, copied
 * into app storage once per app version. getConfig and updateConfig forward straight to native,
 * and getAliPlayerType parses the returned config string for the media type key.
 */
package com.youku.aliplayercore.config.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.config.ConfigManager;
import com.youku.aliplayercore.config.exception.ConfigManagerException;
import com.youku.aliplayercore.utils.ApcLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManagerImpl implements ConfigManager {
  private static final String TAG = "Ap_Core_" + ConfigManagerImpl.class.getSimpleName();

  private static final String ALIPLAYER_PLAYER_ABILITY_ASSETS_FILENAME = "player_ability.json";
  private static final String ALIPLAYER_PLAYER_ABILITY_PERSIST_FILENAME =
      "aliplayer_player_ability.json";

  private static final String ALIPLAYER_PLAYER_ABILITY_TEST_FILE =
      "/data/local/tmp/" + ALIPLAYER_PLAYER_ABILITY_ASSETS_FILENAME;

  private int mNativeContext;
  private static final String CONFIG_KEY_MEDIA_TYPE = "system_media_player_type";

  private static native void _create();

  private native void _finalize();

  private native void _init(String persistFilePath, String assetsFilePath);

  private native String _get_config(String key);

  private native int _update_config(String playerAbility);

  static {
    // Runs once when the class loads, before any instance exists to call the other native methods.
    _create();
  }

  /**
   * Builds a path in the app files dir whose name carries versionName and versionCode. For
   * example, 1.2 and 12 give aliplayer_player_ability_update_1.2_12.json, so an upgraded app finds
   * no file and copies its asset afresh. If the package lookup fails, the unversioned name is used
   * instead.
   */
  private String getUpdateFilePath(Context context) {
    String updateFilePath;
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    try {
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      updateFilePath = context.getFilesDir().getAbsolutePath()
          + File.separator
          + "aliplayer_player_ability_update_"
          + packageInfo.versionName
          + "_"
          + packageInfo.versionCode
          + ".json";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      updateFilePath = context.getFilesDir().getAbsolutePath()
          + File.separator
          + "aliplayer_player_ability_update.json";
    }
    return updateFilePath;
  }

  @Override public void init(Context context) {
    ApcLog.d(TAG, "init config path dir ", context.getFilesDir().getAbsolutePath());

    String persistFilePath = context.getFilesDir().getAbsolutePath()
        + File.separator
        + ALIPLAYER_PLAYER_ABILITY_PERSIST_FILENAME;

    String updateFilePath = getUpdateFilePath(context);
    // A config placed at the test path takes priority over the asset copy.
    if (!new File(ALIPLAYER_PLAYER_ABILITY_TEST_FILE).exists()) {
      //copy from asset to data/data
      InputStream inputStream = null;
      FileOutputStream fileOutputStream = null;
      try {
        File file = new File(updateFilePath);
        // A file left by an earlier run of the same app version is kept, so the asset is copied
        // only once per version.
        if (!file.exists()) {
          inputStream = context.getAssets().open(ALIPLAYER_PLAYER_ABILITY_ASSETS_FILENAME);
          fileOutputStream = new FileOutputStream(file);
          byte[] buffer = new byte[100 * 1024];
          int len = -1;
          // Copies in 100 KB chunks. Each chunk is also logged as text, trimmed to the bytes
          // actually read so leftover buffer content is not printed.
          while ((len = (inputStream.read(buffer))) != -1) {
            fileOutputStream.write(buffer, 0, len);
            byte[] trim = new byte[len];
            System.arraycopy(buffer, 0, trim, 0, trim.length);
            ApcLog.d(TAG, "buffer ", new String(trim));
          }
        } else {
          ApcLog.d(TAG, "file exits , ignore write update file ", file.getAbsolutePath());
        }
      } catch (IOException e) {
        ApcLog.e(TAG, "read and write " + context.getFilesDir().getAbsolutePath() + " dir failed ",
            e);
        // Removes a partly written file so the exists check does not keep it, and the next init
        // retries the copy.
        new File(updateFilePath).delete();
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (fileOutputStream != null) {
          try {
            fileOutputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      ApcLog.d(TAG, "use test config");
      File updateFile = new File(updateFilePath);
      if (updateFile.exists() && updateFile.isFile()) {
        // Deleting the asset copy makes the next start without the test file copy the asset again.
        updateFile.delete();
      }
      updateFilePath = ALIPLAYER_PLAYER_ABILITY_TEST_FILE;
    }
    ApcLog.d(TAG, " persistFilePath ", persistFilePath, ", updateFilePath ", updateFilePath);
    // Reached on every branch, so native init runs even when the copy failed and the file was
    // deleted.
    _init(persistFilePath, updateFilePath);
  }

  @Override public void release() {
    ApcLog.d(TAG, "release");
    _finalize();
  }

  @Override public AliPlayerType getAliPlayerType() {
    int mPlayerType = 0;
    // Parses the string native returns for a null key. If it is not a JSON object or lacks
    // system_media_player_type, the type stays 0 before mapping.
    String abilityString = getConfig(null);
    try {
      JSONObject jsonObject = new JSONObject(abilityString);
      if (jsonObject.has(CONFIG_KEY_MEDIA_TYPE)) {
        mPlayerType = jsonObject.getInt(CONFIG_KEY_MEDIA_TYPE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ApcLog.w(TAG, "getAliPlayerType failed");
    }
    ApcLog.d(TAG, "getAliPlayerType type ", String.valueOf(mPlayerType));
    return AliPlayerType.from(mPlayerType);
  }

  @Override public int updateConfig(String playerAbility) throws ConfigManagerException {
    ApcLog.d(TAG, "updateConfig");
    // Native returns 0 on success. Any other value, say -2, is thrown as the exception's detail
    // code, with the ability string in the message.
    int result = _update_config(playerAbility);
    if (result == 0) {
      return 0;
    } else {
      throw new ConfigManagerException(
          ConfigManagerException.ErrorCode.AliPlayerCore_Ability_Internal_Error, result,
          "playerAbility=" + playerAbility);
    }
  }

  @Override public String getConfig(String key) {
    ApcLog.d(TAG, "getConfig ", key);
    return _get_config(key);
  }
}
