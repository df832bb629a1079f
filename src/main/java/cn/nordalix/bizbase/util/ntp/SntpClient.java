/*
 * Gets the time from a time server in one SNTP exchange over UDP and pins it to the
 * elapsed-realtime clock. requestTime stamps the local send time into a request with
 * writeTimeStamp, receives the reply into the same buffer, and reads the server's timestamps back
 * with readTimeStamp to find how far the local clock is off. The two fields it sets are read
 * through the getters and mean something only after it returns true.
 */
package cn.nordalix.bizbase.util.ntp;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks a time server for the current time (SNTP, RFC 4330). After a successful requestTime,
 * getNtpTime is the server's time in epoch milliseconds at the moment getNtpTimeReference gives
 * on SystemClock.elapsedRealtime, so the time now is ntpTime + elapsedRealtime() - ntpTimeReference.
 */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    /**
     * Byte offsets of three 64-bit timestamps in the packet, each 32 bits of seconds followed by
     * 32 bits of fraction.
     */
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Both are set together, only on success; before any success both are 0, and a failed request
     * leaves the last values in place.
     */
    private long ntpTime;
    private long ntpTimeReference;

    public boolean requestTime(String host, int timeoutMillis) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMillis);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // version 3, client mode
            buffer[0] = 3 << 3 | 3;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Reception time on the local wall clock, with the wait measured on the monotonic
            // clock so a wall-clock change during the wait can't skew it: sent at 1,000,000 ms
            // with 120 ms elapsed gives 1,000,120.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Average of the two one-way differences, so network delay cancels when it is the same
            // both ways: originate 1000, receive 1550, transmit 1560, response 1120 gives (550 +
            // 440) / 2 = 495, so ntpTime becomes 1615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 1/2^32 second, so a fraction of 0x80000000 adds 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
