/*
 * Carries a request's outcome: code 200 for success or -1 otherwise, the parsed data, and the task
 * that produced it.
 */
package cn.talnovex.service.async;

/**
 * 服务器返回结果封装对象
 * 
 */
public class Response {
    /**
     * 服务器返回的数据
     */
    private Object data;
    /**
     * 请求结果代码，200表示请求成功，-1表示失败
     */
    private int code;
    private String body = "";
    private ListenableTask task;

    public Response() {

    }

    /**
     * HttpRequest and ListenableTask create it with code -1 and null data, then raise the code and
     * fill in the data on success.
     */
    public Response(int code, ListenableTask task, Object obj) {
        this.code = code;
        this.task = task;
        this.data = obj;
    }

    public int getCode() {
        return code;
    }

    
    public void setCode(int code) {
        this.code = code;
    }

    
    public void setData(Object data) {
        this.data = data;
    }
    
    public Object getData() {
        return data;
    }

}
