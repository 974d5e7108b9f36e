/*
 * Performs one blocking HTTP request on AsyncTask's background thread and returns a result holding
 * the status code, the body of a 200 response, or the exception that stopped the request. The
 * execute arguments are the URL, an optional method that defaults to GET, and an optional request
 * body. Errors are never thrown; any exception yields httpCode 0 with ex set.
 */
package com.obvator.mobilesdk.sdk.httphelper;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class AsyncHttpTask extends AsyncTask<String, String, AsyncHttpTask.AsyncHttpTaskResult> {


    @Override
    protected AsyncHttpTaskResult doInBackground(String... params) {

        try {

            String url = params[0];
            String method = "GET";

            if (params.length > 1)
                method = params[1];

            String data = null;
            if (params.length > 2)
                data = params[2];


            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

            con.setUseCaches(false);
            con.setRequestMethod(method);


            //写数据
            if (data != null) {
                con.setDoOutput(true);

                // getBytes encodes the body with the platform default charset.
                byte[] body = data.getBytes();
                con.connect();
                OutputStream os = con.getOutputStream();
                os.write(body);
                os.close();
            } else {

                con.connect();
            }


            AsyncHttpTaskResult result = new AsyncHttpTaskResult();
            result.responseData = null;
            result.ex = null;

            //返回代码, 先读代码: 4xx/5xx 时 getInputStream 会抛异常, 响应体在错误流里
            result.httpCode = con.getResponseCode();
            InputStream is = result.httpCode >= 400 ? con.getErrorStream() : con.getInputStream();
            Map<String, List<String>> resHeaderMap = con.getHeaderFields();

            // Only a 200 response keeps its body; other success codes, such as 204, leave
            // responseData null.
            if (result.httpCode == HttpURLConnection.HTTP_OK) {

                List<String> contentLengthValues = resHeaderMap.get("Content-Length");
                int size = is.available();

                // 没有 Content-Length (如分块传输) 时读到流结束
                int capacity = contentLengthValues == null ? Integer.MAX_VALUE : Integer.parseInt(contentLengthValues.get(0));
                // A negative header value is rejected here, and a non-numeric one makes parseInt
                // throw; both end in the catch with httpCode 0.
                if (capacity < 0) {
                    throw new IOException("Invalid Content-Length: " + capacity);
                }


                // Starting at min(capacity, 8192) avoids reserving space for Integer.MAX_VALUE
                // when the length is unknown.
                ByteArrayOutputStream resultStream = new ByteArrayOutputStream(Math.min(capacity, 8192));
                byte[] buffer = new byte[8192];
                // 一次read不一定读满, 循环读取直到长度足够或流结束
                int offset = 0;
                int count;
                // Each read asks for at most the bytes still owed, so no more than Content-Length
                // is kept; a length of 20000 is read as 8192, 8192 and 3616.
                while (offset < capacity && (count = is.read(buffer, 0, Math.min(buffer.length, capacity - offset))) != -1) {
                    resultStream.write(buffer, 0, count);
                    offset += count;
                }

                result.responseData = resultStream.toByteArray();
            }

            // getErrorStream returns null when an error response has no body.
            if (is != null)
                is.close();
            con.disconnect();

            return result;

        } catch (Exception ex) {

            ex.printStackTrace();

            AsyncHttpTaskResult result = new AsyncHttpTaskResult();
            result.httpCode = 0;
            result.responseData = null;
            result.ex = ex;

            return result;
        }
    }


    /**
     * 请求结果
     */
    public class AsyncHttpTaskResult {
        /**
         * httpCode is 0 when an exception occurred, and responseData is filled in only for a 200
         * response.
         */
        public int httpCode;
        public byte[] responseData;
        public Exception ex;
    }

}
