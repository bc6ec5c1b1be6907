/*
 * Launches a camera app and later collects paths of images and videos that the media store added
 * since that launch. openCamera records launchTime. getMediaPaths then reads the newest image rows
 * and appends getVideoPaths, keeping only rows whose DATE_ADDED isTimeNotBefore judges not earlier
 * than launchTime. launchTime and cameraMode are static and shared by all calls. Until openCamera
 * runs, launchTime stays Long.MAX_VALUE, which ordinary DATE_ADDED values fall before, so the
 * lists come out empty.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class MediaPathUtils
{

	private static long launchTime = Long.MAX_VALUE;
	// 0: not yet detected, 1: same unit, 2: seconds vs milliseconds, 3: milliseconds vs seconds
	private static int cameraMode;
	private static final String[] imageProjection = new String[]{ MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA };


	private static final String[] videoProjection = new String[]{ MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA };

	public static void openCamera(Activity activity)
	{
		// Set before launching so that media saved by the camera app falls at or after this
		// instant.
		launchTime = System.currentTimeMillis();
		Intent intent = new Intent();
		// The same intent is retried with each of the secure camera actions.
		// startActivityForResult throws when no activity handles an action, which moves on to the
		// next one, and a toast appears only after all three fail. Results return to the activity
		// under request code 1002.
		try
		{
			intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			activity.startActivityForResult(intent, 1002);
		}
		catch (Exception e1)
		{
			try
			{
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
				activity.startActivityForResult(intent, 1002);
			}
			catch (Exception e2)
			{
				try
				{
					intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
					activity.startActivityForResult(intent, 1002);
				}
				catch (Exception e)
				{
					ToastUtils.showToast(activity, activity.getString(R.string.text_format_cannot_open_camera, e.toString()));
				}
			}
		}
	}

	/**
	 * The time unit relation of both values is detected once from their digit counts
	 * (10 digits for seconds, 13 for milliseconds) and reused afterwards.
	 */
	private static boolean isTimeNotBefore(long time, long mediaTime)
	{
		if (cameraMode == 0)
		{
			// If the lengths fit none of the branches, cameraMode stays 0, so detection runs again
			// on the next call and the values are compared unconverted.
			final int timeLength = String.valueOf(time).length();
			final int mediaLength = String.valueOf(mediaTime).length();

			if (timeLength == mediaLength)
			{
				cameraMode = 1;
			}
			else if (timeLength == 10 && mediaLength == 13)
			{
				cameraMode = 2;
			}
			else if (timeLength == 13 && mediaLength == 10)
			{
				cameraMode = 3;
			}
		}

		switch (cameraMode)
		{
			case 2:
				time *= 1000;
				break;
			// Media store DATE_ADDED is in seconds, so a millisecond launch time lands here. For
			// example, 1,700,000,000,123 becomes 1,700,000,000, and a row added at 1,700,000,005
			// passes.
			case 3:
				time /= 1000;
				break;
		}

		return mediaTime - time >= 0;
	}

	/**
	 * The 200 newest rows of a media table. From Android 11 the media provider refuses a LIMIT
	 * inside the sort order, so from API 26 on the limit goes as its own query argument.
	 */
	private static Cursor queryNewest(Context context, Uri uri, String[] projection)
	{
		final String order = MediaStore.MediaColumns.DATE_ADDED + " DESC";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			final Bundle args = new Bundle();
			args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, order);
			args.putInt(ContentResolver.QUERY_ARG_LIMIT, 200);
			return context.getContentResolver().query(uri, projection, args, null);
		}
		// Before API 26 the limit is carried in the sort clause as offset 0 and count 200.
		return context.getContentResolver().query(uri, projection, null, null, order + " LIMIT 0,200");
	}

	public static List<String> getVideoPaths(Context context)
	{
		Cursor cursor = null;
		try
		{
			// Only the 200 newest rows are checked.
			cursor = queryNewest(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection);

			// Returns null for a null cursor or any exception, but an empty list when no row is
			// recent enough. The finally block closes the cursor on every path.
			if (cursor == null)
			{
				return null;
			}
			final List<String> paths = new ArrayList<>(cursor.getCount());

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				final long time = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
				if (isTimeNotBefore(launchTime, time))
				{
					final String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					paths.add(path);
				}
				cursor.moveToNext();
			}
			return paths;
		}
		catch (Exception e)
		{
			Logger.logError(e.toString());
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public static List<String> getMediaPaths(Context context)
	{
		Cursor cursor = null;
		try
		{
			cursor = queryNewest(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection);

			if (cursor == null)
			{
				return null;
			}
			final List<String> paths = new ArrayList<>(cursor.getCount());

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				final long time = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
				if (isTimeNotBefore(launchTime, time))
				{
					final String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					paths.add(path);
				}
				cursor.moveToNext();
			}

			// Videos are appended after the images. A null video result is ignored, so a failed
			// video query still returns the image paths. The image cursor stays open until the
			// finally block.
			final List<String> videoPaths = getVideoPaths(context);
			if (videoPaths != null && videoPaths.size() > 0)
			{
				paths.addAll(videoPaths);
			}

			return paths;
		}
		catch (Exception e)
		{
			Logger.logError(e.toString());
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

}
