/*
 * Locks one file across processes. The constructor makes sure the file at the given path exists.
 * lock() opens it read-write and blocks in FileChannel.lock() until it holds an exclusive lock,
 * and unlock() releases that lock and closes the channel and the file. Calls should pair lock and
 * unlock on the same instance, because the open handles live in its fields.
 */
package com.alibaba.wireless.security.framework.filelock;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {

	private FileChannel channel = null;//文件通道
	private FileLock lock = null;//文件锁
	private RandomAccessFile randomAccessFile = null;//文件随机访问类
	private File file = null;//文件
	private boolean valid = true;//是否有效
	private String path = null;

	public FileLocker(Context context, String path) {
		this.path = path;
		valid = ensureFile();
	}

	/**
	 * A failed create is tried once more, and the result is whether the file exists afterward;
	 * this value sets valid.
	 */
	private boolean ensureFile() {
		try {
			//如果文件不存在,创建文件
			file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (Exception ex) {
				}
			}
		}
		return file == null ? false : file.exists(); 
	}

	public boolean lock() {
		//文件无效时尝试重新创建
		if (!valid) {
			// If the file still cannot be made, lock returns true without taking any lock.
			valid = ensureFile();
			if (!valid) {
				return true;
			}
		}
		try {
			if (file != null) {
				//得到的是文件通道，随机访问文件
				randomAccessFile = new RandomAccessFile(file, "rw");
				channel = randomAccessFile.getChannel();
				//得到文件锁
				lock = channel.lock();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean unlock() {
		boolean result = true;
		// Each handle is closed in its own try, so a failure on one does not skip the rest, and
		// any failure turns the result false. When valid is false, nothing is touched and true is
		// returned.
		if (valid){
			try {
				if (lock != null) {
					//尝试释放此锁定。
					lock.release();
					lock = null;
				}
			} catch (IOException e) {
				result = false;
			}		
			try {
				if (channel != null) {
					//关闭此通道。
					channel.close();
					channel = null;
				}
			} catch (IOException e) {
				result = false;
			}			
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
					randomAccessFile = null;
				}
			} catch (IOException e) {
				result = false;
			}			
		}
		return result;
	}
}
