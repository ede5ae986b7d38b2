/*
 * Wraps DatabaseHelper with the queries screens need: per-item favourite state in song_data, story
 * and chapter lookups by a caller-supplied WHERE clause, and app metadata with share links built
 * from it. It also has small UI helpers for colours, view intents and saving a shareable image.
 * All database access goes through the shared helper from getInstance, and each lookup passes the
 * cursor from query straight to a read method, which closes it.
 */
package app.storage.db;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.model.AppInfo;
import app.model.Chapter;
import app.model.DeveloperInfo;
import app.model.Novel;
import app.model.Pair;

import com.alrezo.egypt_novels.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Repository
{
	public Context context;
	public DatabaseHelper dbHelper;
	public Repository(Context context)
	{
		this.context=context;
		dbHelper= DatabaseHelper.getInstance(context);
	}
	/**
	 * When no song_data row exists, this seeds one with every counter at "0" and returns false, so
	 * later toggleFavorite calls find a row to flip. Only a stored favorite of exactly "1" counts
	 * as true.
	 */
	public boolean isFavorite(String songId)
	{
		String sql="Select * from song_data where id ='" + String.valueOf(songId).replace("'", "''") + "'";
		List<Pair> pairs=dbHelper.readSongStats(dbHelper.query(sql));
		Pair pair= new Pair();
		pair.favorite ="0";
		pair.view ="0";
		pair.like ="0";
		pair.id =songId;

		boolean isFavorite=false;
		if(pairs.size()==0)
		{
			dbHelper.saveSongStats(pair);
		}
		else
		{
			isFavorite= pairs.get(0).favorite!=null?pairs.get(0).favorite.matches("1"):false;
		}
		return isFavorite;
	}
	/**
	 * Falls back to a default AppInfo named from the app_name resource when no row matches the
	 * package. The author part of the developer links is chosen by substrings of the package name
	 * found past index 0. A later match overrides an earlier one, and with no match it stays
	 * empty.
	 */
	public AppInfo getAppByPackage(String app)
	{
		String sql =
				"select * from ap_apps where pkg ='" + String.valueOf(app).replace("'", "''") + "' limit 1 ";
		AppInfo entityItem=null;
		List<AppInfo> orderItems=dbHelper.readApps(dbHelper.query(sql));
		if(orderItems.size()>0)
			entityItem= orderItems.get(0);
		if(entityItem==null)
		{

			entityItem= new AppInfo();
			entityItem.packageName = "com.exampledev.egypt_novels";

				entityItem.account="com.exampledev";
				entityItem.name =context.getString(R.string.app_name);
				entityItem.info ="";

		}


		String authorName="";

		if(entityItem.packageName.indexOf("example")>0)
			authorName="Example.dev";
		if(entityItem.packageName.indexOf("sample-app")>0)
			authorName="sample-app";
		if(entityItem.packageName.indexOf("ksample")>0)
			authorName="Ksample";

		entityItem.filePath =context.getString(R.string.app_market_link) + entityItem.packageName;
		entityItem.cacheKey =context.getString(R.string.app_page_link) + entityItem.packageName;
		entityItem.downloadUrl =context.getString(R.string.dev_market_link) + authorName;
		entityItem.localPath =context.getString(R.string.dev_page_link) + authorName;

		// Share text built from four lines: name, info, the download prompt and the app page link.
		entityItem.ownerName =
				entityItem.name 
				+ "\n" + entityItem.info 
				+ "\n" + context.getString(R.string.download_now) 
				+"\n" + entityItem.cacheKey ;
		return entityItem;
	}
	/**
	 * With search==1 only the name-filter fragment is returned, for the caller to append to a
	 * query it already has. For example, query Nile gives " and ap_stories.name like '%Nile%' ",
	 * and a null query gives an empty string. Otherwise the full SELECT is returned, excluding
	 * con_status -1 and, when withSong==1, keeping only stories whose song_data row has favorite
	 * 1.
	 */
	public String buildStoryQuery(int withSong, int search, String query)
	{
		String searchQuery = "";
		if (query != null)
			searchQuery = " and ap_stories.name like '%" + query.replace("'", "''") + "%' ";
		String sql= " select ap_stories.* from ap_stories";
		String where=" where ap_stories.con_status <> -1 ";
		if(withSong==1)
		{
			sql= " select ap_stories.* from ap_stories"
					+" left join song_data on ap_stories.id = song_data.id"
			;

			where=
					" where ap_stories.con_status <> -1 "
							+" and  song_data.favorite = 1 ";

		}
		if(search==1)
			return searchQuery;
		else
			sql += where;
		return sql;
	}
	/**
	 * where is appended verbatim, so it must be empty or begin with WHERE. The first matching row
	 * is returned, or null when nothing matches.
	 */
	public Novel findStory(String where)
	{
		String sql="Select * from ap_stories "
				+ where;
		List<Novel> ls=dbHelper.readStories(dbHelper.query(sql));
		Novel entityItem=null;
		if(ls.size()!=0)
			entityItem=ls.get(0);
		return entityItem;
	}
	public Chapter findChapter(String where)
	{
		String sql="Select * from ap_chapters "
				+ where;
		List<Chapter> ls=dbHelper.readChapters(dbHelper.query(sql));
		Chapter entityItem=null;
		if(ls.size()!=0)
			entityItem=ls.get(0);
		return entityItem;
	}
	public int getTintColor(boolean isDarkMode)
	{
		return (isDarkMode == true)
			? R.color.colorPrimary


			: R.color.tint_color_dark;
	}
	/**
	 * Never returns null: an empty DeveloperInfo is returned when ap_info has no rows.
	 */
	public DeveloperInfo getDevInfo()
	{
		String sql="select * from ap_info";
		DeveloperInfo info= dbHelper.readDevInfo(dbHelper.query(sql));
		if (info!=null) return info;
		else return new DeveloperInfo();
	}
	public int getStatusColor(boolean state)
	{
		return (state?R.color.red_color:R.color.edit_box_color);
	}
	/**
	 * Returns the position of the last chapter whose id matches, or 0 when none does. For example,
	 * ids a, b, c with chapterId b give 1.
	 */
	public int indexOfChapter(List<Chapter> chapters, String chapterId)
	{
		int index=0;
		int position=0;
		for (Chapter chapter:chapters)
		{
			index=(chapter.id.matches(chapterId)?position:index);
			position++;
		}
		return index;
	}
	public Intent createViewIntent(String url)
	{
		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}
	/**
	 * Flips favorite between "1" and "0", treating null as not favourite. With no stored row
	 * nothing is written, so isFavorite must have seeded the row first.
	 */
	public boolean toggleFavorite(String songId)
	{
		String sql = "Select * from song_data where id ='" + String.valueOf(songId).replace("'", "''") + "'";

		List<Pair> playSongItems=dbHelper.readSongStats(dbHelper.query(sql));
		if(playSongItems.size()!=0)
		{
			playSongItems.get(0).favorite =(
					(playSongItems.get(0).favorite !=null
							?playSongItems.get(0).favorite.matches("1"):false)?"0":"1"
			);

			dbHelper.saveSongStats(playSongItems.get(0));
		}
		return false;
	}
	public boolean isExpired(long timestamp)
	{
		// True once 60 000 ms have passed since timestamp; for example, timestamp 1000 counts as
		// expired from 61000 on.
		return System.currentTimeMillis() >= (timestamp + 60 * 1000);
	}
	/**
	 * Writes a PNG under the app's external pictures folder; the quality of 90 is ignored for PNG.
	 * Returns null if there is no bitmap or writing fails.
	 */
	public Uri saveBitmap(Bitmap finalBitmap)
	{
		Uri imageUri;
		if(finalBitmap==null)
			return null;

		try
		{
			// The millisecond suffix keeps successive shares from overwriting each other's file.
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
			FileOutputStream outStream = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.PNG,  90, outStream);
			outStream.close();

			if (Build.VERSION.SDK_INT > 23)
			{
				imageUri = FileProvider.getUriForFile(context, "com.exampledev.egypt_novels.provider", file);
			}
			else
			{
				imageUri = Uri.fromFile(file);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			imageUri = null;
		}
		return imageUri;
	}
}
