/*
 * Lists the asset paths for the camera parameter database and for each voice mode's dictionary and
 * language model, with every .dic listed right before the .lm of the same name.
 */
package cn.talnovex.dao.constant;

public class ConstantData {
    // assets拷贝到 <存储>/VTMG/ 下的配置文件：相机参数库和语音识别的词典、语言模型
    public static final String[] CONFIG_FILES = {
            "config/camera.db",
            "config/main.dic", "config/main.lm",
            "config/menu.dic", "config/menu.lm",
            "config/foclig.dic", "config/foclig.lm",
            "config/clock.dic", "config/clock.lm",
            "config/setmenu.dic", "config/setmenu.lm",
            "config/camset.dic", "config/camset.lm",
            "config/picset.dic", "config/picset.lm"
    };
}
