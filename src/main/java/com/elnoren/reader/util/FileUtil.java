/*
 * Reads and writes whole files as byte arrays, creating missing parent directories before a write.
 * Errors are printed and swallowed, so a failed read shows up only as a null result and a failed
 * write gives no signal at all.
 */
package com.elnoren.reader.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	public static void saveFile(File saveFile, byte[] data){
		if(!saveFile.getParentFile().exists())
			saveFile.getParentFile().mkdirs();
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(saveFile);
			fos.write(data);			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	public static byte[] readFile(File file){
		byte[] data = null;
		if(!file.isFile())
			return data;
		
		// The array is sized from the file length cast to int. readFully throws if fewer bytes
		// arrive, and the catch turns that into a null return; an empty file yields a zero-length
		// array.
		data = new byte[(int)file.length()];
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			new DataInputStream(fis).readFully(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return data;
	}
}
