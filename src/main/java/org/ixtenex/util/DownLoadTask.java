/*
 * Downloads one file over HTTP on a background thread into the app's database directory, first
 * into a ".tp" partial file that is renamed to the final name once it looks complete, and then
 * calls finishBlock. doInBackground checks network availability and free internal storage before
 * it calls downLoadFile. Two connections are opened: the first only reads Content-Length, and the
 * second transfers the body. If a partial file exists, the second connection asks for a Range
 * starting at the partial file's size. Percent progress goes through publishProgress to
 * onProgressUpdate, which only logs it.
 */
package org.ixtenex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask extends AsyncTask<Void, Integer, Void> {
	
	private static final String TAG = "DownLoadTask";
	
	/**
	 * Default source, kept when the constructor receives a null or empty URL.
	 */
	public String downloadUrl = "http://downloads.example/voice_ali.zip";// 所要下载的文件地址
	public String fileName = "voice_ali.zip"; // 文件保存的地址，名称
	private Context context;
	
	public FinishBlock finishBlock;

	public DownLoadTask(Context context,String myUrl,String fName, FinishBlock finishBlock) {
		super();
		this.context = context;
		// A null or empty argument leaves the matching default field unchanged.
		if (myUrl != null && !myUrl.isEmpty()) downloadUrl = myUrl;
		if (fName != null && !fName.isEmpty()) fileName = fName;
		this.finishBlock = finishBlock;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
	
		if (NetWorkUtil.isNetworkAvailable(context)) {
			long size = StorageUtil.getAvailableInternalMemorySize();// 获取内存
			Log.i(TAG, size+"");
			// The download runs only when the reported available size is above 60; otherwise the
			// task ends without doing anything.
			if(size>60){
				downLoadFile();
			}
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

	public String downLoadFile() {
		BufferedInputStream bis = null;
		DataOutputStream dos = null;
		FileOutputStream fos = null;
		String localFile = null;// 生成本地的文件名称
		RandomAccessFile raFile = null;// 文件随机读写

		try {
			Log.i(TAG, downloadUrl);
			
			Log.i(TAG, "fileName:"+fileName);    
			// An existing final file counts as finished, so no network request is made and its
			// path is returned.
			localFile = context.getApplicationContext().getDatabasePath(fileName).getAbsolutePath();
			File file = new File(localFile);
			if (file.exists()) {
				return localFile;
			}
			
			Log.i(TAG, localFile);
			
			// Data is written to a ".tp" sibling file and renamed only at the end, so the final
			// name appears only after a complete transfer.
			String partialFile = localFile + ".tp";

			String contentLength = null;
			long startTime = System.currentTimeMillis();
			byte[] bt = new byte[1024];// 读写的缓冲区
			int len = 0;

			long total = 0;// 需要下载的数据量个数
			int lastRate = 0;// 用于记录当前下载百分比
			int rate = 0;// 用于记录当前下载百分比
			// 开始接收数据了
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				// 获取所要下载的内容大小
				contentLength = urlc.getHeaderField("Content-Length");

				// A missing header gives a total of 0, which turns percent progress off and lets
				// any received length count as complete.
				if (AndroidUtils.strIsEmpty(contentLength)) {
					contentLength = "0";
				}
				total = Long.parseLong(contentLength);
				urlc.disconnect();
				// The first connection only supplied the length, so the transfer uses a fresh
				// connection with its own timeout.
				urlc = (HttpURLConnection) url.openConnection();
				urlc.setConnectTimeout(1000 * 30);// 设置超时时间

				// 判断之前是否有过下载(续传)，如果有的话就把原文件读取出来，在继续进行写入
				if (AndroidUtils.FileExist(partialFile)) {
					Log.i(TAG, "文件续传中...");
					long fileSize = AndroidUtils.FileSize(partialFile);// 当前文件的大小
					Log.i(TAG, "fileSize:" + fileSize);
					// 设置续传数据起始位置
					urlc.setRequestProperty("RANGE", "bytes=" + fileSize + "-");
					urlc.setRequestProperty("Accept",
							"image/gif,image/x-xbitmap,application/msword,*/*");
					// 设置文件续传从那一点开始写入
					raFile = new RandomAccessFile(partialFile, "rw");

					// 执行续传获取数据；服务器不支持续传(返回200)时从头写入
					if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
						fileSize = 0;
						raFile.setLength(0);
					}
					raFile.seek(fileSize);
					bis = new BufferedInputStream(urlc.getInputStream());// 读取数据
					while ((len = bis.read(bt)) > 0) {
						raFile.write(bt, 0, len);
						// 下面计算的是百分比
						rate = total > 0 ? (int) (raFile.length() * 100 / total) : 0;

						if (rate > lastRate) {
							publishProgress(rate);

							// Speed is the bytes received in this session divided by the elapsed
							// milliseconds.
							Log.i(TAG,
									"即时下载速度:"
											+ (raFile.length() - fileSize)
											/ (System.currentTimeMillis() - startTime));
						}
						lastRate = rate;

					}
					Log.i(TAG, "文件续传接收完毕！");
				} else {
					fos = new FileOutputStream(partialFile);
					dos = new DataOutputStream(fos);
					bis = new BufferedInputStream(urlc.getInputStream());
					Log.i(TAG, "正在接收文件...");
					while ((len = bis.read(bt)) > 0) {
						dos.write(bt, 0, len);
						// 下面计算的是百分比
						rate = total > 0 ? (int) (dos.size() * 100L / total) : 0;
						if (rate > lastRate) {
							publishProgress(rate);
							Thread.sleep(100);
							Log.i(TAG,
									"即时下载速度:"
											+ dos.size()
											/ (System.currentTimeMillis() - startTime));
						}
						lastRate = rate;

					}

				}
				Log.i(TAG, "共用时："
						+ (System.currentTimeMillis() - startTime) / 1000);
				if (raFile != null) {
					raFile.close();
				}

				Log.i(TAG, "partialFile:"+AndroidUtils.FileSize(partialFile));

				// The rename and callback happen only when the partial size equals the total or
				// the total is unknown; a shorter file stays as ".tp" so a later run can resume
				// it.
				if(total == 0 || AndroidUtils.FileSize(partialFile)==total){// 无Content-Length时读完即完成
					AndroidUtils.FileRename(partialFile, localFile);	
					finishBlock.onFinish();				
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					close(bis, dos, fos);
					if (raFile != null) {
						raFile.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				bis = null;
				dos = null;
				fos = null;
			}
						
			// Returns the final path whether or not the rename happened, so callers cannot use it
			// alone as proof of completion.
			return localFile;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				close(bis, dos, fos);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return localFile;
	}

	/**
	 * Each stream is closed only when it is non-null; an exception from one close skips the
	 * remaining ones and is only logged.
	 */
	public static void close(BufferedInputStream bis, DataOutputStream dos,
			FileOutputStream fos) {
		try {
			if (bis != null) {
				bis.close();
			}
			if (dos != null) {
				dos.close();
			}
			if (fos != null) {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When the download runs through doInBackground, onFinish is called on the background thread.
	 */
	public interface FinishBlock{
		public void onFinish();
	}
}
