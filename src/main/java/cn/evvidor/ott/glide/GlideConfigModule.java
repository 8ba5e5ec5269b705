/*
 * Tunes Glide's memory use as Glide is built: applyOptions halves the bitmap pool and memory cache
 * sizes that MemorySizeCalculator proposes for this device, logs each halved size and asks
 * decoders for RGB_565; registerComponents adds nothing.
 */
package cn.evvidor.ott.glide;

import android.content.Context;

import cn.evvidor.ott.utils.Lg;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideConfigModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        initGlideParams(builder, context);
    }


    @Override
    public void registerComponents(Context context, Glide glide) {

    }


    /**
     * 优化Glide默认配置参数
     */
    private void initGlideParams(GlideBuilder builder, Context context) {
        //设置内存缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);

        int poolsize = calculator.getBitmapPoolSize();
        // Half the proposed size, cut toward zero by the int cast: a proposal of 8,000,001 bytes
        // gives 4,000,000.
        builder.setBitmapPool(new LruBitmapPool((int) (poolsize * 0.5)));
        Lg.d("initGlideParams-->BitmapPoolSize = " + ((int) (poolsize * 0.5)));


        int cacheSize = calculator.getMemoryCacheSize();
        // Same halving for the cache of decoded resources; both sizes are in bytes.
        builder.setMemoryCache(new LruResourceCache((int) (cacheSize * 0.5)));
        Lg.d("initGlideParams-->MemoryCacheSize = " + ((int) (cacheSize * 0.5)));

        //设置默认色彩方式RGB_565减小内存开销
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }
}
