/*
 * Retrofit multipart POST to android/index.php relative to the base URL, sending a "description"
 * text part and one file part.
 */
package cn.braletor.ott.lib.okhttp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {
    @Multipart
    @POST("android/index.php")
    Call<ResponseBody> uploadSingleFile(@Part("description") RequestBody description, @Part MultipartBody.Part file);
}
