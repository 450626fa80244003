/*
 * Reads a whole file into memory in 4096-byte chunks. It returns null on any IOException,
 * including a missing file.
 */
package com.torteren.guan.jia.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取文件的全部字节，文件不存在或读取失败时返回null
     */
    public static byte[] readFileByBytes(String filePath) {
        // Both streams close when the block ends, on the error path as well.
        try (InputStream in = new FileInputStream(filePath);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
