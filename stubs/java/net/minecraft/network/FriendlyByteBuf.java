// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (the game can't be had here): a netty buffer with
// the game's length-prefixed UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** writeUtf: the byte length as a VarInt, then the bytes. */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        writeByte(length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
        if (length > readableBytes()) throw new IllegalStateException("String longer than the buffer");
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        return text;
    }
}
