/*
 * Sends System.out and System.err to a file through a print stream that marks where printed text
 * came from. setTraceFile stores the file name and installs the stream, and each print then
 * appends the previous caller's location whenever the caller changes, then flushes.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.exception.BaseChainException;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 替换System.out流，输出的每行结尾显示调用来源
 */
public class TracePrintStream extends PrintStream {

    private static String traceFile = null;

    public static String getTraceFile() {
        return traceFile;
    }

    public static void setTraceFile(String traceFile) {
        TracePrintStream.traceFile = traceFile;
        ctachOutPutStream(traceFile);
    }

    private String lastTrace = null;

    public TracePrintStream(OutputStream out) {
        super(out, false);
    }

    @Override
    public void print(String text) {
        String curentTrace = BaseChainException.getStackTraceInfo(new Exception(), 2, 1);

        // The first print has no earlier trace, and prints from the same caller add no suffix.
        if (null != this.lastTrace && !curentTrace.equals(this.lastTrace)) {
            super.print("\t-->");
            super.print(this.lastTrace);
        }
        this.lastTrace = curentTrace;

        super.print(text);
        this.flush();
    }

    public static void ctachOutPutStream(String fileName) {
        try {
            // 单例模式
            if (!TracePrintStream.class.isInstance(System.out)) {
                TracePrintStream fileOutPutStream = new TracePrintStream(new FileOutputStream(fileName));
                System.setOut(fileOutPutStream);
                System.setErr(fileOutPutStream);
            }
        } catch (Exception e) {
        }
    }
}
