/*
 * Embeddable three-part key made of track, mood and user ids, each a non-null long column, that
 * plugs into OpenJPA's PersistenceCapable contract. The public getters, setters, equals and
 * hashCode never touch the fields directly; they go through static pcGet/pcSet helpers, which
 * notify an attached StateManager if there is one and otherwise read or write the field itself.
 * The static initializer registers the field names, types and flags with PCRegistry. The order of
 * that registration fixes the field indices that the replace, provide and copy switches and the
 * helpers all depend on. Custom serialization hooks record detached state.
 */
package galsavio.tamjb.Persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;

/**
 * Compound key for song mood table.
 */
@Embeddable
public class SongMoodKey implements PersistenceCapable, Serializable {
	/**
	 * Together the three columns make up the key; as primitives they read 0 until set.
	 */
	@Column(name = "track_ref", nullable = false)
	private long trackRef;
	@Column(name = "mood_id", nullable = false)
	private long moodId;
	@Column(name = "user_id", nullable = false)
	private long userId;

	/**
	 * No-argument constructor used by the static registration and by both pcNewInstance overloads;
	 * every part starts at 0.
	 */
	public SongMoodKey() {
		this.trackRef = 0;
		this.moodId = 0L;
		this.userId = 0L;
	}

	public SongMoodKey(long trackRef, long moodId, long userId) {
		this.trackRef = trackRef;
		this.moodId = moodId;
		this.userId = userId;
	}

	/**
	 * Two keys are equal only when all three parts match; reads go through the pcGet helpers so an
	 * attached state manager sees each access, and subclass instances pass the instanceof test.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SongMoodKey)) {
			return false;
		}
		SongMoodKey other = (SongMoodKey) obj;
		if (pcGettrackRef(this) == pcGettrackRef(other) &&
			pcGetmoodId(this) == pcGetmoodId(other) &&
			pcGetuserId(this) == pcGetuserId(other)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the three parts, then XORs the high 32 bits into the low ones; e.g. (trackRef 1, moodId
	 * 2, userId 3) sums to 6 with zero high bits, giving 6; equal keys have equal sums, so this
	 * agrees with equals.
	 */
	@Override
	public int hashCode() {
		long temp = pcGettrackRef(this) + pcGetmoodId(this) + pcGetuserId(this);
		int result = (int) ((temp >> 32) ^ temp);
		return result;
	}

	public long getTrackRef() {
		return pcGettrackRef(this);
	}

	/**
	 * With a state manager attached the setter does not assign; settingLongField receives old and
	 * new values and performs the store.
	 */
	public void setTrackRef(long trackRef) {
		pcSettrackRef(this, trackRef);
	}

	public long getMoodId() {
		return pcGetmoodId(this);
	}

	public void setMoodId(long moodId) {
		pcSetmoodId(this, moodId);
	}

	public long getUserId() {
		return pcGetuserId(this);
	}

	public void setUserId(long userId) {
		pcSetuserId(this, userId);
	}

	// @formatter:off

	/*<enhancer>*/
	private static int pcInheritedFieldCount;
	private static String[] pcFieldNames;
	private static Class[] pcFieldTypes;
	private static byte[] pcFieldFlags;
	private static Class pcPCSuperclass;
	/**
	 * Null means the instance is unmanaged; every pc method checks this before delegating.
	 */
	protected transient StateManager pcStateManager;
	static Class songMoodKeyClass;
	/**
	 * Holds detached-state marker; transient, so it is rebuilt by readObject rather than
	 * serialized.
	 */
	private transient Object pcDetachedState;
	private static final long serialVersionUID = -5474168347427130949L;
	/*</enhancer>*/

	static {
		// Index 0 is moodId, 1 trackRef, 2 userId; the switch cases and the offsets in the
		// pcGet/pcSet helpers must follow this order.
		pcFieldNames = new String[] { "moodId", "trackRef", "userId" };
		pcFieldTypes = new Class[] { Long.TYPE, Long.TYPE, Long.TYPE };
		pcFieldFlags = new byte[] { 26, 26, 26 };
		// Registers metadata plus a prototype instance with PCRegistry, passing null as the alias;
		// the class reference is cached in songMoodKeyClass.
		PCRegistry.register(
			(songMoodKeyClass != null) ? songMoodKeyClass
			: (songMoodKeyClass = classForName("galsavio.tamjb.Persistence.SongMoodKey")),
			pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, null, new SongMoodKey());
	}

	/*<enhancer>*/
	public int pcGetEnhancementContractVersion() { return 1759663; }

	/**
	 * Turns a missing class into NoClassDefFoundError so static initialization fails with an
	 * Error.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected void pcClearFields() {
		this.moodId = 0;
		this.trackRef = 0;
		this.userId = 0;
	}

	/**
	 * Builds a fresh instance, optionally zeroes it, attaches the manager, then copies key fields
	 * from oid; that copy is empty here, so oid has no effect.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		SongMoodKey result = new SongMoodKey();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		SongMoodKey result = new SongMoodKey();
		if (clear) {
			result.pcClearFields();
		}
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		return 3;
	}

	/**
	 * pcInheritedFieldCount is never assigned in this class and stays 0, so indices map straight
	 * to cases; e.g. index 1 reloads trackRef from the manager, and anything outside 0..2 throws.
	 */
	public void pcReplaceField(int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
		case 0:
			this.moodId = pcStateManager.replaceLongField(this, fieldIndex);
			return;
		case 1:
			this.trackRef = pcStateManager.replaceLongField(this, fieldIndex);
			return;
		case 2:
			this.userId = pcStateManager.replaceLongField(this, fieldIndex);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * An invalid index throws partway, leaving earlier fields already replaced.
	 */
	public void pcReplaceFields(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			pcReplaceField(indices[i]);
		}
	}

	/**
	 * Pushes the current field value out to the manager, the reverse direction of pcReplaceField.
	 */
	public void pcProvideField(int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
		case 0:
			pcStateManager.providedLongField(this, fieldIndex, this.moodId);
			return;
		case 1:
			pcStateManager.providedLongField(this, fieldIndex, this.trackRef);
			return;
		case 2:
			pcStateManager.providedLongField(this, fieldIndex, this.userId);
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcProvideFields(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			pcProvideField(indices[i]);
		}
	}

	/**
	 * Copies raw field values, bypassing the accessors and the manager notifications.
	 */
	protected void pcCopyField(SongMoodKey other, int fieldIndex) {
		int i = fieldIndex - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.moodId = other.moodId;
			return;
		case 1:
			this.trackRef = other.trackRef;
			return;
		case 2:
			this.userId = other.userId;
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Both objects must share the same non-null state manager; a non-SongMoodKey argument fails
	 * the cast with ClassCastException.
	 */
	public void pcCopyFields(Object obj, int[] indices) {
		SongMoodKey other = (SongMoodKey) obj;
		if (other.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		if (this.pcStateManager == null) {
			throw new IllegalStateException();
		}
		for (int i = 0; i < indices.length; i++)
			pcCopyField(other, indices[i]);
	}

	public Object pcGetGenericContext() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getGenericContext();
	}

	public Object pcFetchObjectId() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isDeleted();
	}

	/**
	 * RedefinitionHelper.dirtyCheck runs before the manager is asked, so the dirty flag is
	 * current.
	 */
	public boolean pcIsDirty() {
		if ((this.pcStateManager == null)) {
			return false;
		}
		StateManager sm = this.pcStateManager;
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}

	public boolean pcIsNew() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isNew();
	}

	public boolean pcIsPersistent() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isPersistent();
	}

	public boolean pcIsTransactional() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.isTransactional();
	}

	public boolean pcSerializing() {
		return (this.pcStateManager == null) ? false : this.pcStateManager
				.serializing();
	}

	public void pcDirty(String fieldName) {
		if (this.pcStateManager == null)
			return;
		this.pcStateManager.dirty(fieldName);
	}

	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	public Object pcGetVersion() {
		return (this.pcStateManager == null) ? null : this.pcStateManager
				.getVersion();
	}

	/**
	 * An already attached manager decides what replaces it; only an unmanaged instance takes sm
	 * directly.
	 */
	public void pcReplaceStateManager(StateManager sm) {
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager
					.replaceStateManager(sm);
			return;
		}

		this.pcStateManager = sm;
	}

	/**
	 * The key-copy hooks do nothing and both pcNewObjectIdInstance overloads return null, since an
	 * embedded key carries no identity of its own.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {}
	public void pcCopyKeyFieldsToObjectId(Object oid) {}
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {}
	public void pcCopyKeyFieldsFromObjectId(Object oid) {}


	public Object pcNewObjectIdInstance() { return null; }
	public Object pcNewObjectIdInstance(Object key) { return null; }

	/*</enhancer>*/

	private static final long pcGetmoodId(SongMoodKey instance) {
		// Reports access to field 0 before reading, so the manager can load the value first.
		if (instance.pcStateManager == null) {
			return instance.moodId;
		}
		int fieldNumber = pcInheritedFieldCount + 0;
		instance.pcStateManager.accessingField(fieldNumber);
		return instance.moodId;
	}

	/**
	 * Passes old and new values to settingLongField, which does the assignment when managed.
	 */
	private static final void pcSetmoodId(SongMoodKey instance, long moodId) {
		if (instance.pcStateManager == null) {
			instance.moodId = moodId;
		} else {
			int fieldNumber = pcInheritedFieldCount + 0;
			instance.pcStateManager.settingLongField(instance, fieldNumber,
					instance.moodId, moodId, 0);
		}
	}

	/**
	 * Same pattern for trackRef at index 1.
	 */
	private static final long pcGettrackRef(SongMoodKey instance) {
		if (instance.pcStateManager == null) {
			return instance.trackRef;
		}
		int fieldNumber = pcInheritedFieldCount + 1;
		instance.pcStateManager.accessingField(fieldNumber);
		return instance.trackRef;
	}

	private static final void pcSettrackRef(SongMoodKey instance,
			long trackRef) {
		if (instance.pcStateManager == null) {
			instance.trackRef = trackRef;
		} else {
			int fieldNumber = pcInheritedFieldCount + 1;
			instance.pcStateManager.settingLongField(instance, fieldNumber,
					instance.trackRef, trackRef, 0);
		}
	}

	/**
	 * Same pattern for userId at index 2.
	 */
	private static final long pcGetuserId(SongMoodKey instance) {
		if (instance.pcStateManager == null) {
			return instance.userId;
		}
		int fieldNumber = pcInheritedFieldCount + 2;
		instance.pcStateManager.accessingField(fieldNumber);
		return instance.userId;
	}

	private static final void pcSetuserId(SongMoodKey instance, long userId) {
		if (instance.pcStateManager == null) {
			instance.userId = userId;
		} else {
			int fieldNumber = pcInheritedFieldCount + 2;
			instance.pcStateManager.settingLongField(instance, fieldNumber,
					instance.userId, userId, 0);
		}
	}

	/**
	 * Three-valued answer: a managed instance defers to its manager; a set detached state other
	 * than DESERIALIZED means TRUE; otherwise, as pcisDetachedStateDefinitive returns false, the
	 * result is null for unknown.
	 */
	public Boolean pcIsDetached() {
		if ((this.pcStateManager != null)) {
			return (this.pcStateManager.isDetached()) ? Boolean.TRUE
				: Boolean.FALSE;
		}
		if ((pcGetDetachedState() != null) && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
			return Boolean.TRUE;
		}
		if (!pcisDetachedStateDefinitive()) {
			return null;
		}
		return (pcGetDetachedState() == null) ? Boolean.FALSE
			: null;
	}
	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object state) {
		this.pcDetachedState = state;
	}

	/**
	 * pcSerializing is read before the fields are written so the detached state is cleared only
	 * for a manager-driven serialization.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		boolean serializing = pcSerializing();
		out.defaultWriteObject();
		if (serializing)
			pcSetDetachedState(null);
	}

	/**
	 * Sets DESERIALIZED before reading fields, so pcIsDetached reports unknown rather than TRUE
	 * for a fresh copy.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
		ClassNotFoundException {
		pcSetDetachedState(PersistenceCapable.DESERIALIZED);
		in.defaultReadObject();
	}

	// @formatter:on

}
