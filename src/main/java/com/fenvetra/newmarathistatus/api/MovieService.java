/*
 * Declares the HTTP GET endpoints that Retrofit turns into requests. Each relative path is
 * resolved against the base URL of whichever Retrofit object from RetrofitManager creates the
 * interface. Every method returns a Call that the caller must execute or enqueue, and the Gson
 * converter decodes the JSON body into the declared model type. Each argument is sent as the named
 * query parameter, and Retrofit leaves a parameter out when its String argument is null.
 */
package com.fenvetra.newmarathistatus.api;

import com.fenvetra.newmarathistatus.models.AllAppConfig;
import com.fenvetra.newmarathistatus.models.AllCat;
import com.fenvetra.newmarathistatus.models.AllInsta;
import com.fenvetra.newmarathistatus.models.AllMainStatus;
import com.fenvetra.newmarathistatus.models.HomeStatus;
import com.fenvetra.newmarathistatus.models.TrendCatStatus;
import com.fenvetra.newmarathistatus.models.TrendCatVideo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MovieService {

    @GET("allcat.php")
    Call<AllCat> getAllCat();

    @GET("images.php")
    Call<AllMainStatus> getMainImages(@Query("page") int page, @Query("api") String api);


    @GET("status.php")
    Call<AllMainStatus> getMainStatus(@Query("page") int page, @Query("api") String api);

    @GET("catvideo.php")
    Call<AllMainStatus> getCatVideo(@Query("page") int page, @Query("cat") int cat, @Query("api") String api);

    @GET("catstatus.php")
    Call<AllMainStatus> getCatStatus(@Query("page") int page, @Query("type") int type, @Query("cat") int cat, @Query("api") String api);

    @GET("homestatus.php")
    Call<HomeStatus> getHomeStatus(@Query("api") String api);

    @GET("trendcatstatus.php")
    Call<TrendCatStatus> getTrendCatStatus(@Query("cat") int cat, @Query("type") int type, @Query("api") String api);

    @GET("trendcatvideo.php")
    Call<TrendCatVideo> getTrendCatVideo(@Query("cat") int cat,@Query("api") String api);

    @GET("updatecount.php")
    Call<String> updateCount(@Query("id") int id, @Query("what") int what, @Query("count") int count);

    /**
     * Returns the raw ResponseBody without decoding it, so the caller must read and close it.
     */
    @GET("updatereport.php")
    Call<ResponseBody> updateReport(@Query("id") int id, @Query("what") int what, @Query("count") int count, @Query("msg") String msg);

    /**
     * Hits the same path with the same three parameters as updateCount, so equal arguments produce
     * identical requests.
     */
    @GET("updatecount.php")
    Call<String> updateVideoCount(@Query("id") int id, @Query("what") int what, @Query("count") int count);

    @GET("videonew.php")
    Call<AllMainStatus> getVideo(@Query("page") int page, @Query("api") String api);

    /**
     * Unlike most endpoints here, this one and getUserStausAll send no api parameter.
     */
    @GET("videomain.php")
    Call<AllMainStatus> getVideoExcept(@Query("page") int page,@Query("lang") int lang, @Query("id") int id);

    @GET("userstatus.php")
    Call<AllMainStatus> getUserStausAll(@Query("page") int page,@Query("uid") String id);

    @GET("appconfig.php")
    Call<AllAppConfig> getAppConfig(@Query("api") String api);

    @GET("insta.php")
    Call<AllInsta> getAllInsta(@Query("api") String api);


}
