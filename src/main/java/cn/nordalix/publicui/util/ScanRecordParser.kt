/*
 * Reads the service UUIDs out of a raw BLE advertising record. parseFromBytes walks the record one
 * structure at a time, cuts the data of each UUID-list structure into fixed-width pieces and hands
 * each piece to parseUuid; the collected list is wrapped in a new instance. No state is kept
 * between calls.
 */
package cn.nordalix.publicui.util

import android.os.ParcelUuid
import java.util.UUID

/**
 * The service UUIDs a BLE device advertises, read from the raw advertising record of its scan: a run
 * of [length][type][data] structures, where types 0x02-0x07 list 16-, 32- and 128-bit service UUIDs
 * (little-endian). Short UUIDs are widened on the Bluetooth base UUID. Null when none is advertised.
 */
class ScanRecordParser private constructor(val serviceUuids: List<ParcelUuid>?) {

    companion object {
        /**
         * A 16- or 32-bit UUID is shifted into bits 32-63 of the high half and OR'd onto these
         * base halves.
         */
        private const val BASE_UUID_HIGH = 0x0000000000001000L
        private const val BASE_UUID_LOW = -0x7fffff7fa064cb05L

        @JvmStatic
        fun parseFromBytes(scanRecord: ByteArray?): ScanRecordParser {
            val uuids = ArrayList<ParcelUuid>()
            var index = 0
            while (scanRecord != null && index < scanRecord.size) {
                // The length byte counts the type byte plus the data, but not itself. Masking with
                // 0xff keeps lengths above 127 from turning negative.
                val length = scanRecord[index].toInt() and 0xff
                // A zero length ends the useful part of the record. A structure that would run
                // past the array stops parsing, keeping the UUIDs already found.
                if (length == 0 || index + length >= scanRecord.size) break
                val type = scanRecord[index + 1].toInt() and 0xff
                val uuidSize = when (type) {
                    0x02, 0x03 -> 2
                    0x04, 0x05 -> 4
                    0x06, 0x07 -> 16
                    else -> 0
                }
                if (uuidSize > 0) {
                    var start = index + 2
                    // The data occupies index+2 through index+length. For example, length 5 with
                    // type 0x03 gives 16-bit UUIDs at index+2 and index+4, and then stops.
                    // Leftover bytes shorter than one UUID are skipped.
                    while (start + uuidSize <= index + length + 1) {
                        uuids.add(parseUuid(scanRecord, start, uuidSize))
                        start += uuidSize
                    }
                }
                // Skips the length byte plus the structure it announces.
                index += length + 1
            }
            return ScanRecordParser(if (uuids.isEmpty()) null else uuids)
        }

        private fun parseUuid(bytes: ByteArray, start: Int, size: Int): ParcelUuid {
            if (size == 16) {
                var low = 0L
                var high = 0L
                for (i in 0 until 8) {
                    // The bytes are little-endian: the first eight fill the low half, and the next
                    // eight fill the high half.
                    low = low or ((bytes[start + i].toLong() and 0xff) shl (8 * i))
                    high = high or ((bytes[start + 8 + i].toLong() and 0xff) shl (8 * i))
                }
                return ParcelUuid(UUID(high, low))
            }
            var short = 0L
            for (i in 0 until size) {
                short = short or ((bytes[start + i].toLong() and 0xff) shl (8 * i))
            }
            // For example, bytes 0x0F, 0x18 give short 0x180F and a high half of
            // 0x0000180F00001000.
            return ParcelUuid(UUID(BASE_UUID_HIGH or (short shl 32), BASE_UUID_LOW))
        }
    }
}
