/*
 * Holds one network entry, a byte payload (field 1) and a network number (field 2), and converts
 * it to and from the protocol buffer wire format. Presence bits in bitField decide what writeTo
 * writes and what getSerializedSize counts, so both must test the same bits. Parsing accepts only
 * network numbers that MediationNetwork knows; any other goes to the unknown fields. dynamicMethod
 * dispatches on the ordinal of the requested operation, as MediationConfig does.
 */
package proto.mediation;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

public final class NetworkEntry extends GeneratedMessageLite<NetworkEntry, NetworkEntry.NetworkEntryBuilder> implements MessageLiteOrBuilder  {

    public static final NetworkEntry DEFAULT_INSTANCE;
    public static volatile Parser<NetworkEntry> PARSER;
    /**
     * Presence bits: 1 payload, 2 network.
     */
    public int bitField;
    public h.h.c.ByteString payload_ = h.h.c.ByteString.EMPTY;
    /**
     * Starts at 1, not 0, but stays unwritten until bit 2 is set by setNetwork, a merge or
     * parsing.
     */
    public int network_ = 1;

    public NetworkEntry() {
    }

    /**
     * Builders start from the immutable default instance.
     */
    public static NetworkEntryBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();

    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        // Field 1 is written as length-prefixed bytes and field 2 as a varint, followed by unknown
        // fields from parsing, including rejected network numbers.
        if ((this.bitField & 1) == 1) {
            codedOutputStream.writeBytes(1, this.payload_);
        }
        if ((this.bitField & 2) == 2) {
            codedOutputStream.writeInt32(2, this.network_);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * A stored size other than -1 is returned as is. This must mirror writeTo(), or the computed size
     * won't match the output.
     */
    @Override
    public int getSerializedSize() {
        // Example: a 3-byte payload alone costs 1 tag byte, 1 length byte and 3 data bytes, so
        // size is 5 plus unknown fields.
        int size = 0;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField & 1) == 1) {
            size = h.h.c.CodedOutputStream.computeBytesSize(1, this.payload_) + 0;
        }
        if ((this.bitField & 2) == 2) {
            size += h.h.c.CodedOutputStream.computeEnumSize(2, this.network_);
        }
        int total = size + this.unknownFields.getSerializedSize();
        // Stored so the check above returns it on later calls.
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
                NetworkEntry other = (NetworkEntry) arg2;
                // For a merge, each field present in other replaces the value here, and the ORed
                // bits mark it present.
                this.payload_ = visitor.visitByteString((this.bitField & 1) == 1, this.payload_, (other.bitField & 1) == 1, other.payload_);
                this.network_ = visitor.visitInt((this.bitField & 2) == 2, this.network_, (other.bitField & 2) == 2, other.network_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case 2:
                boolean done = false;
                // Tag 10 is field 1 with wire type 2 (1 * 8 + 2), tag 16 is field 2 as a varint (2
                // * 8 + 0), and tag 0 marks end of input.
                while (!done) {
                    try {
                        int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.bitField |= 1;
                                this.payload_ = ((h.h.c.CodedInputStream) arg1).readBytes();
                            } else if (tag == 16) {
                                int rawValue = ((h.h.c.CodedInputStream) arg1).readInt32();
                                // A number that MediationNetwork doesn't know is passed to super.mergeVarintField(2,
                                // rawValue) instead, leaving network_ and its presence bit
                                // unchanged.
                                if (MediationNetwork.fromNumber(rawValue) == null) {
                                    // Example: raw value 9 has no constant, so it lands in the
                                    // unknown fields and is written back later by writeTo.
                                    super.mergeVarintField(2, rawValue);
                                } else {
                                    this.bitField |= 2;
                                    this.network_ = rawValue;
                                }
                            } else if (!parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
                                done = true;

                            }
                        } else {
                            done = true;

                        }
                    } catch (InvalidProtocolBufferException exception) {
                        // Errors escape as RuntimeException; I/O failures are wrapped into
                        // InvalidProtocolBufferException first.
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }

                }
                break;
            // Nothing to freeze here: the message has no list fields.
            case 3:
                return null;
            case 4:
                return new NetworkEntry();
            case 5:
                return new NetworkEntryBuilder();
            case 6:
                // Returns DEFAULT_INSTANCE after the switch, as parsing does.
                break;
            case 7:
                // Double-checked locking on the volatile PARSER so racing threads share one
                // parser.
                if (PARSER == null) {
                    synchronized (NetworkEntry.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;

    }

    public static void setPayload(NetworkEntry entry, h.h.c.ByteString byteString) {
        // A null argument throws NullPointerException before the bit is set.
        if (byteString == null) {
            throw null;
        }
        entry.bitField |= 1;
        entry.payload_ = byteString;
    }

    public static void setNetwork(NetworkEntry entry, MediationNetwork type) {
        if (type == null) {
            throw null;
        }
        entry.bitField |= 2;
        // Stores the constant's number, so the value written is one that fromNumber accepts when
        // parsed.
        entry.network_ = type.number;
    }

    public static final class NetworkEntryBuilder extends GeneratedMessageLite.Builder<NetworkEntry, NetworkEntryBuilder> implements MessageLiteOrBuilder{
        public NetworkEntryBuilder() {
            super(NetworkEntry.DEFAULT_INSTANCE);
        }
    }

    static {
        // The default instance is made immutable at class load, before any builder copies it.
        NetworkEntry networkEntry = new NetworkEntry();
        DEFAULT_INSTANCE = networkEntry;
        networkEntry.makeImmutable();
    }
}
