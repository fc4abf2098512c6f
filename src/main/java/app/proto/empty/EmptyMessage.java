package app.proto.empty;

import h.h.c.CodedInputStream;
import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * A message type with no fields. All behaviour is picked by the ordinal of method in dynamicMethod.
 */
public final class EmptyMessage extends GeneratedMessageLite<EmptyMessage, EmptyMessage.Builder> implements MessageLiteOrBuilder {

	public static volatile Parser<EmptyMessage> parser;
	public static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();

	static {
		// Runs at class load after DEFAULT_INSTANCE is assigned, because static initialisers run
		// in textual order.
		DEFAULT_INSTANCE.makeImmutable();
	}

	public static EmptyMessage.Builder newBuilder() {
		return DEFAULT_INSTANCE.toBuilder();
	}

	@Override
	public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		// Cases 2 and 6 break and fall through to return DEFAULT_INSTANCE. Unknown ordinals throw.
		switch (method.ordinal()) {
			case 0: {
				return DEFAULT_INSTANCE;
			}
			case 1: {
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
				EmptyMessage other = (EmptyMessage) arg1;
				// With no fields there is nothing to take from other, so this is returned
				// unchanged.
				return this;
			}
			case 2: {
				CodedInputStream input = (CodedInputStream) arg0;
				h.h.c.ExtensionRegistryLite extensionRegistry = (h.h.c.ExtensionRegistryLite) arg1;

				// The message has no fields, so every tag is skipped until the end of input
				boolean done = false;
				while (!done) {
					try {
						final int tag = input.readTag();
						// Stops on tag 0 or when parseUnknownField returns false. Every other tag goes
						// to parseUnknownField and is dropped.
						if (tag == 0 || !parseUnknownField(tag, input)) {
							done = true;
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e);
					} catch (IOException e) {
						// IOExceptions are wrapped in InvalidProtocolBufferException first, so the cause is always
						// one.
						throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
					}
				}
				break;
			}
			case 3: {
				return null;
			}
			case 4: {
				return new EmptyMessage();
			}
			case 5: {
				return new EmptyMessage.Builder();
			}
			case 6: {
				break;
			}
			case 7: {
				// The volatile field and the second check inside the lock mean only one parser is
				// ever created, even when first calls race.
				if (parser == null) {
					synchronized (EmptyMessage.class) {
						if (parser == null) {
							parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
						}
					}
				}
				return parser;
			}
			default:
				throw new UnsupportedOperationException();
		}
		return DEFAULT_INSTANCE;
	}

	@Override
	public int getSerializedSize() {
		// memoizedSerializedSize caches the size, and -1 means it is not yet computed.
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		size += unknownFields.getSerializedSize();
		size += 0;

		return memoizedSerializedSize = size;
	}

	@Override
	public void writeTo(h.h.c.CodedOutputStream output) {
		unknownFields.writeTo(output);
	}

    public static final class Builder extends GeneratedMessageLite.Builder<EmptyMessage, EmptyMessage.Builder>
		implements MessageLiteOrBuilder {
        public Builder() {
			super(DEFAULT_INSTANCE);
        }
    }

}
