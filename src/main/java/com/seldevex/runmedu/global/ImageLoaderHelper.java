/*
 * Builds the Universal Image Loader setup: a loader configuration with thread, memory and disk
 * cache limits read from app resources, and several display option sets that decide placeholders,
 * caching and decoding for each kind of picture. getImageLoaderConfiguration embeds the
 * resource-driven options from getDefaultDisplayImageOptions as the loader-wide default. The fixed
 * getters return per-call options for school backgrounds, avatars, growth, video and meal images.
 * All resource reads go through one static Resources handle taken from the application instance.
 */
package com.seldevex.runmedu.global;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.utils.DrawableUtil;
import com.seldevex.runmedu.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {
	/**
	 * Resolved once when the class is first loaded, so AppFrameApplication.getInstance() must
	 * already return the running application by then.
	 */
	private static Resources mRes = AppFrameApplication.getInstance().getResources(); 
	/**
	 * Each call builds a new options object from resource flags; RGB_565 uses 2 bytes per pixel
	 * instead of 4 but drops alpha, and the fade-in duration in milliseconds comes from an integer
	 * resource.
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		DisplayImageOptions defaultOptions;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.cacheInMemory(mRes.getBoolean(R.bool.EnableCacheInMemory))
		.cacheOnDisk(mRes.getBoolean(R.bool.EnableCacheOnDisk))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(mRes.getInteger(R.integer.FadeInBitmapDisplayer)));
		// Each placeholder is optional: when its flag is false the builder sets no image for that
		// state, and when true the drawable is looked up by the name held in a string resource.
		if(mRes.getBoolean(R.bool.EnableShowImageOnLoading)){
			builder = builder.showImageOnLoading( DrawableUtil.getImageIdByName(mRes.getString(R.string.ShowImageOnLoading)));
		}
		
		if(mRes.getBoolean(R.bool.EnableShowImageForEmptyUri)){
			builder = builder.showImageForEmptyUri(DrawableUtil.getImageIdByName(mRes.getString(R.string.ShowImageForEmptyUri)));
		}
		
		if(mRes.getBoolean(R.bool.EnableShowImageOnFail)){
			builder = builder.showImageOnFail(DrawableUtil.getImageIdByName(mRes.getString(R.string.ShowImageOnFail)));
		}
		
		defaultOptions = builder.build();;
		
		return defaultOptions;
	}
	
	/**
	 * cacheUrl is joined to "images/" with no separator, so it must end with one: "/cache/app/"
	 * gives "/cache/app/images/".
	 */
	public static ImageLoaderConfiguration getImageLoaderConfiguration(String cacheUrl) {
		File dir = FileUtil.createDir(cacheUrl + "images/");

		// Sizes in resources are megabytes: a MemoryCacheSize of 8 becomes 8*1024*1024 = 8388608
		// bytes, and these products are int, so values of 2048 or more would overflow. LIFO loads
		// the most recently queued image first, and the thread priority is NORM_PRIORITY - 2, that
		// is 3.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(AppFrameApplication.getInstance().getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(mRes.getInteger(R.integer.ThreadPoolSize))
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LRULimitedMemoryCache(mRes.getInteger(R.integer.MemoryCacheSize)*1024*1024))
				.memoryCacheExtraOptions(mRes.getInteger(R.integer.MemoryCacheExtraOptions_width), mRes.getInteger(R.integer.MemoryCacheExtraOptions_height))
				.memoryCacheSize(mRes.getInteger(R.integer.MemoryCacheSize)*1024*1024)
				.diskCacheSize(mRes.getInteger(R.integer.DiskCacheSize)*1024*1024)
				.diskCacheFileCount(mRes.getInteger(R.integer.DiskCacheFileCount))
				.defaultDisplayImageOptions(getDefaultDisplayImageOptions());
		try {
			// The LRU disk cache uses the directory created above, names files by the URL's hash
			// code and repeats the size and count limits, with the size computed as a long.
			builder.diskCache(new LruDiscCache(dir, null, new HashCodeFileNameGenerator(), mRes.getInteger(R.integer.DiskCacheSize)*1024*1024L, mRes.getInteger(R.integer.DiskCacheFileCount)));
		} catch (IOException e) {
			// fall back to the default size-limited disk cache
		}

		ImageLoaderConfiguration imageLoaderConfiguration = builder.build();
		return imageLoaderConfiguration;
	}
	
	/**
	 * The fixed getters below share one base of memory and disk caching, EXIF orientation, RGB_565
	 * decoding and integer subsampling, and differ in the placeholder drawable and whether it
	 * shows while loading.
	 */
	public static DisplayImageOptions getDisplaySchoolBgImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.schoolbg_default)              //default image for no image
		.showImageOnFail(R.drawable.schoolbg_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	/**
	 * Unlike the school background, the avatar also shows its default image while loading, so the
	 * view is never blank before the download ends.
	 */
	public static DisplayImageOptions getHeadImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_image_default)              //default image for no image
		.showImageOnFail(R.drawable.head_image_default)
		.showImageOnLoading(R.drawable.head_image_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	public static DisplayImageOptions getDisplayImageOptionsDefault(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_default)              //default image for no image
		.showImageOnFail(R.drawable.image_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	public static DisplayImageOptions getDisplayGrowthImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.footprint_content_default)              //default image for no image
		.showImageOnFail(R.drawable.footprint_content_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	public static DisplayImageOptions getDisplayBabyVideoImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.video_image_default)              //default image for no image
		.showImageOnFail(R.drawable.video_image_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	/**
	 * Like the avatar options, one drawable covers loading, an empty URI and failure.
	 */
	public static DisplayImageOptions getDisplayDailyMealImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.dailymealdefault)              //default image for no image
		.showImageOnFail(R.drawable.dailymealdefault)
		.showImageOnLoading(R.drawable.dailymealdefault)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
}
