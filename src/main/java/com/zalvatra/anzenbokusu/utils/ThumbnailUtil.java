/*
 * Loads folder covers and file thumbnails into ImageViews through ImageLoader, and builds
 * thumbnail bitmaps from image and video files on disk. loadCover chooses between a stored
 * thumbnail, routed through loadImage, and a built-in cover drawable. loadImage in turn picks a
 * crop or rotate transform, or a fallback drawable from getPlaceholderRes when there are no
 * thumbnail bytes. getImageThumbnail and getVideoThumbnail decode, downscale and crop a bitmap,
 * then pass it to rotateByExif, which turns it by the file's EXIF orientation.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.io.IOException;

import unnamed.AppUtils;
import unnamed.ImageTransformHelper;
import unnamed.Logger;

public class ThumbnailUtil {

    /**
     * 加载文件夹封面
     */
    public static void loadCover(ImageView imageView, SafeBox safeBox, Context context, boolean isDarkMode) {
        // Cover types 1, 2 and -1 count as custom; the stored thumbnail is loaded with diskCache
        // true, and crop is true only when the box holds no files.
        if (hasCustomCover(safeBox)) {
            loadImage(imageView, safeBox.getThumbnail(), context, true, safeBox.getFileCount() <= 0,
                    safeBox.getFolderName(), isDarkMode, safeBox.getRotate());
        } else {
            // Built-in covers are chosen by the box's cover suffix, with one drawable set for dark
            // mode and another for light.
            imageView.setImageResource(isDarkMode ? FileUtils.getCoverResId(safeBox.getCoverSuffix()) : FileUtils.getCoverResIdAlt(safeBox.getCoverSuffix()));
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadImage(ImageView imageView, byte[] data, Context context,
                                  boolean diskCache, boolean crop, String boxTitle, boolean isDarkMode, int isRotate) {
        // The placeholder follows the global theme from AppUtils.isNightMode(); the isDarkMode
        // argument only decides whether the extra transform is applied.
        boolean nightMode = AppUtils.isNightMode();
        // Thumbnail bytes bypass both the disk and memory caches, so each bind decodes them again
        // and nothing is written to the loader's disk cache.
        if (data != null) {

            // isDarkMode selects the cropped variants; isRotate 0 means no rotation, and any other
            // value is mapped to degrees by FileUtils.getRotation.
            if (isDarkMode) {
                if (isRotate == 0) {
                    ImageLoader.with(context).load(data)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                            .apply(ImageTransformHelper.wrap(new CenterCrop()))
                            .into(imageView);
                } else {
                    ImageLoader.with(context).load(data)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                            .transform(new RotateCropTransform(FileUtils.getRotation(isRotate)))
                            .into(imageView);
                }
            } else if (isRotate == 0) {
                ImageLoader.with(context).load(data)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                        .into(imageView);
            } else {
                ImageLoader.with(context).load(data)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                        .transform(new RotateTransform(FileUtils.getRotation(isRotate)))
                        .into(imageView);
            }
        } else if (isDarkMode) {
            // Arguments bind by position: diskCache becomes isDefaultCover and crop becomes
            // diskCache, so from loadCover (true, fileCount <= 0) an empty box gets its
            // title-based cover and a non-empty one gets ic_cover_default.
            int drawableResId = getPlaceholderRes(diskCache, crop, boxTitle);
            ImageLoader.with(context).load(drawableResId)
                    .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                    .apply(ImageTransformHelper.wrap(new CenterCrop()))
                    .into(imageView);
        } else {
            int drawableResId = getPlaceholderRes(diskCache, crop, boxTitle);
            ImageLoader.with(context).load(drawableResId)
                    .placeholder(nightMode ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light)
                    .into(imageView);
        }
    }

    /**
     * Only non-default covers get the theme thumbnail placeholder; default covers get either the
     * title-based folder drawable or ic_cover_default, depending on the second flag.
     */
    private static int getPlaceholderRes(boolean isDefaultCover, boolean diskCache, String boxTitle) {
        if (isDefaultCover) {
            return diskCache ? getFolderPlaceholderRes(boxTitle) : R.drawable.ic_cover_default;
        } else {
            return AppUtils.isNightMode() ? R.drawable.ic_default_thumbnail_dark : R.drawable.ic_default_thumbnail_light;
        }
    }

    private static int getFolderPlaceholderRes(String mFolderTitle) {
        int res;
        // Titles are compared case-insensitively in several languages; an empty or null title, a
        // pictures title and any unmatched title all get ic_cover_default, so only video and file
        // titles change the drawable.
        if (TextUtils.isEmpty(mFolderTitle)) {
            res = R.drawable.ic_cover_default;
        } else if ("Pictures".equalsIgnoreCase(mFolderTitle)
                || "图片".equalsIgnoreCase(mFolderTitle) || "ピクチャ".equalsIgnoreCase(mFolderTitle)
                || "圖片".equalsIgnoreCase(mFolderTitle)) {

            res = R.drawable.ic_cover_default;
        } else if ("Videos".equalsIgnoreCase(mFolderTitle)
                || "视频".equalsIgnoreCase(mFolderTitle) || "ビデオ".equalsIgnoreCase(mFolderTitle)
                || "視頻".equalsIgnoreCase(mFolderTitle)) {

            res = R.drawable.ic_cover_video;
        } else if ("Files".equalsIgnoreCase(mFolderTitle)
                || "文件".equalsIgnoreCase(mFolderTitle) || "ファイル".equalsIgnoreCase(mFolderTitle)
                || "文件".equalsIgnoreCase(mFolderTitle)) {

            res = R.drawable.ic_cover_file;
        } else {
            res = R.drawable.ic_cover_default;
        }
        return res;
    }

    private static boolean hasCustomCover(SafeBox safeBox) {
        return 1 == safeBox.getCoverType() || 2 == safeBox.getCoverType()
                || -1 == safeBox.getCoverType();
    }

    public static boolean isPreviewable(FileInfo fileInfo) {
        // Types 1 and 2 are the codes PathUtils.getTypeFolderName names picture and video.
        return 1 == fileInfo.getType() || 2 == fileInfo.getType();
    }

    public static Bitmap getImageThumbnail(String path, int reqWidth, int reqHeight) {
        // 设置成了true,不占用内存，只获取bitmap宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass fills outWidth and outHeight, which calculateInSampleSize reads to
        // pick the subsampling factor.
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, options);
        // 这里一定要将其设置回false，因为之前我们将其设置成了true
        options.inJustDecodeBounds = false;
        // extractThumbnail center-crops to exactly reqWidth by reqHeight and, with
        // OPTIONS_RECYCLE_INPUT, recycles the sampled decode; a failed decode yields null, which
        // rotateByExif passes through.
        return rotateByExif(path, ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options),
                reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
    }

    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // A zero requested size would divide by zero below, so no subsampling is applied.
        if (reqHeight == 0 || reqWidth == 0) {
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {

            int widthRadio = width / reqWidth;
            int heightRadio = height / reqHeight;

            // The smaller ratio keeps both sides at least the requested size: 4000x3000 to 400x400
            // gives ratios 10 and 7, so 7, which the decoder rounds down to the power of two 4.
            inSampleSize = widthRadio < heightRadio ? widthRadio : heightRadio;
            // A ratio of 0 happens when only one side exceeds the request, e.g. 500x300 for
            // 400x400 gives 1 and 0, so it is clamped to 1.
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        }
        return inSampleSize;
    }

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // createVideoThumbnail grabs a frame sized by the given kind, which is then cropped to
        // width by height and rotated by any orientation tag read from the video path.
        return rotateByExif(videoPath, ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, kind),
                width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
    }

    private static Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degrees = getExifRotation(path);
        Logger.d("图片旋转角度: " + degrees);
        // A null bitmap or an unrotated file is returned as is, avoiding a needless copy.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        return rotateBitmap(bitmap, degrees);
    }

    private static int getExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored and transposed orientations, a
            // missing tag and an unreadable file all leave degree at 0.
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return degree;
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap newBitmap = null;
        try {
            // filter true smooths the resampled pixels; a failure thrown as an Exception is
            // logged, and the original bitmap is kept.
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        // createBitmap can return the source itself when no change is needed, so the input is
        // recycled only when a distinct copy replaced it.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }


}
