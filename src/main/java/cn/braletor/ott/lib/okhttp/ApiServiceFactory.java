/*
 * Creates an ApiService proxy on one of RetrofitManager's three clients: cache-only, network-only
 * or request-driven caching. Each base URL shares one Retrofit, but every call makes a new proxy.
 */
package cn.braletor.ott.lib.okhttp;

public class ApiServiceFactory {

    public static ApiService getCacheApiService(String baseUrl) {
        return RetrofitManager.getInstance().getCacheRetrofit(baseUrl).create(ApiService.class);
    }

    public static ApiService getNetworkApiService(String baseUrl) {
        return RetrofitManager.getInstance().getNetworkRetrofit(baseUrl).create(ApiService.class);
    }

    public static ApiService getNormalApiService(String baseUrl) {
        return RetrofitManager.getInstance().getNormalRetrofit(baseUrl).create(ApiService.class);
    }

}
