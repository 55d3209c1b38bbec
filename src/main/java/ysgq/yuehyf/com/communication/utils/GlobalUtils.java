/*
 * Static, mutable fields shared across the app: server address parts, user, class and course ids,
 * language, device connection state and broadcast action names.
 */
package ysgq.yuehyf.com.communication.utils;

public class GlobalUtils {
    /**
     * This value is joined with url_extr into the Retrofit base URL when RetrofitUtils first
     * builds its client, so changes made after that build are not picked up.
     */
    public static String baseUrl="http://www.pianoclass.example";
    public static String url_extr="/yp-web/i/";

    public static String uid="";
    public static String versioncode="";    //版本号

    public static String classId="";            //班级Id
    public static String language="zh";          //语言标识位默认中文

    //Action
    public static final String PAD_CAST = "action_pad";
    public static final String PHONE_CAST = "action_phone";

    public static String deviceID = "";
    public static boolean isConnet=false;
    public static final String CONNECTWIFIDEVICE = "CONNECTWIFIDEVICE";

    public static String courseId = "";
}
