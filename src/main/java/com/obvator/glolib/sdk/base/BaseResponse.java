/*
 * Generic reply envelope that Gson fills from the JSON keys ErrorCode, ErrorMessage and Data, with
 * the payload typed by T.
 */
package com.obvator.glolib.sdk.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("ErrorCode")
    public int ErrorCode;
    @SerializedName("ErrorMessage")
    public String ErrorMessage;
    @SerializedName("Data")
    public T Data;

    @Override
    public String toString() {
        return "{ErrorCode:\"" + ErrorCode + "\", ErrorMessage:\"" + ErrorMessage + "\", Data:\"" + Data + "\"}";
    }


}
