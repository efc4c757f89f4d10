/*
 * HTTP helpers that are used in sequence. First pick the server address and open a connection with
 * fixed timeouts. Then write either a URL-encoded form or a multipart body carrying one JPEG, and
 * finally read the reply as UTF-8 text. Each writer sets doOutput and the content type itself, so
 * it must run before the response code or body is read.
 */
package cn.talnovex.service.async;

import android.content.Context;
import android.graphics.Bitmap;

import cn.talnovex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 创建连接，写表单/文件上传数据，读取返回内容
 */
public class ConnectionFactory {

    /**
     * Every multipart body is split on this string, so no field value or image data may contain
     * it.
     */
    private static final String BOUNDARY = "----VcameraFormBoundary";

    /**
     * 服务器地址（更新服务器和微博上传接口）：系统属性vcamera.server，没有时取字符串server_url
     */
    public static String serverUrl(Context context) {
        return System.getProperty("vcamera.server", context.getString(R.string.server_url));
    }

    public static HttpURLConnection openConnection(URL url, Context context) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting gives up after 15 s and each read after 30 s. Either case throws
        // SocketTimeoutException from the call that was waiting.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(30 * 1000);
        return connection;
    }

    public static void writeForm(HttpURLConnection connection, String url, List<NameValuePair> params)
            throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Pairs are joined as name=value with & between them, and each side is
                // percent-encoded as UTF-8. A null value becomes empty: (a, null) and (b, "x y")
                // give a=&b=x+y.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        // doOutput must be set before getOutputStream. Writing output then makes HttpURLConnection
        // send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
    }

    public static void writeMultipart(HttpURLConnection connection, String url, List<NameValuePair> params,
            Bitmap bitmap, String fieldName) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // The whole body is built in memory first, so its exact byte count is known for
        // setFixedLengthStreamingMode before any byte is sent.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Each text field is its own part: a boundary line, a disposition header, a blank
                // line, then the value and CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                        + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The image part takes its name from fieldName and its filename from fieldName plus .jpg;
        // for example, "pic" gives filename "pic.jpg".
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                + "\"; filename=\"" + fieldName + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        // The bitmap is compressed as JPEG at quality 90 straight into the buffer, after the part
        // headers and before the closing delimiter.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        // This must come before getOutputStream, and it must equal the bytes written, or the
        // request fails.
        connection.setFixedLengthStreamingMode(out.size());
        OutputStream os = connection.getOutputStream();
        out.writeTo(os);
        os.close();
    }

    /**
     * Reads 4096-byte chunks until end of stream, closes the stream, and decodes all bytes at
     * once. Decoding once means a UTF-8 character split across two chunks still comes out whole.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int size;
        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
