/*
 * Turns byte counts, millisecond durations and epoch timestamps into display strings, and builds a
 * countdown measured against network time and localized through app string resources. Each call
 * creates its own formatter, so no formatter state is shared between calls.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import unnamed.Logger;

public class FormatUtils
{

	static
	{
		new DecimalFormat("#0");
		new DecimalFormat("#0.00");
	}

	/**
	 * Matches only ASCII digits across the whole string; because the pattern allows zero digits,
	 * an empty string also returns true.
	 */
	public static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Picks the unit from 1024-based thresholds and formats the quotient with the given
	 * DecimalFormat pattern. Anything under 1024 bytes is reported as 0KB. For example, 1536 bytes
	 * with "#0.00" gives 1.50KB.
	 */
	public static String formatSizeWithPattern(long size, String pattern)
	{
		String string;
		DecimalFormat df = new DecimalFormat(pattern);

		if (size < 1024)
		{
			string = "0KB";
		}
		else if (size < 1048576)
		{
			string = df.format((double) size / 1024) + "KB";
		}
		else if (size < 1073741824)
		{
			string = df.format((double) size / 1048576) + "MB";
		}
		else
		{
			string = df.format((double) size / 1073741824) + "G";
		}

		return string;
	}

	/**
	 * 格式化时长（毫秒），不足一小时输出mm:ss格式，否则输出HH:mm:ss格式
	 */
	public static String formatDurationClock(long duration)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
		if (duration >= 60 * 60 * 1000)
		{
			formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		}
		// With the zone fixed at GMT, formatting the duration as an epoch instant shows plain
		// elapsed time. For example, 3,725,000 ms gives 01:02:05.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(new Date(duration));
	}

	public static String formatDate(long time)
	{
		// A zero time yields "0" instead of the epoch date. The same holds for the formatters
		// below, which all use the default time zone.
		if (time == 0)
		{
			return "0";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}


	public static String formatMinuteSecond(long time)
	{
		if (time == 0)
		{
			return "0";
		}
		return new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(time));
	}


	public static String formatDateTimeShort(long time)
	{
		if (time == 0)
		{
			return "0";
		}
		return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(time));
	}


	public static String formatDateTime(long time)
	{
		if (time == 0)
		{
			return "0";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	public static String formatCountdown(long targetTime)
	{
		long currentTime = NetworkUtils.getNetworkTime();
		
		Logger.log("current net time: " + currentTime);
		
		// Both special results are strings, so callers must check for "0" (no network time) and
		// "-1" (target reached or passed) before showing the text.
		if (currentTime == 0)
		{
			return "0";
		}
		
		final long timeDiff = targetTime - currentTime;
		if (timeDiff <= 0)
		{
			return "-1";
		}

		// One minute is added before dividing, so a partial minute counts as a whole one. For
		// example, 90 minutes left gives days 0, hours 1 and minutes 31, which is shown with the
		// hour format.
		final long days = (timeDiff + 60 * 1000) / (60 * 60 * 1000) / 24;
		final long hours = (timeDiff + 60 * 1000 - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
		final long minutes = (timeDiff + 60 * 1000 - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);

		if (days > 0)
		{
			return App.getAppContext().getString(R.string.time_format_day_countdown, days, hours);
		}
		else if (hours > 0)
		{
			return App.getAppContext().getString(R.string.time_format_hour_countdown, hours, minutes);
		}
		else
		{
			return App.getAppContext().getString(R.string.time_format_minute_countdown, minutes);
		}

	}

}
