/*
 * Small working replacement for Meituan Walle's WalleChannelReader: Walle is not served from a
 * public registry. getChannel reads the channel the way Walle writes it: in the APK Signing Block
 * of the app's own APK (the block just before the central directory, magic "APK Sig Block 42"),
 * id-value pair 0x71777777 holding JSON with "channel". Null when there is no APK, block or
 * channel.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String APK_SIG_BLOCK_MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            String json = readBlockValue(apk, CHANNEL_BLOCK_ID);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readBlockValue(RandomAccessFile apk, int id) throws IOException {
        long cdOffset = centralDirectoryOffset(apk);
        if (cdOffset < 32) {
            return null;
        }
        // 签名块尾部：块大小(8) + magic(16)
        byte[] footer = new byte[24];
        apk.seek(cdOffset - 24);
        apk.readFully(footer);
        if (!APK_SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
        long pos = cdOffset - blockSize;
        long pairsEnd = cdOffset - 24;
        if (blockSize < 24 || pos < 8) {
            return null;
        }
        // id-value 对：长度(8) + id(4) + 值(长度 - 4)
        while (pos + 12 <= pairsEnd) {
            apk.seek(pos);
            long length = Long.reverseBytes(apk.readLong());
            int pairId = Integer.reverseBytes(apk.readInt());
            if (length < 4 || pos + 8 + length > pairsEnd) {
                return null;
            }
            if (pairId == id) {
                byte[] value = new byte[(int) (length - 4)];
                apk.readFully(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pos += 8 + length;
        }
        return null;
    }

    // 从文件尾找 End of Central Directory，返回中央目录偏移
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileLength = apk.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        byte[] tail = new byte[(int) Math.min(fileLength, EOCD_MIN_SIZE + 0xFFFF)];
        apk.seek(fileLength - tail.length);
        apk.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = tail.length - EOCD_MIN_SIZE; i >= 0; i--) {
            int commentLength = buffer.getShort(i + 20) & 0xFFFF;
            if (buffer.getInt(i) == EOCD_SIGNATURE && commentLength == tail.length - EOCD_MIN_SIZE - i) {
                return buffer.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }
}
