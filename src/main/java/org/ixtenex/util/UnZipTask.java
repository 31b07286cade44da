/*
 * Extracts the entries of a zip archive located at path plus name into the path folder on a
 * background thread, once available internal storage is above the same threshold the download task
 * uses. Each entry name is converted from ISO-8859-1 bytes to GB2312 before it is used. Entries
 * that resolve outside the folder are skipped, as are directory entries. Missing parent folders
 * are created as needed. The fixed value 102 is published on the first entry and after every tenth
 * written file, and onProgressUpdate only logs it.
 */
package org.ixtenex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("WorldReadableFiles")
public class UnZipTask extends AsyncTask<Void, Integer, Void> {
	
	private static final String TAG = "UnZipTask";
	
	private Context context;
	/**
	 * Used as the destination folder and as the prefix of the archive path, joined by plain
	 * concatenation, e.g. "/x/" and "a.zip" give "/x/a.zip".
	 */
	private String path;
	private String name;

	public UnZipTask(Context context,String path,String name) {
		super();
		this.context = context;
		this.path = path;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
			long size = StorageUtil.getAvailableInternalMemorySize();// 获取内存
			Log.i(TAG, size+"");
			if(size>60){
				unZipFile(path,name);
			}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.i(TAG, values[0] +"");
		
		super.onProgressUpdate(values);
	}

	public void unZipFile(String folderPath,String name) {
		// 创建文件夹对象
		File destDir = new File(folderPath);
		if (!destDir.exists()) { // 判断文件夹是否存在
			destDir.mkdirs(); // 创建文件夹
		}

		// 请求垃圾回收
		System.gc();

		InputStream in = null;
		OutputStream out = null;
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(new File(folderPath + name));
			// 浏览Zip文件里面的文件
			Enumeration<?> entries = zipFile.entries();
			int count = 0;
			byte[] buffer = new byte[512];

			while (entries.hasMoreElements()) {
	            count++;
	            if (count == 1) {

	                // The same fixed value is published each time, so it marks activity rather
	                // than a share of entries done.
	                publishProgress(102);
	            }
				ZipEntry entry = (ZipEntry) entries.nextElement();
				in = zipFile.getInputStream(entry);
				
				String fileName = folderPath + entry.getName();
				Log.i(TAG, fileName);
				
                // The conversion happens after logging and before the path checks, so the checks
                // see the decoded name.
                fileName = new String(fileName.getBytes("8859_1"), "GB2312");

				File file = new File(fileName);

				// 跳过解压目录之外的条目
				if (!isInsideDir(destDir, file)) {
					in.close();
					continue;
				}

				// 跳过目录
				if (fileName.endsWith("/") || (file.exists() && file.isDirectory())) {
					in.close();
					continue;
				}

				// 判断文件是否存在，创建文件
				if (!file.exists()) {
					File fileParentDir = file.getParentFile();
					if (!fileParentDir.exists()) {
						fileParentDir.mkdirs();
						AndroidUtils.addPermission(fileParentDir.getPath());
					}
					file.createNewFile();
				}

				out = new FileOutputStream(file);

				int realLength;
				while ((realLength = in.read(buffer)) > 0) {
					out.write(buffer, 0, realLength);
				}
				
                // count also includes skipped entries, but this call is reached only after a file
                // has been written.
                if (count % 10 == 0) {
                    publishProgress(102);
                }
                
				// Streams are closed per entry; the finally block only covers the last ones left
				// open when an exception interrupts the loop.
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// Adding the separator keeps a sibling such as "/data/app2" from matching the base
		// "/data/app".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// A target equal to the base folder itself also counts as inside.
		return target.equals(base) || target.startsWith(prefix);
	}

}
