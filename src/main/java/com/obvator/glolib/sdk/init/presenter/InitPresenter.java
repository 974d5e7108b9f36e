/*
 * Loads the client configuration from the client.txt asset into a static InitModel. init reads the
 * file line by line, requires the text to parse as a JSON object, then maps the same text with
 * Gson. getInitModel returns null until a call to init has produced a model.
 */
package com.obvator.glolib.sdk.init.presenter;

import android.content.Context;

import com.facebook.internal.Validate;
import com.google.gson.Gson;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class InitPresenter {
    private static InitModel initModel;

    public static InitModel getInitModel() {
        return initModel;
    }

    public static void init(Context context){
        // Once a model exists later calls return at once; if the Gson mapping leaves it null, the
        // next call reads the file again.
        if( null != initModel ) return;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Lines are appended without their breaks, which leaves the JSON valid as long as no
            // string value spans lines.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("client.txt"), "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // Reading the config failed; parsing below still runs on whatever was read
            Utils.showToast( YGSDKContext.getApplicationContext(), YGSDKContext.getApplicationContext().getString( R.string.ygsdk_error_init ) );
        } finally {
            if( null != reader ){
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        JSONObject object = null;
        try {
            object = new JSONObject( builder.toString() );
        }catch ( JSONException e ){
            e.printStackTrace();
        }
        // If the text was not a JSON object, object is still null here, and Validate.notNull
        // throws with "client.txt" as the argument name, so Gson never runs.
        Validate.notNull( object, "client.txt" );
        try {
            // The text is parsed a second time because the JSONObject above serves only as the
            // format check.
            initModel = new Gson().fromJson( builder.toString(), InitModel.class );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

}
