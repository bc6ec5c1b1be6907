/*
 * Turns the gap between a target timestamp and now into a localized "ago" phrase, using the
 * largest unit the gap reaches.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;

import com.zalvatra.anzenbokusu.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeAgoUtils
{

	static
	{
		new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
	}

	public static long getCurrentTime()
	{
		return System.currentTimeMillis();
	}

	public static String formatRelativeTime(long targetTime, Context context)
	{
		return formatRelativeTimeAt(targetTime, getCurrentTime(), context);
	}

	/**
	 * A year counts as 365 days and a month as 30, so a 45-day gap divides to 1 month. Gaps of 30
	 * to 59 minutes give the half-hour text. Anything shorter, including a target in the future,
	 * gives the just-now text.
	 */
	public static String formatRelativeTimeAt(long targetTime, long currentTime, Context context)
	{
		if (context == null)
		{
			return "";
		}

		final long timeDiff = currentTime - targetTime;

		if (timeDiff >= 31536000000L)
		{
			return context.getString(R.string.time_format_year_ago, (int) (timeDiff / 31536000000L));
		}
		if (timeDiff >= 2592000000L)
		{
			return context.getString(R.string.time_format_month_ago, (int) (timeDiff / 2592000000L));
		}
		if (timeDiff >= 86400000L)
		{
			return context.getString(R.string.time_format_day_ago, (int) (timeDiff / 86400000L));
		}
		if (timeDiff >= 3600000L)
		{
			return context.getString(R.string.time_format_hour_ago, (int) (timeDiff / 3600000L));
		}
		if (timeDiff >= 1800000L)
		{
			return context.getString(R.string.time_format_half_hour_ago);
		}
		return context.getString(R.string.time_format_just_now);
	}

}
