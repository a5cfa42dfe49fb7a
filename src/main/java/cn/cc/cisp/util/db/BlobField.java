/*
 * Holds binary content as an in-memory byte array plus its length, filled from a size, an existing
 * array, a string encoded with BLOB_ENCODING, a JDBC Blob or an input stream. Content is read back
 * through getInputStream, or through toString, which decodes with the same encoding. setBytes
 * replaces the content wholesale, and because the class is Serializable the array travels with the
 * object.
 */
package cn.cc.cisp.util.db;

import cn.cc.cisp.exception.BaseChainException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Blob操作类
 */
public class BlobField implements Serializable
{
    private static final long serialVersionUID = 1L;
    // 字符编码方式
    public static String BLOB_ENCODING = "GBK";

    private int length = 0;

    private byte[] buffer = null;

    /**
     * 构造长度为Length大小和内容缓冲区
     * 
     * @param length
     *            长度
     */
    public BlobField(int length)
    {
        // The new buffer is zero-filled, so length reports the requested size before any content
        // is written.
        this.length = length;
        buffer = new byte[length];
    }

    /**
     * 根据字符数组值取值
     */
    public BlobField(byte[] buf)
    {
        // The array reference is kept, not copied, so later changes the caller makes to it show
        // through.
        buffer = buf;
        length = buf.length;
    }

    /**
     * 根据String类型初始化
     * 
     * @param str
     *            字符串值
     */
    public BlobField(String str)
    {
        try
        {
            // If encoding fails the exception is swallowed, leaving buffer null and length 0.
            byte[] buf = str.getBytes(BLOB_ENCODING);
            buffer = buf;
            length = buf.length;
        }
        catch (Exception ex)
        {}
    }

    /**
     * 根据Blob类型构造
     */
    public BlobField(Blob blob) throws SQLException
    {
        // The Blob length is narrowed to int, so the whole value must fit in one array.
        length = (int) blob.length();
        buffer = new byte[length];
        try (BufferedInputStream stream = new BufferedInputStream(blob
            .getBinaryStream()))
        {
            int block_len = 0;
            int pos = 0;

            do
            {
                // read may return fewer bytes than asked for, so the loop keeps reading into the
                // remaining space until the buffer is full or read returns 0 or less.
                block_len = stream.read(buffer, pos, length - pos);
                pos += block_len;
            }
            while (block_len > 0 && pos < length);
        }
        catch (IOException e)
        {
            throw new SQLException("SerialBlob: " + e.getMessage());
        }
    }

    /**
     * 根据输入流构造
     * 
     * @param stream
     *            输入流
     */
    public BlobField(InputStream stream)
    {
        try
        {
            buffer = stream.readAllBytes();
            length = buffer.length;
        }
        catch (Exception ex)
        {
            throw new BaseChainException(ex);
        }
    }

    /**
     * 输入流获取
     */
    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(buffer);
    }

    /**
     * 输出流获取
     */
    public OutputStream getOutputStream()
    {
        return new BlobOutputStream(this);
    }

    /**
     * 输出流存储的二进制字节数组转换成内存字节数组
     */
    public void setBytes(byte[] bytes)
    {
        buffer = bytes;
        length = bytes.length;
    }

    public long length()
    {
        return length;
    }

    public String toString()
    {
        String reStr = "";

        try
        {
            reStr = new String(buffer, BLOB_ENCODING);
        }
        catch (Exception ex)
        {}

        return reStr;
    }
}
