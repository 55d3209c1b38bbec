/*
 * Retrofit service interface: each method maps to one endpoint path, resolved against the base URL
 * of the Retrofit instance that creates it. Each returns an unexecuted Call, which the caller runs
 * with execute or enqueue. @Query arguments go into the URL query string even on POST, and a null
 * argument leaves that parameter out. @Body arguments are sent as the given RequestBody.
 * downloadFileWithDynamicUrlSync takes a full URL that replaces the base URL, and @Streaming
 * leaves its body unbuffered until the caller reads it.
 */
package ysgq.yuehyf.com.communication.proxy;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import ysgq.yuehyf.com.communication.bean.GsonGetCourseFileListBean;
import ysgq.yuehyf.com.communication.bean.GsonGetCourseIndexBean;
import ysgq.yuehyf.com.communication.bean.GsonGetMusicItemListBean;
import ysgq.yuehyf.com.communication.bean.GsonGetMusiclibraryBean;
import ysgq.yuehyf.com.communication.bean.GsonGetMusiclibraryDetailBean;
import ysgq.yuehyf.com.communication.bean.GsonGetMyMusiclibraryDetailBean;
import ysgq.yuehyf.com.communication.bean.GsonLoginScanStatusBean;
import ysgq.yuehyf.com.communication.bean.GsonOrgHomeWorkBean;
import ysgq.yuehyf.com.communication.bean.GsonOrgHomeWorkDetailBean;
import ysgq.yuehyf.com.communication.bean.GsonQPlistBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.bean.GsonStuInfoBean;
import ysgq.yuehyf.com.communication.bean.GsonTokenBean;
import ysgq.yuehyf.com.communication.bean.GsonTokenUSER_img;
import ysgq.yuehyf.com.communication.bean.GsonUserInfoBean;
import ysgq.yuehyf.com.communication.bean.GsongetTeacherClassListBean;

public interface MyRetrofitServer {
    /**
     * One reply carries the image, video and midi upload details of GsonTokenBean.
     */
    @POST("qiniu/getUploadToken")
    Call<GsonTokenBean> postToken();
    @POST("qiniu/getImageUploadToken")
    Call<GsonTokenUSER_img> getImageUploadToken();
    @POST("qiniu/getFileUploadToken")
    Call<GsonTokenUSER_img> getFileUploadToken(@Query("suffix") String suffix);

    @POST("edu/record")
    Call<GsonSimpleBean> record(@Body RequestBody body);
    /**
     * 下载文件，自定义链接
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * Both credentials travel as URL query parameters; the reply's resultData is a UserInfo.
     */
    @POST("user/loginPad")
    Call<GsonUserInfoBean> loginPad(@Query("username")String username,@Query("password")String password);

    /**
     * getScanStatus and tLogin both send a code as the scancode parameter, and tLogin answers with
     * the same UserInfo wrapper as loginPad.
     */
    @POST("user/createScanCode")
    Call<GsonSimpleBean> createScanCode();

    @POST("user/getScanStatus")
    Call<GsonLoginScanStatusBean> getScanStatus(@Query("scancode") String scancode);

    @POST("user/tLogin")
    Call<GsonUserInfoBean> tLogin(@Query("scancode")String scancode);

    @POST("edu/getTeacherClass3List")
    Call<GsongetTeacherClassListBean> getTeacherClass3List(@Body RequestBody body);

    @POST("edu/getMyMusiclibraryDetail")
    Call<GsonGetMyMusiclibraryDetailBean>getMyMusiclibraryDetail(@Query("userId")String userId);

    @POST("edu/getMusiclibraryDetail")
    Call<GsonGetMusiclibraryDetailBean>getMusiclibraryDetail(@Query("userId")String userId, @Query("musiclibraryId")String musiclibraryId);

    @POST("edu/getMusicItemList")
    Call<GsonGetMusicItemListBean>getMusicItemList(@Query("userId")String userId, @Query("musicId")String musicId);

    @POST("edu/getCourseMusicList")
    Call<GsonQPlistBean>getCourseMusicList(@Query("userId")String userId, @Query("courseId")String courseId);

    /**
     * duration is a boxed Double, so passing null drops the duration parameter from the URL rather
     * than sending 0.
     */
    @POST("edu/endCourse")
    Call<GsonSimpleBean>endCourse(@Query("userId")String userId, @Query("courseId")String courseId,@Query("duration")Double duration);

    @POST("edu/goCourse")
    Call<GsonSimpleBean>goCourse(@Query("userId")String userId,@Query("classId")String classId);

    /**
     * seatnum is a String here though StudentListInfo keeps it as an int, so callers convert it;
     * seat 3, for example, is sent as seatnum=3.
     */
    @POST("edu/setSeat")
    Call<GsonSimpleBean>setSeat(@Query("userId")String userId, @Query("classStudentId")String classStudentId, @Query("seatnum")String seatnum);

    @POST("edu/getStudentInfo")
    Call<GsonStuInfoBean>getStudentInfo(@Query("userId")String userId, @Query("studentUserId")String studentUserId);

    @POST("edu/delMyEduMusic")
    Call<GsonSimpleBean>delMyEduMusic(@Query("userId")String userId, @Query("musicId")String musicId);
    @POST("edu/addMusic")
    Call<GsonSimpleBean>addMusic(@Query("userId")String userId, @Query("courseId")String courseId, @Query("cover")String cover);
    @POST("edu/delMusic")
    Call<GsonSimpleBean>delMusic(@Query("userId")String userId, @Query("courseMusicId")String courseMusicId);

    @POST("edu/getCourseIndex")
    Call<GsonGetCourseIndexBean>getCourseIndex(@Query("userId")String userId, @Query("courseId")String courseId);

    @POST("edu/getCourseFileList")
    Call<GsonGetCourseFileListBean>getCourseFileList(@Query("userId")String userId, @Query("courseId")String courseId);
    @POST("edu/addCourseFile")
    Call<GsonSimpleBean>addCourseFile( @Body RequestBody body);
    @POST("edu/delCourseFile")
    Call<GsonSimpleBean>delCourseFile(@Query("userId")String userId, @Query("courseFileId")String courseFileId);

    @POST("edu/getHomeworkList")
    Call<GsonOrgHomeWorkBean>getHomeworkList( @Body RequestBody body);

    /**
     * Takes only the homework id, with no userId, and returns a single HomeWorkDetail.
     */
    @POST("edu/getHomeworkDetail")
    Call<GsonOrgHomeWorkDetailBean>getHomeworkDetail(@Query("id") String id);

    @POST("edu/getMusiclibrary")
    Call<GsonGetMusiclibraryBean>getMusiclibrary(@Body RequestBody body);

    @POST("edu/courseFlower")
    Call<GsonSimpleBean>courseFlower( @Body RequestBody body);
    @POST("edu/courseComment")
    Call<GsonSimpleBean>courseComment( @Body RequestBody body);

    /**
     * systemType=3 is fixed in the path itself, and the reply comes back as an unparsed
     * ResponseBody with no replyCode, which the caller must read and close.
     */
    @POST("sys/version?systemType=3")
    Call<ResponseBody> getVersion();

}
