/*
 * Collects written bytes in memory and, when closed, stores the whole buffer in its BlobField.
 */
package cn.cc.cisp.util.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 二进制流输出
 */
public class BlobOutputStream extends ByteArrayOutputStream
{

    private BlobField field;

    /**
     * 构造二进制对象
     * @param field 二进制字段
     */
    public BlobOutputStream(BlobField field)
    {
        this.field = field;
    }

    /**
     * 关闭字节流
     * @throws IOException IO异常
     */
    public void close() throws IOException
    {
        // The field gets nothing until close, and each later close stores the full buffer again.
        field.setBytes(toByteArray());
    }
}
