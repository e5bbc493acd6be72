/*
 * Encodes a keyed command into a framed packet. The inner data is the key code as two big-endian
 * bytes, one key-flag byte and an optional body. wrapFrame adds a 6-byte header in front of it.
 * Every encode method stores the finished frame in lastFrame. The state fields are only
 * initialized here: state starts at 1, pending starts as an empty deque, and the retry and flag
 * fields keep Java defaults.
 */
package app.ble.ring;

import com.example.blesdk.utils.CryptoUtil;

import java.util.ArrayDeque;

public final class Command {

   public final int frameType;
   public final BleKey key;
   public final int keyFlag;
   public final byte[] payload;
   public final boolean ack;
   public final ArrayDeque pending;

   public int state;
   public int retryCount;
   public boolean written;
   public boolean answered;
   public byte[] lastFrame;

   public Command(int frameType, BleKey key, int keyFlag, byte[] payload, boolean ack) {
      this.frameType = frameType;
      this.key = key;
      this.keyFlag = keyFlag;
      this.payload = payload;
      this.ack = ack;
      this.state = 1;
      this.pending = new ArrayDeque();
   }

   public final byte[] encodeWithHeader(byte[] body) {
      // A 4-byte body gives 7 bytes of inner data, which wrapFrame turns into a 13-byte frame.
      byte[] header = new byte[body.length + 3];
      int keyCode = this.key.code;
      // A key code of 0x0102 becomes the bytes 0x01 and 0x02.
      header[0] = (byte)(keyCode >> 8 & 255);
      header[1] = (byte)(keyCode & 255);
      header[2] = (byte) RingEnums.keyFlagByte(this.keyFlag);
      // With an empty body the result has the same bytes as encodeEmptyFrame.
      if (body.length != 0) {
         System.arraycopy(body, 0, header, 3, body.length);
      }
      byte[] frame = this.wrapFrame(header);
      this.lastFrame = frame;
      return frame;
   }

   public final byte[] encodeEmptyFrame() {
      int keyCode = this.key.code;
      byte[] data = new byte[]{(byte)(keyCode >> 8 & 255), (byte)(keyCode & 255), (byte) RingEnums.keyFlagByte(this.keyFlag)};
      byte[] frame = this.wrapFrame(data);
      this.lastFrame = frame;
      return frame;
   }

   // The same keyed empty frame, sent as an ACK (byte 1 is 0x11).
   public final byte[] encodeEmptyAck() {
      int keyCode = this.key.code;
      byte[] data = new byte[]{(byte)(keyCode >> 8 & 255), (byte)(keyCode & 255), (byte) RingEnums.keyFlagByte(this.keyFlag)};
      byte[] frame = this.wrapFrame(data);
      // Byte 1 is overwritten after wrapFrame has run, which is harmless because the CRC covers
      // only the inner data and not the header.
      frame[1] = (byte) 17;
      this.lastFrame = frame;
      return frame;
   }

   // Frame layout: 0xAB, flags, payload length (2 bytes), CRC-16 (2 bytes), payload
   public final byte[] wrapFrame(byte[] data) {
      int payloadLen = data.length;
      // The CRC is computed over the inner data alone, and the six header bytes are excluded.
      int crc = CryptoUtil.CRC_16_X26(data);
      byte[] frame = new byte[payloadLen + 6];

      frame[0] = (byte)-85;
      frame[1] = (byte)(ack ? 17 : 1);
      // The length is stored as 16 bits, big-endian. For example, 300 becomes 0x01 and 0x2C, and
      // any bits above 16 are lost.
      frame[2] = (byte)(payloadLen >> 8 & 0xFF);
      frame[3] = (byte)(payloadLen & 0xFF);
      frame[4] = (byte)(crc >> 8 & 0xFF);
      frame[5] = (byte)(crc & 0xFF);

      System.arraycopy(data, 0, frame, 6, data.length);
      return frame;
   }
}
