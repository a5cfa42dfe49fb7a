/*
 * Keeps a file's bytes in memory, reloading them when a fingerprint of modification time and
 * length changes and dropping them after a period without access. getCacheData loads lazily and
 * stamps the access time. update compares fingerprints and reloads, and cleanTimeOutCacheData
 * frees idle data so the next getCacheData reloads it.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.exception.BaseChainException;

import java.io.File;
import java.io.FileInputStream;

public class FileCache {
    public String fileName;

    private int lastStatusCode;

    private byte[] cacheData = null;

    private long lastAcessTime;

    /**
     * Ten minutes in milliseconds; static and mutable, so it applies to every instance.
     */
    public static long FILE_TIME_OUT_TIME = 1000 * 60 * 10;

    public FileCache(String fileName) {
        this.fileName = fileName;
        lastAcessTime = System.currentTimeMillis();
    }

    private int getStausCode() {
        int statusCode = 0;

        File file = new File(fileName);
        if (file.exists()) {
            // The XOR is cut to int; a missing file gives 0. Since lastStatusCode starts at 0, the
            // first update loads an existing file unless its fingerprint is 0.
            statusCode = (int) ((file.lastModified()) ^ (file.length()));
        }

        return statusCode;
    }

    public synchronized void load() throws BaseChainException {
        FileInputStream fin = null;
        try {
            File file = new File(fileName);
            fin = new FileInputStream(file);

            int size = (int) file.length(), read = 0, readBytes = 0;

            cacheData = new byte[size];

            // Stops when the buffer is full or read returns no bytes; a file shrinking mid-read
            // leaves zeros at the end.
            while (read < size && (readBytes = fin.read(cacheData, read, size - read)) > 0) {
                read += readBytes;
            }

            fin.close();
        } catch (Exception e) {
            throw new BaseChainException(e);
        } finally {
            FileUtils.close(fin);
        }
    }

    public boolean update() throws BaseChainException {
        int statusCode = getStausCode();

        if (lastStatusCode != statusCode) {
            load();
            // Set only after load succeeds, so a failed load keeps the old code and the next
            // update retries.
            lastStatusCode = statusCode;

            return true;
        } else {
            return false;
        }
    }

    public byte[] getCacheData() {
        if (cacheData == null) {
            load();
        }

        lastAcessTime = System.currentTimeMillis();

        return cacheData;
    }

    public void cleanTimeOutCacheData() {
        if (System.currentTimeMillis() - lastAcessTime > FILE_TIME_OUT_TIME) {
            cacheData = null;
        }
    }
}
