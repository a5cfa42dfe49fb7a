/*
 * Static helpers for file-system checks, renames, single-level folder creation, deletion, and
 * whole-file reading and writing. Reading drains a FileInputStream into memory through streamCopy
 * and then decodes the bytes. Every writeToFile overload funnels into the three-argument version,
 * which copies a stream into a FileOutputStream with streamCopy and then quietly closes both
 * streams through the close helpers. The boolean helpers turn exceptions into false rather than
 * throwing.
 */
package cn.cc.cisp.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public final class FileUtils
{
	private FileUtils()
	{

	}

	public static boolean exists(String path)
	{
		try
		{
			java.io.File file = new java.io.File(path);
			return file.exists() ? true : false;
		}
		catch (Exception err)
		{
			return false;
		}
	}

	public static boolean fileRename(String path, String filename)
	{
		try
		{
			java.io.File file = new java.io.File(path);
			// The new name is resolved against the source's parent folder, so only the name
			// changes and the file stays where it was.
			return file.renameTo(new java.io.File(file.getParentFile(), filename));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean mkdir(String folderPath)
	{
		try
		{
			java.io.File myFilePath = new java.io.File(folderPath);
			// mkdir creates only the last path element, so it returns false when a parent is
			// missing or the folder already exists.
			return myFilePath.mkdir();
		}
		catch (Exception err)
		{
			return false;
		}
	}

	public static boolean del(String filePath)
	{
		try
		{
			java.io.File myDelFile = new java.io.File(filePath);
			if (myDelFile.isFile())
			{
				return myDelFile.delete();
			}
			else if (myDelFile.isDirectory())
			{
				// Only direct children are deleted and the folder itself is kept; each delete
				// result is ignored, so true is returned even if a child stays. If listFiles
				// yields null, the loop throws and the catch returns false.
				java.io.File delFile[] = myDelFile.listFiles();

				for (int i = 0; i < delFile.length; i++)
				{
					if (!delFile[i].isHidden())
					{
						delFile[i].delete();
					}
				}
				return true;
			}
			return true;
		}
		catch (Exception err)
		{
			return false;
		}
	}

	/**
	 * 以默认字符集读取文件内容。
	 *
	 * @param fileName 文件名
	 * @return 字符串, 文件内容
	 * @throws IOException
	 */
	public static String readFromFile(String fileName) throws IOException
	{
		return readFromFile(fileName, null);
	}

	/**
	 * 以指定字符集读取文件内容。
	 *
	 * @param fileName    文件名
	 * @param charsetName 字符集
	 * @return 字符串, 文件内容
	 * @throws IOException
	 */
	public static String readFromFile(String fileName, String charsetName)
			throws IOException
	{
		InputStream in = new FileInputStream(fileName);
		// available() only sets the buffer's starting capacity; the buffer still grows to hold the
		// whole file.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.available());
		try
		{
			streamCopy(in, out);
		}
		finally
		{
			in.close();
		}

		String content = null;
		if (charsetName != null)
		{
			content = new String(out.toByteArray(), charsetName);
		}
		else
		{
			content = new String(out.toByteArray());
		}
		return content;
	}

	/**
	 * 以默认字符集写入文件内容。
	 *
	 * @param fileName  文件名
	 * @param content   文本内容
	 * @throws IOException
	 */
	public static void writeToFile(String fileName, String content)
			throws IOException
	{
		writeToFile(fileName, new ByteArrayInputStream(content.getBytes()));
	}

	/**
	 * 以指定字符集写入文件内容。
	 *
	 * @param fileName  文件名
	 * @param content   文本内容
	 * @param charsetName  字符集
	 * @throws IOException
	 */
	public static void writeToFile(String fileName, String content, String charsetName)
			throws IOException
	{
		writeToFile(fileName, new ByteArrayInputStream(content.getBytes(charsetName)));
	}

	/**
	 * 读取流，写到指定文件。
	 *
	 * @param fileName  文件名
	 * @param in        流
	 * @throws IOException
	 */
	public static void writeToFile(String fileName, InputStream in)
			throws IOException
	{
		writeToFile(fileName, in, false);
	}

	/**
	 * 流拷贝，适合字节流
	 *
	 * @param in
	 * @param out
	 * @return 操作了多少字节的数据
	 * @throws IOException
	 */
	public static long streamCopy(InputStream in, OutputStream out)
			throws IOException
	{
		long byteCount = 0;
		if (in != null && out != null)
		{
			// Copies in 32 KB chunks until read returns -1. Neither stream is closed here, so the
			// caller owns them, and a null stream on either side copies nothing and returns 0.
			byte buffer[] = new byte[32 * 1024];
			for (int size; (size = in.read(buffer)) != -1;)
			{
				out.write(buffer, 0, size);
				byteCount += size;
			}
		}
		return byteCount;
	}

	/**
	 * 读取流，写到指定文件。 若最后一个参数为true，如果文件的上级目录还缺失，则首先创建缺失的目录。
	 *
	 * @param fileName
	 * @param in
	 * @param autoCreate
	 * @throws IOException
	 */
	public static void writeToFile(String fileName, InputStream in, boolean autoCreate)
			throws IOException
	{
		File file = new File(fileName);
		if (autoCreate && file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}

		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			FileUtils.streamCopy(in, out);
		}
		catch (Exception e)
		{
			// Any failure, including a missing parent folder when autoCreate is false, is rethrown
			// as an IOException carrying the original exception's text. The caller's input stream
			// is closed in every case.
			throw new IOException("FileUtils.WriteToFile failed, got: "
					+ e.toString());
		}
		finally
		{
			close(in);
			close(out);
		}
	}
	
	/**
	 * 静默关闭
	 * 
	 * @param in
	 */
	public static void close(InputStream in)
	{
		if(in!=null)
		{
			try{
				in.close();
			}catch(Exception e){
				// NOP
			}
		}
	}
	
	/**
	 * 静默关闭
	 * 
	 * @param out
	 */
	public static void close(OutputStream out)
	{
		if(out!=null)
		{
			try{
				out.close();
			}catch(Exception e){
				// NOP
			}
		}
	}
}
