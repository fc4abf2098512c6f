package app.imagepick.storage;

import h.h.c.m;
import h.h.c.p;
import h.h.c.x;
import h.h.c.y;

import java.io.IOException;

/**
 * Field 1 is imageUri and field 2 is imageData. Bit 1 of bitField0 marks imageUri as set and bit 2
 * marks imageData; only fields whose bit is set are written.
 */
public final class LastImage extends m<LastImage, LastImage.Builder> implements x {
    public static volatile y<LastImage> PARSER;
    public static final LastImage DEFAULT_INSTANCE = new LastImage();
    public int bitField0;
    public h.h.c.f_2 imageData = h.h.c.f_2.e;
    public String imageUri = "";

    public static final class Builder extends m.b_2<LastImage, Builder> implements x {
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
        return (this.bitField0 & 2) == 2;
    }

    static {
        DEFAULT_INSTANCE.q();
    }

    /**
     * A null uri throws NullPointerException before anything changes.
     */
    public static void setImageUri(LastImage lastImage, String str) {
        if (str == null) {
            throw null;
        }
        lastImage.bitField0 |= 1;
        lastImage.imageUri = str;
    }

    /**
     * Writes field 1, then field 2, then the retained unknown fields in e.
     */
    @Override
    public void d(h.h.c.h_2 codedOutput) {
        if ((this.bitField0 & 1) == 1) {
            codedOutput.Y(1, this.imageUri);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutput.N(2, this.imageData);
        }
        this.e.d(codedOutput);
    }

    /**
     * The size is cached in f, where -1 means not yet computed. Setting a field does not clear the
     * cache, so change fields before the first size query.
     */
    @Override
    public int a() {
        int i = this.f;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0 & 1) == 1) {
            i = 0 + h.h.c.h_2.z(1, this.imageUri);
        }
        if ((this.bitField0 & 2) == 2) {
            i += h.h.c.h_2.e(2, this.imageData);
        }
        i += this.e.a();
        this.f = i;
        return i;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.c();
    }

    @Override
    public final Object k(m.i_2 methodToInvoke, Object obj, Object obj2) {
        boolean done = false;
        // Dispatches on the ordinal of the requested operation.
        switch (methodToInvoke.ordinal()) {
            // Cases 2 and 6 fall through to return DEFAULT_INSTANCE.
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
                m.j_2 visitor = (m.j_2) obj;
                LastImage lastImage = (LastImage) obj2;
                this.imageUri = visitor.c((this.bitField0 & 1) == 1, this.imageUri, (lastImage.bitField0 & 1) == 1, lastImage.imageUri);
                this.imageData = visitor.k(hasImageData(), this.imageData, lastImage.hasImageData(), lastImage.imageData);
                // Presence bits are ORed only for this one visitor; any other visitor leaves
                // bitField0 as it was.
                if (visitor == m.h_2.a) {
                    this.bitField0 |= lastImage.bitField0;
                }
                return this;
            }
            case 2: {
                // Read fields from the input until the end tag.
                h.h.c.g_2 codedInput = (h.h.c.g_2) obj;
                obj2 = (h.h.c.j_2) obj2;
                while (!done) {
                    try {
                        int tag = codedInput.x();
                        // Tag 0 marks the end of input. An unknown tag for which z returns false
                        // also ends the loop.
                        if (tag != 0) {
                            if (tag == 10) {
                                String uri = codedInput.w();
                                this.bitField0 |= 1;
                                // If field 1 occurs more than once, the last value wins.
                                this.imageUri = uri;
                                continue;
                            }
                            if (tag == 18) {
                                this.bitField0 |= 2;
                                this.imageData = codedInput.i();
                                continue;
                            }
                            if (z(tag, codedInput)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (p e) {
                        throw new RuntimeException(e);
                    } catch (IOException ex) {
                        throw new RuntimeException(new p(ex.getMessage()));
                    }
                }
                break;
            }
            case 6:
                break;
            case 7:
                // Double-checked lazy creation; PARSER being volatile makes the unlocked first
                // read see a fully built parser.
                if (PARSER == null) {
                    synchronized (LastImage.class) {
                        if (PARSER == null) {
                            PARSER = new m.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
