/*
 * Reads the bytes returned by getCacheData as a jar archive and answers which files it holds and
 * what they contain. load runs the inherited load, then listFile scans the entries once and
 * publishes a name-to-size map through the volatile field. The query methods call load lazily
 * while that map is still null. loadFileBytes rescans the archive from its start on each request.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.exception.BaseChainException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class JarCache extends FileCache
{
	/**
	 * Keys are the names of non-directory entries. Values are the sizes the entries report, and
	 * JarInputStream reports -1 when a size is not stored ahead of the data.
	 */
	private volatile HashMap<String, Integer> fileLenthMap = null;
	final static int MAX_BUFFER_SIZE = 4096;

	public boolean isInFileJar(String fileName)
	{
		return getFileLengthMap().get(fileName) != null;

	}

	public JarCache(String fileName)
	{
		super(fileName);
	}

	public Object[] files()
	{
		return getFileLengthMap().keySet().toArray();
	}

	private HashMap<String, Integer> getFileLengthMap()
	{
		if (fileLenthMap == null) load();
		return fileLenthMap;
	}

	public byte[] loadFileBytes(String fileName)
	{
		JarInputStream jis = null;
		try
		{
			jis = new JarInputStream(new ByteArrayInputStream(getCacheData()));
			JarEntry je = jis.getNextJarEntry();
			while (je != null && !je.getName().equals(fileName))
				je = jis.getNextJarEntry();

			// A name not found among the entries yields null rather than an exception.
			if (je == null) return null;

			int n = 0;
			byte[] buf = new byte[MAX_BUFFER_SIZE];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (n != -1)
			{
				n = jis.read(buf, 0, buf.length);
				if (n != -1) bos.write(buf, 0, n);
			}
			jis.closeEntry();
			jis.close();
			jis = null;
			byte[] result = bos.toByteArray();
			bos.close();
			return result;
		}
		catch (IOException e)
		{
			throw new BaseChainException(e);
		}
	}

	@Override
	public void load()
	{
		super.load();
		listFile();
	}

	private void listFile()
	{
		if (fileLenthMap == null)
		{
			JarInputStream jis = null;
			try
			{
				synchronized (this)
				{
					HashMap<String, Integer> map = new HashMap<String, Integer>();
					ByteArrayInputStream bis = new ByteArrayInputStream(
							getCacheData());

					jis = new JarInputStream(bis);
					JarEntry je = jis.getNextJarEntry();

					while (je != null)
					{
						if (!je.isDirectory())
						{
							Integer i = new Integer( (int) je.getSize());
							map.put(je.getName(), i);
						}
						je = jis.getNextJarEntry();
					}
					// The field is set only after the map is fully built, so readers of the
					// volatile field never see a partial map.
					fileLenthMap = map;
				}
			}
			catch (Exception e)
			{
				throw new BaseChainException(e);
			}
			finally
			{
				if (jis != null)
				{
					try
					{
						jis.closeEntry();
					}
					catch (Exception e)
					{
					}
					try
					{
						jis.close();
					}
					catch (Exception e)
					{
					}
					jis = null;
				}
			}

		}
	}

}
