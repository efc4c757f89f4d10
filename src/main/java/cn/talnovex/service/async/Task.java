package cn.talnovex.service.async;

public interface Task {

    void onResponse(Response response);

}
