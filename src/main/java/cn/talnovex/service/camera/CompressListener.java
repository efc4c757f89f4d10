package cn.talnovex.service.camera;

/**
 * 压缩的监听
 */
public interface CompressListener {

  //当压缩完成
  public void onCompressed();
}
