/*
 * Video helpers built on MediaMetadataRetriever and ThumbnailUtils that read duration and
 * rotation, grab scaled frames and write a cover image. Missing files and failed reads return 0 or
 * null instead of throwing. Cover saving runs as an RxJava chain that builds a thumbnail on the io
 * scheduler and writes it to disk only when no cover exists yet.
 */
package com.obsato.tonight.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoUtils {

	private static final String TAG = VideoUtils.class.getSimpleName();
	
	public static Bitmap getVideoThumbnail(String filePath,
			int destWidth, int destHeight, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame after it is scaled down.
		return ThumbnailUtils.extractThumbnail(bitmap, destWidth, destHeight,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	public static Bitmap getVideoUtimeBitmap(MediaMetadataRetriever retriever,String path,long utime,
			int destWidth, int destHeight) {
		if (null == retriever) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			// The caller owns the retriever; it is not released here.
			retriever.setDataSource(path);
			// getFrameAtTime takes its time in microseconds.
			bitmap = retriever.getFrameAtTime(utime);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap,destWidth,destHeight,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static long checkVideoDurationValidation(String path) {
		if (!(new File(path)).exists()) {
			return 0;
		}
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			mmr.setDataSource(path);
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing duration gives Long.parseLong(null), which is caught, so the method
			// returns 0.
			return Long.parseLong(duration);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// An exception from release is swallowed so it cannot replace the value being
			// returned.
			if (mmr != null) {
				try {
					mmr.release();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return 0;
	}

	public static int checkVideoRotation(String path) {
		if (!(new File(path)).exists()) {
			return 0;
		}
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			mmr.setDataSource(path);
			// Below API 17 the rotation key is not read and the method returns 0.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				return Integer.parseInt(rotation);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mmr != null) {
				try {
					mmr.release();
				} catch (Exception e) {
				}
			}
		}
		return 0;
	}

	public static void saveLocalVideoPreImg(final String videoPath, final String coverPath){
		Observable.just(videoPath)
				.flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						// Ignores the emitted value and uses the captured paths.
						return getLocalVideoPreImgObser(videoPath,coverPath);
					}
				}).subscribe(new Subscriber<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(String s) {

			}
		});
	}

	public static Observable<String> getLocalVideoPreImgObser(final String videoPath, final String coverPath){
		return Observable.just(videoPath)
				.observeOn(Schedulers.io())
				.doOnNext(new Action1<String>() {
					@Override
					public void call(String s) {
						// An existing cover file is left untouched.
						if(!FileUtils.isFileExists(coverPath)){
							Bitmap bmp = getVideoThumbnail(
									videoPath,
									368,
									640,
									MediaStore.Images.Thumbnails.MINI_KIND);
							BitmapUtil.saveBitmapToDisk(coverPath, bmp);
						}
					}
				});
	}

	public static int getVideoOutBitrate(String fliePath,long duration) {
		// a zero or negative duration (unknown length) would divide by zero
		if (FileUtils.isFileExists(fliePath) && duration > 0) {
			// With duration in milliseconds, as checkVideoDurationValidation gives, this is
			// kilobits per second: 1,000,000 bytes over 10,000 ms gives 8,000,000 / 10,000 = 800.
			return (int) ((FileUtils.getFileSize(fliePath) * 8L) / duration);
		}
		return 0;
	}
}
