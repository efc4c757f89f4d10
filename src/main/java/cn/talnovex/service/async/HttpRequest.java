/*
 * Performs one HTTP GET or POST on a pool thread and turns the body into a Response through the
 * given parser. doInBackground reads the URL and method from the first RequestParams and opens the
 * connection through ConnectionFactory. For POST it writes either a form or a multipart upload,
 * and it reads the body only on HTTP 200 or 206. The Response starts with code -1 and reaches the
 * listener through ListenableTask.onPostExecute unless the task is cancelled.
 */
package cn.talnovex.service.async;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.response.ResponseParser;
import cn.talnovex.utils.UrlEncoder;
import cn.talnovex.utils.log.AppLogger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequest extends ListenableTask {

    /**
     * 用于获取网络数据的URL
     */
    private String url;

    /**
     * 数据对应的http头信息
     */
    private List<NameValuePair> headers;

    /**
     * 数据解析做器
     */
    private ResponseParser parser;

    /**
     * 调用对象传递过来的参数
     */
    private RequestParams requestParams;

    /**
     * 表单数据
     */
    private List<NameValuePair> postParams;

    /**
     * 需要上传的文件
     */
    private Bitmap bitmap;

    /**
     * 文件上传时的名称
     */
    private String fileName;

    public HttpRequest(ResponseParser parser) {
        this.parser = parser;
    }

    public HttpRequest(ResponseParser parser, Bitmap bitmap, String fileName) {
        this.parser = parser;
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    private String buildUrl(String urlValue) {
        StringBuilder urlBuilder = new StringBuilder(urlValue);
        if (urlValue.contains("http://service.example/")) {
            if (urlValue.contains("?"))
                urlBuilder.append("&");
            else
                urlBuilder.append("?");
            urlBuilder.append("client=android");
            urlBuilder.append("&version=").append(1.0F);
        }
        return urlBuilder.toString();
    }

    @Override
    protected Response doInBackground(RequestParams... params) {
        // Code -1 is returned as is for an empty params array, null params or an empty url, and it
        // stays unless the server answers 200 or 206.
        Response response = new Response(-1, this,null);
        if (params.length > 0) {
            requestParams = params[0];
            if (requestParams != null) {
                url = requestParams.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    String value = buildUrl(url);
                    HttpURLConnection urlConnection = null;
                    try {
                        // This local url shadows the field; the whole URL, including the appended
                        // query, is encoded as UTF-8 before connecting.
                        URL url = new URL(UrlEncoder.encode(value, "utf-8"));
                        urlConnection = ConnectionFactory.openConnection(url, VcameraApp.getAppContext());
                        String httpmethod = requestParams.getString("httpmethod");
                        // Only the exact, case-sensitive string POST selects posting; any other or
                        // missing value falls back to GET.
                        if (!TextUtils.isEmpty(httpmethod) && "POST".equals(httpmethod)) {
                            urlConnection.setRequestMethod("POST");
                            // A bitmap given to the constructor switches the body to multipart,
                            // and the part is named uploadfile when no file name was set.
                            if (this.bitmap != null) {
                                if (TextUtils.isEmpty(fileName))
                                    fileName = "uploadfile";
                                ConnectionFactory.writeMultipart(urlConnection, value, postParams, this.bitmap, fileName);
                            } else {
                                ConnectionFactory.writeForm(urlConnection, value, postParams);
                            }
                        } else {
                            urlConnection.setRequestMethod("GET");
                            // Headers are applied only to GET requests.
                            if (headers != null && headers.size() > 0) {
                                for (NameValuePair header : headers) {
                                    urlConnection.setRequestProperty(header.getName(), header.getValue());
                                }
                            }

                        }

                        int httpCode = urlConnection.getResponseCode();
                        // A 206 is treated like a 200, and both are stored as code 200.
                        if (httpCode == HttpURLConnection.HTTP_OK || httpCode == HttpURLConnection.HTTP_PARTIAL) {
                            response.setCode(200);
                            // A cancelled task skips reading the body, so data stays null; an
                            // empty body or a missing parser also leaves data null.
                            if (!isCancelled()) {
                                String ret = ConnectionFactory.readStream(urlConnection.getInputStream());
                                if (!TextUtils.isEmpty(ret)) {
                                    if (parser != null) {
                                        response.setData(parser.parse(ret));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Every failure is logged with the URL and swallowed. The Response keeps
                        // whatever code was set before the failure, so a read error after a 200
                        // still reports 200.
                        AppLogger.log("RequestTask", "网络请求发生了异常:" + e.getMessage());
                        AppLogger.log("RequestTask", "异常URL：" + value);
                        e.printStackTrace();
                    } finally {
                        // Once a connection was opened, it is disconnected on every path.
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                }

            }

        }

        return response;
    }

    /**
     * When cancelled, this skips the listener call entirely instead of passing null on as finish
     * would.
     */
    @Override
    protected void onPostExecute(Response response) {
        if (!isCancelled())
            super.onPostExecute(response);
    }

    /**
     * These form fields are used only for POST and are passed to ConnectionFactory as set,
     * possibly null.
     */
    public void setPostParams(List<NameValuePair> postParams) {
        this.postParams = postParams;
    }

    /**
     * Calls onCancelled directly, which drops the listener so the result reaches nobody; the
     * future is not cancelled, and the request keeps running.
     */
    public void cancelRequest() {
        onCancelled();
    }
}
