package com.torteren.guan.jia.util;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.entity.TransmissionStatusModel;
import com.torteren.guan.jia.entity.event.ReceiveFileEvent;
import com.torteren.guan.jia.entity.event.TransmissionType;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 手机克隆：旧手机把文件发给新手机。
 * <p>
 * Protocol, over one TCP connection from the sender to the receiver's {@link #PORT}
 * (DataOutputStream encoding): an int with the number of files, then for each file its name
 * (writeUTF), its size in bytes (long) and the bytes; after saving a file whole the receiver
 * answers one byte {@link #ACK}. The receiver keeps the files in App.getDownloadPath().
 */
public class ThisUtils {
    /** 接收方监听的端口 */
    public static final int PORT = 9527;
    /**
     * The one byte the receiver writes after saving each whole file. The sender treats any other
     * value, including -1 at the end of the stream, as a failure.
     */
    private static final int ACK = 1;
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Both sides use it: a read that waits 30 seconds without data ends the round with an
     * IOException.
     */
    private static final int READ_TIMEOUT = 30000;
    /**
     * Progress events are posted at most every 100 ms. statusModels is still updated for every
     * chunk.
     */
    private static final long PROGRESS_INTERVAL = 100;

    // ---------- 接收 ----------
    /** The receive thread runs; it is started once and serves every receive screen. */
    public static volatile boolean isStartReceive = false;
    /**
     * Set when a receive screen closes. Receiving goes on: the thread keeps listening for the next
     * screen, and the log stays in receiveInfo.
     */
    public static volatile boolean isReceiveDestroy = false;
    /** 1 while a sender is connected and files are being received, else 0. */
    public static volatile int receiveStatus = 0;
    /** The log of the current (or last) receive round, the lines of the posted ReceiveFileEvents. */
    public static volatile String receiveInfo = "";

    // ---------- 发送 ----------
    /** The files being sent; TransmissionMediaAdapter shows this list. */
    public static final ArrayList<MediaModel> sendModels = new ArrayList<>();
    /** The receiver's address while a send is set up or running; empty once it has ended. */
    public static volatile String sendAddress = "";
    /** Status by position in sendModels; a missing one means the file is not started. */
    public static final Map<Integer, TransmissionStatusModel> statusModels = new ConcurrentHashMap<>();
    /** A send thread runs. */
    public static volatile boolean isSending = false;

    /**
     * One round of the receiving side: listens on {@link #PORT} for one sender, saves its files and
     * returns when the sender is done or the connection breaks. Nothing listens between rounds.
     */
    public static void Receive() {
        ServerSocket server = null;
        Socket socket = null;
        try {
            // Created unbound so the reuse option can be set before bind. This lets the next round
            // bind PORT again right after a previous connection closed.
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
            socket = server.accept();
            // Listening stops once one sender is accepted, so a second sender is refused until the
            // next round.
            server.close();
            receiveFrom(socket);
        } catch (IOException e) {
            // Only a break after a sender connected goes into the log. Errors before that leave
            // the log untouched.
            if (receiveStatus == 1) {
                appendInfo("接收中断：" + e.getMessage() + "\n");
            } else if (socket == null) {
                // Listening failed: wait a while before the caller's loop tries again.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Reset in finally, so the screens see "not receiving" after a failure as well.
            receiveStatus = 0;
            close(socket);
            close(server);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void receiveFrom(Socket socket) throws IOException {
        socket.setSoTimeout(READ_TIMEOUT);
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        OutputStream out = socket.getOutputStream();
        File folder = new File(App.getContext().getDownloadPath());

        // The log starts over with each new sender.
        receiveInfo = "";
        receiveStatus = 1;
        appendInfo("已连接发送设备：" + socket.getInetAddress().getHostAddress() + "\n");
        // A count of 0, or a negative one, runs no loop and only logs the total.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Only the last part of the sent path is kept: "a/b.jpg" is saved as "b.jpg" in the
            // download folder.
            String name = new File(in.readUTF()).getName();
            long size = in.readLong();
            File file = freeFile(folder, name.isEmpty() ? "file" : name);
            appendInfo("正在接收：" + file.getName() + "（" + FileUtils.convertFileSize(size) + "）\n");
            boolean whole = false;
            try (OutputStream fileOut = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                long left = size;
                while (left > 0) {
                    // Never reads past this file's size, so the next file's header stays in the
                    // stream. For example, 100000 bytes arrive as 65536 and then 34464.
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        throw new EOFException("发送方已断开");
                    }
                    fileOut.write(buffer, 0, read);
                    left -= read;
                }
                whole = true;
            } finally {
                // A partial file is deleted, so after a break only files received whole remain in
                // the folder.
                if (!whole) {
                    file.delete();
                }
            }
            appendInfo("接收完成：" + file.getAbsolutePath() + "\n");
            // The ACK goes out only after try-with-resources has closed the file.
            out.write(ACK);
            out.flush();
        }
        appendInfo("本次共接收 " + count + " 个文件\n");
    }

    /**
     * The file name in the folder, with "(1)", "(2)"... before the extension when it is taken.
     */
    private static File freeFile(File folder, String name) {
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        // With dot > 0, a name starting with a dot, like ".nomedia", counts as having no
        // extension. If "a.jpg" is taken the file becomes "a(1).jpg", then "a(2).jpg".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "(" + i + ")" + ext);
        }
        return file;
    }

    /**
     * synchronized so that lines appended at the same time are not lost from receiveInfo. Each
     * line is also posted as its own event.
     */
    private static synchronized void appendInfo(String line) {
        receiveInfo = receiveInfo + line;
        EventBus.getDefault().post(new ReceiveFileEvent(line));
    }

    /**
     * Sends sendModels to sendAddress (blocking, call it on a worker thread). Each file's state goes
     * into statusModels and is posted as the TransmissionStatusModel. At the end sendAddress is
     * emptied and isSending cleared.
     */
    public static void send() {
        isSending = true;
        // The address and the list are copied at the start, so later changes to sendAddress or
        // sendModels do not affect a running send.
        String address = sendAddress;
        List<MediaModel> models = new ArrayList<>(sendModels);
        int position = 0;
        int progress = 0;
        try (Socket socket = new Socket()) {
            // Gives up if the receiver does not accept within 5 seconds.
            socket.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            InputStream in = socket.getInputStream();
            // The count is written before any file, so a file that cannot be opened later ends the
            // whole send.
            out.writeInt(models.size());
            for (; position < models.size(); position++) {
                File file = new File(models.get(position).getPath());
                // A missing file gives length 0. FileInputStream then throws, which fails this
                // file and cancels the rest.
                long size = file.length();
                progress = 0;
                try (InputStream fileIn = new FileInputStream(file)) {
                    setStatus(position, TransmissionType.SENDING, 0, true);
                    out.writeUTF(file.getName());
                    out.writeLong(size);
                    byte[] buffer = new byte[64 * 1024];
                    long sent = 0;
                    long lastPost = System.currentTimeMillis();
                    while (sent < size) {
                        // Never sends more than the size announced in the header, so a file that
                        // grew after length() keeps the stream in step. A file that shrank throws
                        // instead.
                        int read = fileIn.read(buffer, 0, (int) Math.min(buffer.length, size - sent));
                        if (read < 0) {
                            throw new EOFException("文件读取不完整：" + file.getName());
                        }
                        out.write(buffer, 0, read);
                        sent += read;
                        // progress is the byte count sent so far, not a percentage.
                        progress = (int) sent;
                        long now = System.currentTimeMillis();
                        boolean post = now - lastPost >= PROGRESS_INTERVAL;
                        if (post) {
                            lastPost = now;
                        }
                        setStatus(position, TransmissionType.PROGRESS, progress, post);
                    }
                }
                // Pushes the bytes held in the BufferedOutputStream before waiting for the ACK.
                // Otherwise both sides could wait until READ_TIMEOUT.
                out.flush();
                if (in.read() != ACK) {
                    throw new EOFException("接收方未确认：" + file.getName());
                }
                setStatus(position, TransmissionType.SUCCESS, progress, true);
            }
        } catch (IOException e) {
            System.out.println("send failed: " + e);
            // position reaches models.size() only after every file has succeeded. An error after
            // that, when the socket closes, marks nothing as failed.
            if (position < models.size()) {
                setStatus(position, TransmissionType.FAILED, progress, true);
            }
            // Files after the failed one were never started and are marked CANCELED.
            for (int i = position + 1; i < models.size(); i++) {
                setStatus(i, TransmissionType.CANCELED, 0, true);
            }
        } finally {
            // Cleared in finally, so a new send can be set up after success or failure.
            sendAddress = "";
            isSending = false;
        }
    }

    private static void setStatus(int position, TransmissionType type, int progress, boolean post) {
        TransmissionStatusModel model = new TransmissionStatusModel(position, type, progress);
        // The state is stored before it is posted, so a subscriber that reads statusModels sees
        // it.
        statusModels.put(position, model);
        if (post) {
            EventBus.getDefault().post(model);
        }
    }
}
