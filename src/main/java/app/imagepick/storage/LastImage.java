/*
 * Protobuf-lite message holding an image uri as field 1 and raw image bytes as field 2, with bits
 * 1 and 2 of bitField0 marking which fields are present. Serialization writes and sizes only the
 * present fields, followed by retained unknown fields. The runtime drives creation, merging,
 * parsing and parser lookup through dynamicMethod, which dispatches on an operation ordinal. The
 * shared DEFAULT_INSTANCE is frozen in the static block and serves as the template for builders
 * and the parser.
 */
package app.imagepick.storage;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

public final class LastImage extends GeneratedMessageLite<LastImage, LastImage.Builder> implements MessageLiteOrBuilder {
    /**
     * Created lazily by the ordinal-7 branch of dynamicMethod; it is volatile so the
     * double-checked read sees a fully built parser.
     */
    public static volatile Parser<LastImage> PARSER;
    public static final LastImage DEFAULT_INSTANCE = new LastImage();
    public int bitField0;
    public h.h.c.ByteString imageData = h.h.c.ByteString.EMPTY;
    public String imageUri = "";

    public static final class Builder extends GeneratedMessageLite.Builder<LastImage, Builder> implements MessageLiteOrBuilder {
        /**
         * Ignores its argument and builds exactly as the no-argument constructor does.
         */
        public Builder(ImageStorageStub stub) {
            this();
        }

        public Builder() {
            super(LastImage.DEFAULT_INSTANCE);
        }
    }

    public LastImage() {
    }

    public boolean hasImageData() {
        // Bit value 2 is field 2's presence flag; the parse and merge paths set it, but assigning
        // imageData directly does not.
        return (this.bitField0 & 2) == 2;
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static void setImageUri(LastImage lastImage, String str) {
        if (str == null) {
            // throw null raises a NullPointerException, so a null uri leaves the message
            // unchanged.
            throw null;
        }
        // Sets field 1's presence bit so that writeTo and getSerializedSize include the uri.
        lastImage.bitField0 |= 1;
        lastImage.imageUri = str;
    }

    /**
     * Writes field 1, then field 2, then the retained unknown fields.
     */
    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutput) {
        if ((this.bitField0 & 1) == 1) {
            codedOutput.writeString(1, this.imageUri);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutput.writeBytes(2, this.imageData);
        }
        this.unknownFields.writeTo(codedOutput);
    }

    /**
     * The size is cached in memoizedSerializedSize, where -1 means not yet computed. Setting a
     * field does not clear the cache, so change fields before the first size query.
     */
    @Override
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0 & 1) == 1) {
            // Example: the uri "abc" costs 1 tag byte, 1 length byte and 3 content bytes, 5 bytes
            // in all.
            i = 0 + h.h.c.CodedOutputStream.computeStringSize(1, this.imageUri);
        }
        if ((this.bitField0 & 2) == 2) {
            i += h.h.c.CodedOutputStream.computeBytesSize(2, this.imageData);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        boolean done = false;
        // Dispatches on the ordinal of the requested operation.
        switch (methodToInvoke.ordinal()) {
            case 4:
                return new LastImage();
            case 0:
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 5:
                return new Builder();
            case 1: {
                // Merge the fields of another message into this one.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                LastImage lastImage = (LastImage) obj2;
                // Each field's new value comes from the visitor, which is given both sides'
                // presence flags and values.
                this.imageUri = visitor.visitString((this.bitField0 & 1) == 1, this.imageUri, (lastImage.bitField0 & 1) == 1, lastImage.imageUri);
                this.imageData = visitor.visitByteString(hasImageData(), this.imageData, lastImage.hasImageData(), lastImage.imageData);
                // Presence bits are combined only for the merge visitor; any other visitor leaves
                // bitField0 as it was.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= lastImage.bitField0;
                }
                return this;
            }
            case 2: {
                // Read fields from the input until the end tag.
                h.h.c.CodedInputStream codedInput = (h.h.c.CodedInputStream) obj;
                obj2 = (h.h.c.ExtensionRegistryLite) obj2;
                while (!done) {
                    try {
                        int tag = codedInput.readTag();
                        // Tag 0 marks the end of input. An unknown tag for which parseUnknownField
                        // returns false also ends the loop.
                        if (tag != 0) {
                            // Tags pack field number and wire type as number*8+type: 10 is field 1
                            // and 18 is field 2, both length-delimited (type 2). A repeated tag
                            // overwrites the earlier value.
                            if (tag == 10) {
                                String uri = codedInput.readString();
                                this.bitField0 |= 1;
                                this.imageUri = uri;
                                continue;
                            }
                            if (tag == 18) {
                                this.bitField0 |= 2;
                                this.imageData = codedInput.readBytes();
                                continue;
                            }
                            if (parseUnknownField(tag, codedInput)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as unchecked exceptions; an IOException
                        // is first wrapped in an InvalidProtocolBufferException that carries its
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException ex) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ex.getMessage()));
                    }
                }
                break;
            }
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating a parser.
                    synchronized (LastImage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached only by ordinals 2 and 6, which return the default instance rather than this
        // message.
        return DEFAULT_INSTANCE;
    }
}
