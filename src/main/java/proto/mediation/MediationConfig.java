/*
 * Holds a configuration message with a name, last-update time, list of network entries, cache
 * size, timeout, version and extras, and converts it to and from the protocol buffer wire format.
 * Each singular field's presence is one bit of bitField, and writeTo and getSerializedSize test
 * the same bits so the computed size matches the bytes written. dynamicMethod dispatches on the
 * ordinal of the requested operation: default instance, merge, parse, freeze, new instance, new
 * builder or parser. Static setters change a given instance and set its presence bit.
 */
package proto.mediation;

import h.h.c.GeneratedMessageLite;
import h.h.c.Internal;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;
import h.h.c.ProtobufArrayList;

import proto.extras.Extras;

import java.io.IOException;

/**
 * A mediation configuration
 */
public final class MediationConfig extends GeneratedMessageLite<MediationConfig, MediationConfig.MediationConfigBuilder> implements MessageLiteOrBuilder {
	public static final MediationConfig DEFAULT_INSTANCE;
	public static volatile Parser<MediationConfig> PARSER;
	/**
	 * Presence bits: 1 name, 2 lastUpdate, 4 cacheSize, 8 timeoutSeconds, 16 version, 32 extras;
	 * the networks list has no bit and is written whenever it is non-empty.
	 */
	public int bitField;
	public int cacheSize_;
	/**
	 * Starts as the shared empty list, which is not mutable, so parsing copies it before the first
	 * add.
	 */
	public Internal.ProtobufList<NetworkEntry> networks_ = (Internal.ProtobufList<NetworkEntry>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
	public Extras extras_;
	public int timeoutSeconds_;
	public String name_;
	public int version_;
	public long lastUpdate_;

	public MediationConfig() {
		name_ = "";
	}

	public static MediationConfigBuilder newBuilder() {
		return DEFAULT_INSTANCE.toBuilder();
	}

	/**
	 * Sets bit 1 so writeTo emits field 2 even for an empty string; a null argument throws
	 * NullPointerException before anything changes.
	 */
	public static void setName(MediationConfig config, String str) {
		if (str == null) {
			throw null;
		}
		config.bitField |= 1;
		config.name_ = str;
	}

	public static void setExtras(MediationConfig config, Extras value) {
		if (value == null) {
			throw null;
		}
		config.extras_ = value;
		config.bitField |= 32;
	}

	/**
	 * Returns the default Extras while extras_ is still null, so callers never get null.
	 */
	public Extras getExtras() {
		return this.extras_ == null ? Extras.DEFAULT_INSTANCE : this.extras_;
	}

	@Override
	public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
		if ((this.bitField & 1) == 1) {
			codedOutputStream.writeString(2, this.name_);
		}
		if ((this.bitField & 2) == 2) {
			codedOutputStream.writeInt64(3, this.lastUpdate_);
		}
		for (int i = 0; i < this.networks_.size(); i++) {
			codedOutputStream.writeMessage(4, this.networks_.get(i));
		}
		if ((this.bitField & 4) == 4) {
			codedOutputStream.writeInt32(5, this.cacheSize_);
		}
		if ((this.bitField & 8) == 8) {
			codedOutputStream.writeInt32(6, this.timeoutSeconds_);
		}
		if ((this.bitField & 16) == 16) {
			codedOutputStream.writeInt32(8, this.version_);
		}
		if ((this.bitField & 32) == 32) {
			codedOutputStream.writeMessage(9, this.getExtras());
		}
		this.unknownFields.writeTo(codedOutputStream);
	}

	/**
	 * A stored size other than -1 is returned as is. The checks below must mirror writeTo() field by
	 * field, or the computed size won't match the written bytes.
	 */
	@Override
	public int getSerializedSize() {
		// Example: with only name "ab" set, computeStringSize(2, "ab") counts 1 tag byte, 1 length
		// byte and 2 data bytes, so size is 4 plus the unknown fields.
		int size = 0;
		int memoized = this.memoizedSerializedSize;
		if (memoized != -1) {
			return memoized;
		}
		if ((this.bitField & 1) == 1) {
			size = h.h.c.CodedOutputStream.computeStringSize(2, this.name_) + 0;
		}
		if ((this.bitField & 2) == 2) {
			size += h.h.c.CodedOutputStream.computeInt64Size(3, this.lastUpdate_);
		}
		for (int index = 0; index < this.networks_.size(); index++) {
			size += h.h.c.CodedOutputStream.computeMessageSize(4, this.networks_.get(index));
		}
		if ((this.bitField & 4) == 4) {
			size += h.h.c.CodedOutputStream.computeInt32Size(5, this.cacheSize_);
		}
		if ((this.bitField & 8) == 8) {
			size += h.h.c.CodedOutputStream.computeInt32Size(6, this.timeoutSeconds_);
		}
		if ((this.bitField & 16) == 16) {
			size += h.h.c.CodedOutputStream.computeInt32Size(8, this.version_);
		}
		if ((this.bitField & 32) == 32) {
			size += h.h.c.CodedOutputStream.computeMessageSize(9, this.getExtras());
		}
		int total = size + this.unknownFields.getSerializedSize();
		// Stored so later calls return it from the check above without recounting.
		this.memoizedSerializedSize = total;
		return total;
	}

	public static final class MediationConfigBuilder extends GeneratedMessageLite.Builder<MediationConfig, MediationConfigBuilder> implements MessageLiteOrBuilder {
		public MediationConfigBuilder() {
			super(MediationConfig.DEFAULT_INSTANCE);
		}

		public long getLastUpdate() {
			return ((MediationConfig)this.instance).lastUpdate_;
		}
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
		switch (methodToInvoke.ordinal()) {
			case 0:
				return MediationConfig.DEFAULT_INSTANCE;

			case 1:
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
				MediationConfig other = (MediationConfig) arg2;
				// Each visit gets both values with their presence flags; for a merge, fields
				// present in other replace these, and the masks are ORed afterwards so they stay
				// present here.
				name_ = visitor.visitString((this.bitField & 1) == 1, this.name_, (other.bitField & 1) == 1, other.name_);
				lastUpdate_ = visitor.visitLong((this.bitField & 2) == 2, this.lastUpdate_, (other.bitField & 2) == 2, other.lastUpdate_);
				networks_ = visitor.visitList(this.networks_, other.networks_);
				cacheSize_ = visitor.visitInt((this.bitField & 4) == 4, this.cacheSize_, (other.bitField & 4) == 4, other.cacheSize_);
				timeoutSeconds_ = visitor.visitInt((this.bitField & 8) == 8, this.timeoutSeconds_, (other.bitField & 8) == 8, other.timeoutSeconds_);
				version_ = visitor.visitInt((this.bitField & 16) == 16, this.version_, (other.bitField & 16) == 16, other.version_);
				extras_ = visitor.visitMessage(this.extras_, other.extras_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					this.bitField |= other.bitField;
				}
				return this;

			case 2:
				boolean done = false;

				int tag;
				String s;
				GeneratedMessageLite.Builder builder;
				// Tags combine field number and wire type as number * 8 + type: 18 is field 2
				// length-delimited, 24 field 3 varint, 34 field 4, 40 field 5, 48 field 6, 64
				// field 8, 74 field 9; tag 0 means end of input.
				while (!done) {
					try {
						tag = ((h.h.c.CodedInputStream) arg1).readTag();
						if (tag != 0)
							if (tag != 18)
								if (tag != 24)
									if (tag == 34) {
										// The list may still be the shared empty list or one
										// frozen by case 3, so it is copied before adding.
										if (!((h.h.c.AbstractProtobufList) this.networks_).isMutable) {
											this.networks_ = GeneratedMessageLite.mutableCopy(this.networks_);
										}
										this.networks_.add(((h.h.c.CodedInputStream) arg1).readMessage(NetworkEntry.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2));
									} else if (tag == 40) {
										this.bitField |= 4;
										this.cacheSize_ = ((h.h.c.CodedInputStream) arg1).readInt32();
									} else if (tag == 48) {
										this.bitField |= 8;
										this.timeoutSeconds_ = ((h.h.c.CodedInputStream) arg1).readInt32();
									} else if (tag == 64) {
										this.bitField |= 16;
										this.version_ = ((h.h.c.CodedInputStream) arg1).readInt32();
									} else if (tag == 74) {
										builder = null;
										// When extras were already read, the new message is merged
										// into the earlier one, so repeated occurrences of field 9
										// combine instead of replacing each other.
										if ((this.bitField & 32) == 32) {
											builder = (Extras.Builder) this.extras_.toBuilder();
										}
										this.extras_ = ((h.h.c.CodedInputStream) arg1).readMessage(Extras.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2);
										if (builder != null) {
											builder.mergeFrom(this.extras_);
											this.extras_ = (Extras) builder.buildPartial();
										}
										this.bitField |= 32;
									} else {
										// Other tags are kept as unknown fields; a false return
										// from parseUnknownField ends the loop.
										if (!parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
											done = true;
										}
									}
								else {
									this.bitField |= 2;
									this.lastUpdate_ = ((h.h.c.CodedInputStream) arg1).readInt64();
								}
							else {
								s = ((h.h.c.CodedInputStream) arg1).readString();
								this.bitField |= 1;
								this.name_ = s;
							}
						else done = true;
					} catch (InvalidProtocolBufferException exception) {
						// Parse errors leave as unchecked exceptions, with I/O errors wrapped into
						// InvalidProtocolBufferException first.
						throw new RuntimeException(exception);
					} catch (IOException ioException) {
						throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
					}
				}

				// Falls through to return DEFAULT_INSTANCE after the switch.
				break;

			// Freezes the networks list when the message is made immutable, so later parses must
			// copy it.
			case 3:
				((h.h.c.AbstractProtobufList) this.networks_).isMutable = false;
				return null;

			case 4:
				return new MediationConfig();

			case 5:
				return new MediationConfigBuilder();

			case 6:
				break;

			case 7:
				// Double-checked locking on the volatile PARSER so racing threads end up sharing
				// one parser.
				if (PARSER == null) {
					synchronized (MediationConfig.class) {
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

	static {
		// The default instance is frozen at class load, since newBuilder and every builder start
		// from it.
		DEFAULT_INSTANCE = new MediationConfig();
		MediationConfig.DEFAULT_INSTANCE.makeImmutable();
	}
}
