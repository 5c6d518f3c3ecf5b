package com.dorrevex.bbt.network;

/**
 * Api接口控制类
 */
public class ApiUrl {

    // 基本地址，可用系统属性 bbt.baseUrl 指向其他服务器
    public static final String BaseUrl = System.getProperty("bbt.baseUrl", "https://bbt.example/");

    // 登录地址
    public static final String Url_LoginIn = "mobile/android/login.action?";

    //选择报修设备
    public static final String Url_getWgDevice = "mobile/android/getWgDevice.action?";

    //一键报修上传设备
    public static final String Url_UpLoadId = "mobile/android/sbGz.action?";

    //上传文件
    public static final String Url_uploadFile = "mobile/android/uploadFile.action";

    //提交故障
    public static final String Url_UpLoad = "mobile/android/saveGz.action?";

    //选择学校
    public static final String Url_shoolxx = "mobile/android/shoolxx.action?";

    //故障列表
    public static final String Url_FaultList="mobile/android/myList.action?";

    //故障详情
    public static final String Url_questionDetails="mobile/android/ckGz.action?";

    //用户评价
    public static final String Url_yhPj="mobile/android/yhPj.action?";

    //绑定推送
    public static final String Url_bindingPush="mobile/android/bindPush.action?";

    //解除推送绑定
    public static final String Url_unBindingPush="mobile/android/unbindPush.action?";

    //检查新版本
    public static final String Url_checkVersion="mobile/android/checkVersion.action?";

}
