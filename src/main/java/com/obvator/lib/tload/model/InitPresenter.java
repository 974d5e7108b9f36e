/*
 * Loads the SDK configuration from the JSON asset tloadconfig.txt and turns it into an InitModel.
 * It reads the whole file as one UTF-8 string, parses it, and copies each known key into the full
 * constructor. When the file is absent or the text is not valid JSON, it falls back to the default
 * model.
 */
package com.obvator.lib.tload.model;

import android.content.Context;

import com.obvator.lib.tload.utils.TLoadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class InitPresenter {
    private final static String TAG = InitPresenter.class.getSimpleName();

    public static InitModel readParamsFromAssets(Context context){
        String jsonname = "tloadconfig.txt";
        // Returns defaults early if the asset is missing, so a build without the config file still
        // gets a model.
        if( ! TLoadUtils.isExitInAssets(jsonname)) return new InitModel();

        BufferedReader br = null;

        StringBuilder stringBuilder = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(jsonname), "UTF-8"));

            // Lines are joined without newlines; in JSON a line break between tokens is only
            // whitespace, so valid input parses the same.
            for (String line; (line = br.readLine()) != null; ) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {}
            }
        }

        // An I/O error while reading is swallowed, keeping any text read so far. Incomplete or
        // empty text then fails to parse here, and defaults are returned.
        JSONObject rootObject = null;
        try {
            rootObject = new JSONObject(stringBuilder.toString());
        }catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        if( rootObject == null) return new InitModel();

        // The opt getters do not throw on a missing key: they yield "" for strings, 0 for longs
        // and false for booleans. So absent switches become false here even where the no-argument
        // defaults are true.
        String url = rootObject.optString("url");
        String logServerURL = rootObject.optString("logServerURL");
        String appId = rootObject.optString("appId");
        String versionCode = rootObject.optString("versionCode");
        String versionName = rootObject.optString("versionName");
        long mainObbSize = rootObject.optLong("mainObbSize");
        long extObbSize = rootObject.optLong("extObbSize");
        String mainObbMd5 = rootObject.optString("mainObbMd5");
        String extObbMd5 = rootObject.optString("extObbMd5");
        boolean isUseTLoad = rootObject.optBoolean("isUseTLoad");
        boolean isRecordMode = rootObject.optBoolean("isRecordMode");
        boolean isSendLog = rootObject.optBoolean("isSendLog");
        boolean isUseClearFunc = rootObject.optBoolean("isUseClearFunc");
        boolean isHaveMainObb = rootObject.optBoolean("isHaveMainObb");
        boolean isExtObbDownloadDirect = rootObject.optBoolean("isExtObbDownloadDirect");
        boolean isCanDownloadMainObb = rootObject.optBoolean("isCanDownloadMainObb");
        boolean isHaveExtObb = rootObject.optBoolean("isHaveExtObb");
        boolean isCanDownloadExtObb = rootObject.optBoolean("isCanDownloadExtObb");
        boolean isCanDownloadChip = rootObject.optBoolean("isCanDownloadChip");

        // Arguments follow the constructor's order, with isExtObbDownloadDirect before
        // isCanDownloadMainObb.
        return new InitModel(url,logServerURL,appId,versionCode,versionName,mainObbSize,extObbSize,mainObbMd5,extObbMd5,
                isUseTLoad,isRecordMode,isSendLog,isUseClearFunc,isHaveMainObb,isExtObbDownloadDirect,isCanDownloadMainObb,isHaveExtObb,isCanDownloadExtObb,isCanDownloadChip);
    }
}
