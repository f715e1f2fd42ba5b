/*
 * Loads the whole content of a configured file into a byte array, with a label kept alongside it;
 * setFile must be called before readBytes or getFileName.
 */
package com.telbenex.launcher.cmbase.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件到字节流读取器
 */
public class FileBytesReader {
	
	private File file;
	private String label;
	
	/**
	 * Copies the file in chunks of up to 1024 bytes into an in-memory buffer. If the file cannot
	 * be opened or a read fails, it prints the stack trace and returns null.
	 */
	public byte[] readBytes(){
		
		byte[] fileContent = null;
		
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			FileInputStream fis = null;
			try {
				  fis = new FileInputStream(file);
				  byte[] b = new byte[1024];
					  int n;
					  while ((n = fis.read(b, 0, 1024)) != -1) {
					    outputStream.write(b, 0, n);
					}
					  fileContent=outputStream.toByteArray();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					try {
						if (fis != null) {
							// Closing in finally releases the file descriptor on both the success
							// and the failure paths.
							fis.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
		

		
		return fileContent;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getFileName(){
		return file.getName();
	}
}
